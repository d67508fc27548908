/*
 * Declares the views of the webview_window layout as final fields and the static entry points that
 * inflate or bind that layout. Each inflate and bind overload without a component hands off to its
 * deprecated counterpart, passing DataBindingUtil.getDefaultComponent(). That counterpart calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.webview_window and casts
 * the result. The concrete binding fills every view field once, through the protected constructor.
 * The view model is kept in a protected field, read by getViewModel and assigned through the
 * abstract setViewModel.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.pridetia.floating.R;
import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.tools.view.InterceptRelativeLayout;
import net.pridetia.floating.tools.view.KeyEventEditText;

/**
 * Base type for the window binding: callers hold this type, while a concrete subclass supplies
 * setViewModel and the binding logic.
 */
public abstract class WebViewWindowBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ImageView bookmark;

  public final Button close;

  public final InterceptRelativeLayout container;

  public final View contextMenuHelper;

  public final CoordinatorLayout coordinator;

  public final ImageView delete;

  public final Button findClose;

  public final ConstraintLayout findLayout;

  public final Button findNext;

  public final Button findPrev;

  public final TextView more;

  public final ImageView multiWindow;

  public final LinearLayout navigationLayout;

  public final ImageView next;

  public final ImageView prev;

  public final ProgressBar progress;

  public final ImageView resize;

  public final ImageView searchEngine;

  public final Button top;

  public final KeyEventEditText urlView;

  /**
   * Null until setViewModel runs; getViewModel returns whatever was last stored here, including
   * null.
   */
  protected BrowserViewModel viewModel;

  /**
   * An included layout's binding rather than a plain view, so it has its own view model and
   * rebinding.
   */
  public final WebViewBinding webviewContainer;

  public final FrameLayout webviewLayout;

  public final FrameLayout webviewParent;

  /**
   * Only stores what it is handed. _localFieldCount tells the base class how many observable slots
   * to reserve for this binding.
   */
  protected WebViewWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView bookmark, Button close, InterceptRelativeLayout container,
      View contextMenuHelper, CoordinatorLayout coordinator, ImageView delete, Button findClose,
      ConstraintLayout findLayout, Button findNext, Button findPrev, TextView more,
      ImageView multiWindow, LinearLayout navigationLayout, ImageView next, ImageView prev,
      ProgressBar progress, ImageView resize, ImageView searchEngine, Button top,
      KeyEventEditText urlView, WebViewBinding webviewContainer, FrameLayout webviewLayout,
      FrameLayout webviewParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bookmark = bookmark;
    this.close = close;
    this.container = container;
    this.contextMenuHelper = contextMenuHelper;
    this.coordinator = coordinator;
    this.delete = delete;
    this.findClose = findClose;
    this.findLayout = findLayout;
    this.findNext = findNext;
    this.findPrev = findPrev;
    this.more = more;
    this.multiWindow = multiWindow;
    this.navigationLayout = navigationLayout;
    this.next = next;
    this.prev = prev;
    this.progress = progress;
    this.resize = resize;
    this.searchEngine = searchEngine;
    this.top = top;
    this.urlView = urlView;
    this.webviewContainer = webviewContainer;
    // Registers the included binding as contained in this one. It reads the field, so it has to
    // come after that field is assigned.
    setContainedBinding(this.webviewContainer);
    this.webviewLayout = webviewLayout;
    this.webviewParent = webviewParent;
  }

  public abstract void setViewModel(BrowserViewModel viewModel);

  public BrowserViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Convenience overload: same as the four-argument inflate, using the default binding component.
   */
  public static WebViewWindowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a window or layout itself.
   */
  public static WebViewWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated from webview_window instead of inflating a new one.
   */
  public static WebViewWindowBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebViewWindowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds because inflateInternal is asked for R.layout.webview_window, whose binding
    // extends this class.
    return (WebViewWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.webview_window, root, attachToRoot, component);
  }

  @Deprecated
  public static WebViewWindowBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same as the four-argument inflate with a null root and attachToRoot false.
    return (WebViewWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.webview_window, null, false, component);
  }

  @Deprecated
  public static WebViewWindowBinding bind(View view, Object component) {
    // Passes the layout id along with the view so the library can pick the binding class for
    // webview_window.
    return (WebViewWindowBinding)ViewDataBinding.bind(component, view, R.layout.webview_window);
  }
}
