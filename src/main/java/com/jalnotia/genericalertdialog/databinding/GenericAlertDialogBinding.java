/*
 * Gives typed access to the views of the generic_alert_dialog layout: title, explanation, edit
 * field and its TextInputLayout, option container and RecyclerView, progress bar,
 * do-not-show-again checkbox and two divider views. The protected constructor stores views a
 * subclass has already taken from the mapped layout. The static inflate and bind overloads create
 * or attach a binding, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.jalnotia.genericalertdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

public abstract class GenericAlertDialogBinding extends ViewDataBinding {
  public final LinearLayoutCompat alertContentView;

  public final View alertDivider;

  public final View alertDividerTop;

  public final CheckBox alertDoNotShowAgain;

  public final EditText alertEdit;

  public final TextInputLayout alertEditLayout;

  public final TextView alertExplanation;

  public final ConstraintLayout alertOptions;

  public final RecyclerView alertOptionsRecycler;

  public final TextView alertTitle;

  public final ProgressBar progressWheel;

  /**
   * All eleven views arrive already cast by the subclass; this constructor only stores them, in
   * alphabetical order by field name.
   */
  protected GenericAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat alertContentView, View alertDivider, View alertDividerTop,
      CheckBox alertDoNotShowAgain, EditText alertEdit, TextInputLayout alertEditLayout,
      TextView alertExplanation, ConstraintLayout alertOptions, RecyclerView alertOptionsRecycler,
      TextView alertTitle, ProgressBar progressWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertContentView = alertContentView;
    this.alertDivider = alertDivider;
    this.alertDividerTop = alertDividerTop;
    this.alertDoNotShowAgain = alertDoNotShowAgain;
    this.alertEdit = alertEdit;
    this.alertEditLayout = alertEditLayout;
    this.alertExplanation = alertExplanation;
    this.alertOptions = alertOptions;
    this.alertOptionsRecycler = alertOptionsRecycler;
    this.alertTitle = alertTitle;
    this.progressWheel = progressWheel;
  }

  @NonNull
  public static GenericAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<GenericAlertDialogBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.generic_alert_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GenericAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must place the returned root in a container or
    // dialog.
    return ViewDataBinding.<GenericAlertDialogBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.generic_alert_dialog, null, false, component);
  }

  public static GenericAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GenericAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper requires the tag "layout/generic_alert_dialog_0" and throws otherwise, so view
    // must be the root of this layout.
    return (GenericAlertDialogBinding)bind(component, view, com.jalnotia.genericalertdialog.R.layout.generic_alert_dialog);
  }
}
