/*
 * Connects a layout of 22 views (the root plus 21 views with ids) to the typed fields of
 * CoachMarkAdapterBinding, with no bound variables or expressions. The public constructor has
 * mapBindings fill an array using the static id-to-slot table, and the private constructor casts
 * each slot to the type the superclass expects, tags the root and schedules a first rebind. The
 * dirty-flag field is the only state: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without touching any view.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.pridetia.floating.R;
import net.pridetia.floating.tools.view.InterceptRelativeLayout;
import net.pridetia.floating.tools.view.KeyEventEditText;
import net.pridetia.floating.utils.CoachMarkView;

public class CoachMarkAdapterBindingImpl extends CoachMarkAdapterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Maps each layout id to its slot in the array from mapBindings; slot 0 holds the root, so ids
     * take slots 1 to 21, and the count of 22 passed to mapBindings must stay one above the
     * highest slot or the top slot would fall outside the array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.navigation_layout, 2);
        sViewsWithIds.put(R.id.prev, 3);
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.multi_window, 5);
        sViewsWithIds.put(R.id.bookmark, 6);
        sViewsWithIds.put(R.id.resize, 7);
        sViewsWithIds.put(R.id.more, 8);
        sViewsWithIds.put(R.id.coordinator, 9);
        sViewsWithIds.put(R.id.app_bar, 10);
        sViewsWithIds.put(R.id.close, 11);
        sViewsWithIds.put(R.id.search_engine, 12);
        sViewsWithIds.put(R.id.url_view, 13);
        sViewsWithIds.put(R.id.delete, 14);
        sViewsWithIds.put(R.id.webview_layout, 15);
        sViewsWithIds.put(R.id.webview_parent, 16);
        sViewsWithIds.put(R.id.progress, 17);
        sViewsWithIds.put(R.id.top, 18);
        sViewsWithIds.put(R.id.context_menu_helper, 19);
        sViewsWithIds.put(R.id.coachmark, 20);
        sViewsWithIds.put(R.id.description, 21);
    }
    // views
    private final FrameLayout rootLayout;

    public CoachMarkAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs before any field exists, so its array is handed to the private
        // constructor, which does the typed assignments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CoachMarkAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in its own parameter order, not slot order: the app bar from
        // slot 10 comes first, then the bookmark ImageView from slot 6; each cast must match the
        // view type the layout declares for that id or a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[10]
            , (ImageView) bindings[6]
            , (Button) bindings[11]
            , (CoachMarkView) bindings[20]
            , (InterceptRelativeLayout) bindings[1]
            , (View) bindings[19]
            , (CoordinatorLayout) bindings[9]
            , (ImageView) bindings[14]
            , (TextView) bindings[21]
            , (TextView) bindings[8]
            , (FrameLayout) bindings[5]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ProgressBar) bindings[17]
            , (ImageView) bindings[7]
            , (ImageView) bindings[12]
            , (Button) bindings[18]
            , (KeyEventEditText) bindings[13]
            , (FrameLayout) bindings[15]
            , (FrameLayout) bindings[16]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the pending flag so a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag, listed as null in the mapping below; assigning it replaces the
            // all-ones initial value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, which is from construction until executeBindings
            // runs.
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
        // No observable fields are watched, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the pending flag; no view is changed by a bind pass.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
