/*
 * WebView subclass that takes part in AndroidX nested scrolling and adds back-key and
 * content-scroll hooks. Its touch handler works on a copy of each event: on down it starts a
 * vertical nested scroll, on move it offers the finger's delta to the parent before and after the
 * WebView scrolls, and on up or cancel it stops the nested scroll. A global layout listener keeps
 * a flag that says whether the soft keyboard is shown, and the back key checks that flag first.
 */
package net.pridetia.floating.tools;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.zendelio.module.webview.CcWebView;

import app.util.AppUtils;

public class NestedWebView extends CcWebView implements NestedScrollingChild {
    private boolean keyboardVisible;
    private Rect visibleDisplayFrame = new Rect();

    // The soft keyboard is treated as visible when it hides more than 15% of the root view.
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        getWindowVisibleDisplayFrame(visibleDisplayFrame);

        // Example: a root height of 2000 and a visible bottom of 1200 give a difference of 800,
        // which is above the 300 threshold, so the keyboard counts as shown; a bottom of 1900
        // gives 100, so it does not.
        final int heightDiff = getRootView().getHeight() - (visibleDisplayFrame.bottom);
        final double visibleThreshold = getRootView().getHeight() * 0.15;

        keyboardVisible = heightDiff > visibleThreshold;
    };

    public interface OnKeyEventListener {
        boolean onBack();
    }

    public interface OnContentsScrollListener {
        void onScrolled(int x, int y);
    }

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);

        // Field initializers have already run at this point, so nestedScrollingHelper exists when
        // this call reaches it.
        this.setNestedScrollingEnabled(true);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Each NestedScrollingChild method here only forwards to the helper, which tracks the
        // parent and the enabled state.
        return this.nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again after a detach; removing first keeps it from being added twice.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The layout listener is removed here and added again on attach; without this the tree
        // observer would keep calling back into a detached view.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, android.view.KeyEvent event) {
        // Back is handled only on release, in a fixed order: close the keyboard, then let the
        // listener claim the key, then step back in page history. If none of these applies, the
        // event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(keyboardVisible){
                AppUtils.hideKeyboard(this);
                return true;
            }
            if (keyEventListener != null && keyEventListener.onBack()) {
                return true;
            }

            if (canGoBack()) {
                goBack();
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (contentsScrollListener != null) {
            contentsScrollListener.onScrolled(l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue;

        // A copy is shifted and passed to the WebView so the caller's event keeps its own
        // coordinates; the copy is recycled before returning.
        final MotionEvent eventCopy = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(eventCopy);

        if (action == MotionEvent.ACTION_DOWN) {
            // nestedOffsetY adds up how far the view has moved in its window during one gesture,
            // so it restarts at each down.
            this.nestedOffsetY = 0;
        }

        int eventY = (int) eventCopy.getY();
        // Shift the event by the distance already taken by the nested scrolling parent.
        eventCopy.offsetLocation(0, this.nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // This is positive when the finger moves up: a lastTouchY of 500 and an eventY of
                // 480 give 20.
                int deltaY = this.lastTouchY - eventY;

                // If the parent takes part of the delta first, only the rest is left for the
                // WebView. The copy and lastTouchY are then moved by the distance the view itself
                // shifted in the window, so the next move is measured from the same place on
                // screen.
                if (this.dispatchNestedPreScroll(0, deltaY, this.nestedScrollConsumed, this.nestedScrollOffset)) {
                    deltaY -= this.nestedScrollConsumed[1];
                    this.lastTouchY = eventY - this.nestedScrollOffset[1];
                    eventCopy.offsetLocation(0, -this.nestedScrollOffset[1]);
                    this.nestedOffsetY += this.nestedScrollOffset[1];
                }

                returnValue = super.onTouchEvent(eventCopy);

                // Whatever is still left in deltaY is offered to the parent as unconsumed after
                // the WebView has handled the event, and any further shift of the view is applied
                // in the same way.
                if (this.dispatchNestedScroll(0, this.nestedScrollOffset[1], 0, deltaY, this.nestedScrollOffset)) {
                    eventCopy.offsetLocation(0, this.nestedScrollOffset[1]);
                    this.nestedOffsetY += this.nestedScrollOffset[1];
                    this.lastTouchY -= this.nestedScrollOffset[1];
                }

                break;

            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(eventCopy);

                this.lastTouchY = eventY;
                // Starts the vertical nested scroll so that later moves have a parent to dispatch
                // to.
                this.startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                returnValue = super.onTouchEvent(eventCopy);
                // Ends the nested scroll on both up and cancel so the parent is not left
                // mid-scroll.
                this.stopNestedScroll();
                break;

            default:
                returnValue = super.onTouchEvent(eventCopy);
                break;
        }

        eventCopy.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnContentsScrollListener(OnContentsScrollListener listener) {
        contentsScrollListener = listener;
    }

    public void setOnKeyEventListener(OnKeyEventListener listener) {
        keyEventListener = listener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingHelper.stopNestedScroll();
    }

    private OnContentsScrollListener contentsScrollListener;
    private OnKeyEventListener keyEventListener;

    private int lastTouchY;
    /**
     * These out-arrays are reused across moves; index 1 holds the parent's consumed y and the
     * view's y shift in its window.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];
    private int nestedOffsetY;
    private NestedScrollingChildHelper nestedScrollingHelper = new NestedScrollingChildHelper(this);
}
