/*
 * Binds group settings to a list of rows that show each group's name. Tapping a row builds a
 * chat-room JID from the group name and the stored server and opens ChatActivity for that group.
 * The same adapter is the touch listener for every row, and it animates the press.
 */
package de.bravaria.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.ViewUtils;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class PersistentChatAdapter  extends RecyclerView.Adapter<PersistentChatAdapter.ViewHolder>  implements View.OnTouchListener {

    private List<GroupSetting> mGroups;
    private Context mContext;
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView persistentChat;
        /**
         * The whole row view, so a tap anywhere on it opens the room.
         */
        View clckView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            clckView = itemView;
            persistentChat = itemView.findViewById(R.id.tvPersistentGroup);
        }
    }

    PersistentChatAdapter(Context context, List<GroupSetting> groups){
        mGroups = groups;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.view_holder_presistent_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GroupSetting grp = mGroups.get(position);
        holder.persistentChat.setText(grp.getName());
        holder.clckView.setOnTouchListener(this);
        holder.clckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String groupJid = grp.getName().toLowerCase().replace(" ", "_") + "@chatrooms." + userDataRepositoryLazy.getValue().getServer();
                ChatActivity.startGroupChatActivity(mContext, groupJid, null, grp.getName(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ViewUtils.animateImageViewClick(view, motionEvent);
        return false;
    }
}
