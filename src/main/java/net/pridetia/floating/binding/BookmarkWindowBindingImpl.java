/*
 * Concrete binding for bookmark_window, a layout with no binding expressions. Its root
 * RelativeLayout is exposed as bookmarkLayout rather than kept in a private field. The constructor
 * locates eight views, clears the root's mapping tag, stores itself on the root and calls
 * invalidateAll. The rebind that follows only clears the dirty bit, after which hasPendingBindings
 * returns false.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;

public class BookmarkWindowBindingImpl extends BookmarkWindowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so these seven ids fill slots 1 to 7 and mapBindings receives 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bookmark_title, 1);
        sViewsWithIds.put(R.id.bookmark_title_text, 2);
        sViewsWithIds.put(R.id.bookmark_close, 3);
        sViewsWithIds.put(R.id.bookmark_btn_layout, 4);
        sViewsWithIds.put(R.id.bookmark_sort, 5);
        sViewsWithIds.put(R.id.bookmark_add, 6);
        sViewsWithIds.put(R.id.bookmark_list, 7);
    }

    public BookmarkWindowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BookmarkWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: bookmarkAdd comes from slot 6, bookmarkBtnLayout 4, bookmarkClose 3,
        // bookmarkLayout 0 (the root), bookmarkList 7, bookmarkSort 5, bookmarkTitle 1 and
        // bookmarkTitleText 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root's tag is cleared through the inherited field, because slot 0 goes to the parent
        // as bookmarkLayout instead of a private field.
        this.bookmarkLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
