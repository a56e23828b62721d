/*
 * Declares the journal audio player binding. It holds five final view references for the holder
 * layout, the play button, the seek bar and the played-time and remaining-time texts. It also
 * holds a bindable JournalBaseVoicemailEventViewModel whose setter a subclass implements. Static
 * inflate and bind methods create or attach the binding for the item_journal_audio_player layout,
 * and the overloads without a component pass DataBindingUtil's default component on to the
 * deprecated overloads that take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class ItemJournalAudioPlayerBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout itemJournalAudioPlayerHolder;
    @NonNull
    public final ImageButton itemJournalAudioPlayerImageButtonPlay;
    @NonNull
    public final AppCompatSeekBar itemJournalAudioPlayerSeekBar;
    @NonNull
    public final CustomTextView itemJournalAudioPlayerTextViewLeftTime;
    @NonNull
    public final CustomTextView itemJournalAudioPlayerTextViewPlayedTime;
    // variables
    @Bindable
    protected JournalBaseVoicemailEventViewModel mViewModel;

    /**
     * Each view is stored exactly as passed and cannot be reassigned later because the fields are
     * final; localFieldCount goes unchanged to the base class.
     */
    protected ItemJournalAudioPlayerBinding(Object _bindingComponent, View _root, int localFieldCount
            , RelativeLayout itemJournalAudioPlayerHolder
            , ImageButton itemJournalAudioPlayerImageButtonPlay
            , AppCompatSeekBar itemJournalAudioPlayerSeekBar
            , CustomTextView itemJournalAudioPlayerTextViewLeftTime
            , CustomTextView itemJournalAudioPlayerTextViewPlayedTime
    ) {
        super(_bindingComponent, _root, localFieldCount);
        this.itemJournalAudioPlayerHolder = itemJournalAudioPlayerHolder;
        this.itemJournalAudioPlayerImageButtonPlay = itemJournalAudioPlayerImageButtonPlay;
        this.itemJournalAudioPlayerSeekBar = itemJournalAudioPlayerSeekBar;
        this.itemJournalAudioPlayerTextViewLeftTime = itemJournalAudioPlayerTextViewLeftTime;
        this.itemJournalAudioPlayerTextViewPlayedTime = itemJournalAudioPlayerTextViewPlayedTime;
    }

    // getters and setters
    @Nullable
    public JournalBaseVoicemailEventViewModel getViewModel() {
        // Returns whatever mViewModel currently holds, which is null until a subclass assigns it.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable JournalBaseVoicemailEventViewModel viewModel);

    @NonNull
    public static ItemJournalAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated player to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemJournalAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The binding returned for this layout is cast to this type before being returned.
        return (ItemJournalAudioPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_journal_audio_player, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemJournalAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemJournalAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller has to add the returned
        // root view to a hierarchy itself.
        return (ItemJournalAudioPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_journal_audio_player, null, false, bindingComponent);
    }

    public static ItemJournalAudioPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemJournalAudioPlayerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding found for this view is cast to this type, so the view has to come from the
        // item_journal_audio_player layout.
        return (ItemJournalAudioPlayerBinding) bind(bindingComponent, view, R.layout.item_journal_audio_player);
    }
}
