/*
 * Abstract binding for the bookmark_window layout. It exposes the title bar and its text, close,
 * sort and add buttons, the button row, an outer RelativeLayout and a RecyclerView for the list.
 * It has no data variables, so callers only use the view fields, which are final once the
 * constructor runs. Each static factory ends in ViewDataBinding with this layout id, using
 * DataBindingUtil's default component unless one is given. The library builds the concrete
 * subclass, which passes the located views to the constructor.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.pridetia.floating.R;

public abstract class BookmarkWindowBinding extends ViewDataBinding {
  @NonNull
  public final Button bookmarkAdd;

  @NonNull
  public final LinearLayout bookmarkBtnLayout;

  @NonNull
  public final Button bookmarkClose;

  @NonNull
  public final RelativeLayout bookmarkLayout;

  /**
   * Nothing in this class sets the RecyclerView's adapter or layout manager.
   */
  @NonNull
  public final RecyclerView bookmarkList;

  @NonNull
  public final Button bookmarkSort;

  @NonNull
  public final FrameLayout bookmarkTitle;

  @NonNull
  public final TextView bookmarkTitleText;

  /**
   * Eight views arrive in alphabetical field order. bookmarkAdd, bookmarkClose and bookmarkSort
   * are all Buttons, so mixing up their arguments would compile but wire the wrong widgets.
   */
  protected BookmarkWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bookmarkAdd, LinearLayout bookmarkBtnLayout, Button bookmarkClose,
      RelativeLayout bookmarkLayout, RecyclerView bookmarkList, Button bookmarkSort,
      FrameLayout bookmarkTitle, TextView bookmarkTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarkAdd = bookmarkAdd;
    this.bookmarkBtnLayout = bookmarkBtnLayout;
    this.bookmarkClose = bookmarkClose;
    this.bookmarkLayout = bookmarkLayout;
    this.bookmarkList = bookmarkList;
    this.bookmarkSort = bookmarkSort;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkTitleText = bookmarkTitleText;
  }

  @NonNull
  public static BookmarkWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root, which the caller adds to a window or parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_window, null, false, component);
  }

  @NonNull
  public static BookmarkWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bookmark_window, root, attachToRoot, component);
  }

  public static BookmarkWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookmarkWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library mapping bookmark_window to a subclass of this type.
    return (BookmarkWindowBinding)ViewDataBinding.bind(component, view, R.layout.bookmark_window);
  }
}
