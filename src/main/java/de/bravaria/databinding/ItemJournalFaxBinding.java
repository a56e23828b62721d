/*
 * Declares the fax-journal row binding. It holds references to the row's date and name text views,
 * both button holders, the icon and the included avatar and time-label bindings, plus the bindable
 * view model that subclasses store. The static inflate and bind methods create a binding for the
 * item_journal_fax layout or attach one to an inflated view. The non-deprecated overloads pass
 * DataBindingUtil's default component to the deprecated overloads that take a component.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Subclasses must implement setViewModel and store the value in mViewModel, which getViewModel
 * returns.
 */
public abstract class ItemJournalFaxBinding extends ViewDataBinding {

    // bindable
    @Bindable
    protected de.bravaria.ui.journal.events.JournalFaxEventViewModel mViewModel;
    // holders
    @NonNull
    public final de.bravaria.utils.customViews.CustomTextView itemJournalFacTextViewDate;
    @NonNull
    public final de.bravaria.databinding.ItemJournalAvatarHolderBinding itemJournalFaxAvatarHolder;
    @NonNull
    public final android.widget.RelativeLayout itemJournalFaxChatButtonHolder;
    @NonNull
    public final android.widget.RelativeLayout itemJournalFaxFaxButtonHolder;
    @NonNull
    public final android.widget.ImageView itemJournalFaxIcon;
    @NonNull
    public final de.bravaria.utils.customViews.CustomTextView itemJournalFaxTextViewName;
    @NonNull
    public final de.bravaria.databinding.ItemJournalTimeLabelBinding itemJournalTimeLabelHolder;


    /**
     * Each field is assigned once from the slots the subclass casts out of mapBindings.
     * _localFieldCount is the number of observed fields, and it is handed to ViewDataBinding.
     */
    protected ItemJournalFaxBinding(Object _bindingComponent, View _root, int _localFieldCount, de.bravaria.utils.customViews.CustomTextView itemJournalFacTextViewDate, de.bravaria.databinding.ItemJournalAvatarHolderBinding itemJournalFaxAvatarHolder, android.widget.RelativeLayout itemJournalFaxChatButtonHolder, android.widget.RelativeLayout itemJournalFaxFaxButtonHolder, android.widget.ImageView itemJournalFaxIcon, de.bravaria.utils.customViews.CustomTextView itemJournalFaxTextViewName, de.bravaria.databinding.ItemJournalTimeLabelBinding itemJournalTimeLabelHolder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemJournalFacTextViewDate = itemJournalFacTextViewDate;
        this.itemJournalFaxAvatarHolder = itemJournalFaxAvatarHolder;
        this.itemJournalFaxChatButtonHolder = itemJournalFaxChatButtonHolder;
        this.itemJournalFaxFaxButtonHolder = itemJournalFaxFaxButtonHolder;
        this.itemJournalFaxIcon = itemJournalFaxIcon;
        this.itemJournalFaxTextViewName = itemJournalFaxTextViewName;
        this.itemJournalTimeLabelHolder = itemJournalTimeLabelHolder;
    }

    public abstract void setViewModel(@Nullable de.bravaria.ui.journal.events.JournalFaxEventViewModel ViewModel);


    /**
     * Returns whatever the subclass's setViewModel last stored, or null before any call.
     */
    public de.bravaria.ui.journal.events.JournalFaxEventViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @Deprecated
    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding attached to its root view.
        return androidx.databinding.ViewDataBinding.<ItemJournalFaxBinding>inflateInternal(inflater, de.bravaria.R.layout.item_journal_fax, root, attachToRoot, component);
    }
    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @Deprecated
    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root view gets no parent layout
        // params.
        return androidx.databinding.ViewDataBinding.<ItemJournalFaxBinding>inflateInternal(inflater, de.bravaria.R.layout.item_journal_fax, null, false, component);
    }
    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated Use {@link #bind(View)} instead.
     */
    @Deprecated
    @NonNull
    public static de.bravaria.databinding.ItemJournalFaxBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view that is already inflated. The layout id tells DataBindingUtil which binding
        // to build for it.
        return (ItemJournalFaxBinding)bind(component, view, de.bravaria.R.layout.item_journal_fax);
    }

}
