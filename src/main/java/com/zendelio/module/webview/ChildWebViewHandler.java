/*
 * Shows each new-window request as a child panel stacked on a host FrameLayout. onCreateWindow
 * inflates a panel layout, puts the child CcWebView in its wrapper, and links the panel's progress
 * bar, title text and close button to that view. It then adds the panel to the container and
 * slides it in from the right. onDestroyWindow slides the panel back out; when the animation ends,
 * the panel is removed and its web view destroyed. The container is the only shared state, and its
 * child count sets how far each new panel's title line is indented.
 */
package com.zendelio.module.webview;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import net.pridetia.floating.R;

import app.DensityUtils;

import app.util.DrawableUtils;
import app.util.ImageUtils;
import app.util.ViewUtils;

/**
 * 새 창 요청 시 주어진 FrameLayout 위에 자식 WebView 를 슬라이드로 열고 닫습니다.
 */

public abstract class ChildWebViewHandler implements CcWebView.CreateWindowListener {

	/**
	 * Holds every open child panel; its child count at creation time drives the title indent.
	 */
	FrameLayout container;


	public ChildWebViewHandler(FrameLayout container) {
		this.container = container;
	}

	public Animation getCloseAnimation(final View view) {
		// Moves from its own position to one full width to the right over 200 ms, taking the panel
		// off screen.
		TranslateAnimation result = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		result.setDuration(200);
		result.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal runs only after the slide ends, so the panel stays visible while moving;
				// the web view is destroyed after it is detached from the container.
				container.removeView(view);
				ViewGroup wrapperLayout = view.findViewById(R.id.child_webview_wrapper_layout);
				// The child web view is the wrapper's first child, as placed by onCreateWindow; an
				// empty wrapper gives null and nothing is destroyed.
				View childView = wrapperLayout.getChildAt(0);
				if (childView != null &&
						childView instanceof WebView) {

					WebView childWebView = (WebView) childView;
					childWebView.destroy();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		return result;
	}

	public Animation getOpenAnimation(final View view) {
		// Mirror of the close slide: it starts one full width to the right and ends in place, over
		// 200 ms.
		TranslateAnimation result = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		result.setDuration(200);
		result.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The translucent black dim is set only once the slide ends, as a transition
				// drawable on the panel.
				Bitmap bitmap = ImageUtils.drawableToBitmap(new ColorDrawable(0xaa000000));
				TransitionDrawable transitionDrawable = DrawableUtils.getFadeInDrawable(bitmap);
				ViewCompat.setBackground(view, transitionDrawable);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return result;
	}


	@Override
	public View onCreateWindow(WebView parentView, final CcWebView childView, String url) {
		// Inflated with no parent, so the root's XML layout params are not applied and the
		// container supplies defaults when it is added.
		final View childWindowView = LayoutInflater.from(container.getContext()).inflate(R.layout.cc_child_webview_layout, null);

		ViewGroup wrapperLayout = childWindowView.findViewById(R.id.child_webview_wrapper_layout);
		wrapperLayout.addView(childView, ViewUtils.getLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		childView.setProgressBar((ProgressBar) childWindowView.findViewById(R.id.child_webview_progress));
		// Only page start and finish update the title; progress itself is drawn by the progress
		// bar handed over above.
		childView.setProgressListener(new CcWebView.ProgressListener() {
			@Override
			public void onProgressChanged(int newProgress) {
			}

			@Override
			public void onPageStarted(String url) {
				TextView titleView = (TextView) childWindowView.findViewById(R.id.child_webview_title);
				titleView.setText(url);
			}

			@Override
			public void onPageFinished(String url) {
				String title = childView.getTitle();
				// Falls back to the URL when DensityUtils.empty reports the page title, so the
				// header is never left blank after loading.
				if (DensityUtils.empty(title)) {
					title = url;
				}
				TextView titleView = (TextView) childWindowView.findViewById(R.id.child_webview_title);
				titleView.setText(title);
			}
		});
		childWindowView.findViewById(R.id.child_webview_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing goes through the parent view's chrome client; a parent that is not a
				// CcWebView makes the button do nothing.
				if (parentView instanceof CcWebView) {
					CcWebView parent = (CcWebView) parentView;
					parent.closeChildWebView();
				}
			}
		});

		View titleLine = childWindowView.findViewById(R.id.child_webview_title_line);
		ViewGroup.MarginLayoutParams params = ViewUtils.getMarginLayoutParams(titleLine);
		// Computed before addView, so with N panels already in the container the indent is
		// (N+1)·20dp, e.g. none open gives 20dp and two open give 60dp.
		params.leftMargin = (container.getChildCount() + 1) * DensityUtils.dp2px(20);
		titleLine.setLayoutParams(params);
		container.addView(childWindowView);
		Animation animation = getOpenAnimation(childWindowView);
		childWindowView.startAnimation(animation);
		return childWindowView;
	}

	@Override
	public void onDestroyWindow(View destroyWindow) {
		// The dim is cleared at once so it does not slide out with the panel.
		destroyWindow.setBackgroundColor(0x00000000);
		Animation animation = getCloseAnimation(destroyWindow);
		destroyWindow.startAnimation(animation);
	}
}
