/*
 * Abstract binding for the alert_dialog_window layout, holding final references to its title,
 * message and two button TextViews. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which hand the layout id to
 * ViewDataBinding. The library then creates the concrete subclass, which finds the views and
 * passes them to the protected constructor.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;

public abstract class AlertDialogWindowBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  /**
   * The subclass has already located the views. _localFieldCount, the number of observable fields
   * it tracks, goes straight to ViewDataBinding.
   */
  protected AlertDialogWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView msg, TextView ok, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.msg = msg;
    this.ok = ok;
    this.title = title;
  }

  @NonNull
  public static AlertDialogWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root view, which the caller must
    // attach to a window or parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.alert_dialog_window, null, false, component);
  }

  @NonNull
  public static AlertDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.alert_dialog_window, root, attachToRoot, component);
  }

  public static AlertDialogWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDialogWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the library maps this layout id to a subclass of this type.
    return (AlertDialogWindowBinding)ViewDataBinding.bind(component, view, R.layout.alert_dialog_window);
  }
}
