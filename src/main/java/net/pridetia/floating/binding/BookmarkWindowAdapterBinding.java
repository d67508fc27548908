/*
 * Abstract binding for a bookmark_window_adapter row, with a home CheckBox, a name TextView, a
 * remove ImageView and one data variable, item, of type BookmarkEntity. Callers set the entity
 * through setItem, which the subclass implements, and read it back with getItem. The factories
 * resolve to ViewDataBinding with this layout id, using DataBindingUtil's default component unless
 * one is passed.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;
import net.pridetia.floating.domain.entity.BookmarkEntity;

public abstract class BookmarkWindowAdapterBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox home;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView remove;

  /**
   * Holds the last entity passed to setItem. It is null before any call and after setItem(null),
   * and the subclass reads it when binding.
   */
  protected BookmarkEntity item;

  protected BookmarkWindowAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox home, TextView name, ImageView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.home = home;
    this.name = name;
    this.remove = remove;
  }

  @NonNull
  public static BookmarkWindowAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkWindowAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_window_adapter, null, false, component);
  }

  @NonNull
  public static BookmarkWindowAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the inflater apply the parent's layout params
    // while leaving the root detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkWindowAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_window_adapter, root, attachToRoot, component);
  }

  public static BookmarkWindowAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookmarkWindowAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    return (BookmarkWindowAdapterBinding)ViewDataBinding.bind(component, view, R.layout.bookmark_window_adapter);
  }

  public abstract void setItem(@Nullable BookmarkEntity item);

  @Nullable
  public BookmarkEntity getItem() {
    return item;
  }
}
