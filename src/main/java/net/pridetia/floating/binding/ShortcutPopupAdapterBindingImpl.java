/*
 * Fills a shortcut popup row from a ShortcutEntity: the name view shows the name, img shows the
 * favicon when there is one, and otherwise imgTxt shows the name's first character instead.
 * setItem stores the entity, sets dirty bit 0x1 and requests a rebind; executeBindings then takes
 * and clears the flags under the lock and, when bit 0x1 or 0x2 is set, reads the entity and writes
 * all three views. invalidateAll sets bit 0x2, so the views refresh from the current item even
 * without a new one.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.domain.entity.ShortcutEntity;

public class ShortcutPopupAdapterBindingImpl extends ShortcutPopupAdapterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id table, the four slots (root at 0, then img, imgTxt and name) are filled
        // without an id lookup.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;

    public ShortcutPopupAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShortcutPopupAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Each mapped view's tag is cleared once mapping is done.
        this.img.setTag(null);
        this.imgTxt.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the item variable; any other id returns false so the caller knows it was not
        // taken.
        if (1 == variableId) {
            setItem((ShortcutEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ShortcutEntity Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps other pending bits, so a 0x2 left by invalidateAll is handled in the same
            // pass as the new item.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that variable 1 changed.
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
            // Copying and clearing under the lock means a setItem arriving mid-pass sets a fresh
            // bit and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFavicon = null;
        boolean itemFaviconNotNull = false;
        java.lang.String itemName = null;
        int imgVisibility = 0;
        int imgTxtVisibility = 0;
        boolean itemFaviconNull = false;
        boolean itemNameNotEmpty = false;
        int itemNameLength = 0;
        java.lang.String itemNameFirstChar = null;
        ShortcutEntity item = this.item;

        // 0x3 covers both a new item (0x1) and a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item, favicon and name stay null: img becomes GONE, imgTxt VISIBLE
                // with empty text, and the name view gets null.
                if (item != null) {
                    // read item.favicon
                    itemFavicon = item.getFavicon();
                    // read item.name
                    itemName = item.getName();
                }
            // read item.favicon != null
            itemFaviconNotNull = (itemFavicon)!= (null);
            // read item.favicon != null ? View.VISIBLE : View.GONE
            imgVisibility = ((itemFaviconNotNull) ? (View.VISIBLE) : (View.GONE));
            // read item.favicon == null
            itemFaviconNull = (itemFavicon)== (null);
            // read item.favicon == null ? View.VISIBLE : View.GONE
            imgTxtVisibility = ((itemFaviconNull) ? (View.VISIBLE) : (View.GONE));
            // Bits 0x4 to 0x80 record which branch each condition took; of these, only 0x80 is
            // read later.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFaviconNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFaviconNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // A null name leaves the length at 0, which counts as empty.
                if (itemName != null) {
                    // read item.name.length()
                    itemNameLength = itemName.length();
                }


            // For the name "Home", length 4 gives true, sets 0x80 and later yields "H"; for "" the
            // length is 0, 0x40 is set and imgTxt gets "".
            itemNameNotEmpty = itemNameLength > 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(itemNameNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // 0x80 marks a non-empty name, whose first character is shown in place of a missing favicon
        if ((dirtyFlags & 0x80L) != 0) {
                if(itemName != null) {
                        // read item.name.substring(0, 1)
                        itemNameFirstChar = itemName.substring(0, 1);
                }
        }
        // Views are only written when the item changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            this.img.setVisibility(imgVisibility);
            // The favicon is passed through even when null, in which case img is already GONE.
            net.pridetia.floating.tools.binding.ViewUtils.setImageUri(this.img, itemFavicon);
            // An empty name leaves the first-character value null, so the ternary supplies ""
            // instead.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imgTxt, ((itemNameNotEmpty) ? (itemNameFirstChar) : ""));
            this.imgTxt.setVisibility(imgTxtVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
