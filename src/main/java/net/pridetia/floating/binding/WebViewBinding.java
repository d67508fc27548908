/*
 * Holds the NestedWebView of the webview layout and a BrowserViewModel variable, with static
 * factories to bind an existing view or inflate the layout. The overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated ones that take it.
 * setViewModel is abstract, so the concrete binding the factories return stores the view model,
 * and getViewModel reads the protected field.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;
import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.tools.NestedWebView;

public abstract class WebViewBinding extends ViewDataBinding {
  public final NestedWebView webview;
  /**
   * Written by the subclass setViewModel; getViewModel returns null until it is set.
   */
  protected BrowserViewModel viewModel;

  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  public abstract void setViewModel(BrowserViewModel viewModel);

  public BrowserViewModel getViewModel() {
    return viewModel;
  }

  public static WebViewBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebViewBinding bind(View root, Object component) {
    // The cast only holds if root was inflated from the webview layout.
    return (WebViewBinding)bind(component, root, R.layout.webview);
  }

  @Deprecated
  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    return (WebViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.webview, parent, attachToParent, component);
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebViewBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToParent false, the root is returned unattached.
    return (WebViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.webview, null, false, component);
  }
}
