/*
 * Binds a NestedWebView to a BrowserViewModel. Web view events arrive through eight listener
 * wrappers, each calling one of the _internalCallback methods, which forward to the view model
 * when one is set. In the other direction, the canGoForward, canGoBack and hasFocusOnUrl LiveData
 * are observed: a change marks a bit in mDirtyFlags through onFieldChange, and executeBindings
 * later takes the bits under the lock and applies the values through ViewUtils. Two inverse
 * listeners write the web view's history state back into the view model. setViewModel and
 * invalidateAll also mark bits and request a rebind.
 */
package net.pridetia.floating.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zendelio.module.webview.CcWebView;

import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.tools.NestedWebView;
import net.pridetia.floating.tools.binding.BackPressedHandler;
import net.pridetia.floating.tools.binding.PageEventListener;
import net.pridetia.floating.tools.binding.PageFinishedHandler;
import net.pridetia.floating.tools.binding.PageStartedHandler;
import net.pridetia.floating.tools.binding.ViewUtils;
import net.pridetia.floating.webview.callback.BackPressedListener;
import net.pridetia.floating.webview.callback.LongClickListener;
import net.pridetia.floating.webview.callback.PageFinishedListener;
import net.pridetia.floating.webview.callback.PageStartedListener;
import net.pridetia.floating.webview.callback.ProgressListener;
import net.pridetia.floating.webview.callback.ScrollListener;
import net.pridetia.floating.webview.callback.TouchListener;
import net.pridetia.floating.webview.callback.UrlOverrideListener;

public class WebViewBindingImpl extends WebViewBinding
        implements LongClickListener.LongClickCallback, TouchListener.TouchCallback, ProgressListener.ProgressCallback,
        PageStartedListener.PageStartedCallback, BackPressedListener.BackPressedCallback, ScrollListener.ScrollCallback,
        UrlOverrideListener.UrlOverrideCallback, PageFinishedListener.PageFinishedCallback {

    /**
     * There are no included layouts and no other views with ids, so mapBindings below returns only
     * one view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // two-way binding: writes the web view's history state back into the view model
    private InverseBindingListener canGoBackObserver = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the web view's history state. When canGoBack is registered, the setValue below
            // fires its observer, which marks flag 1 and schedules setGoBack.
            boolean value = ViewUtils.canGoBack(webview);
            BrowserViewModel viewModel = WebViewBindingImpl.this.viewModel;
            // With no view model or no canGoBack LiveData, the value is dropped.
            if ((viewModel != null)) {
                MutableLiveData<Boolean> canGoBack = viewModel.getCanGoBack();
                if ((canGoBack != null)) {
                    canGoBack.setValue(value);
                }
            }
        }
    };
    /**
     * Works like canGoBackObserver, but for canGoForward; its write marks flag 0 through
     * onChangeCanGoForward.
     */
    private InverseBindingListener canGoForwardObserver = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = ViewUtils.canGoForward(webview);
            BrowserViewModel viewModel = WebViewBindingImpl.this.viewModel;
            if ((viewModel != null)) {
                MutableLiveData<Boolean> canGoForward = viewModel.getCanGoForward();
                if ((canGoForward != null)) {
                    canGoForward.setValue(value);
                }
            }
        }
    };

    /**
     * Bit set of work waiting for executeBindings, mapped at the end of the class and guarded by
     * this. It starts with every bit set, and the constructor's invalidateAll replaces that with
     * 0x10.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnLongClickListener onLongClickListener;
    private final android.view.View.OnTouchListener onTouchListener;
    private final PageEventListener progressListener;
    private final PageStartedHandler pageStartedListener;
    private final BackPressedHandler backPressedListener;
    private final NestedWebView.OnContentsScrollListener contentsScrollListener;
    private final CcWebView.UrlListener urlOverrideListener;
    private final PageFinishedHandler pageFinishedListener;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the inflated view into a one-slot array whose slot 0 holds the NestedWebView passed
        // to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of local field ids, one for each LiveData handled in onFieldChange.
        super(bindingComponent, root, 3
                , (NestedWebView) bindings[0]
        );
        // Clears the plain view tag that marked the layout for binding; setRootTag then links the
        // root view to this binding.
        this.webview.setTag(null);
        setRootTag(root);
        // listeners
        onLongClickListener = new LongClickListener(this, 7);
        onTouchListener = new TouchListener(this, 5);
        progressListener = new ProgressListener(this, 3);
        pageStartedListener = new PageStartedListener(this, 1);
        backPressedListener = new BackPressedListener(this, 8);
        contentsScrollListener = new ScrollListener(this, 6);
        urlOverrideListener = new UrlOverrideListener(this, 4);
        pageFinishedListener = new PageFinishedListener(this, 2);
        // Flags become 0x10 and a rebind is requested, so the first executeBindings installs the
        // listeners and reads the view model, which may still be null.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for local id 1. It marks flag 1 (0x2) so the next
     * executeBindings re-reads canGoBack and calls setGoBack. Only field id 0 counts; any other id
     * returns false and marks nothing.
     */
    private boolean onChangeCanGoBack(MutableLiveData<Boolean> ViewModelCanGoBack, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x00000000002L;
        }
        return true;
    }

    /**
     * Local id 0 marks flag 0 (0x1); a true result lets the base class request a rebind.
     */
    private boolean onChangeCanGoForward(MutableLiveData<Boolean> ViewModelCanGoForward, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x00000000001L;
        }
        return true;
    }

    /**
     * Local id 2 marks flag 2 (0x4), which makes executeBindings call setFocus again.
     */
    private boolean onChangeHasFocusOnUrl(LiveData<Boolean> ViewModelHasFocusOnUrl, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x00000000004L;
        }
        return true;
    }

    /**
     * Returns the view model's answer from onPressBackWebView, or false when no view model is
     * bound.
     */
    @Override
    public final boolean _internalCallbackOnBack1(int sourceId) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel.onPressBackWebView()
        boolean viewModelOnPressBackWebViewJavaLangObjectNullBoolean = false;
        // viewModel != null
        if (viewModel != null) {
            viewModelOnPressBackWebViewJavaLangObjectNullBoolean = viewModel.onPressBackWebView();
        }
        return viewModelOnPressBackWebViewJavaLangObjectNullBoolean;
    }

    /**
     * The answer comes from longClickWebView; with no view model it is false, which a long-click
     * listener reads as not handled.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel.longClickWebView()
        boolean viewModelLongClickWebViewJavaLangObjectNullBoolean = false;
        // viewModel != null
        if (viewModel != null) {
            viewModelLongClickWebViewJavaLangObjectNullBoolean = viewModel.longClickWebView();
        }
        return viewModelLongClickWebViewJavaLangObjectNullBoolean;
    }

    /**
     * Forwards the finished URL; with no view model the event is dropped.
     */
    @Override
    public final void _internalCallbackOnPageFinished(int sourceId, java.lang.String url) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onPageFinished(url);
        }
    }

    /**
     * Forwards the started URL to onPageStarted when a view model is bound.
     */
    @Override
    public final void _internalCallbackOnPageStarted(int sourceId, java.lang.String url) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onPageStarted(url);
        }
    }

    /**
     * Passes the progress and URL to onProgressChanged; nothing happens without a view model.
     */
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId, int newProgress, java.lang.String newUrl) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onProgressChanged(newProgress, newUrl);
        }
    }

    /**
     * The x and y offsets are not passed on; the view model hears only that a scroll happened.
     */
    @Override
    public final void _internalCallbackOnScrolled(int sourceId, int x, int y) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onScrollWebView();
        }
    }

    /**
     * Returns false without a view model, so the touch falls through to the web view's own
     * handling.
     */
    @Override
    public final boolean _internalCallbackOnTouch(int sourceId, android.view.View view, android.view.MotionEvent event) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel.touchWebView(event)
        boolean viewModelTouchWebViewEventJavaLangObjectNullBoolean = false;
        // viewModel != null
        if (viewModel != null) {
            viewModelTouchWebViewEventJavaLangObjectNullBoolean = viewModel.touchWebView(event);
        }
        return viewModelTouchWebViewEventJavaLangObjectNullBoolean;
    }

    /**
     * Returns the view model's shouldOverrideUrl answer, or false when none is bound.
     */
    @Override
    public final boolean _internalCallbackShouldOverrideUrlLoading(int sourceId, java.lang.String url) {
        // localize variables for thread safety
        BrowserViewModel viewModel = this.viewModel;
        // viewModel.shouldOverrideUrl(url)
        boolean viewModelShouldOverrideUrlUrlJavaLangObjectNullBoolean = false;
        // viewModel != null
        if (viewModel != null) {
            viewModelShouldOverrideUrlUrlJavaLangObjectNullBoolean = viewModel.shouldOverrideUrl(url);
        }
        return viewModelShouldOverrideUrlUrlJavaLangObjectNullBoolean;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set flag, including the initial -1 or the 0x10 from invalidateAll, means a rebind is
        // due.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so only flag 4 stays. Flag 4 alone still reaches both
            // read sections of executeBindings, since 0x10 is inside both 0x1b and 0x1c.
            mDirtyFlags = 0x00000000010L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls in executeBindings: 0 is
        // canGoForward, 1 is canGoBack and 2 is hasFocusOnUrl. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCanGoForward((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeCanGoBack((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeHasFocusOnUrl((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes that arrive during the bind set
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Boolean> viewModelCanGoForward = null;
        androidx.lifecycle.LiveData<Boolean> viewModelCanGoBack = null;
        Boolean viewModelCanGoForwardGetValueJavaLangObjectNullBoolean1 = null;
        Boolean viewModelCanGoBackGetValueJavaLangObjectNullBoolean1 = null;
        androidx.lifecycle.LiveData<Boolean> viewModelHasFocusOnUrl = null;
        boolean viewModelHasFocusOnUrlGetValueB = false;
        Boolean viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean1 = null;
        Boolean viewModelCanGoBackGetValueJavaLangObjectNullBoolean = null;
        Boolean viewModelCanGoForwardGetValueJavaLangObjectNullBoolean = null;
        Boolean viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean = null;
        boolean viewModelHasFocusOnUrlGetValueBBoolean = false;
        long dirtyFlags1 = 0;
        BrowserViewModel viewModel = this.viewModel;
        // Worked case: setViewModel leaves 0x8, which passes both the 0x1b and 0x1c masks, so all
        // three LiveData are read again; it fails 0x10, so the listeners are not reset. A
        // canGoBack change leaves 0x2, which passes only 0x1b.
        dirtyFlags1 = (dirtyFlags) & (0x0000000000000001f);
        // if (dirtyFlags & 0b11111l) != 0b0l
        if ((dirtyFlags1) != (0x00000000000000000L)) {
            // dirtyFlags & 0b11011l
            dirtyFlags1 = (dirtyFlags) & (0x0000000000000001bL);
            // if (dirtyFlags & 0b11011l) != 0b0l
            if ((dirtyFlags1) != (0x00000000000000000L)) {
                // Without a view model both LiveData stay null, and registering null at ids 0 and
                // 1 drops any observer left from an earlier view model.
                if (viewModel != null) {
                    // read viewModel.canGoForward
                    viewModelCanGoForward = viewModel.getCanGoForward();
                    // read viewModel.canGoBack
                    viewModelCanGoBack = viewModel.getCanGoBack();
                }
                // These ids must match the cases in onFieldChange; each registration replaces the
                // observer held at that id.
                updateLiveDataRegistration(0, viewModelCanGoForward);
                updateLiveDataRegistration(1, viewModelCanGoBack);
                // if viewModelCanGoForward != null
                if ((viewModelCanGoForward) != (null)) {
                    // read viewModel.canGoForward.getValue()
                    viewModelCanGoForwardGetValueJavaLangObjectNullBoolean1 = viewModelCanGoForward.getValue();
                }
                viewModelCanGoForwardGetValueJavaLangObjectNullBoolean = viewModelCanGoForwardGetValueJavaLangObjectNullBoolean1;
                // if viewModelCanGoBack != null
                if ((viewModelCanGoBack) != (null)) {
                    // read viewModel.canGoBack.getValue()
                    viewModelCanGoBackGetValueJavaLangObjectNullBoolean1 = viewModelCanGoBack.getValue();
                }
                viewModelCanGoBackGetValueJavaLangObjectNullBoolean = viewModelCanGoBackGetValueJavaLangObjectNullBoolean1;
            }
            // dirtyFlags & 0b11100l
            dirtyFlags1 = (dirtyFlags) & (0x0000000000000001cL);
            // if (dirtyFlags & 0b11100l) != 0b0l
            if ((dirtyFlags1) != (0x00000000000000000L)) {
                if (viewModel != null) {
                    // read viewModel.hasFocusOnUrl
                    viewModelHasFocusOnUrl = viewModel.getHasFocusOnUrl();
                }
                // Id 2 ties hasFocusOnUrl changes to onChangeHasFocusOnUrl.
                updateLiveDataRegistration(2, viewModelHasFocusOnUrl);
                // if viewModelHasFocusOnUrl != null
                if ((viewModelHasFocusOnUrl) != (null)) {
                    // read viewModel.hasFocusOnUrl.getValue()
                    viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean1 = viewModelHasFocusOnUrl.getValue();
                }
                viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean = viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean1;
                // viewModel.hasFocusOnUrl.getValue()
                viewModelHasFocusOnUrlGetValueB = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasFocusOnUrlGetValueJavaLangObjectNullBoolean);
                // !viewModel.hasFocusOnUrl.getValue()
                viewModelHasFocusOnUrlGetValueBBoolean = viewModelHasFocusOnUrlGetValueB ==false;
                // The negated value goes back into the same variable, so setFocus receives the
                // opposite of hasFocusOnUrl. A true value becomes false, and a null LiveData or
                // null value unboxes to false and yields true.
                viewModelHasFocusOnUrlGetValueB = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasFocusOnUrlGetValueBBoolean);
            }
        }
        // Runs after the reads so the web view gets the fresh value; with no view model it is
        // called with true.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewUtils.setFocus(this.webview, viewModelHasFocusOnUrlGetValueB);
        }
        // Only flag 4 installs the listeners, so they are set once after invalidateAll and stay
        // across view model changes; the callbacks read this.viewModel on each call.
        if ((dirtyFlags & 0x10L) != 0) {
            this.webview.setOnTouchListener(onTouchListener);
            this.webview.setOnContentsScrollListener(contentsScrollListener);
            this.webview.setOnLongClickListener(onLongClickListener);
            ViewUtils.setOnKeyEventListener(this.webview, backPressedListener);
            // The inverse listeners are handed to ViewUtils together with the page callbacks; when
            // they fire, they write into canGoBack and canGoForward.
            ViewUtils.setOnPageListener(this.webview, pageStartedListener, pageFinishedListener, progressListener, urlOverrideListener, canGoBackObserver, canGoForwardObserver);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Both values are boxed and are null when the view model or its LiveData is missing or
            // holds no value yet.
            ViewUtils.setGoBack(this.webview, viewModelCanGoBackGetValueJavaLangObjectNullBoolean, viewModelCanGoForwardGetValueJavaLangObjectNullBoolean);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 2 is the viewModel's variable id, the same one setViewModel passes to
        // notifyPropertyChanged; any other id reports false.
        if (2 == variableId) {
            setViewModel((net.pridetia.floating.presentation.browser.BrowserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(net.pridetia.floating.presentation.browser.BrowserViewModel ViewModel) {
        // Marks flag 3, which makes executeBindings re-read all three LiveData but leaves the
        // listeners alone; the rebind is requested after the property notice.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x00000000008L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.canGoForward
        flag 1 (0x2L): viewModel.canGoBack
        flag 2 (0x4L): viewModel.hasFocusOnUrl
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
      flag mapping end*/
}
