/*
 * Shows the server's persistent group chats as a list. onAttach takes the host as
 * IMainActivityActions, which is used to set the title once the view exists. The progress bar
 * stays visible while a background thread fetches group settings through CommunicationController.
 * The thread then switches the progress bar to either the filled list or the empty text on the UI
 * thread.
 */
package de.bravaria.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.IMainActivityActions;
import de.bravaria.R;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.utils.UciUtils;

import java.util.List;

public class PersistentChatFragment extends Fragment {

    private static final String TAG = "PersistentChatFragment";
    private IMainActivityActions mCallback;

    private RecyclerView mRecycler;
    private ProgressBar mProgress;
    private TextView mEmptyText;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static PersistentChatFragment newInstance() {
        Bundle args = new Bundle();
        PersistentChatFragment fragment = new PersistentChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IMainActivityActions, or this cast throws
        // ClassCastException.
        mCallback = (IMainActivityActions) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  v = inflater.inflate(R.layout.fragment_persistent_chats, container, false);
        mRecycler = v.findViewById(R.id.rvPersistent);
        mProgress = v.findViewById(R.id.pbPersistentProgress);
        mEmptyText = v.findViewById(R.id.tvPersistentEmpty);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCallback.changeTitle(getString(R.string.chat_rooms));
        mRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(manager);
        // Draws a one-unit light-grey line between rows.
        mRecycler.addItemDecoration(new DividerItemDecoration(requireContext(), R.color.light_grey, 1));
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        loadGroups();
    }


    /**
     * The UCI request runs on a plain thread so the UI thread is not blocked. On UciException the
     * error goes to UciUtils and the progress bar stays visible, since neither UI update runs.
     */
    private void loadGroups(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UciGroupRequests requests = CommunicationController.getInstance().getRequests(UciGroupRequests.class);
                    final List<GroupSetting> groupList = requests.getGroupSettings();
                    if(groupList.isEmpty()){
                        showEmpty();
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    // If the fragment is no longer attached, the fetched list is discarded rather
                    // than touching views.
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setVisibility(View.GONE);
                            mRecycler.setVisibility(View.VISIBLE);
                            mRecycler.setAdapter(new PersistentChatAdapter(getContext(), groupList));
                        }
                    });
                } catch (UciException e) {
                    UciUtils.handleUCIException(e, TAG);
                }
            }
        }).start();
    }

    /**
     * Used when the server returns no groups: it hides the progress bar and shows the empty text
     * instead of the list, and does nothing if the fragment has lost its activity.
     */
    private void showEmpty(){
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
