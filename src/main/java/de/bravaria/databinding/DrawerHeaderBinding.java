/*
 * Gives typed access to the navigation drawer's header views and a MainViewModel slot, filled by a
 * concrete binding for drawer_header. The constructor only stores the views it receives, in
 * parameter order, so the implementation's casts decide which view lands in which field. Static
 * factories inflate drawer_header or bind an existing header view, adding the default component
 * when the caller supplies none, and getViewModel returns whatever mViewModel currently holds.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import de.bravaria.R;
import de.bravaria.ui.main.MainViewModel;
import de.bravaria.utils.customViews.CustomTextView;

/**
 * Binding for drawer_header, the navigation drawer's header: the user's picture, name and chat
 * state, the redirect and do-not-disturb indicators and switches, bound to the MainViewModel.
 */
public abstract class DrawerHeaderBinding extends ViewDataBinding {
  /**
   * Every handle is final and set once, so a binding never switches to another header tree; a new
   * tree needs a new binding.
   */
  @NonNull
  public final LinearLayout chatstatusHolder;

  @NonNull
  public final ImageView drawerHeaderImageViewChatStatus;

  @NonNull
  public final ImageView drawerHeaderImageViewDndStatus;

  @NonNull
  public final ImageView drawerHeaderImageViewProfileAura;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library and draws its image
   * clipped to a circle.
   */
  @NonNull
  public final CircleImageView drawerHeaderImageViewProfileImage;

  @NonNull
  public final ImageView drawerHeaderImageViewRedirectStatus;

  @NonNull
  public final RelativeLayout drawerHeaderProfileContainer;

  @NonNull
  public final CustomTextView drawerHeaderTextViewChatState;

  @NonNull
  public final TextView drawerHeaderTextViewUserName;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RelativeLayout rlDisturb;

  @NonNull
  public final RelativeLayout rlDisturbCall;

  /**
   * The three switches are separate views; nothing in this class links their checked states.
   */
  @NonNull
  public final SwitchCompat sDndAll;

  @NonNull
  public final SwitchCompat sDndCall;

  @NonNull
  public final SwitchCompat sDndChat;

  @NonNull
  public final CustomTextView tvActivateTelephony;

  /**
   * Null until a setViewModel implementation stores a view model.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Seventeen views arrive in declaration order; many share the ImageView, RelativeLayout or
   * SwitchCompat types, so a swapped argument compiles and binds the wrong view.
   */
  protected DrawerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chatstatusHolder, ImageView drawerHeaderImageViewChatStatus,
      ImageView drawerHeaderImageViewDndStatus, ImageView drawerHeaderImageViewProfileAura,
      CircleImageView drawerHeaderImageViewProfileImage,
      ImageView drawerHeaderImageViewRedirectStatus, RelativeLayout drawerHeaderProfileContainer,
      CustomTextView drawerHeaderTextViewChatState, TextView drawerHeaderTextViewUserName,
      ImageView imageView2, ImageView imageView4, RelativeLayout rlDisturb,
      RelativeLayout rlDisturbCall, SwitchCompat sDndAll, SwitchCompat sDndCall,
      SwitchCompat sDndChat, CustomTextView tvActivateTelephony) {
    // The base class keeps the root and the local field count; only the view references are stored
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatstatusHolder = chatstatusHolder;
    this.drawerHeaderImageViewChatStatus = drawerHeaderImageViewChatStatus;
    this.drawerHeaderImageViewDndStatus = drawerHeaderImageViewDndStatus;
    this.drawerHeaderImageViewProfileAura = drawerHeaderImageViewProfileAura;
    this.drawerHeaderImageViewProfileImage = drawerHeaderImageViewProfileImage;
    this.drawerHeaderImageViewRedirectStatus = drawerHeaderImageViewRedirectStatus;
    this.drawerHeaderProfileContainer = drawerHeaderProfileContainer;
    this.drawerHeaderTextViewChatState = drawerHeaderTextViewChatState;
    this.drawerHeaderTextViewUserName = drawerHeaderTextViewUserName;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.rlDisturb = rlDisturb;
    this.rlDisturbCall = rlDisturbCall;
    this.sDndAll = sDndAll;
    this.sDndCall = sDndCall;
    this.sDndChat = sDndChat;
    this.tvActivateTelephony = tvActivateTelephony;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters supplied by a component set as the default
    // apply to the header.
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
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates drawer_header, attaching it to root only when attachToRoot is true, and returns the
    // binding created for that layout.
    return ViewDataBinding.<DrawerHeaderBinding>inflateInternal(inflater, R.layout.drawer_header, root, attachToRoot, component);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view itself.
    return ViewDataBinding.<DrawerHeaderBinding>inflateInternal(inflater, R.layout.drawer_header, null, false, component);
  }

  public static DrawerHeaderBinding bind(@NonNull View view) {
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
  public static DrawerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding on a header view that is already inflated; the cast assumes the view
    // holds drawer_header.
    return (DrawerHeaderBinding)bind(component, view, R.layout.drawer_header);
  }
}
