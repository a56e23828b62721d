/*
 * RecyclerView adapter that shows status entries with their icons and a check mark on
 * selectedPosition. It turns taps into XMPP presence updates through chatStatusChanger. In normal
 * mode a tap selects and publishes the entry at once, and rows after index 2 show a remove
 * control. In edit mode a tap only marks the base status to build on, using a separate check mark.
 * Removal asks for confirmation and then calls the owning activity, which persists the list and
 * feeds it back.
 */
package de.bravaria.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.chat.ChatConfigStatusActivity.ChatStatusModel;
import de.bravaria.config.Log;
import de.bravaria.utils.ViewUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

public class ChatStatusAdapter extends RecyclerView.Adapter<ChatStatusAdapter.ChatStatusHolder> {
    private static final String TAG = "ChatStatusAdapter";

    private boolean inEditMode;
    private ArrayList<ChatStatusModel> dataSet;
    /**
     * This is obtained once and indexed by each entry's statusIcon. getResourceId falls back to -1
     * when no resource is found at that index.
     */
    private TypedArray statusIcons;
    /**
     * The value -1 means no row is checked. Both the activity and row taps write it directly.
     */
    public int selectedPosition = -1;
    private ChatConfigStatusActivity mActivity;

    protected ChatStatusAdapter(final Context ctx, final ArrayList<ChatStatusModel> chatStatusList, final ChatConfigStatusActivity mActivity) {
        this.dataSet = chatStatusList;
        this.statusIcons = ctx.getResources().obtainTypedArray(R.array.chat_status_icons);
        this.mActivity = mActivity;
    }

    /**
     * feed swaps in the given list reference and redraws every row. Callers pass the activity's
     * current list after each reload or rebuild.
     */
    public void feed(final ArrayList<ChatStatusModel> contactsArray) {
        this.dataSet = contactsArray;
        notifyDataSetChanged();
    }

    @Override
    public ChatStatusHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_status_item, parent, false);
        return new ChatStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatStatusHolder holder, final int position) {

        final ChatStatusModel model = dataSet.get(position);

        holder.tvLabel.setText(dataSet.get(position).getStatusLabel());
        holder.ivChatStatusIcon.setImageResource(statusIcons.getResourceId(model.getStatusIcon(), -1));
        if (!ChatStatusAdapter.this.inEditMode) {
            // Rows 0 to 2 never show the remove control in normal mode; later rows do.
            if (position > 2) {
                holder.tvStatusRemove.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatusRemove.setVisibility(View.INVISIBLE);
            }
            holder.ivStatusCheckedEdit.setVisibility(View.GONE);
            if (position == ChatStatusAdapter.this.selectedPosition) {
                holder.ivStatusChecked.setVisibility(View.VISIBLE);
            } else {
                holder.ivStatusChecked.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvStatusRemove.setVisibility(View.INVISIBLE);
            holder.ivStatusChecked.setVisibility(View.GONE);
            if (position == ChatStatusAdapter.this.selectedPosition) {
                holder.ivStatusCheckedEdit.setVisibility(View.VISIBLE);
            } else {
                holder.ivStatusCheckedEdit.setVisibility(View.INVISIBLE);
            }

        }


        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is the one captured at bind time. notifyDataSetChanged rebinds
                // every row, so the check mark moves to the tapped row.
                ChatStatusAdapter.this.selectedPosition = position;
                if (!ChatStatusAdapter.this.inEditMode) {
                    chatStatusChanger(model);
                }
                notifyDataSetChanged();
            }
        });

        holder.rlContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                ViewUtils.animateImageViewClick(v, event);
                // Returning false leaves the touch unconsumed, so the click listener on the same
                // view still fires after the animation.
                return false;
            }
        });

        holder.tvStatusRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(ChatStatusAdapter.this.mActivity);
                builder.setTitle(ChatStatusAdapter.this.mActivity
                        .getResources().getString(R.string.delete_status));

                builder.setMessage(ChatStatusAdapter.this.mActivity.getResources()
                        .getString(R.string.really_delete));

                builder.setPositiveButton(ChatStatusAdapter.this.mActivity.getString(R.string.delete), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // If the removed status is the active one, fall back to the default status it is based on
                        final ChatStatusModel mdl = dataSet.get(model.getStatusIcon());
                        if (ChatStatusAdapter.this.selectedPosition == position) {
                            chatStatusChanger(mdl);
                            ChatStatusAdapter.this.selectedPosition=model.getStatusIcon();
                        }
                        // The activity removes the entry, rewrites storage and refeeds this
                        // adapter. The selection was already moved above.
                        ChatStatusAdapter.this.mActivity.removeCustomStatus(position);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(ChatStatusAdapter.this.mActivity.getString(android.R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * With customOnTap, the last row becomes selected; after a save that row is the newly added
     * entry. The flag switches which check mark and controls each row shows.
     */
    public void enterToEditMode(final boolean flag, final boolean customOnTap) {
        if (customOnTap) {
            selectedPosition = dataSet.size() - 1;
        }
        this.inEditMode = flag;
        notifyDataSetChanged();
    }


    public class ChatStatusHolder extends RecyclerView.ViewHolder {
        TextView tvLabel, tvStatusRemove;
        ImageView ivChatStatusIcon, ivStatusChecked, ivStatusCheckedEdit;
        RelativeLayout rlContainer;

        public ChatStatusHolder(final View itemView) {
            super(itemView);

            this.tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            this.tvStatusRemove = (TextView) itemView.findViewById(R.id.tvStatusRemove);
            this.ivChatStatusIcon = (ImageView) itemView.findViewById(R.id.ivChatStatusIcon);
            this.ivStatusChecked = (ImageView) itemView.findViewById(R.id.ivChecked);
            this.ivStatusCheckedEdit = (ImageView) itemView.findViewById(R.id.ivCheckedEdit);
            this.rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
        }
    }

    /**
     * Publishes an available presence whose mode comes from statusIcon: 0 is available, 1 is away,
     * 2 is dnd, and any other value leaves the mode unset. The label becomes the status text, with
     * priority 5. For example, entry (2, "Meeting") is sent as dnd with the status "Meeting". A
     * lost connection or an interrupt is only logged, and nothing is retried.
     */
    public void chatStatusChanger(final ChatStatusModel chatStatus) {
        try {

            final Presence presence = new Presence(Presence.Type.available);
            switch (chatStatus.getStatusIcon()) {
                case 0:
                    presence.setMode(Presence.Mode.available);
                    break;
                case 1:
                    presence.setMode(Presence.Mode.away);
                    break;
                case 2:
                    presence.setMode(Presence.Mode.dnd);
                    break;
            }
            presence.setStatus(chatStatus.getStatusLabel());
            presence.setPriority(5);
            ChatNewController.getInstance().setPresenceState(presence);


        } catch (final SmackException.NotConnectedException | InterruptedException e) {
            Log.e(TAG, "chatStatusChanger: ", e);
        }

    }


}
