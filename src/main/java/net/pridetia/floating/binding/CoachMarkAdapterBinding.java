/*
 * Abstract binding for the coach_mark_adapter layout, a large view tree. Its views include an
 * AppBarLayout, a CoordinatorLayout, a KeyEventEditText urlView, a ProgressBar, several
 * ImageViews, Buttons and FrameLayouts, and a CoachMarkView. It has no data variables, so it
 * serves as a typed holder of 21 final view references plus the factories. Each factory ends in
 * ViewDataBinding with this layout id, using DataBindingUtil's default component unless one is
 * passed. The library's concrete subclass supplies the located views through the constructor.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.pridetia.floating.R;
import net.pridetia.floating.tools.view.InterceptRelativeLayout;
import net.pridetia.floating.tools.view.KeyEventEditText;
import net.pridetia.floating.utils.CoachMarkView;

public abstract class CoachMarkAdapterBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final Button close;

  @NonNull
  public final CoachMarkView coachmark;

  @NonNull
  public final InterceptRelativeLayout container;

  @NonNull
  public final View contextMenuHelper;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView more;

  @NonNull
  public final FrameLayout multiWindow;

  @NonNull
  public final LinearLayout navigationLayout;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView resize;

  @NonNull
  public final ImageView searchEngine;

  @NonNull
  public final Button top;

  @NonNull
  public final KeyEventEditText urlView;

  @NonNull
  public final FrameLayout webviewLayout;

  @NonNull
  public final FrameLayout webviewParent;

  /**
   * Twenty-one views arrive in alphabetical order of field name. Many share a type: six
   * ImageViews, three FrameLayouts, two Buttons and two TextViews. A misordered argument among
   * them would compile but bind the wrong widget to a field.
   */
  protected CoachMarkAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView bookmark, Button close, CoachMarkView coachmark,
      InterceptRelativeLayout container, View contextMenuHelper, CoordinatorLayout coordinator,
      ImageView delete, TextView description, TextView more, FrameLayout multiWindow,
      LinearLayout navigationLayout, ImageView next, ImageView prev, ProgressBar progress,
      ImageView resize, ImageView searchEngine, Button top, KeyEventEditText urlView,
      FrameLayout webviewLayout, FrameLayout webviewParent) {
    // Hands the component, root and field count to ViewDataBinding before the views are stored.
    // The fields are final, so each is assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bookmark = bookmark;
    this.close = close;
    this.coachmark = coachmark;
    this.container = container;
    this.contextMenuHelper = contextMenuHelper;
    this.coordinator = coordinator;
    this.delete = delete;
    this.description = description;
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
    this.webviewLayout = webviewLayout;
    this.webviewParent = webviewParent;
  }

  @NonNull
  public static CoachMarkAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachMarkAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root, which the caller must add to a parent or window.
    return ViewDataBinding.inflateInternal(inflater, R.layout.coach_mark_adapter, null, false, component);
  }

  @NonNull
  public static CoachMarkAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachMarkAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false applies the parent's layout params but leaves
    // attaching to the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.coach_mark_adapter, root, attachToRoot, component);
  }

  public static CoachMarkAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachMarkAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library mapping coach_mark_adapter to a subclass of this type.
    return (CoachMarkAdapterBinding)ViewDataBinding.bind(component, view, R.layout.coach_mark_adapter);
  }
}
