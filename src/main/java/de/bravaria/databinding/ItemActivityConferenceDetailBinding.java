/*
 * Declares the views of the conference detail item layout, together with the
 * ConferenceDetailViewModel they are bound to. The views are a dropdown icon, text inputs for the
 * name and the date, and a repetition label. The static inflate and bind methods hand the layout
 * id to the base class and return a subclass that implements setViewModel. getViewModel returns
 * the stored model, which is null until one is set.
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

import com.google.android.material.textfield.TextInputEditText;

import de.bravaria.R;
import de.bravaria.conferences.ConferenceDetailViewModel;

public abstract class ItemActivityConferenceDetailBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final ImageView dropdown;
    @NonNull
    public final TextInputEditText inputConferenceDate;
    @NonNull
    public final TextInputEditText inputConferenceName;
    @NonNull
    public final TextView textViewRepetition;


    // variables
    @Bindable
    protected ConferenceDetailViewModel mViewModel;
    /**
     * Subclasses pass in the views found in the layout and the number of observable slots they
     * use; the view references never change afterwards.
     */
    protected ItemActivityConferenceDetailBinding(Object bindingComponent, View root, int localFieldCount, ImageView dropdown, TextInputEditText inputConferenceDate, TextInputEditText inputConferenceName, TextView textViewRepetition) {
        super(bindingComponent, root, localFieldCount);
        this.dropdown = dropdown;
        this.inputConferenceDate = inputConferenceDate;
        this.inputConferenceName = inputConferenceName;
        this.textViewRepetition = textViewRepetition;
    }

    /**
     * Accepts null, as the annotation states; how the model reaches the views is left to the
     * concrete class.
     */
    public abstract void setViewModel(@Nullable ConferenceDetailViewModel viewModel);

    @Nullable
    public ConferenceDetailViewModel getViewModel() {
        return mViewModel;
    }


    /**
     * Delegates with the default binding component; the deprecated four-argument overload does the
     * actual inflation of item_activity_conference_detail.
     */
    @NonNull
    public static ItemActivityConferenceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityConferenceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemActivityConferenceDetailBinding>inflateInternal(inflater, R.layout.item_activity_conference_detail, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent and without attaching, so the caller adds the root to its
     * container.
     */
    @NonNull
    public static ItemActivityConferenceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityConferenceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemActivityConferenceDetailBinding>inflateInternal(inflater, R.layout.item_activity_conference_detail, null, false, bindingComponent);
    }

    /**
     * Binds an existing view; the cast holds only if the view was inflated from
     * item_activity_conference_detail.
     */
    @NonNull
    public static ItemActivityConferenceDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityConferenceDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemActivityConferenceDetailBinding) bind(bindingComponent, view, R.layout.item_activity_conference_detail);
    }
}
