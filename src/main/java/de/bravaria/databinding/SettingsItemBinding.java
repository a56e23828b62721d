/*
 * Declares the binding type for the settings_item layout: an icon, a subtitle TextView, a title
 * TextView and view8, plus nullable title and subtitle strings. A subclass implements the setters,
 * while the getters return the stored fields. Every static inflate and bind overload passes
 * R.layout.settings_item to ViewDataBinding and casts the result to this type. The shorter
 * overloads supply DataBindingUtil's default component.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;

public abstract class SettingsItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView openCallbackNumberIcon;
    @NonNull
    public final TextView settingsSubtitle;
    @NonNull
    public final TextView settingsTitle;
    @NonNull
    public final View view8;
    // variables
    @Bindable
    protected String mSubtitleText;
    @Bindable
    protected String mTitleText;

    /**
     * _localFieldCount is the number of observable slots the subclass registers. The view
     * arguments are the ones the subclass pulled from the mapped layout.
     */
    protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView openCallbackNumberIcon, TextView settingsSubtitle, TextView settingsTitle, View view8) {
        super(_bindingComponent, _root, _localFieldCount);
        this.openCallbackNumberIcon = openCallbackNumberIcon;
        this.settingsSubtitle = settingsSubtitle;
        this.settingsTitle = settingsTitle;
        this.view8 = view8;
    }

    /**
     * Implementations store the value, mark it dirty and schedule a rebind; null is accepted.
     */
    public abstract void setSubtitleText(@Nullable String SubtitleText);

    @Nullable
    public String getSubtitleText() {
        return mSubtitleText;
    }

    public abstract void setTitleText(@Nullable String TitleText);

    @Nullable
    public String getTitleText() {
        return mTitleText;
    }

    @NonNull
    public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SettingsItemBinding) ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SettingsItemBinding) ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, null, false, bindingComponent);
    }

    @NonNull
    public static SettingsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingsItemBinding) bind(component, view, R.layout.settings_item);
    }
}
