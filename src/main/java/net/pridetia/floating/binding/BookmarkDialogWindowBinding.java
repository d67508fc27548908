/*
 * Abstract binding for the bookmark_dialog_window layout. It exposes a title, two EditTexts for a
 * bookmark name and URL, and cancel and submit Buttons. Each factory resolves to ViewDataBinding
 * with this layout id, and the overloads without a component use DataBindingUtil's default one.
 * The library's concrete subclass locates the views and passes them in through the protected
 * constructor, and the final fields then never change.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.pridetia.floating.R;

public abstract class BookmarkDialogWindowBinding extends ViewDataBinding {
  @NonNull
  public final Button bookmarkCancel;

  @NonNull
  public final EditText bookmarkName;

  @NonNull
  public final Button bookmarkSubmit;

  @NonNull
  public final EditText bookmarkUrl;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the alphabetical order of the field names, not layout order. Both EditTexts
   * share a type, so a swapped name and URL argument would still compile.
   */
  protected BookmarkDialogWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bookmarkCancel, EditText bookmarkName, Button bookmarkSubmit, EditText bookmarkUrl,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarkCancel = bookmarkCancel;
    this.bookmarkName = bookmarkName;
    this.bookmarkSubmit = bookmarkSubmit;
    this.bookmarkUrl = bookmarkUrl;
    this.title = title;
  }

  @NonNull
  public static BookmarkDialogWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached and no parent layout
    // params are applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_dialog_window, null, false, component);
  }

  @NonNull
  public static BookmarkDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_dialog_window, root, attachToRoot, component);
  }

  public static BookmarkDialogWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookmarkDialogWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast depends on the library mapping the
    // layout id to a subclass of this type.
    return (BookmarkDialogWindowBinding)ViewDataBinding.bind(component, view, R.layout.bookmark_dialog_window);
  }
}
