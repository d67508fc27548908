/*
 * Declares the name and remove views of the shortcut_window_adapter layout and a ShortcutEntity
 * item, with static factories to bind an existing view or inflate the layout. The overloads
 * without a component use DataBindingUtil's default component and delegate to the deprecated
 * overloads that take one. setItem is abstract; the subclass stores the item and schedules the
 * name update.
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

public abstract class ShortcutWindowAdapterBinding extends ViewDataBinding {
  public final TextView name;
  public final ImageView remove;
  /**
   * Written by the subclass setItem; getItem returns it, or null before any call.
   */
  protected ShortcutEntity item;

  protected ShortcutWindowAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, ImageView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.remove = remove;
  }

  public abstract void setItem(ShortcutEntity item);

  public ShortcutEntity getItem() {
    return item;
  }

  public static ShortcutWindowAdapterBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static ShortcutWindowAdapterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutWindowAdapterBinding bind(View root, Object component) {
    // The cast only holds if root was inflated from shortcut_window_adapter.
    return (ShortcutWindowAdapterBinding)bind(component, root, R.layout.shortcut_window_adapter);
  }

  @Deprecated
  public static ShortcutWindowAdapterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent decides whether the inflated root is added to parent or only uses it for
    // layout parameters.
    return (ShortcutWindowAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_window_adapter, parent, attachToParent, component);
  }

  public static ShortcutWindowAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortcutWindowAdapterBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToParent false, the root is returned unattached.
    return (ShortcutWindowAdapterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.shortcut_window_adapter, null, false, component);
  }
}
