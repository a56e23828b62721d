/*
 * Declares the typed binding for the detail-actions layout: two image buttons as final fields and
 * a bindable viewModel kept in mViewModel, with setViewModel left to a subclass. The static
 * inflate and bind overloads all target the item_journal_detail_actions layout; those without a
 * component argument pass DataBindingUtil's default component to the variants that take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemJournalDetailActionsBinding extends androidx.databinding.ViewDataBinding {

    // variables
        @Bindable
    protected de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel mViewModel;

    /**
     * Assigned once in the constructor from views the subclass has already located.
     */
    public final androidx.appcompat.widget.AppCompatImageButton primaryAction;
    public final androidx.appcompat.widget.AppCompatImageButton secondaryAction;

    /**
     * localFieldCount tells the base class how many observable ids the subclass will register.
     */
    protected ItemJournalDetailActionsBinding(java.lang.Object bindingComponent, android.view.View root, int localFieldCount
         , androidx.appcompat.widget.AppCompatImageButton primaryAction
         , androidx.appcompat.widget.AppCompatImageButton secondaryAction) {
        super(bindingComponent, root, localFieldCount);
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    // variable getters

    @Nullable
    public de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel getViewModel() {
        return mViewModel;
    }

    // variable setters

    public abstract void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel);

    @NonNull
    public static ItemJournalDetailActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout parameters and the caller adds
        // the view itself.
        return inflate(inflater, root, attachToRoot,DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemJournalDetailActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemJournalDetailActionsBinding)ViewDataBinding.inflateInternal(inflater, de.bravaria.R.layout.item_journal_detail_actions,root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemJournalDetailActionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemJournalDetailActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the view comes back unattached and without parent layout
        // parameters.
        return (ItemJournalDetailActionsBinding)ViewDataBinding.inflateInternal(inflater, de.bravaria.R.layout.item_journal_detail_actions,null, false, bindingComponent);
    }

    @NonNull
    public static ItemJournalDetailActionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemJournalDetailActionsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated item_journal_detail_actions layout;
        // the result is cast to this type.
        return (ItemJournalDetailActionsBinding)bind(bindingComponent, view, de.bravaria.R.layout.item_journal_detail_actions);
    }
}
