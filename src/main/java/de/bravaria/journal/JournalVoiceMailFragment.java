/*
 * Shows the user's voicemail entries as a paged list with date headings, and lets the user call or
 * chat from each row. startSync runs on resume, on scroll-to-end and from paginate. It reads the
 * group and search term from the parent JournalFragment and subscribes to a database Flowable
 * capped at mLimit rows. populateVoiceMessages turns each voicemail and function-key pair into
 * JournalModel rows with section titles, then updates the adapter, the empty text, the parent's
 * counters and the drawer badge. Swipe-to-refresh starts JournalSyncService and waits for a local
 * "sync_voice_finished" broadcast, received only between onStart and onStop. Click handlers fetch
 * phone numbers through UCI function-key requests to dial or offer a choice.
 */
package de.bravaria.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.bravaria.MainActivity;
import de.bravaria.R;
import de.bravaria.chat.ChatActivity;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.core.mvvm.BaseJavaFragment;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.journal.adapters.JournalAllEventsAdapter;
import de.bravaria.journal.adapters.JournalAllMsgsDecorater;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.Transformers;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

import io.reactivex.Flowable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Pair;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Must be hosted as a child of JournalFragment, because startSync and populateVoiceMessages cast
 * getParentFragment() to that type.
 */
public class JournalVoiceMailFragment extends BaseJavaFragment {

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager mLayoutManager;

    private JournalAllEventsAdapter mAdapter;

    /**
     * Koin lazies: each repository is resolved only on its first getValue() call, not when the
     * fragment is constructed.
     */
    private Lazy<DbRepository> dbRepositoryLazy;

    private Lazy<UserDataRepository> userDataRepositoryLazy;

    private BroadcastReceiver mNotificationReceiver;

    /**
     * True from a manual swipe refresh until the finish broadcast arrives or the fragment stops;
     * it keeps a second refresh from starting.
     */
    private boolean mIsRefreshing;

    /**
     * Number of voicemail entries in the last load, not counting headings; equal to mLimit when
     * the query filled the whole page.
     */
    private int mCount;

    /**
     * Row cap passed to the database query. It is reset to 40 in onCreateView, grows by 40 per
     * scroll page, and paginate can raise it.
     */
    private int mLimit;

    private ProgressBar mProgress;

    private TextView mEmptyText;

    private static final String TAG = "JournalVMailFragment";

    public JournalVoiceMailFragment() {
        // Only the lazy holders are created here; no repository lookup happens until a load or
        // click runs.
        dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
        userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);
    }

    public static JournalVoiceMailFragment newInstance() {
        return new JournalVoiceMailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal_all_msgs, container, false);
        // Reset on every view creation, so a recreated view starts again from the first page of
        // 40.
        mLimit = 40;
        initRecyclerView(view);
        mProgress = view.findViewById(R.id.pbJournalProgress);
        mEmptyText = view.findViewById(R.id.tvNothingFoundAll);
        mSwipeRefreshLayout = view.findViewById(R.id.srl_swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // mIsRefreshing stops a second manual sync from starting while one is pending. It is
            // cleared by the "sync_voice_finished" broadcast, which is received only between
            // onStart and onStop, and also in onStop.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // The two extras ask JournalSyncService for a manual sync of voicemail.
                Intent intent = new Intent(getActivity(), JournalSyncService.class);
                intent.putExtra("manual_sync", true);
                intent.putExtra("sync_voice", true);
                JournalSyncService.start(getActivity(), intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The receiver is built here and registered in onStart, which runs after onViewCreated, so
        // registration never sees a null receiver.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (StringUtils.isEqual(intent.getAction(), "sync_voice_finished")) {
                    Log.d(TAG, "onReceive: " + intent.getAction());
                    // Only a refresh this fragment started is ended; a finish broadcast with no
                    // pending refresh changes nothing.
                    if (mSwipeRefreshLayout != null && mIsRefreshing) {
                        mIsRefreshing = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };

    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sync_voice_finished");
        // LocalBroadcastManager limits delivery to in-app broadcasts; the receiver is removed
        // again in onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the current mLimit, so coming back keeps the pages already
        // scrolled in.
        startSync();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            // Asks the adapter to release its media player so voicemail playback does not continue
            // while the fragment is stopped.
            mAdapter.releaseMediaPlayer();
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
        // A finish broadcast sent while stopped is never received, so the flag is cleared here;
        // otherwise swipe refresh would stay blocked after returning.
        mIsRefreshing = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * These package-level hooks all guard against a null adapter, because the adapter is built
     * only when the first load result arrives.
     */
    void turnOffPlayingAudio() {
        if (mAdapter != null) {
            mAdapter.turnOffPlaying();
        }
    }

    void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    void turnOffNewHighlight() {
        if (mAdapter != null) {
            mAdapter.disableHighlight();
        }
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Row spacing decoration, with 4 dp converted to pixels for the current screen density.
        JournalAllMsgsDecorater allMsgsDecorater = new JournalAllMsgsDecorater(ViewUtils.dpToPx(getContext(), 4));
        mRecyclerView.addItemDecoration(allMsgsDecorater);

        //remove blinking after update
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getItemAnimator() is typed as the base class, so the cast is guarded before change
        // animations are turned off.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires only when scrolling down with the last row visible. For example, with 40
                // rows, first visible position 32 and 8 children, 8 + 32 >= 40 triggers it.
                if (dy > 0 && (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount())) {
                    // mCount equal to mLimit means the last query was full, so more rows may
                    // exist; a short page means the end was reached. The limit grows and a load
                    // starts only when mAdapter.addProgress() returns true.
                    if (mCount == mLimit) {
                        if (mAdapter.addProgress()) {
                            mLimit += 40;
                            startSync();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads enough rows to cover count. It proceeds when the current entry count is a whole number
     * of 40-row pages or below 40. For example, mCount 80 gives 80 % 40 = 0 and loads; mCount 55
     * gives 15 and is not below 40, so it skips. mLimit is only raised, never lowered.
     */
    public void paginate(int count) {
        Log.d(TAG, "paginate: all limit: " + count + " this limit: " + mLimit + " break pag: " + mCount % 40);

        if (mCount % 40 == 0 || mCount < 40) {
            if (mLimit < count) {
                mLimit = count;
            }
            startSync();
        }
    }

    void startSync() {
        Timber.d("startSync: called");
        // Group id and search term are read from the parent on every call, so a new filter there
        // applies on the next load.
        loadVoiceMessages(((JournalFragment) getParentFragment()).mGroupId, ((JournalFragment) getParentFragment()).mSearchTerm);
    }

    private void loadVoiceMessages(@Nullable String groupId, @Nullable String searchTerm) {
        DbRepository dbRepositoryObj = dbRepositoryLazy.getValue();

        Flowable<List<Pair<VoicemailListEntry, FunctionKey>>> voiceData;

        // The group "own" is sent to the query as an empty string instead of the group id; any
        // other value, including null, is passed through.
        if (Objects.equals(groupId, "own")) {
            voiceData = dbRepositoryObj.searchVoiceMessagesWithFunctionKeys(mLimit, searchTerm, "");
        } else {
            voiceData = dbRepositoryObj.searchVoiceMessagesWithFunctionKeys(mLimit, searchTerm, groupId);
        }

        // The query runs through the background-thread transformer; each emitted list goes to
        // populateVoiceMessages and errors are logged. The subscription is handed to registerCall.
        registerCall(voiceData
                .compose(Transformers.Companion.flowableRunOnBackgroundThread())
                .subscribe(this::populateVoiceMessages, Timber::e));
    }

    private void populateVoiceMessages(List<Pair<VoicemailListEntry, FunctionKey>> voiceMessageListEntries) {
        // Recorded before headings are added, so scroll paging compares real entries with mLimit.
        mCount = voiceMessageListEntries.size();
        ArrayList<JournalModel> journalModels = new ArrayList<>();

        // Only hour, minute and second are zeroed, so the boundaries keep the current
        // milliseconds. If today begins at day D, the bounds become D-1, then D-7, then D+0, and
        // finally the same day one calendar month earlier.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date todayDate = cal.getTime();

        cal.add(Calendar.DATE, -1);
        Date yesterdayDate = cal.getTime();

        cal.add(Calendar.DATE, -6);
        Date lastSevenDays = cal.getTime();

        cal.add(Calendar.DATE, 7);
        cal.add(Calendar.MONTH, -1);
        Date lastThirtyDays = cal.getTime();

        // Each heading is added at most once per load, in front of the first entry that falls in
        // its range.
        boolean isTitleYesterday = false;
        boolean isTitleSevenDays = false;
        boolean isTitleThirtyDays = false;
        boolean isTitleOlder = false;

        Resources res = getResources();

        Date lastOpenVoiceMsgs = userDataRepositoryLazy.getValue().getLastTimeVoice();

        int index = 0;
        int newMsgsCounter = 0;
        for (Pair<VoicemailListEntry, FunctionKey> messageListEntryWithFuncKeyId : voiceMessageListEntries) {

            VoicemailListEntry messageListEntry = messageListEntryWithFuncKeyId.getFirst();
            FunctionKey funcKey = messageListEntryWithFuncKeyId.getSecond();

            JournalModel journalModel = new JournalModel();
            journalModel.setType(JournalModel.MODEL_VOICE);
            journalModel.setId(messageListEntry.getId());
            journalModel.setCallerNumber(messageListEntry.getCallerNumber());
            journalModel.setCalledNumber(messageListEntry.getCalledNumber());
            journalModel.setCallDescription(messageListEntry.getCallDescription());

            journalModel.setStartTimeDate(messageListEntry.getStartTime());

            // Strictly after today's start shows "today" plus HH:mm. Between the starts of
            // yesterday and today shows "yesterday" plus a time. Anything else, including a time
            // exactly on a boundary, gets the long date format.
            if (journalModel.getStartTimeDate().after(todayDate)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = timeFormat.format(journalModel.getStartTimeDate());
                journalModel.setStartTime(res.getString(R.string.today) + " " + time);
            } else if (journalModel.getStartTimeDate().before(todayDate) && journalModel.getStartTimeDate().after(yesterdayDate)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = timeFormat.format(journalModel.getStartTimeDate());
                journalModel.setStartTime(res.getString(R.string.yesterday) + " " + time);
            } else {
                journalModel.setStartTime(DateFormat.getDateInstance(DateFormat.LONG).format(journalModel.getStartTimeDate()));
            }

            journalModel.setCdrId(messageListEntry.getCdrId());
            journalModel.setMailboxId(messageListEntry.getMailboxId());
            journalModel.setMailboxName(messageListEntry.getMailboxName());
            journalModel.setVoiceFolder(messageListEntry.getFolder());
            // A null function key leaves the do-not-disturb, telephony and chat presence fields
            // unset on the model.
            if (funcKey != null) {
                journalModel.setDnD(funcKey.getUserState().isDoNotDisturbSetting());
                journalModel.setTelephonyState(funcKey.getUserState().getTelephonyState());
                journalModel.setChatState(funcKey.getUserState().getChatPresence());
            }

            journalModel.setGroupId(messageListEntry.getGroupId());
            journalModel.setJabberID(messageListEntry.getCallerJabberId());

            journalModel.setDuration(messageListEntry.getDuration());

            // An entry is new when it started after the time the voicemail list was last opened,
            // as stored in UserDataRepository.
            boolean isNew = journalModel.getStartTimeDate().after(lastOpenVoiceMsgs);
            if (isNew)
                newMsgsCounter++;
            journalModel.setNew(isNew);

            // The "today" heading is added only when the first entry (index 0) is from today. The
            // other headings depend on the first entry in their range, all using strict
            // before/after, so an entry exactly on a boundary gets no heading.
            if (index == 0 && journalModel.getStartTimeDate().after(todayDate)) {
                journalModels.add(new JournalModel(getString(R.string.today).toUpperCase()));
            } else if (!isTitleYesterday && journalModel.getStartTimeDate().after(yesterdayDate) && journalModel.getStartTimeDate().before(todayDate)) {
                journalModels.add(new JournalModel(getString(R.string.yesterday).toUpperCase()));
                isTitleYesterday = true;
            } else if (!isTitleSevenDays && journalModel.getStartTimeDate().after(lastSevenDays) && journalModel.getStartTimeDate().before(yesterdayDate)) {
                journalModels.add(new JournalModel(getString(R.string.seven_days)));
                isTitleSevenDays = true;
            } else if (!isTitleThirtyDays && journalModel.getStartTimeDate().after(lastThirtyDays) && journalModel.getStartTimeDate().before(lastSevenDays)) {
                journalModels.add(new JournalModel(getString(R.string.thirty_days)));
                isTitleThirtyDays = true;
            } else if (!isTitleOlder && journalModel.getStartTimeDate().before(lastThirtyDays)) {
                journalModels.add(new JournalModel(getString(R.string.older_than_month)));
                isTitleOlder = true;
            }

            index++;
            journalModels.add(journalModel);

        } // for end of entries

        // The adapter and its click listener are built on the first load; later emissions only
        // replace its models.
        if (mAdapter == null) {
            mAdapter = new JournalAllEventsAdapter(journalModels, true, new JournalAllEventsAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(JournalModel journalModel, int clickAction) {
                    switch (clickAction) {
                        case JournalAllEventsAdapter.CALL_CLICK:
                            ArrayList<String> array = new ArrayList<>();
                            // The first entry of the call-app preference values is used when the
                            // user has chosen none, and comparisons with it below decide the
                            // dialing route.
                            String[] callVals = getContext().getResources().getStringArray(R.array.entry_values_call_list_preference);
                            String defaultCallApp = userDataRepositoryLazy.getValue().getDefaultCall();
                            if (defaultCallApp == null) {
                                defaultCallApp = callVals[0];
                            }
                            boolean callsActive = userDataRepositoryLazy.getValue().getCallsEnabled();
                            // Numbers are looked up only for a non-empty jabber id; otherwise the
                            // list stays empty and the called or caller number is used.
                            if (StringUtils.isNotEmpty(journalModel.getJabberID()))
                                array = getPhonesList(journalModel.getJabberID());

                            if (array.size() > 0) {
                                // With a real jabber id, the first preference option as default
                                // app, and calls enabled, the first number is dialed at once along
                                // with its internal flag. Otherwise more than one number opens the
                                // selector, and a single number leads to no action.
                                if (!StringUtils.isEqual(journalModel.getJabberID(), "empty") && StringUtils.isEqual(defaultCallApp, callVals[0]) && callsActive) {
                                    ViewUtils.defaultCall(getActivity(), array.get(0), journalModel.getJabberID(), checkIfIsInternal(journalModel.getJabberID(), array.get(0)));
                                } else if (array.size() > 1) {
                                    ViewUtils.numberSelector((MainActivity) getActivity(), journalModel.getJabberID(), array, true);
                                }
                            } else {
                                // The called number falls back to the caller number when it is
                                // empty.
                                String number = journalModel.getCalledNumber();
                                if (StringUtils.isEmpty(number)) {
                                    number = journalModel.getCallerNumber();
                                }
                                // With the first preference option chosen but calls disabled, the
                                // call options sheet opens instead of dialing directly.
                                if (StringUtils.isEqual(defaultCallApp, callVals[0]) && !callsActive) {
                                    ViewUtils.openCallOptionsBottom(number, (MainActivity) getActivity(), false);
                                } else {
                                    ViewUtils.defaultCall(getActivity(), number, journalModel.getJabberID());
                                }
                            }
                        break;
                        case JournalAllEventsAdapter.CHAT_CLICK:
                            // Opens the chat for the entry's jabber id, passing the call
                            // description along.
                            ChatActivity.startChatActivity(getContext(), journalModel.getJabberID(), journalModel.getCallDescription());
                        break;
                    }
                }

                @Override
                public void onItemLongClick(JournalModel journalModel, int clickAction) {
                    // Numbers are looked up unless the jabber id is the literal "empty".
                    ArrayList<String> itemLongClickArray = new ArrayList<>();
                    if (!StringUtils.isEqual(journalModel.getJabberID(), "empty")) {
                        itemLongClickArray = getPhonesList(journalModel.getJabberID());
                    }
                    if (itemLongClickArray.size() > 1) {

                        // Several numbers open the selector, here with false where the click path
                        // passes true.
                        ViewUtils.numberSelector((MainActivity) getActivity(), journalModel.getJabberID(), itemLongClickArray, false);

                    } else if (itemLongClickArray.size() == 1){
                        //single number, automatically open
                        String singleNumberArray = itemLongClickArray.get(0);
                        // One number opens the call options sheet directly, marked internal when
                        // it matches a contact's internal phone.
                        boolean isInternal = checkIfIsInternal(journalModel.getJabberID(), singleNumberArray);
                        ViewUtils.openCallOptionsBottom(singleNumberArray, (MainActivity) getActivity(), isInternal);
                    } else {
                        // With no known numbers, only a long click on the call action offers
                        // options, using the called number or else the caller number.
                        if (clickAction == JournalAllEventsAdapter.CALL_CLICK) {
                            String num = journalModel.getCalledNumber();
                            if (StringUtils.isEmpty(num)) {
                                num = journalModel.getCallerNumber();
                            }
                            ViewUtils.openCallOptionsBottom(num, (MainActivity) getActivity(), false);
                        }
                    }
                }
            });
        } else {
            android.util.Log.d(TAG, "onLoadFinished: event models set");
            mAdapter.setEventModels(journalModels);
        }

        // The adapter is attached once; later loads update it in place through setEventModels.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        mProgress.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // journalModels holds headings too, so it is empty only when the query returned no entries
        // at all.
        if (journalModels.isEmpty()) {
            mProgress.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.no_voice_messages);
        } else {
            mEmptyText.setVisibility(View.INVISIBLE);
        }

        // The parent count and the drawer badge are updated only when at least one new entry was
        // found.
        if (newMsgsCounter > 0) {
            ((JournalFragment) getParentFragment()).updateNewNumber(4, newMsgsCounter);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).recalculateDrawerNotifications();
            }
        }
        // The parent receives the full row list, headings included.
        if (getParentFragment() != null) {
            ((JournalFragment) getParentFragment()).setSummaryData(journalModels);
        }
    }

    /**
     * For each function key matching the jabber id, adds every non-empty number in the order
     * internal, phone, home, phone2, mobile. Duplicates across keys are kept. A key with internal
     * and mobile numbers gives [internal, mobile], so the click path dials the internal number
     * first. On a UciException the error is passed to UciUtils and the numbers gathered so far are
     * returned.
     */
    public ArrayList<String> getPhonesList(String callerJabberId) {
        ArrayList<String> array = new ArrayList<>();
        try {
            UciFunctionKeyRequests fnKeysRequestObj = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);
            FunctionKeySearchResult functionKeysResult = fnKeysRequestObj.searchFunctionKeysByJabberId(callerJabberId, null);
            if (functionKeysResult != null && !functionKeysResult.getResultList().isEmpty()) {
                for (FunctionKey funcKey: functionKeysResult.getResultList().values()) {
                    ContactInfo functionKeyContact = fnKeysRequestObj.getContactInfoForKey(funcKey.getId());
                    if (StringUtils.isNotEmpty(functionKeyContact.getInternalPhone())) {
                        array.add(functionKeyContact.getInternalPhone());
                    }
                    if (StringUtils.isNotEmpty(functionKeyContact.getPhone())) {
                        array.add(functionKeyContact.getPhone());
                    }
                    if (StringUtils.isNotEmpty(functionKeyContact.getHomePhone())) {
                        array.add(functionKeyContact.getHomePhone());
                    }
                    if (StringUtils.isNotEmpty(functionKeyContact.getPhone2())) {
                        array.add(functionKeyContact.getPhone2());
                    }
                    if (StringUtils.isNotEmpty(functionKeyContact.getMobilePhone())) {
                        array.add(functionKeyContact.getMobilePhone());
                    }
                }
            }
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
        return array;
    }

    /**
     * Returns true as soon as any function key for the jabber id has an internal phone equal to
     * callingPhone. An empty jabber id, no match or a UciException all return false.
     */
    public boolean checkIfIsInternal(String jabberId, String callingPhone) {
        if (StringUtils.isEmpty(jabberId)) {
            return false;
        }
        try {
            UciFunctionKeyRequests fnKeysRequestObj = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);
            FunctionKeySearchResult functionKeysResult = fnKeysRequestObj.searchFunctionKeysByJabberId(jabberId, null);
            if (functionKeysResult != null && !functionKeysResult.getResultList().isEmpty()) {
                for (FunctionKey funcKey: functionKeysResult.getResultList().values()) {
                    ContactInfo functionKeyContact = fnKeysRequestObj.getContactInfoForKey(funcKey.getId());
                    if (StringUtils.isEqual(functionKeyContact.getInternalPhone(), callingPhone)) {
                        return true;
                    }
                }
            }
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
        return false;
    }

}
