/*
 * Declares the image, image-text and name views of the shortcut_popup_adapter layout and a
 * ShortcutEntity item, plus static factories that bind an existing view or inflate the layout. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads that take one, and those call into ViewDataBinding. setItem is abstract, so a subclass
 * writes item and schedules the view update.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;
import net.pridetia.floating.domain.entity.ShortcutEntity;

public abstract class ShortcutPopupAdapterBinding extends ViewDataBinding {
  public final ImageView img;
  public final TextView imgTxt;
  public final TextView name;
  /**
   * Protected so the subclass setItem can store into it; getItem returns the last value set, or
   * null before any call.
   */
  protected ShortcutEntity item;

  protected ShortcutPopupAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, TextView imgTxt, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.imgTxt = imgTxt;
    this.name = name;
  }

  public abstract void setItem(ShortcutEntity item);

  public ShortcutEntity getItem() {
    return item;
  }

  public static ShortcutPopupAdapterBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static ShortcutPopupAdapterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutPopupAdapterBinding bind(View root, Object component) {
    // The cast only holds if root was inflated from shortcut_popup_adapter.
    return (ShortcutPopupAdapterBinding)bind(component, root, R.layout.shortcut_popup_adapter);
  }

  @Deprecated
  public static ShortcutPopupAdapterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent decides whether the inflated root is added to parent or only uses it for
    // layout parameters.
    return (ShortcutPopupAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_popup_adapter, parent, attachToParent, component);
  }

  public static ShortcutPopupAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutPopupAdapterBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToParent false, the root is returned unattached and gets no
    // layout parameters from a parent.
    return (ShortcutPopupAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_popup_adapter, null, false, component);
  }
}
