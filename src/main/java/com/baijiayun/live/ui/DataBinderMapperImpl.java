/*
 * Turns a layout resource id and the tag on a view into the matching generated binding object. It
 * also maps tags back to layout ids and binding variable ids back to names. Only
 * bjy_layout_ppt_menu is registered. The root view's tag decides between the default binding and
 * the sw480dp binding. collectDependencies returns the base-adapters mapper and the liveuibase
 * module's mapper so the data binding framework also consults them.
 */
package com.baijiayun.live.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBindingImpl;
import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBindingSw480dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always means
   * "not a layout of this module".
   */
  private static final int LAYOUT_BJYLAYOUTPPTMENU = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_layout_ppt_menu, LAYOUT_BJYLAYOUTPPTMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module the lookup yields 0, the check below fails, and null is
    // returned so another mapper can answer.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder the inflated layout came from, and that folder is what
      // tells the two variants apart.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BJYLAYOUTPPTMENU: {
          if ("layout/bjy_layout_ppt_menu_0".equals(tag)) {
            return new BjyLayoutPptMenuBindingImpl(component, view);
          }
          if ("layout-sw480dp/bjy_layout_ppt_menu_0".equals(tag)) {
            return new BjyLayoutPptMenuBindingSw480dpImpl(component, view);
          }
          // A tagged view of this layout whose tag matches neither folder is an error here instead
          // of falling through to null.
          throw new IllegalArgumentException("The tag for bjy_layout_ppt_menu is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked: no tag throws, any tag falls through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Both folder tags map to the same layout id, so the variant does not change this answer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Keys run from 0 to 8; for any other id SparseArray.get returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baijiayun.liveuibase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested holder class, so the table is built only when the class is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "errorFragment");
      sKeys.put(3, "errorModel");
      sKeys.put(4, "handsupViewModel");
      sKeys.put(5, "message");
      sKeys.put(6, "pptviewmodel");
      sKeys.put(7, "user");
      sKeys.put(8, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/bjy_layout_ppt_menu_0", com.baijiayun.live.ui.R.layout.bjy_layout_ppt_menu);
      sKeys.put("layout-sw480dp/bjy_layout_ppt_menu_0", com.baijiayun.live.ui.R.layout.bjy_layout_ppt_menu);
    }
  }
}
