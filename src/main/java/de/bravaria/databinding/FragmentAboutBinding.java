/*
 * Exposes typed handles to the about screen's views and an AboutViewModel slot, populated by a
 * concrete binding for fragment_about. The constructor copies eighteen views into final fields,
 * and the static factories either inflate fragment_about or wrap an existing view of it, adding
 * the default component when none is given. getViewModel hands back whatever mViewModel holds.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.about.AboutViewModel;

/**
 * Binding for fragment_about: version, build, device and server texts, the licence and legal
 * links, bound to an AboutViewModel. Fields keep the order the implementation passes them in.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutLegal;

  @NonNull
  public final TextView aboutLicence;

  @NonNull
  public final TextView androidVersion;

  @NonNull
  public final TextView buildNumber;

  @NonNull
  public final TextView deviceType;

  /**
   * Guideline views are invisible ConstraintLayout anchors; holding them lets code read or move an
   * anchor, which shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineEightyPercentHorizontal;

  @NonNull
  public final Guideline guidelineFiftyPercent;

  @NonNull
  public final Guideline guidelineFourtyFivePercentHorizontal;

  @NonNull
  public final Guideline guidelineSeventyPercentHorizontal;

  @NonNull
  public final Guideline guidelineThirtyPercentHorizontal;

  @NonNull
  public final Guideline guidelineTwentyPercentHorizontal;

  @NonNull
  public final TextView phoneModel;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView softwareUsed;

  @NonNull
  public final TextView bravariaAppVersion;

  @NonNull
  public final ImageView bravariaLogo;

  @NonNull
  public final TextView bravariaLogoText;

  @NonNull
  public final TextView uciServerVersion;

  /**
   * Null until a setViewModel implementation stores a view model; getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected AboutViewModel mViewModel;

  /**
   * Eleven of the eighteen parameters are TextView and six are Guideline, so a swapped argument
   * still compiles and binds the wrong view.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutLegal, TextView aboutLicence, TextView androidVersion, TextView buildNumber,
      TextView deviceType, Guideline guidelineEightyPercentHorizontal,
      Guideline guidelineFiftyPercent, Guideline guidelineFourtyFivePercentHorizontal,
      Guideline guidelineSeventyPercentHorizontal, Guideline guidelineThirtyPercentHorizontal,
      Guideline guidelineTwentyPercentHorizontal, TextView phoneModel, TextView privacyPolicy,
      TextView softwareUsed, TextView bravariaAppVersion, ImageView bravariaLogo,
      TextView bravariaLogoText, TextView uciServerVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLegal = aboutLegal;
    this.aboutLicence = aboutLicence;
    this.androidVersion = androidVersion;
    this.buildNumber = buildNumber;
    this.deviceType = deviceType;
    this.guidelineEightyPercentHorizontal = guidelineEightyPercentHorizontal;
    this.guidelineFiftyPercent = guidelineFiftyPercent;
    this.guidelineFourtyFivePercentHorizontal = guidelineFourtyFivePercentHorizontal;
    this.guidelineSeventyPercentHorizontal = guidelineSeventyPercentHorizontal;
    this.guidelineThirtyPercentHorizontal = guidelineThirtyPercentHorizontal;
    this.guidelineTwentyPercentHorizontal = guidelineTwentyPercentHorizontal;
    this.phoneModel = phoneModel;
    this.privacyPolicy = privacyPolicy;
    this.softwareUsed = softwareUsed;
    this.bravariaAppVersion = bravariaAppVersion;
    this.bravariaLogo = bravariaLogo;
    this.bravariaLogoText = bravariaLogoText;
    this.uciServerVersion = uciServerVersion;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the deprecated overload with the default component, so all inflation with a
    // parent shares one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_about with the given component and returns the binding the
    // library made for it; attachToRoot true adds the tree to root.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form never attaches; the overload taking a root does that.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout parameters on the XML root are ignored until the caller
    // adds the view to a container.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #bind(View)}
   */
  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a view already inflated from fragment_about instead of inflating a
    // new tree.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
