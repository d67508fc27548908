/*
 * Abstract binding for the coach_mark_activity layout, exposing a ViewPager, a skip Button and a
 * CcViewPagerIndicator. It has no data variables. The factories resolve to ViewDataBinding with
 * this layout id and the default component unless one is passed, and the library's concrete
 * subclass supplies the located views through the constructor.
 */
package net.pridetia.floating.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.pridetia.floating.R;
import net.pridetia.floating.utils.pager.CcViewPagerIndicator;

public abstract class CoachMarkActivityBinding extends ViewDataBinding {
  @NonNull
  public final CcViewPagerIndicator indicator;

  @NonNull
  public final Button skip;

  /**
   * Only the pager view is held here; this class sets no adapter on it and does not link it to the
   * indicator.
   */
  @NonNull
  public final ViewPager viewpager;

  protected CoachMarkActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CcViewPagerIndicator indicator, Button skip, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.skip = skip;
    this.viewpager = viewpager;
  }

  @NonNull
  public static CoachMarkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachMarkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself, for example
    // by passing getRoot() to setContentView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.coach_mark_activity, null, false, component);
  }

  @NonNull
  public static CoachMarkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachMarkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.coach_mark_activity, root, attachToRoot, component);
  }

  public static CoachMarkActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachMarkActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library mapping coach_mark_activity to a subclass of this type.
    return (CoachMarkActivityBinding)ViewDataBinding.bind(component, view, R.layout.coach_mark_activity);
  }
}
