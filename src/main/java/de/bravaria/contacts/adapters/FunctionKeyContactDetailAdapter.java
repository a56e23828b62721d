/*
 * Shows the detail rows of a function key contact: a header at position 0 with telephony aura,
 * chat presence, DnD icon, avatar and a start-chat button, followed by divider and item rows from
 * the model list. The constructor copies the key's id, image hash and user state into fields, so
 * every bind shows the state as it was when the adapter was built. getItemViewType decides the
 * type from position and the divider flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Item rows send mail taps to an email chooser and phone taps to the
 * shared BaseViewModel with the UCI_SERVER source; avatar drawing and the chat-enabled flag come
 * from objects injected lazily through Koin.
 */
package de.bravaria.contacts.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.models.ContactDetailModel;
import de.bravaria.core.mvvm.BaseViewModel;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.service.repository.UserDataRepository;
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource;
import de.bravaria.shared.utils.StringUtils;
import de.bravaria.ui.chat.ChatFragment;
import de.bravaria.utils.extensions.AvatarUtils;
import de.bravaria.utils.extensions.ChatExtensionsKt;
import de.bravaria.utils.views.extensions.ExtensionsKt;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class FunctionKeyContactDetailAdapter extends RecyclerView.Adapter<FunctionKeyContactDetailAdapter.ContactDetailHolder> {

    /**
     * The consecutive codes 0, 1 and 2 are assigned by getItemViewType below; onCreateViewHolder
     * must cover each one, because an unmatched type leaves the view null.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int DIVIDER_VIEW_TYPE = HEADER_VIEW_TYPE + 1;
    private static final int ITEM_VIEW_TYPE = DIVIDER_VIEW_TYPE + 1;

    /**
     * Lazy injections are resolved only on the first getValue(), which happens while the header
     * row is bound.
     */
    private final Lazy<AvatarUtils> avatarUtils = KoinJavaComponent.inject(AvatarUtils.class);
    private final Lazy<UserDataRepository> userDataRepository = KoinJavaComponent.inject(UserDataRepository.class);

    private final Activity activity;
    private final ArrayList<ContactDetailModel> mDataSet;
    private final String mFunctionKeyId;
    private final String mImageHash;
    private final TelephonyState mStatus;
    private final ChatPresence mChatStatus;
    private final String chatPresenceMessage;
    /**
     * This is kept apart from mStatus because mStatus has already been forced by the DnD rule; it
     * drives only the DnD icon.
     */
    private final boolean mDndStatus;
    private final BaseViewModel viewModel;

    public FunctionKeyContactDetailAdapter(Activity activity, final ArrayList<ContactDetailModel> dataSet,
                                           FunctionKey functionKey, BaseViewModel viewModel) {
        this.activity = activity;
        mDataSet = dataSet;
        // State is read from the function key here and never again, e.g. a later presence change
        // on the key does not reach the rows until a new adapter is built.
        mFunctionKeyId = functionKey.getId();
        mImageHash = functionKey.getImageHash();
        boolean isDndActivated = functionKey.getUserState().isDoNotDisturbSetting();
        // Cause if DnD is activated the telephone State goes always to unavailable
        mStatus = isDndActivated ? TelephonyState.UNAVAILABLE :functionKey.getUserState().getTelephonyState();
        mChatStatus = functionKey.getUserState().getChatPresence();
        chatPresenceMessage = functionKey.getUserState().getChatPresenceMessage();
        mDndStatus = functionKey.getUserState().isDoNotDisturbSetting();
        this.viewModel = viewModel;
    }

    @Override
    public ContactDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_header,
                        viewGroup, false);
                break;
            case DIVIDER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_divider,
                        viewGroup, false);
                break;
            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_item,
                        viewGroup, false);
                break;
            default:
                break;
        }

        return new ContactDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactDetailHolder holder, int position) {
        final ContactDetailModel model = mDataSet.get(position);

        holder.tvLabel.setText(model.getLabel());
        // These are set for every row. The header overwrites tvContent below with the presence
        // text, while divider rows keep the content as given.
        holder.tvContent.setText(model.getContent());

        // Aura
        if (position == 0) {
            // The aura starts as offline, so any TelephonyState not listed in the switch also
            // shows offline; mStatus must be non-null, since a switch on a null enum throws
            // NullPointerException.
            @DrawableRes int auraStatusId = R.drawable.graphics_aura_offline;

            switch (mStatus) {
                case UNAVAILABLE:
                    auraStatusId = R.drawable.graphics_aura_offline;
                    break;
                case AVAILABLE:
                    auraStatusId = R.drawable.graphics_aura_online;
                    break;
                case RINGING:
                    auraStatusId = R.drawable.graphics_aura_ringing;
                    break;
                case ACTIVE:
                    auraStatusId = R.drawable.graphics_aura_busy;
                    break;
                case QUEUE_PAUSE:
                    auraStatusId = R.drawable.graphics_aura_queue_pause;
                    break;
            }

            holder.ivAuraAvatar.setImageResource(auraStatusId);

            // Chat presence
            int bgResId = 0;
            boolean drawableFound = false;
            switch (mChatStatus) {
                case AWAY:
                    bgResId = R.drawable.ic_chat_status_away;
                    drawableFound = true;
                    break;
                case AVAILABLE:
                    bgResId = R.drawable.ic_chat_status_available;
                    drawableFound = true;
                    break;
                case DO_NOT_DISTURB:
                    bgResId = R.drawable.ic_chat_status_dnd;
                    drawableFound = true;
                    break;
            }

            if (drawableFound) {
                holder.ivDetailChatStatus.setImageResource(bgResId);
                holder.ivDetailChatStatus.setVisibility(View.VISIBLE);
            } else {
                holder.ivDetailChatStatus.setVisibility(View.INVISIBLE);
            }

            // A custom presence message is used when it is non-null and non-empty; otherwise a
            // text derived from mChatStatus is shown, e.g. an empty message with AWAY shows
            // currentPresenceMessage(AWAY).
            String stateMessage = (chatPresenceMessage != null
                    && !chatPresenceMessage.isEmpty()) ? chatPresenceMessage
                    : ChatExtensionsKt.currentPresenceMessage(mChatStatus);

            holder.tvContent.setText(stateMessage);

            //DND State
            holder.ivDetailDndStatus.setVisibility(mDndStatus ? View.VISIBLE : View.INVISIBLE);

            //Chat
            holder.tvStartChat.setVisibility(!userDataRepository.getValue().getChatEnabled() || mChatStatus != ChatPresence.AVAILABLE
                    ? View.INVISIBLE : View.VISIBLE);

            // The avatar is looked up by the key's id and image hash and drawn into ivProfile.
            avatarUtils.getValue().setAvatarByIdToView(mFunctionKeyId, mImageHash, holder.ivProfile);

            // The chat button above is visible only when chat is enabled for the user and the
            // presence is AVAILABLE; the click handler checks the presence again and also needs a
            // non-empty jabber id before opening the chat.
            ExtensionsKt.animateClick(holder.tvStartChat);
            // Start chat
            holder.tvStartChat.setOnClickListener(v -> {
                // The header model's jabber id is read at tap time, and an empty id makes the tap
                // do nothing.
                if(!(model.getJabberId().isEmpty()) && mChatStatus == ChatPresence.AVAILABLE) {
                    ChatFragment.startChatFragment(viewModel, model.getJabberId(), model.getLabel());
                }
            });

        } else if(!model.isDivider()) {

            // This is reached only for rows after the header that are not dividers; dividers get
            // just the label and content set above. Email rows hide the phone button explicitly
            // because a recycled holder may still have it visible.
            if (model.isEmail() && StringUtils.isNotEmpty(model.getContent())) {
                holder.ibMail.setVisibility(View.VISIBLE);
                holder.ibPhone.setVisibility(View.INVISIBLE);
                ExtensionsKt.animateClick(holder.ibMail);
                holder.ibMail.setOnClickListener(view -> {
                    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    mailIntent.setType("plain/text");
                    mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{model.getContent()});
                    try {
                        activity.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        ExtensionsKt.toast(activity, "There are no email clients installed.", Toast.LENGTH_SHORT);
                    }
                });
            } else {
                // On non-email rows the mail button is hidden first, and the phone button is shown
                // only for a phone-number row with non-empty content.
                holder.ibMail.setVisibility(View.INVISIBLE);
                // PhoneNumber
                if (model.isPhoneNumber() && StringUtils.isNotEmpty(model.getContent())) {
                    holder.ibPhone.setVisibility(View.VISIBLE);
                    // Tap and long press both pass the number with the UCI_SERVER source; the
                    // long-press handler returns true so the tap listener does not also run.
                    holder.ibPhone.setOnClickListener(view -> viewModel.makeDefaultCall(model.getContent(),
                            PhoneSource.UCI_SERVER, () -> Unit.INSTANCE));
                    holder.ibPhone.setOnLongClickListener(view -> {
                        viewModel.selectCall(model.getContent(),
                        PhoneSource.UCI_SERVER, () -> Unit.INSTANCE); return true;
                    });
                } else {
                    // Not a phone number
                    holder.ibPhone.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever its model says, so the data set's first entry must be
        // the header model; an empty list has no rows and no header.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }

        // All other rows are dividers or items according to the model's divider flag.
        if (mDataSet.get(position).isDivider()) {
            return DIVIDER_VIEW_TYPE;
        }

        return ITEM_VIEW_TYPE;
    }

    /**
     * One holder class serves all three layouts; ids missing from the inflated layout leave their
     * fields null, so binding must touch only views that the row's layout contains.
     */
    static class ContactDetailHolder extends RecyclerView.ViewHolder {

        TextView tvLabel;
        TextView tvContent;
        ImageView ivProfile;
        ImageView ivAuraAvatar;
        ImageButton ibMail;
        ImageButton ibPhone;
        TextView tvStartChat;
        ImageView ivDetailDndStatus;

        ImageView ivDetailChatStatus;

        ContactDetailHolder(View itemView) {
            super(itemView);

            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivProfile = itemView.findViewById(R.id.ivDetailProfile);
            ivAuraAvatar = itemView.findViewById(R.id.ivDetailAura);
            ibMail = itemView.findViewById(R.id.ivMail);
            ibPhone = itemView.findViewById(R.id.ivPhone);
            tvStartChat = itemView.findViewById(R.id.tvStartChat);
            ivDetailChatStatus = itemView.findViewById(R.id.ivDetailChatStatus);
            ivDetailDndStatus = itemView.findViewById(R.id.ivDetailDndStatus);
        }
    }
}
