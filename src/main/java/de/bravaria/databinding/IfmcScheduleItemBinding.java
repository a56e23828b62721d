/*
 * Declares the views of the schedule row layout: a button for each weekday, the duration text, the
 * delete icon and the root container, together with the FmcSchedule item they show. Callers create
 * instances through the static inflate and bind methods. These hand the layout id to the base
 * class and get back a subclass that fills in the views and implements setItem; getItem returns
 * whatever setItem stored.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.FmcSchedule;

public abstract class IfmcScheduleItemBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final AppCompatButton tvFriday;
    @NonNull
    public final AppCompatButton tvMonday;
    @NonNull
    public final AppCompatButton tvSaturday;
    @NonNull
    public final AppCompatButton tvSunday;
    @NonNull
    public final AppCompatButton tvThursday;
    @NonNull
    public final AppCompatButton tvTuesday;
    @NonNull
    public final AppCompatButton tvWednesday;

    // variables
    @Bindable
    protected FmcSchedule mItem;


    /**
     * The subclass passes the views it found in the layout, and localFieldCount is the number of
     * observable slots it may register. Each view reference stays fixed for the life of the
     * binding.
     */
    protected IfmcScheduleItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ImageView ivDelete, TextView tvDuration, AppCompatButton tvFriday, AppCompatButton tvMonday, AppCompatButton tvSaturday, AppCompatButton tvSunday, AppCompatButton tvThursday, AppCompatButton tvTuesday, AppCompatButton tvWednesday) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.ivDelete = ivDelete;
        this.tvDuration = tvDuration;
        this.tvFriday = tvFriday;
        this.tvMonday = tvMonday;
        this.tvSaturday = tvSaturday;
        this.tvSunday = tvSunday;
        this.tvThursday = tvThursday;
        this.tvTuesday = tvTuesday;
        this.tvWednesday = tvWednesday;
    }

    /**
     * In the implementation shown, null is accepted and leaves every day button unselected.
     */
    public abstract void setItem(@Nullable FmcSchedule item);

    @Nullable
    public FmcSchedule getItem() {
        return mItem;
    }


    /**
     * Delegates with the default binding component; the deprecated four-argument overload does the
     * actual inflation of ifmc_schedule_item.
     */
    @NonNull
    public static IfmcScheduleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IfmcScheduleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<IfmcScheduleItemBinding>inflateInternal(inflater, R.layout.ifmc_schedule_item, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    @NonNull
    public static IfmcScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IfmcScheduleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<IfmcScheduleItemBinding>inflateInternal(inflater, R.layout.ifmc_schedule_item, null, false, bindingComponent);
    }

    /**
     * Binds a view that is already inflated; the cast holds only if the view came from
     * ifmc_schedule_item.
     */
    @NonNull
    public static IfmcScheduleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IfmcScheduleItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (IfmcScheduleItemBinding) bind(bindingComponent, view, R.layout.ifmc_schedule_item);
    }
}
