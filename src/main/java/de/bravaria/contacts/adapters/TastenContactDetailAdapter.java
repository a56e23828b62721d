/*
 * Shows the detail list for a function-key contact in a RecyclerView. Position 0 is a header row
 * with the telephony status aura, the chat presence and do-not-disturb icons, the avatar and a
 * start-chat action. Later rows are dividers or label/content rows with mail or call buttons.
 * getItemViewType picks one of three layouts per position, onCreateViewHolder inflates it and the
 * holder looks up its views, and onBindViewHolder fills them from the model at that position. The
 * status values are fixed at construction, while the row list is the caller's own ArrayList, so
 * rows the caller appends appear once it notifies the adapter.
 */
package de.bravaria.contacts.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.call.CallContactsFragment;
import de.bravaria.chat.ChatActivity;
import de.bravaria.contacts.models.ContactDetailModel;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.service.repository.AvatarRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.extensions.ExtensionsKt;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TastenContactDetailAdapter extends RecyclerView.Adapter<TastenContactDetailAdapter.ContactDetailHolder> {

    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder; each
     * one selects a single row layout.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int DIVIDER_VIEW_TYPE = 1;
    private static final int ITEM_VIEW_TYPE = 2;

    private ArrayList<ContactDetailModel> mDataSet;
    private Context mContext;
    private String mFunctionKeyId; //this is FunctionKey ID
    private String mImageHash;
    /**
     * Telephony state shown in the header; the constructor already forces it to UNAVAILABLE when
     * do-not-disturb is on.
     */
    private TelephonyState mStatus;
    private ChatPresence mChatStatus;
    /**
     * Kept apart from mStatus so the header can still show the do-not-disturb icon after the
     * telephony state has been overridden.
     */
    private boolean mDndStatus;

    /**
     * Resolved from Koin on the first getValue(), which in this adapter happens only while binding
     * the header row.
     */
    private Lazy<AvatarRepository> avatarRepository = KoinJavaComponent.inject(AvatarRepository.class);
    private Lazy<UserDataRepository> userDataRepository = KoinJavaComponent.inject(UserDataRepository.class);


    /**
     * Constructor
     *
     * @param dataSet can be empty
     */
    public TastenContactDetailAdapter(Context context, ArrayList<ContactDetailModel> dataSet, String functionKeyId, String imageHash, TelephonyState status, ChatPresence chatStatus, boolean dndStatus) {
        mContext = context;
        mDataSet = dataSet;
        mFunctionKeyId = functionKeyId;
        mImageHash = imageHash;
        // Do not disturb is shown as unavailable
        if (dndStatus) {
            mStatus = TelephonyState.UNAVAILABLE;
        } else {
            mStatus = status;
        }
        mChatStatus = chatStatus;
        mDndStatus = dndStatus;

    }

    @Override
    public ContactDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout for the view type
        View view = null;
        // getItemViewType only returns these three constants, so every type reaching this switch
        // has a layout.
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_contact_header, parent, false);
                break;
            case DIVIDER_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_contact_divider, parent, false);
                break;
            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_contact_item, parent, false);
                break;
        }

        //We create and return our ContactDetailHolder
        return new ContactDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactDetailHolder holder, int position) {
        //Fill holder values
        final ContactDetailModel model = mDataSet.get(position);
        holder.tvLabel.setText(model.getLabel());
        holder.tvContent.setText(model.getContent());


        // Position 0 is the header whatever its model's flags are. The content text set above is
        // replaced here by the status string, so the header model's own content is never shown.
        if (position == 0) {

            // Defaults to the offline aura and the "unavailable" text, which covers UNAVAILABLE
            // and every state without a case below. Example: with do-not-disturb on, the
            // constructor stored UNAVAILABLE, so the header shows offline even if the key reported
            // ACTIVE.
            int statusDRes = R.drawable.graphics_aura_offline;
            int statusSRes = R.string.unavailable;
            // mStatus and mChatStatus must be non-null, because switching on a null enum throws
            // NullPointerException.
            switch (mStatus){
                case AVAILABLE:
                    statusDRes = R.drawable.graphics_aura_online;
                    statusSRes = R.string.available;
                    break;
                case RINGING:
                    statusDRes = R.drawable.graphics_aura_ringing;
                    statusSRes = R.string.ringing;
                    break;
                case ACTIVE:
                    statusDRes = R.drawable.graphics_aura_busy;
                    statusSRes = R.string.active;
                    break;
                case QUEUE_PAUSE:
                    statusDRes = R.drawable.graphics_aura_queue_pause;
                    statusSRes = R.string.queue_pause;
                    break;
                default:

                    break;

            }
            holder.tvContent.setText(mContext.getString(statusSRes));
            holder.ivAuraAvatar.setImageResource(statusDRes);

            boolean showChatLogo = true;
            int chatStatusDRes = R.drawable.ic_chat_status_available;

            switch (mChatStatus) {
                case AVAILABLE:
                    chatStatusDRes = R.drawable.ic_chat_status_available;
                    break;
                case AWAY:
                    chatStatusDRes = R.drawable.ic_chat_status_away;
                    break;
                case DO_NOT_DISTURB:
                    chatStatusDRes = R.drawable.ic_chat_status_dnd;
                    break;
                default:
                    // Presences other than the three listed hide the chat icon; INVISIBLE keeps
                    // its space so the header layout does not shift.
                    showChatLogo = false;
                    break;
            }
            if (showChatLogo) {
                holder.ivDetailChatStatus.setImageResource(chatStatusDRes);
                holder.ivDetailChatStatus.setVisibility(View.VISIBLE);
            } else {
                holder.ivDetailChatStatus.setVisibility(View.INVISIBLE);
            }

            if (mDndStatus) {
                holder.ivDetailDndStatus.setVisibility(View.VISIBLE);
            } else {
                holder.ivDetailDndStatus.setVisibility(View.INVISIBLE);
            }

            // The start-chat action appears only when chat is enabled for the user and the
            // contact's presence is AVAILABLE; AWAY or DO_NOT_DISTURB hide it.
            if(!userDataRepository.getValue().getChatEnabled() || mChatStatus != ChatPresence.AVAILABLE){
                holder.tvStartChat.setVisibility(View.INVISIBLE);
            }else{
                holder.tvStartChat.setVisibility(View.VISIBLE);
            }

            // Loads the avatar for this function key into the profile view, passing the image hash
            // along with the key id.
            avatarRepository.getValue().downloadAvatar(mFunctionKeyId,mImageHash,holder.ivProfile);

            // Returning false leaves the touch unconsumed, so the click listener below still fires
            // after the press animation.
            holder.tvStartChat.setOnTouchListener((v, event) -> {
                ViewUtils.animateImageViewClick(v,event);
                return false;
            });


            holder.tvStartChat.setOnClickListener(v -> {
                // Rechecks the presence and requires a non-empty jabber id on the header model
                // before opening the chat, with the label as the display name.
                if (model.getJabberId() != null && !model.getJabberId().isEmpty() && mChatStatus == ChatPresence.AVAILABLE) {
                    ChatActivity.startChatActivity(mContext, model.getJabberId(), model.getLabel());
                }
            });

        } else {

            // Divider rows skip all button handling and keep only the texts set above.
            if (!model.isDivider()) {
                // Only an e-mail row with content shows the mail button. An e-mail row with empty
                // content falls to the else branch, which hides the mail button.
                if (model.isEmail() && StringUtils.isNotEmpty(model.getContent())) {
                    holder.ibMail.setVisibility(View.VISIBLE);
                    holder.ibPhone.setVisibility(View.INVISIBLE);

                    holder.ibMail.setOnTouchListener((view, motionEvent) -> {
                        ViewUtils.animateImageViewClick(view, motionEvent);
                        return false;
                    });
                    holder.ibMail.setOnClickListener(view -> {
                        // ACTION_SEND carries the address in EXTRA_EMAIL and is wrapped in a
                        // chooser so the user picks the mail app. If no app can handle it, the
                        // catch shows a toast instead of crashing.
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{model.getContent()});

                        try {
                            mContext.startActivity(
                                    Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            ExtensionsKt.toast(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    holder.ibMail.setVisibility(View.INVISIBLE);
                    if (model.isPhoneNumber() && StringUtils.isNotEmpty(model.getContent())) {
                        holder.ibPhone.setVisibility(View.VISIBLE);
                        // A tap dials the number through the default call path, passing whether it
                        // is an internal number and the keys tab as origin.
                        holder.ibPhone.setOnClickListener(v -> ViewUtils.defaultCallNoExcept(mContext,
                                model.getContent(), model.isInternalNumber(), CallContactsFragment.ContactsTab.POSITION_KEYS));

                        // A long press opens the call options sheet. Returning true consumes it,
                        // so the tap handler does not also dial. mContext must be an
                        // AppCompatActivity for this cast.
                        holder.ibPhone.setOnLongClickListener(view -> {

                            ViewUtils.openCallOptionsBottom(model.getContent(), (AppCompatActivity)mContext, true, CallContactsFragment.ContactsTab.POSITION_KEYS);

                            return true;

                        });
                    } else {
                        // Rows that are neither a mail row nor a phone row with content, for
                        // example a phone row whose number is empty, show no button.
                        holder.ibPhone.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so rows added to it are counted as soon as the caller
        // notifies the adapter.
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even if its model is marked as a divider; later
        // positions follow the model's divider flag.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        } else if (mDataSet.get(position).isDivider()) {
            return DIVIDER_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }

    /**
     * Provide a reference to the type of views that we are using
     * (custom ViewHolder)
     */
    static class ContactDetailHolder extends RecyclerView.ViewHolder {
        /**
         * Holds fields for all three layouts. findViewById returns null for ids that the inflated
         * layout lacks, so only the fields used by the bound row type can be relied on.
         */
        TextView tvLabel;
        TextView tvContent;
        ImageView ivProfile;
        ImageView ivAuraAvatar;
        ImageButton ibMail;
        ImageButton ibPhone;
        TextView tvStartChat;
        ImageView ivDetailChatStatus;
        ImageView ivDetailDndStatus;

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
