/*
 * Screen for choosing and managing chat presence statuses. The list first holds one entry per
 * label from the status label array, with the label's index doubling as its icon index. If stored
 * JSON exists in UserDataRepository, the stored custom list replaces it. The add/save button
 * toggles an edit mode in which the user picks a base status and types a message. Saving appends a
 * new entry, persists the whole list, reloads it into the adapter and publishes the new presence
 * through the adapter.
 */
package de.bravaria.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import de.bravaria.R;
import de.bravaria.config.Log;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChatConfigStatusActivity extends AppCompatActivity {

    public static final String CURRENT_STATUS = "current_status";
    public static final String CURRENT_PRESENCE = "current_presence";
    private ArrayList<ChatStatusModel> chatStatusList;
    private ChatStatusAdapter adapter;
    private TextView tvAdd_Save, tvCancel, tvStatusLabel;
    private ImageView ivBack;
    private int currentStatus;
    private EditText etPresenceMsg;
    private boolean isInEditMode;
    private RelativeLayout rlPresenceMsg;
    private String currentPresenceMsg;
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_config_status);
        // The default of -1 applies when the extra is absent. The value only appears in the debug
        // log.
        currentStatus = getIntent().getIntExtra(CURRENT_STATUS, -1);
        // This may be null when the extra is missing. In that case no stored label equals it, and
        // no row starts selected.
        currentPresenceMsg = getIntent().getStringExtra(CURRENT_PRESENCE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvChatStatus);

        chatStatusList = new ArrayList<>();
        final String[] statusLabels = getResources().getStringArray(R.array.chat_status_labels);
        int index = 0;
        for (final String label : statusLabels) {
            // The index becomes statusIcon. The adapter uses it to pick the icon and the
            // chatStatusChanger mode.
            chatStatusList.add(new ChatStatusModel(index, label));
            index++;
        }

        // This must run before the adapter is built. The call may replace chatStatusList with the
        // stored list, and the adapter keeps whichever list reference it receives.
        int idx = readArrayFromPreferences();
        adapter = new ChatStatusAdapter(getApplicationContext(), chatStatusList, this);
        // The selection is the stored entry whose label matches the current presence message, or
        // -1, which shows no check mark.
        adapter.selectedPosition = idx;
        adapter.notifyDataSetChanged();

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        final LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        if (recyclerView != null) {
            recyclerView.setLayoutManager(llm);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        tvAdd_Save = (TextView) findViewById(R.id.tvChatStatusAdd);
        tvCancel = (TextView) findViewById(R.id.tvChatStatusCancel);
        tvStatusLabel = (TextView) findViewById(R.id.tvStatusLabel);
        ivBack = (ImageView) findViewById(R.id.ivChatStatusBack);
        etPresenceMsg = (EditText) findViewById(R.id.etPresenceMsg);
        rlPresenceMsg = (RelativeLayout) findViewById(R.id.rlPresenceMsg);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        tvAdd_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!isInEditMode) {
                    // Enter in edit mode
                    enterToEditMode(true);
                    // The edit-mode switch above already cleared the selection to -1. This call
                    // only changes how rows render.
                    adapter.enterToEditMode(true, false);


                } else {
                    // Save ChatStatus

                    String status = String.valueOf(etPresenceMsg.getText().toString()).trim();
                    // The message is checked first, then whether a base status was tapped since
                    // entering edit mode (-1 means none was).
                    if (StringUtils.isEmpty(status)) {
                        Toast.makeText(ChatConfigStatusActivity.this, getResources().getString(R.string.presence_message_empty), Toast.LENGTH_SHORT).show();
                    } else if (adapter.selectedPosition == -1) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.default_chat_status), Toast.LENGTH_SHORT).show();
                    } else {



                        // Reload the stored statuses and store them with the new one added.
                        readArrayFromPreferences();
                        // In edit mode the adapter shows the default list, so selectedPosition is
                        // the base status index and becomes the new entry's icon index. For
                        // example, tapping row 1 and typing "Lunch" creates entry (1, "Lunch").
                        final ChatStatusModel chatStatus = new ChatStatusModel(adapter.selectedPosition, status);
                        chatStatusList.add(chatStatus);
                        // The whole in-memory list, including any default entries, overwrites the
                        // stored JSON.
                        saveArrayToPreferences();

                        // Reload the stored statuses, now including the new one.
                        readArrayFromPreferences();

                        // Exit EditMode.
                        enterToEditMode(false);
                        // The reloaded list was just fed to the adapter, so customOnTap selects
                        // its last row, which is the entry just saved. For example, with four
                        // stored entries, the new one sits at index 4 and is selected there.
                        adapter.enterToEditMode(false, true);
                        adapter.chatStatusChanger(chatStatusList.get(chatStatusList.size() - 1));

                    }

                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancel restores the selection to the stored entry that matches the current
                // presence message. The reload also refills chatStatusList, which the next call
                // then feeds to the adapter. If nothing is stored, the default list built on
                // entering edit mode stays in place.
                adapter.selectedPosition = readArrayFromPreferences();
                enterToEditMode(false);
                adapter.enterToEditMode(false, false);

            }
        });

    }

    /**
     * Leaving edit mode hides the keyboard and shows whatever chatStatusList currently holds.
     * Entering edit mode replaces that list with a fresh default list, so only base statuses can
     * be picked, and clears the selection.
     */
    private void enterToEditMode(final boolean mode) {
        if (!mode) {
            // Exit EditMode
            // Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPresenceMsg.getWindowToken(), 0);

            tvAdd_Save.setText("+");
            tvStatusLabel.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            rlPresenceMsg.setVisibility(View.GONE);
            isInEditMode = false;
            adapter.feed(chatStatusList);

        } else {
            // Enter edit mode
            tvStatusLabel.setVisibility(View.VISIBLE);
            // This is a new list object, so the stored custom list held before is dropped from
            // memory until the next reload.
            chatStatusList = new ArrayList<>();
            final String[] statusLabels = getResources().getStringArray(R.array.chat_status_labels);
            int index = 0;
            for (final String label : statusLabels) {
                chatStatusList.add(new ChatStatusModel(index, label));
                index++;
            }
            adapter.feed(chatStatusList);

            tvAdd_Save.setText(getResources().getString(R.string.save));
            isInEditMode = true;
            rlPresenceMsg.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            etPresenceMsg.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etPresenceMsg, 0);
            // The selection is cleared so that saving needs an explicit tap on a base status.
            adapter.selectedPosition=-1;

        }
    }

    /**
     * Gson serializes the private fields statusIcon and statusLabel of every entry into one JSON
     * array.
     */
    private void saveArrayToPreferences() {
        final Gson gson = new Gson();
        final String json = gson.toJson(chatStatusList);
        userDataRepositoryLazy.getValue().setCustomStatusList(json);
    }

    /**
     * When the stored JSON is non-empty, this replaces chatStatusList with the stored list;
     * otherwise it leaves the list unchanged. It returns the index of the first stored entry whose
     * label equals currentPresenceMsg, or -1. For example, stored labels [A, B, Lunch] with
     * presence message "Lunch" return 2.
     */
    private int readArrayFromPreferences() {
        final Gson gson = new Gson();
        final String json = userDataRepositoryLazy.getValue().getCustomStatusList();
        if (StringUtils.isNotEmpty(json)) {
            final ChatStatusModel[] chatStatusCustomArray = gson.fromJson(json, ChatStatusModel[].class);
            final List<ChatStatusModel> chatStatusList = Arrays.asList(chatStatusCustomArray);
            // The entries are copied into an ArrayList because Arrays.asList is fixed-size, and
            // the list is later appended to and removed from.
            ChatConfigStatusActivity.this.chatStatusList = new ArrayList<>(chatStatusList);

            int index = 0;
            for (final ChatStatusModel s : chatStatusCustomArray) {

                Log.d("Manch", s.getStatusIcon() + "==" + currentStatus + "&&" + s.getStatusLabel() + "=" + ChatConfigStatusActivity.this.currentPresenceMsg);
                if (s.getStatusLabel().equals(ChatConfigStatusActivity.this.currentPresenceMsg)) {
                    return index;
                }
                index++;
            }
            return -1;
        }
        return -1;
    }

    /**
     * statusIcon indexes both the status icon array and the presence mode switch. For default
     * entries it equals the entry's position; for custom entries it is the index of the base
     * status they were built on.
     */
    static class ChatStatusModel {
        private int statusIcon;

        private String statusLabel;

        ChatStatusModel(final int mStatusIcon, final String mStatusLabel) {
            this.statusIcon = mStatusIcon;
            this.statusLabel = mStatusLabel;
        }

        int getStatusIcon() {
            return statusIcon;
        }

        String getStatusLabel() {
            return statusLabel;
        }
    }

    /**
     * This removes by list position, overwrites the stored JSON and then reloads, so
     * chatStatusList matches what was written before the adapter is fed. The position must be
     * valid for the current list, or ArrayList.remove throws.
     */
    void removeCustomStatus(final int position) {
        final Gson gson = new Gson();
        this.chatStatusList.remove(position);
        final String json = gson.toJson(this.chatStatusList);
        userDataRepositoryLazy.getValue().setCustomStatusList(json);
        readArrayFromPreferences();
        adapter.feed(chatStatusList);
    }
}
