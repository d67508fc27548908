/*
 * Connects the shortcut_popup_window views to the superclass fields, with no bound expressions.
 * mapBindings fills five slots, the root in 0 and the four views with ids in 1 to 4, and the
 * private constructor casts them to their field types. The dirty flag only tracks whether a rebind
 * is pending; executeBindings clears it without changing any view.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.pridetia.floating.R;

public class ShortcutPopupWindowBindingImpl extends ShortcutPopupWindowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.shortcut_empty, 2);
        sViewsWithIds.put(R.id.shortcut_add, 3);
        sViewsWithIds.put(R.id.shortcut_modify, 4);
    }
    // views
    private final LinearLayout rootLayout;

    public ShortcutPopupWindowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four id slots; raising a slot number in the table requires
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShortcutPopupWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the field order (recycler, shortcutAdd, shortcutEmpty,
        // shortcutModify), so shortcutAdd comes from slot 3 and shortcutEmpty from slot 2.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every variable id even though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
