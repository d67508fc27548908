/*
 * Concrete binding for bookmark_dialog_window, whose layout has no binding expressions. It locates
 * five views plus the FrameLayout root by id, clears the root's mapping tag, stores itself on the
 * root and requests one rebind. That rebind only clears the dirty bits, after which
 * hasPendingBindings reports false. Reads and writes of mDirtyFlags in these methods synchronize
 * on this binding.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;

public class BookmarkDialogWindowBindingImpl extends BookmarkDialogWindowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root takes slot 0, so the five ids use slots 1 to 5 and the array size is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.bookmark_name, 2);
        sViewsWithIds.put(R.id.bookmark_url, 3);
        sViewsWithIds.put(R.id.bookmark_cancel, 4);
        sViewsWithIds.put(R.id.bookmark_submit, 5);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public BookmarkDialogWindowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BookmarkDialogWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: bookmarkCancel comes from slot 4, bookmarkName from 2, bookmarkSubmit from 5,
        // bookmarkUrl from 3 and title from 1, matching the id table above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and the next rebind pass resets it in executeBindings.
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
