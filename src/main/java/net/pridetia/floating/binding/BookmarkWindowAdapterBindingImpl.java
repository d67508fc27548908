/*
 * Concrete binding for a bookmark row that copies the entity's homepage flag into the home
 * CheckBox and its name into the TextView. setItem stores the entity and sets dirty bit 0, and
 * invalidateAll sets bit 1; both then request a rebind. executeBindings takes and clears the bits
 * under the lock and, if either bit is set, pushes both values through the library's binding
 * adapters.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;
import net.pridetia.floating.domain.entity.BookmarkEntity;

public class BookmarkWindowAdapterBindingImpl extends BookmarkWindowAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only remove is found by id. home and name carry binding expressions and are located by
        // their binding tags, which is why their tags are cleared below and remove's is not.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remove, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public BookmarkWindowAdapterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BookmarkWindowAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.home.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // variable id 1 is the "item" variable
        if (1 == variableId) {
            setItem((BookmarkEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable BookmarkEntity Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding with id 1 before the rebind is
        // requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting the flags in one synchronized block means a setItem that lands
            // during binding sets a fresh bit instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        // Reads the field once into a local, so both values come from the same entity even if
        // setItem runs meanwhile.
        net.pridetia.floating.domain.entity.BookmarkEntity item = this.item;
        boolean itemHomepage = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item the defaults stand: the checkbox gets false and the name gets null.
            if (item != null) {
                // read item.homepage
                itemHomepage = item.getHomepage();
                // read item.name
                itemName = item.getName();
            }
        }
        // Example: after only setItem, dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so both views
        // update. After only invalidateAll it is 0x2, which also passes the mask.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.home, itemHomepage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
