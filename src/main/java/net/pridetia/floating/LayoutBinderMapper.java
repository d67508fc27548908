/*
 * Turns the root view of an inflated layout into its data-binding object, for eleven layouts of
 * this app. A layout resource id is first mapped to a small local index. A switch on that index
 * then checks the root view's tag against the expected "layout/<name>_0" string before building
 * the matching binding implementation. getLayoutId goes the other way, from a tag string back to a
 * resource id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies returns one further mapper, from the base adapters library, for the
 * framework to use alongside this one.
 */
package net.pridetia.floating;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.pridetia.floating.binding.AlertDialogWindowBindingImpl;
import net.pridetia.floating.binding.BookmarkDialogWindowBindingImpl;
import net.pridetia.floating.binding.BookmarkWindowBindingImpl;
import net.pridetia.floating.binding.BookmarkWindowAdapterBindingImpl;
import net.pridetia.floating.binding.CoachMarkActivityBindingImpl;
import net.pridetia.floating.binding.CoachMarkAdapterBindingImpl;
import net.pridetia.floating.binding.ShortcutPopupAdapterBindingImpl;
import net.pridetia.floating.binding.ShortcutPopupWindowBindingImpl;
import net.pridetia.floating.binding.ShortcutWindowAdapterBindingImpl;
import net.pridetia.floating.binding.WebViewBindingImpl;
import net.pridetia.floating.binding.WebViewWindowBindingImpl;

public class LayoutBinderMapper extends DataBinderMapper {
  /**
   * Local indices start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it does
   * not hold, so 0 has to mean "layout not handled here".
   */
  private static final int LAYOUT_ALERTDIALOGWINDOW = 1;

  private static final int LAYOUT_BOOKMARKDIALOGWINDOW = 2;

  private static final int LAYOUT_BOOKMARKWINDOW = 3;

  private static final int LAYOUT_BOOKMARKWINDOWADAPTER = 4;

  private static final int LAYOUT_COACHMARKACTIVITY = 5;

  private static final int LAYOUT_COACHMARKADAPTER = 6;

  private static final int LAYOUT_SHORTCUTPOPUPADAPTER = 7;

  private static final int LAYOUT_SHORTCUTPOPUPWINDOW = 8;

  private static final int LAYOUT_SHORTCUTWINDOWADAPTER = 9;

  private static final int LAYOUT_WEBVIEW = 10;

  private static final int LAYOUT_WEBVIEWWINDOW = 11;

  // Maps layout resource ids to the local indices used in getDataBinder
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Filled once when the class loads; the capacity of 11 matches the eleven entries put here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_window, LAYOUT_ALERTDIALOGWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookmark_dialog_window, LAYOUT_BOOKMARKDIALOGWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookmark_window, LAYOUT_BOOKMARKWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookmark_window_adapter, LAYOUT_BOOKMARKWINDOWADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_mark_activity, LAYOUT_COACHMARKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_mark_adapter, LAYOUT_COACHMARKADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shortcut_popup_adapter, LAYOUT_SHORTCUTPOPUPADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shortcut_popup_window, LAYOUT_SHORTCUTPOPUPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shortcut_window_adapter, LAYOUT_SHORTCUTWINDOWADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview, LAYOUT_WEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_window, LAYOUT_WEBVIEWWINDOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table yields 0, so the check below fails and the method falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null, so the failure
      // shows up at the point of binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALERTDIALOGWINDOW: {
          // The layout id alone is not enough; the tag must match too. For example,
          // R.layout.alert_dialog_window maps to index 1, and only the tag
          // "layout/alert_dialog_window_0" builds AlertDialogWindowBindingImpl, while any other
          // tag throws an IllegalArgumentException that names the received tag. Calling equals on
          // the literal works for a tag of any Object type.
          if("layout/alert_dialog_window_0".equals(tag)) {
            return new AlertDialogWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_window is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKMARKDIALOGWINDOW: {
          if("layout/bookmark_dialog_window_0".equals(tag)) {
            return new BookmarkDialogWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_dialog_window is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKMARKWINDOW: {
          if("layout/bookmark_window_0".equals(tag)) {
            return new BookmarkWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_window is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKMARKWINDOWADAPTER: {
          if("layout/bookmark_window_adapter_0".equals(tag)) {
            return new BookmarkWindowAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_window_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_COACHMARKACTIVITY: {
          if("layout/coach_mark_activity_0".equals(tag)) {
            return new CoachMarkActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coach_mark_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COACHMARKADAPTER: {
          if("layout/coach_mark_adapter_0".equals(tag)) {
            return new CoachMarkAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coach_mark_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_SHORTCUTPOPUPADAPTER: {
          if("layout/shortcut_popup_adapter_0".equals(tag)) {
            return new ShortcutPopupAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shortcut_popup_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_SHORTCUTPOPUPWINDOW: {
          if("layout/shortcut_popup_window_0".equals(tag)) {
            return new ShortcutPopupWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shortcut_popup_window is invalid. Received: " + tag);
        }
        case  LAYOUT_SHORTCUTWINDOWADAPTER: {
          if("layout/shortcut_window_adapter_0".equals(tag)) {
            return new ShortcutWindowAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shortcut_window_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEW: {
          if("layout/webview_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWWINDOW: {
          if("layout/webview_window_0".equals(tag)) {
            return new WebViewWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_window is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, since every known index either returns a
    // binding or throws inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array means views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. As the switch has no cases, a known layout with a
      // tagged first view still ends at the return null below, while an untagged one throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module binds to multiple root views
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value given for an unknown tag, so a caller sees 0 as "no
    // layout" in both cases.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only when the map holds the key. For example, "layout/webview_0" gives
    // R.layout.webview and "layout/foo_0" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0, 1 or 2 gives null, because SparseArray.get returns null for a key it
    // does not hold.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // Binding variable ids to their names
  private static class InnerBrLookup {
    /**
     * Kept in a nested class, so this table is built only when convertBrIdToString first touches
     * it, not when the outer class loads.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "viewModel");
    }
  }

  // Root view tags to layout resource ids
  private static class InnerLayoutIdLookup {
    /**
     * Each key here must equal the tag string tested in getDataBinder. Adding a layout therefore
     * means updating this map, INTERNAL_LAYOUT_ID_LOOKUP, the index constants and the switch
     * together, or lookups in one direction will miss.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/alert_dialog_window_0", R.layout.alert_dialog_window);
      sKeys.put("layout/bookmark_dialog_window_0", R.layout.bookmark_dialog_window);
      sKeys.put("layout/bookmark_window_0", R.layout.bookmark_window);
      sKeys.put("layout/bookmark_window_adapter_0", R.layout.bookmark_window_adapter);
      sKeys.put("layout/coach_mark_activity_0", R.layout.coach_mark_activity);
      sKeys.put("layout/coach_mark_adapter_0", R.layout.coach_mark_adapter);
      sKeys.put("layout/shortcut_popup_adapter_0", R.layout.shortcut_popup_adapter);
      sKeys.put("layout/shortcut_popup_window_0", R.layout.shortcut_popup_window);
      sKeys.put("layout/shortcut_window_adapter_0", R.layout.shortcut_window_adapter);
      sKeys.put("layout/webview_0", R.layout.webview);
      sKeys.put("layout/webview_window_0", R.layout.webview_window);
    }
  }
}
