/*
 * Turns a layout resource id into the binding class for that layout. A static table maps each of
 * the four R.layout ids to a local constant from 1 to 4. getDataBinder switches on that constant,
 * checks the root view's tag against the expected string and builds the matching BindingImpl.
 * getLayoutId goes the other way, from a tag string back to a layout id. convertBrIdToString looks
 * up variable names, and collectDependencies returns the base-adapters mapper.
 */
package com.jalnotia.genericalertdialog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnotia.genericalertdialog.databinding.AlertRadioButtonBindingImpl;
import com.jalnotia.genericalertdialog.databinding.CustomAlertButtonBindingImpl;
import com.jalnotia.genericalertdialog.databinding.GenericAlertDialogBindingImpl;
import com.jalnotia.genericalertdialog.databinding.MaterialCheckBoxBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ALERTRADIOBUTTON = 1;

  private static final int LAYOUT_CUSTOMALERTBUTTON = 2;

  private static final int LAYOUT_GENERICALERTDIALOG = 3;

  private static final int LAYOUT_MATERIALCHECKBOX = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * the layout is not one of these four.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnotia.genericalertdialog.R.layout.alert_radio_button, LAYOUT_ALERTRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnotia.genericalertdialog.R.layout.custom_alert_button, LAYOUT_CUSTOMALERTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnotia.genericalertdialog.R.layout.generic_alert_dialog, LAYOUT_GENERICALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnotia.genericalertdialog.R.layout.material_check_box, LAYOUT_MATERIALCHECKBOX);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from outside this table looks up as 0, skips the switch and reaches the null
    // return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout id, an untagged view is an error, not a miss, because the tag is what
      // confirms the view came from that layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALERTRADIOBUTTON: {
          // The tag must match exactly: R.layout.alert_radio_button with tag
          // "layout/alert_radio_button_0" builds an AlertRadioButtonBindingImpl, and any other tag
          // for that id throws.
          if ("layout/alert_radio_button_0".equals(tag)) {
            return new AlertRadioButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMALERTBUTTON: {
          if ("layout/custom_alert_button_0".equals(tag)) {
            return new CustomAlertButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_alert_button is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICALERTDIALOG: {
          if ("layout/generic_alert_dialog_0".equals(tag)) {
            return new GenericAlertDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_alert_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MATERIALCHECKBOX: {
          if ("layout/material_check_box_0".equals(tag)) {
            return new MaterialCheckBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for material_check_box is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to inspect, so no binding is produced.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked, and the method returns null once
    // that tag is present.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base-adapters mapper is the one dependency listed next to this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares, so this table and the switch
   * above must change together when a layout is added or renamed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);
    static {
      sKeys.put("layout/alert_radio_button_0", com.jalnotia.genericalertdialog.R.layout.alert_radio_button);
      sKeys.put("layout/custom_alert_button_0", com.jalnotia.genericalertdialog.R.layout.custom_alert_button);
      sKeys.put("layout/generic_alert_dialog_0", com.jalnotia.genericalertdialog.R.layout.generic_alert_dialog);
      sKeys.put("layout/material_check_box_0", com.jalnotia.genericalertdialog.R.layout.material_check_box);
    }
  }
}
