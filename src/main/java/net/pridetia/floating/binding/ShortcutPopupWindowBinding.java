/*
 * Exposes the four views of the shortcut_popup_window layout (a RecyclerView and the add, empty
 * and modify TextViews) as public final fields, with static factories to bind an existing view or
 * inflate the layout. No variables are declared, so callers fill the list and set the texts
 * through these fields. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated ones that take it.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.pridetia.floating.R;

public abstract class ShortcutPopupWindowBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the mapped views.
   */
  public final RecyclerView recycler;
  public final TextView shortcutAdd;
  public final TextView shortcutEmpty;
  public final TextView shortcutModify;

  protected ShortcutPopupWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView shortcutAdd, TextView shortcutEmpty, TextView shortcutModify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.shortcutAdd = shortcutAdd;
    this.shortcutEmpty = shortcutEmpty;
    this.shortcutModify = shortcutModify;
  }

  public static ShortcutPopupWindowBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static ShortcutPopupWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutPopupWindowBinding bind(View root, Object component) {
    // The cast only holds if root was inflated from shortcut_popup_window.
    return (ShortcutPopupWindowBinding)bind(component, root, R.layout.shortcut_popup_window);
  }

  @Deprecated
  public static ShortcutPopupWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent decides whether the inflated root is added to parent or only uses it for
    // layout parameters.
    return (ShortcutPopupWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_popup_window, parent, attachToParent, component);
  }

  public static ShortcutPopupWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutPopupWindowBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToParent false, the root is returned unattached.
    return (ShortcutPopupWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_popup_window, null, false, component);
  }
}
