/*
 * Keeps the webview_window views in step with a BrowserViewModel in both directions. When an
 * observed LiveData changes, onFieldChange sets one bit in dirtyFlags for that field.
 * executeBindings then takes and clears those bits, rereads only the groups whose mask matches,
 * and writes the results to the views. User input goes the other way: each listener object is
 * built with this binding and an integer id, and the matching _internalCallbackOn* switch uses
 * that id to call the view model. It does nothing, or returns false, while no view model is set.
 * Bit 0x4000 (new view model) and bit 0x8000 (full rebind) are in every mask, so either one
 * rereads all values; only 0x8000 also attaches the listeners.
 */
package net.pridetia.floating.binding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;

import net.pridetia.floating.R;
import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.tools.binding.ActionDownHandler;
import net.pridetia.floating.tools.binding.ActionFinishHandler;
import net.pridetia.floating.tools.binding.ActionMoveHandler;
import net.pridetia.floating.tools.binding.BackHandler;
import net.pridetia.floating.tools.binding.EnterHandler;
import net.pridetia.floating.tools.binding.ViewUtils;
import net.pridetia.floating.tools.livedata.ProtectedLiveData;
import net.pridetia.floating.tools.view.InterceptRelativeLayout;
import net.pridetia.floating.tools.view.KeyEventEditText;
import net.pridetia.floating.utils.ColorDrawableFactory;
import net.pridetia.floating.webview.callback.ActionDownListener;
import net.pridetia.floating.webview.callback.ActionFinishListener;
import net.pridetia.floating.webview.callback.ActionMoveListener;
import net.pridetia.floating.webview.callback.BackListener;
import net.pridetia.floating.webview.callback.ClickListener;
import net.pridetia.floating.webview.callback.EnterListener;
import net.pridetia.floating.webview.callback.LongClickListener;
import net.pridetia.floating.webview.callback.TouchListener;

/**
 * Implements each listener callback interface itself, so every listener of a kind funnels into one
 * switch keyed by the id given at construction.
 */
public class WebViewWindowBindingImpl extends WebViewWindowBinding implements LongClickListener.LongClickCallback, ActionFinishListener.ActionFinishCallback, TouchListener.TouchCallback, ClickListener.ClickCallback, EnterListener.EnterCallback, ActionMoveListener.ActionMoveCallback, ActionDownListener.ActionDownCallback, BackListener.BackCallback  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    // views
    private final KeyEventEditText findEditText;
    /**
     * The five views from here down are private because the base class declares no field for them;
     * they come from binding slots 12, 13, 15, 3 and 4.
     */
    private final TextView findIndicatorText;
    /**
     * Hides the inherited public navigationLayout. Slot 15 is stored here, so the find-on-page
     * visibility switch in executeBindings acts on this RelativeLayout, not on the LinearLayout in
     * slot 23.
     */
    private final RelativeLayout navigationLayout;
    /**
     * Receives the multi-window click and long click (ids 7 and 8); the inherited multiWindow
     * ImageView gets no listener in this class.
     */
    private final FrameLayout helperLayout;
    private final TextView tabSizeText;

    // listeners
    private final InverseBindingListener urlFocusListener;
    /**
     * Listener fields are final and built once in the constructor. They read this.viewModel at
     * event time, so replacing the view model never needs new listener objects.
     */
    private final InverseBindingListener findTextWatcher;
    private final View.OnLongClickListener urlLongClickListener;
    private final ActionFinishHandler resizeFinishCallback;
    private final View.OnTouchListener containerInterceptCallback;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener moreClickListener;
    private final EnterHandler urlEnterCallback;
    private final View.OnLongClickListener topLongClickListener;
    private final View.OnClickListener bookmarkClickListener;
    private final View.OnTouchListener containerTouchListener;
    private final View.OnClickListener topClickListener;
    private final ActionMoveHandler urlMoveCallback;
    private final ActionDownHandler resizeDownCallback;
    private final View.OnLongClickListener helperLongClickListener;
    private final ActionMoveHandler resizeMoveCallback;
    private final ActionFinishHandler urlFinishCallback;
    private final View.OnClickListener helperClickListener;
    private final View.OnClickListener searchEngineClickListener;
    private final View.OnClickListener resizeClickListener;
    private final View.OnClickListener findNextClickListener;
    private final View.OnLongClickListener nextLongClickListener;
    private final View.OnLongClickListener resizeLongClickListener;
    private final ActionDownHandler urlDownCallback;
    private final View.OnClickListener nextClickListener;
    private final View.OnLongClickListener moreLongClickListener;
    private final EnterHandler findEnterCallback;
    private final BackHandler urlBackCallback;
    private final View.OnLongClickListener prevLongClickListener;
    private final View.OnClickListener findPrevClickListener;
    private final View.OnLongClickListener bookmarkLongClickListener;
    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener findCloseClickListener;
    private final View.OnClickListener prevClickListener;

    /**
     * Starts as -1 with every bit set; the constructor's invalidateAll narrows it to 0x8000. Bits
     * 0x1 through 0x2000 match local field ids 0 to 13 as 1 << id; 0x4000 means a new view model
     * and 0x8000 a full rebind. It is read and written only under the lock on this.
     */
    private long dirtyFlags = -1L;

    static {
        // 29 is the length of the bindings array that mapBindings fills, slots 0 to 28.
        includedLayouts = new ViewDataBinding.IncludedLayouts(29);
        // The view in slot 20 (webviewParent) holds the include tagged webview, inflated from
        // R.layout.webview; its binding is stored in slot 22.
        includedLayouts.setIncludes(20,
                new String[]{"webview"},
                new int[]{22},
                new int[]{R.layout.webview});

        // Views found by their resource id rather than by binding tag, mapped to slots 23 to 28.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.navigation_layout, 23);
        viewsWithIds.put(R.id.multi_window, 24);
        viewsWithIds.put(R.id.coordinator, 25);
        viewsWithIds.put(R.id.webview_layout, 26);
        viewsWithIds.put(R.id.progress, 27);
        viewsWithIds.put(R.id.context_menu_helper, 28);
    }

    public WebViewWindowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and fills the 29-slot array by tag, include and id; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, includedLayouts, viewsWithIds));
    }

    private WebViewWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 reserves local field ids 0 to 13, which are exactly the cases of onFieldChange. The
        // slot order below must follow the superclass constructor's parameter order, or a view is
        // cast to the wrong field.
        super(bindingComponent, root, 14
                , (AppBarLayout) bindings[14]
                , (ImageView) bindings[5]
                , (Button) bindings[16]
                , (InterceptRelativeLayout) bindings[0]
                , (View) bindings[28]
                , (CoordinatorLayout) bindings[25]
                , (ImageView) bindings[19]
                , (Button) bindings[9]
                , (ConstraintLayout) bindings[8]
                , (Button) bindings[10]
                , (Button) bindings[11]
                , (TextView) bindings[7]
                , (ImageView) bindings[24]
                , (LinearLayout) bindings[23]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ProgressBar) bindings[27]
                , (ImageView) bindings[6]
                , (ImageView) bindings[17]
                , (Button) bindings[21]
                , (KeyEventEditText) bindings[18]
                , (WebViewBinding) bindings[22]
                , (FrameLayout) bindings[26]
                , (FrameLayout) bindings[20]
        );
        // Each tag is cleared after mapping so the marker that mapBindings used to locate the view
        // does not remain on it.
        this.appBar.setTag(null);
        this.bookmark.setTag(null);
        this.close.setTag(null);
        this.container.setTag(null);
        this.delete.setTag(null);
        this.findClose.setTag(null);
        this.findLayout.setTag(null);
        this.findNext.setTag(null);
        this.findPrev.setTag(null);
        // Assigned from the array before setTag(null), because the field is final and the tag call
        // needs the view.
        this.findEditText = (KeyEventEditText) bindings[12];
        this.findEditText.setTag(null);
        this.findIndicatorText = (TextView) bindings[13];
        this.findIndicatorText.setTag(null);
        this.navigationLayout = (RelativeLayout) bindings[15];
        this.navigationLayout.setTag(null);
        this.helperLayout = (FrameLayout) bindings[3];
        this.helperLayout.setTag(null);
        this.tabSizeText = (TextView) bindings[4];
        this.tabSizeText.setTag(null);
        this.more.setTag(null);
        this.next.setTag(null);
        this.prev.setTag(null);
        this.resize.setTag(null);
        this.searchEngine.setTag(null);
        this.top.setTag(null);
        this.urlView.setTag(null);
        this.webviewParent.setTag(null);
        // Marks root as belonging to this binding, so the library can later find the binding from
        // the view.
        setRootTag(root);

        // listeners
        this.findTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.findText.getValue()
                final String findTextString = TextViewBindingAdapter.getTextString(findEditText);
                final BrowserViewModel viewModel = WebViewWindowBindingImpl.this.viewModel;
                if (viewModel != null) {
                    MutableLiveData<String> findText = viewModel.getFindText();
                    if (findText != null) {
                        findText.setValue(findTextString);
                    }
                }
            }
        };
        // Copies the url field's focus into get_hasFocusOnUrl, which is local field 13 (bit
        // 0x2000). executeBindings reads it back under 0xe000 and applies it with
        // ViewUtils.setFocus. The LiveData from getHasFocusOnUrl (field 11) is a separate value.
        this.urlFocusListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel._hasFocusOnUrl.getValue()
                final boolean focus = ViewUtils.getFocus(urlView);
                final BrowserViewModel viewModel = WebViewWindowBindingImpl.this.viewModel;
                if (viewModel != null) {
                    MutableLiveData<Boolean> urlFocus = viewModel.get_hasFocusOnUrl();
                    if (urlFocus != null) {
                        urlFocus.setValue(focus);
                    }
                }
            }
        };
        // The second argument comes back as index in the matching _internalCallbackOn* switch. The
        // 32 ids used here, 1 to 32, each occur once. For example, deleteClickListener is built
        // with 30 and is handled by case 30 of _internalCallbackOnClick.
        this.urlLongClickListener = new LongClickListener(this, 27);
        this.resizeFinishCallback = new ActionFinishListener(this, 15);
        this.containerInterceptCallback = new TouchListener(this, 2);
        this.deleteClickListener = new ClickListener(this, 30);
        this.moreClickListener = new ClickListener(this, 16);
        this.urlEnterCallback = new EnterListener(this, 28);
        this.topLongClickListener = new LongClickListener(this, 32);
        this.bookmarkClickListener = new ClickListener(this, 9);
        this.containerTouchListener = new TouchListener(this, 1);
        this.topClickListener = new ClickListener(this, 31);
        this.urlMoveCallback = new ActionMoveListener(this, 25);
        this.resizeDownCallback = new ActionDownListener(this, 13);
        this.helperLongClickListener = new LongClickListener(this, 8);
        this.resizeMoveCallback = new ActionMoveListener(this, 14);
        this.urlFinishCallback = new ActionFinishListener(this, 26);
        this.helperClickListener = new ClickListener(this, 7);
        this.searchEngineClickListener = new ClickListener(this, 23);
        this.resizeClickListener = new ClickListener(this, 11);
        this.findNextClickListener = new ClickListener(this, 19);
        this.nextLongClickListener = new LongClickListener(this, 6);
        this.resizeLongClickListener = new LongClickListener(this, 12);
        this.urlDownCallback = new ActionDownListener(this, 24);
        this.nextClickListener = new ClickListener(this, 5);
        this.moreLongClickListener = new LongClickListener(this, 17);
        this.findEnterCallback = new EnterListener(this, 21);
        this.urlBackCallback = new BackListener(this, 29);
        this.prevLongClickListener = new LongClickListener(this, 4);
        this.findPrevClickListener = new ClickListener(this, 20);
        this.bookmarkLongClickListener = new LongClickListener(this, 10);
        this.closeClickListener = new ClickListener(this, 22);
        this.findCloseClickListener = new ClickListener(this, 18);
        this.prevClickListener = new ClickListener(this, 3);

        // Comes after every listener is assigned, since the 0x8000 bit it sets makes the next
        // executeBindings attach all of them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of dirtyFlags; the included binding is asked outside it,
        // and either source of pending work makes the result true.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (webviewContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32768L;
        }
        webviewContainer.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Each
        // case casts the object back and sets bit 1 << id; case 11 sets 0x800, for example. An id
        // outside 0 to 13 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeTabSize((ProtectedLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeHasFocusOnWindow((ProtectedLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeCanGoBack((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeFindOnPage((ProtectedLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeCanGoForward((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeDisallowAppbarTouchIntercept((ProtectedLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeTitleUrl((ProtectedLiveData<String>) object, fieldId);
            case 7:
                return onChangeFindText((MutableLiveData<String>) object, fieldId);
            case 8:
                // Slot 8 is cast to WebViewBinding and sets 0x100. The 0xfeff test at the top of
                // executeBindings leaves that bit out, and no setter mask includes it.
                return onChangeViewModel((WebViewBinding) object, fieldId);
            case 9:
                return onChangeSearchEngineImageRes((ProtectedLiveData<Integer>) object, fieldId);
            case 10:
                return onChangeFindIndicator((ProtectedLiveData<String>) object, fieldId);
            case 11:
                return onChangeHasFocusOnUrl((LiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeVisibleTop((LiveData<Boolean>) object, fieldId);
            case 13:
                return onChangeUrlFocus((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the only change handled here and in every onChange method below; any other id
     * marks nothing and returns false. Bit 0x1 drives the tab count text and the url field's
     * enabled state and text.
     */
    private boolean onChangeTabSize(ProtectedLiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 drives the container foreground chosen from the window focus.
     */
    private boolean onChangeHasFocusOnWindow(ProtectedLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 drives whether the prev button is enabled.
     */
    private boolean onChangeCanGoBack(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 switches between showing the find bar and showing the navigation row.
     */
    private boolean onChangeFindOnPage(ProtectedLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 drives whether the next button is enabled.
     */
    private boolean onChangeCanGoForward(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 drives whether the app bar's children may intercept touches.
     */
    private boolean onChangeDisallowAppbarTouchIntercept(ProtectedLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is part of the 0xc041 mask. A title change therefore also rereads the tab count,
     * since the title is shown only while there are tabs.
     */
    private boolean onChangeTitleUrl(ProtectedLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 drives the find box text.
     */
    private boolean onChangeFindText(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(WebViewBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 drives the search engine icon.
     */
    private boolean onChangeSearchEngineImageRes(ProtectedLiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 drives the find indicator text.
     */
    private boolean onChangeFindIndicator(ProtectedLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 drives the delete/reload icon, the search engine button's visibility and the soft
     * keyboard.
     */
    private boolean onChangeHasFocusOnUrl(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 drives the top button's visibility through mask 0xd000.
     */
    private boolean onChangeVisibleTop(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 drives the url field's focus through mask 0xe000.
     */
    private boolean onChangeUrlFocus(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner on to the included binding, so its LiveData observers use the same
        // lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        webviewContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 2 is accepted; any other id is left unset and reported by returning
        // false.
        boolean variableSet = true;
        // 2 is the binding id of the viewModel variable
        if (2 == variableId) {
            setViewModel((BrowserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(BrowserViewModel viewModel) {
        // The reference is stored outside the lock, then bit 0x4000 is set. That bit is in every
        // value mask, so the next pass rereads each LiveData of the new model and moves its
        // observer over. Listeners are not reattached, since they read this.viewModel when an
        // event fires.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        // Tells observers of property 2 that it changed, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them in one step. A change that arrives during
        // this pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once, so every group in this pass uses the same view model even if setViewModel
        // runs meanwhile.
        BrowserViewModel viewModel = this.viewModel;
        String tabSizeString;
        ColorDrawable windowForeground;
        int findLayoutVisibility;
        boolean disallowIntercept;
        String findTextValue;
        int searchEngineVisibility;
        boolean urlFocus;
        boolean canGoBackValue;
        int topVisibility;
        boolean urlHasFocus;
        Drawable deleteDrawable;
        int searchEngineImage;
        String findIndicatorValue;
        int navigationVisibility;
        boolean canGoForwardValue;
        boolean hasTabs;
        // 0xfeff covers every bit below 0x10000 except 0x100. If nothing else is set, the else
        // branch fills placeholders that no setter below writes, because no setter mask contains
        // 0x100.
        if ((0xfeffL & dirtyFlags) != 0L) {
            // 0xc041 is tab size, title url, new view model and full rebind; a change to any of
            // these rereads the tab count.
            long tabSizeDirty = dirtyFlags & 0xc041L;
            if (tabSizeDirty != 0L) {
                LiveData<Integer> tabSize;
                if (viewModel != null) {
                    tabSize = viewModel.getTabSize();
                } else {
                    tabSize = null;
                }
                // Moves the observer for local field 0 onto this LiveData. Passing null drops it,
                // so a removed view model stops driving the view.
                updateLiveDataRegistration(0, tabSize);
                Integer tabSizeValue;
                if (tabSize != null) {
                    tabSizeValue = tabSize.getValue();
                } else {
                    tabSizeValue = null;
                }
                // safeUnbox turns null into 0. With no view model or no value, hasTabs is false,
                // just as with a count of 0.
                if (ViewDataBinding.safeUnbox(tabSizeValue) > 0) {
                    hasTabs = true;
                } else {
                    hasTabs = false;
                }
                if (tabSizeDirty != 0L) {
                    // the title url is only read while there are tabs
                    if (hasTabs) {
                        // Records on the local copy which branch was taken; of these branch bits,
                        // only 0x2000000 is tested later in this method, to decide whether the
                        // title url is read.
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // Converted only when the tab bit group is set and the value exists. For example,
                // a count of 3 gives "3" and a null count gives null; the text view is written
                // only under the same 0xc001 mask.
                tabSizeString = (dirtyFlags & 0xc001L) != 0L && tabSizeValue != null ? tabSizeValue.toString() : null;
            } else {
                tabSizeString = null;
                hasTabs = false;
            }
            long windowFocusDirty = dirtyFlags & 0xc002L;
            if (windowFocusDirty != 0L) {
                LiveData<Boolean> hasFocusOnWindow;
                if (viewModel != null) {
                    hasFocusOnWindow = viewModel.getHasFocusOnWindow();
                } else {
                    hasFocusOnWindow = null;
                }
                updateLiveDataRegistration(1, hasFocusOnWindow);
                // A null LiveData or value unboxes to false, so the window is treated as unfocused
                // and gets the ColorDrawableFactory foreground.
                boolean windowHasFocus = ViewDataBinding.safeUnbox(hasFocusOnWindow != null ? hasFocusOnWindow.getValue() : null);
                if (windowFocusDirty != 0L) {
                    dirtyFlags |= windowHasFocus ? 8388608L : 4194304L;
                }
                // dim the window while it has no focus
                if (!windowHasFocus) {
                    windowForeground = ColorDrawableFactory.create(1426063360);
                } else {
                    windowForeground = null;
                }
            } else {
                windowForeground = null;
            }
            if ((dirtyFlags & 0xc004L) != 0L) {
                LiveData<Boolean> canGoBack;
                if (viewModel != null) {
                    canGoBack = viewModel.getCanGoBack();
                } else {
                    canGoBack = null;
                }
                updateLiveDataRegistration(2, canGoBack);
                // A missing value unboxes to false, which disables the prev button at the end of
                // this method.
                canGoBackValue = ViewDataBinding.safeUnbox(canGoBack != null ? canGoBack.getValue() : null);
            } else {
                canGoBackValue = false;
            }
            long findOnPageDirty = dirtyFlags & 0xc008L;
            if (findOnPageDirty != 0L) {
                LiveData<Boolean> findOnPage;
                if (viewModel != null) {
                    findOnPage = viewModel.getFindOnPage();
                } else {
                    findOnPage = null;
                }
                updateLiveDataRegistration(3, findOnPage);
                // A missing value unboxes to false, so the navigation row shows and the find bar
                // is hidden.
                boolean findOnPageValue = ViewDataBinding.safeUnbox(findOnPage != null ? findOnPage.getValue() : null);
                if (findOnPageDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (findOnPageValue) {
                        flags = dirtyFlags | 0x200000L;
                        extraFlag = 536870912L;
                    } else {
                        flags = dirtyFlags | 0x100000L;
                        extraFlag = 268435456L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                // The find bar and the navigation row are always shown one at a time, never both.
                findLayoutVisibility = findOnPageValue ? View.VISIBLE : View.GONE;
                navigationVisibility = findOnPageValue ? View.GONE : View.VISIBLE;
            } else {
                // These zeros are placeholders only. The visibility setters use mask 0xc008, which
                // is false on this path, so they are never applied.
                navigationVisibility = 0;
                findLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0xc010L) != 0L) {
                LiveData<Boolean> canGoForward;
                if (viewModel != null) {
                    canGoForward = viewModel.getCanGoForward();
                } else {
                    canGoForward = null;
                }
                updateLiveDataRegistration(4, canGoForward);
                canGoForwardValue = ViewDataBinding.safeUnbox(canGoForward != null ? canGoForward.getValue() : null);
            } else {
                canGoForwardValue = false;
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                LiveData<Boolean> disallowAppbarTouchIntercept;
                if (viewModel != null) {
                    disallowAppbarTouchIntercept = viewModel.getDisallowAppbarTouchIntercept();
                } else {
                    disallowAppbarTouchIntercept = null;
                }
                updateLiveDataRegistration(5, disallowAppbarTouchIntercept);
                // False when missing, so the app bar gets setDisallowInterceptTouchEvent(false)
                // whenever this group is rebound without a value.
                disallowIntercept = ViewDataBinding.safeUnbox(disallowAppbarTouchIntercept != null
                        ? disallowAppbarTouchIntercept.getValue() : null);
            } else {
                disallowIntercept = false;
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                LiveData<String> findText;
                if (viewModel != null) {
                    findText = viewModel.getFindText();
                } else {
                    findText = null;
                }
                updateLiveDataRegistration(7, findText);
                if (findText != null) {
                    // May be null; the find box then receives null through
                    // TextViewBindingAdapter.setText.
                    findTextValue = findText.getValue();
                } else {
                    findTextValue = null;
                }
            } else {
                findTextValue = null;
            }
            if ((dirtyFlags & 0xc200L) != 0L) {
                LiveData<Integer> searchEngineImageRes;
                if (viewModel != null) {
                    searchEngineImageRes = viewModel.getSearchEngineImageRes();
                } else {
                    searchEngineImageRes = null;
                }
                updateLiveDataRegistration(9, searchEngineImageRes);
                // A missing resource id unboxes to 0 and is passed to setImageResource as is.
                searchEngineImage = ViewDataBinding.safeUnbox(searchEngineImageRes != null ? searchEngineImageRes.getValue() : null);
            } else {
                searchEngineImage = 0;
            }
            if ((dirtyFlags & 0xc400L) != 0L) {
                LiveData<String> findIndicator;
                if (viewModel != null) {
                    findIndicator = viewModel.getFindIndicator();
                } else {
                    findIndicator = null;
                }
                updateLiveDataRegistration(10, findIndicator);
                if (findIndicator != null) {
                    findIndicatorValue = findIndicator.getValue();
                } else {
                    findIndicatorValue = null;
                }
            } else {
                findIndicatorValue = null;
            }
            long urlHasFocusDirty = dirtyFlags & 0xc800L;
            // Reads getHasFocusOnUrl, local field 11. The same LiveData is checked again in the
            // delete click handler, so the icon chosen here and the action taken there agree.
            if (urlHasFocusDirty != 0L) {
                LiveData<Boolean> hasFocusOnUrl;
                if (viewModel != null) {
                    hasFocusOnUrl = viewModel.getHasFocusOnUrl();
                } else {
                    hasFocusOnUrl = null;
                }
                updateLiveDataRegistration(11, hasFocusOnUrl);
                urlHasFocus = ViewDataBinding.safeUnbox(hasFocusOnUrl != null ? hasFocusOnUrl.getValue() : null);
                if (urlHasFocusDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (urlHasFocus) {
                        flags = dirtyFlags | 0x20000L;
                        extraFlag = 134217728L;
                    } else {
                        flags = dirtyFlags | 0x10000L;
                        extraFlag = 67108864L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                // the delete button clears the url while editing, otherwise it reloads
                if (urlHasFocus) {
                    deleteDrawable = AppCompatResources.getDrawable(delete.getContext(), R.drawable.delete);
                } else {
                    deleteDrawable = AppCompatResources.getDrawable(delete.getContext(), R.drawable.reload);
                }
                // The search engine button shows only while the url field has focus; otherwise it
                // is GONE and takes no space.
                searchEngineVisibility = urlHasFocus ? View.VISIBLE : View.GONE;
            } else {
                deleteDrawable = null;
                searchEngineVisibility = 0;
                urlHasFocus = false;
            }
            // 0xd000 is visible-top plus the view model and full rebind bits.
            long visibleTopDirty = dirtyFlags & 0xd000L;
            if (visibleTopDirty != 0L) {
                LiveData<Boolean> visibleTop;
                if (viewModel != null) {
                    visibleTop = viewModel.getVisibleTop();
                } else {
                    visibleTop = null;
                }
                updateLiveDataRegistration(12, visibleTop);
                boolean visibleTopValue = ViewDataBinding.safeUnbox(visibleTop != null ? visibleTop.getValue() : null);
                if (visibleTopDirty != 0L) {
                    // As with the other branch bits, this is recorded only in the local copy and
                    // is not read again in this pass.
                    dirtyFlags |= visibleTopValue ? 524288L : 262144L;
                }
                if (visibleTopValue) {
                    topVisibility = View.VISIBLE;
                } else {
                    topVisibility = View.GONE;
                }
            } else {
                topVisibility = 0;
            }
            // 0xe000 covers field 13, get_hasFocusOnUrl, which the url focus inverse listener
            // writes. It is a different LiveData from getHasFocusOnUrl above.
            if ((dirtyFlags & 0xe000L) != 0L) {
                LiveData<Boolean> viewModel_hasFocusOnUrl;
                if (viewModel != null) {
                    viewModel_hasFocusOnUrl = viewModel.get_hasFocusOnUrl();
                } else {
                    viewModel_hasFocusOnUrl = null;
                }
                updateLiveDataRegistration(13, viewModel_hasFocusOnUrl);
                urlFocus = ViewDataBinding.safeUnbox(viewModel_hasFocusOnUrl != null ? viewModel_hasFocusOnUrl.getValue() : null);
            } else {
                urlFocus = false;
            }
        } else {
            // This path runs only when nothing but 0x100 is set. Every setter below tests a mask
            // without that bit, so none of these defaults reach a view.
            deleteDrawable = null;
            findIndicatorValue = null;
            tabSizeString = null;
            windowForeground = null;
            hasTabs = false;
            urlHasFocus = false;
            findLayoutVisibility = 0;
            navigationVisibility = 0;
            canGoForwardValue = false;
            disallowIntercept = false;
            findTextValue = null;
            searchEngineVisibility = 0;
            canGoBackValue = false;
            searchEngineImage = 0;
            topVisibility = 0;
            urlFocus = false;
        }
        String urlText;
        // Set above only when the tab group was dirty and a count above 0 was found. With no tabs,
        // the title LiveData is neither read nor re-registered on this pass.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            LiveData<String> titleUrl;
            if (viewModel != null) {
                titleUrl = viewModel.getTitleUrl();
            } else {
                titleUrl = null;
            }
            updateLiveDataRegistration(6, titleUrl);
            if (titleUrl != null) {
                urlText = titleUrl.getValue();
            } else {
                urlText = null;
            }
        } else {
            urlText = null;
        }
        // Same mask as the tab group, so the url text is recomputed whenever the count or the
        // title changes. For example, count 0 gives "" whatever the title, count 2 with title
        // value T gives T, and with the group clean nothing is written.
        long urlTextDirty = dirtyFlags & 0xc041L;
        if (urlTextDirty != 0L) {
            if (!hasTabs) {
                urlText = "";
            }
        } else {
            urlText = null;
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            // Applied before the listeners, in the same pass, under mask 0xc020 only.
            ViewUtils.setDisallowInterceptTouchEvent(appBar, disallowIntercept);
        }
        // listeners are attached only on a full rebind
        if ((0x8000L & dirtyFlags) != 0L) {
            bookmark.setOnClickListener(bookmarkClickListener);
            bookmark.setOnLongClickListener(bookmarkLongClickListener);
            close.setOnClickListener(closeClickListener);
            container.setOnTouchListener(containerTouchListener);
            container.setOnInterceptTouchEvent(containerInterceptCallback);
            delete.setOnClickListener(deleteClickListener);
            findClose.setOnClickListener(findCloseClickListener);
            findNext.setOnClickListener(findNextClickListener);
            findPrev.setOnClickListener(findPrevClickListener);
            // Only the after-change slot gets a listener, so each edit pushes the finished text to
            // findText and the two other slots stay null.
            TextViewBindingAdapter.setTextWatcher(this.findEditText, null, null, null, findTextWatcher);
            // The find box handles Enter (id 21) but passes null for back, so only the url field
            // routes the back key.
            ViewUtils.setOnKeyEventListener(this.findEditText, findEnterCallback, null);
            helperLayout.setOnClickListener(helperClickListener);
            helperLayout.setOnLongClickListener(helperLongClickListener);
            more.setOnClickListener(moreClickListener);
            more.setOnLongClickListener(moreLongClickListener);
            next.setOnClickListener(nextClickListener);
            next.setOnLongClickListener(nextLongClickListener);
            prev.setOnClickListener(prevClickListener);
            prev.setOnLongClickListener(prevLongClickListener);
            resize.setOnClickListener(resizeClickListener);
            resize.setOnLongClickListener(resizeLongClickListener);
            // Down, move and finish on the resize handle go to ids 13, 14 and 15; its click and
            // long click are separate listeners.
            ViewUtils.setOnTouchActionListener(resize, resizeDownCallback, resizeMoveCallback, resizeFinishCallback);
            searchEngine.setOnClickListener(searchEngineClickListener);
            top.setOnClickListener(topClickListener);
            top.setOnLongClickListener(topLongClickListener);
            // Focus changes on the url field run urlFocusListener, which writes get_hasFocusOnUrl.
            ViewUtils.setOnFocusListener(this.urlView, urlFocusListener);
            urlView.setOnLongClickListener(urlLongClickListener);
            // The url field gets down, move and finish ids 24, 25 and 26, plus Enter 28 and back
            // 29 on the next line.
            ViewUtils.setOnTouchActionListener(urlView, urlDownCallback, urlMoveCallback, urlFinishCallback);
            ViewUtils.setOnKeyEventListener(this.urlView, urlEnterCallback, urlBackCallback);
        }
        // View.setForeground exists only from API 23, so on older builds the focus foreground is
        // never applied.
        if ((dirtyFlags & 0xc002L) != 0L && ViewDataBinding.getBuildSdkInt() >= 23) {
            container.setForeground(windowForeground);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.delete, deleteDrawable);
            searchEngine.setVisibility(searchEngineVisibility);
            // Shows the keyboard while the url field has focus per getHasFocusOnUrl, and hides it
            // otherwise.
            ViewUtils.setKeyboardVisible(this.urlView, urlHasFocus);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            findLayout.setVisibility(findLayoutVisibility);
            // this.navigationLayout is the private RelativeLayout from slot 15, so the inherited
            // LinearLayout gets no visibility change here.
            this.navigationLayout.setVisibility(navigationVisibility);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            TextViewBindingAdapter.setText(this.findEditText, findTextValue);
        }
        if ((0xc400L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.findIndicatorText, findIndicatorValue);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            TextViewBindingAdapter.setText(this.tabSizeText, tabSizeString);
            // With no tabs the url field is disabled, and the text set further down is "".
            urlView.setEnabled(hasTabs);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            this.next.setEnabled(canGoForwardValue);
        }
        if ((dirtyFlags & 0xc004L) != 0L) {
            this.prev.setEnabled(canGoBackValue);
        }
        if ((0xc200L & dirtyFlags) != 0L) {
            searchEngine.setImageResource(searchEngineImage);
        }
        if ((0xd000L & dirtyFlags) != 0L) {
            top.setVisibility(topVisibility);
        }
        if (urlTextDirty != 0L) {
            // Written only when urlTextDirty is non-zero; when it is zero, urlText was forced to
            // null and the view keeps its text.
            TextViewBindingAdapter.setText(this.urlView, urlText);
        }
        if ((0xe000L & dirtyFlags) != 0L) {
            // Runs after the url text is set, under 0xe000, using the value from
            // get_hasFocusOnUrl.
            ViewUtils.setFocus(this.urlView, urlFocus);
        }
        if ((dirtyFlags & 0xc000L) != 0L) {
            // The included binding gets the view model only when it changed or on a full rebind,
            // not on every LiveData change.
            this.webviewContainer.setViewModel(viewModel);
        }
        // Runs on every pass so the included binding's own pending changes are applied together
        // with this binding's.
        ViewDataBinding.executeBindingsOn(webviewContainer);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int index, View sender) {
        // Ids without a case fall to default and are ignored. Each case returns quietly when no
        // view model is set.
        switch (index) {
            case 9 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickBookmark();
                }
                break;
            }
            case 30 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // If the LiveData is null, neither clear nor reload runs. When it reports
                    // focus, the url is cleared; otherwise the page is reloaded, matching the icon
                    // picked in executeBindings.
                    LiveData<Boolean> hasFocusOnUrl = viewModel.getHasFocusOnUrl();
                    if (hasFocusOnUrl != null) {
                        if (hasFocusOnUrl.getValue().booleanValue()) {
                            viewModel.clickClear();
                        } else {
                            viewModel.clickReload();
                        }
                    }
                }
                break;
            }
            case 22 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickClose();
                }
                break;
            }
            case 18 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickFindClose();
                }
                break;
            }
            case 20 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Id 20 is the find-prev button and asks for the previous match with false; id
                    // 19 below passes true.
                    viewModel.clickFindNext(false);
                }
                break;
            }
            case 19 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickFindNext(true);
                }
                break;
            }
            case 3 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickPrev();
                }
                break;
            }
            case 7 : 
            {
                // Id 7 belongs to helperLayout, which is where the multi-window click is handled.
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickMultiWindow();
                }
                break;
            }
            case 31 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickTop();
                }
                break;
            }
            case 16 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickMore();
                }
                break;
            }
            case 5 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickNext();
                }
                break;
            }
            case 23 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickSearchEngine();
                }
                break;
            }
            case 11 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickResize();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void _internalCallbackOnEnter(int index, String string) {
        // The string comes from the key listener on the field that raised Enter: id 21 for the
        // find box and id 28 for the url field.
        switch (index) {
            case 21 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEnterFind(string);
                }
                break;
            }
            case 28 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEnterUrl(string);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int index, View sender) {
        // The view model's boolean is returned to Android as the consumed flag; without a view
        // model, or for an unknown id, false leaves the long click unconsumed.
        switch (index) {
            case 10 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickBookmark();
                }
                return false;
            }
            case 4 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickPrev();
                }
                return false;
            }
            case 17 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickMore();
                }
                return false;
            }
            case 8 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickMultiWindow();
                }
                return false;
            }
            case 6 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickNext();
                }
                return false;
            }
            case 27 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickUrl();
                }
                return false;
            }
            case 32 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickTop();
                }
                return false;
            }
            case 12 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.longClickResize();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean _internalCallbackOnTouch(int index, View sender, MotionEvent motionEvent) {
        // Id 1 is the container's touch listener and id 2 its intercept callback; both hand the
        // raw MotionEvent to the view model and return false without one.
        switch (index) {
            case 1 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchWindow(motionEvent);
                }
                return false;
            }
            case 2 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.interceptTouchWindow(motionEvent);
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean _internalCallbackOnActionMove(int index, int x, int y) {
        // x and y are passed on unchanged from ActionMoveListener; id 14 moves the resize handle
        // and id 25 the url field.
        switch (index) {
            case 14 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchMoveResize(x, y);
                }
                return false;
            }
            case 25 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchMoveUrl(x, y);
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean _internalCallbackOnActionDown(int index) {
        // Id 24 is a press on the url field and id 13 a press on the resize handle; both return
        // false without a view model.
        switch (index) {
            case 24 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchDownUrl();
                }
                return false;
            }
            case 13 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchDownResize();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean _internalCallbackOnActionFinish(int index) {
        // Id 26 ends a url-field gesture and id 15 a resize gesture; false is returned when no
        // view model is set.
        switch (index) {
            case 26 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchFinishUrl();
                }
                return false;
            }
            case 15 : 
            {
                final BrowserViewModel viewModel = this.viewModel;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.touchFinishResize();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnBack(int index) {
        // only the url field has a back listener
        final BrowserViewModel viewModel = this.viewModel;
        // index is not checked, so any back listener built with this binding ends up in
        // onPressBackUrl.
        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onPressBackUrl();
        }
    }
}
