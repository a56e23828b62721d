/*
 * Shows the journal's combined event list in a RecyclerView and turns taps on its rows into calls
 * or chats. Pull-to-refresh starts JournalSyncService, and a local broadcast receiver ends the
 * spinner when that sync reports it has finished. The receiver is built in onViewCreated,
 * registered in onStart and unregistered in onStop. The parent JournalFragment supplies rows
 * through fillAdapterData, and scrolling to the bottom asks it for the next page. Click handlers
 * look up a contact's numbers with getPhonesList and checkIfIsInternal, which query function keys
 * by jabber ID, then dial, offer a number selector or open the call options sheet.
 */
package de.bravaria.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.bravaria.MainActivity;
import de.bravaria.R;
import de.bravaria.chat.ChatActivity;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.journal.adapters.JournalAllEventsAdapter;
import de.bravaria.journal.adapters.JournalAllMsgsDecorater;
import de.bravaria.journal.callbacks.FilterCallbacks;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Relies on two hosts: the activity must implement FilterCallbacks and the parent fragment must be
 * a JournalFragment, since both are cast without a check.
 */
public class JournalAllMsgFragment extends Fragment {

    private static final String TAG = "JournalAllMsgFragment";
    private RecyclerView mRecyclerView;
    private JournalAllEventsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar mProgress;
    private TextView mEmptyText;
    private Handler mHandler;
    private FilterCallbacks mCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BroadcastReceiver mNotificationReceiver;
    private boolean mIsRefreshing;

    /**
     * Koin resolves the repository on the first getValue call; it supplies the default call app,
     * the calls-enabled flag and the user's own username.
     */
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    public static JournalAllMsgFragment newInstance() {
        return new JournalAllMsgFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // FilterCallbacks; the callback is read later to decide whether the empty-state text may
        // appear.
        mCallback = (FilterCallbacks) context;
        // A Handler built without a Looper argument binds to the current thread's looper, here the
        // main thread, so the delayed empty-state runnable posted in fillAdapterData touches views
        // on the UI thread.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_journal_all_msgs, container, false);

        // The list is set up before the other views are looked up; fillAdapterData later relies on
        // mRecyclerView and mProgress being non-null.
        initRecyclerView(view);
        mProgress = view.findViewById(R.id.pbJournalProgress);
        mEmptyText = view.findViewById(R.id.tvNothingFoundAll);

        mSwipeRefreshLayout = view.findViewById(R.id.srl_swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks a second sync while one is in flight. The flag is cleared when the
                // "sync_all_finished" broadcast is received or when the fragment stops.
                if (!mIsRefreshing) {
                    mIsRefreshing = true;
                    // The "sync_all" extra set to true marks this as a full sync request rather
                    // than any narrower one the service might accept.
                    Intent journalSyncServiceIntent = new Intent(JournalAllMsgFragment.this.getActivity(), JournalSyncService.class);
                    journalSyncServiceIntent.putExtra("sync_all", true);
                    JournalSyncService.start(JournalAllMsgFragment.this.getActivity(), journalSyncServiceIntent);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Built here but only active between onStart and onStop, so finish broadcasts sent while
        // the fragment is stopped are never seen.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (StringUtils.isEqual(intent.getAction(), "sync_all_finished")) {
                    Log.d(TAG, "onReceive: " + intent.getAction());
                    // A finish broadcast for a sync this fragment did not start finds
                    // mIsRefreshing false and leaves the indicator alone.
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

        IntentFilter ncIntentFilter = new IntentFilter();
        ncIntentFilter.addAction("sync_all_finished");
        // LocalBroadcastManager delivers only broadcasts sent inside this process, so the service
        // must announce completion through the same manager.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(mNotificationReceiver, ncIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            // Stops any audio the adapter is playing so playback does not continue after the list
            // is no longer visible.
            mAdapter.releaseMediaPlayer();
        }
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mNotificationReceiver);
        // Clearing the flag here lets the next pull start a new sync after the fragment returns,
        // even if the finish broadcast arrived while the receiver was unregistered.
        mIsRefreshing = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Package-private hook; it does nothing until the first non-empty fillAdapterData call has
     * created the adapter.
     */
    void turnOffPlayingAudio() {
        if (mAdapter!=null) {
            mAdapter.turnOffPlaying();
        }
    }

    /**
     * Redraws all rows from the adapter's current data without replacing it, and does nothing
     * before the adapter exists.
     */
    void notifyDataSetChanged() {
        if (mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView(View view){
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // Fixed size tells RecyclerView that its own bounds do not depend on the adapter's
        // contents, so item changes skip a full relayout.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The 4 dp spacing is converted to pixels for the current screen density before it reaches
        // the decoration.
        mRecyclerView.addItemDecoration(new JournalAllMsgsDecorater(ViewUtils.dpToPx(getContext(), 4)));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the end of the list is reached while scrolling down
                if(dy > 0){
                    // The bottom is reached when the visible rows plus the index of the first
                    // visible row cover every item, e.g. 8 visible rows starting at position 12
                    // with 20 items gives 20 >= 20.
                    if ((mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount())) {
                        // A page is requested only when addProgress returns true; the cast assumes
                        // this fragment is hosted inside a JournalFragment.
                        if (mAdapter.addProgress()) {
                            JournalFragment fragment = (JournalFragment) getParentFragment();
                            fragment.paginate();
                        }
                    }
                }
            }
        });

    }

    /**
     * Called with a fresh list; it returns early while the view is not yet created, which
     * mEmptyText being null indicates.
     */
    void fillAdapterData(ArrayList<JournalModel> journalList) {
        if (mEmptyText == null) {
            return;
        }

        // Drops any pending empty-state runnable so an earlier empty result cannot show the empty
        // text after newer rows have arrived.
        mHandler.removeCallbacksAndMessages(null);

        // An empty list never reaches the adapter, so rows already shown remain. After 3000 ms the
        // empty text replaces the progress bar only if no adapter exists yet or a filter or search
        // is active; with an adapter and neither active, nothing changes.
        if (journalList.isEmpty()) {
                mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isAdded guards against the runnable firing after the fragment has been
                    // detached during the delay.
                    if(mEmptyText != null && mProgress != null && isAdded()) {
                        if (mAdapter == null || mCallback.isFilterOn() || mCallback.isSearchOn()) {
                            mProgress.setVisibility(View.INVISIBLE);
                            mEmptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 3000);
            return;
        }

        mEmptyText.setVisibility(View.INVISIBLE);

        // The first non-empty list creates the adapter and its click listener; later lists only
        // swap the data through setEventModels.
        if (mAdapter == null) {
            mAdapter = new JournalAllEventsAdapter(journalList, true, new JournalAllEventsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(JournalModel journalModel, int index) {
                    // Call entries choose a fallback number by call direction, while all other
                    // entry types use the called number first.
                    if (journalModel.getType() == JournalModel.MODEL_CALL) {
                        switch (index) {
                            case JournalAllEventsAdapter.CALL_CLICK:
                                ArrayList<String> list = new ArrayList<>();
                                // The first entry of the call-app preference values serves as the
                                // reference value and as the default when no preference is stored.
                                String[] callVals = getContext().getResources().getStringArray(R.array.entry_values_call_list_preference);

                                String defaultCallApp = userDataRepositoryLazy.getValue().getDefaultCall();
                                if (defaultCallApp == null) defaultCallApp = callVals[0];

                                boolean bravaRiaCallsEnabled = userDataRepositoryLazy.getValue().getCallsEnabled();

                                // A jabber ID of "empty" means the entry has no contact, so no
                                // function key lookup is made and the list stays empty.
                                if (!StringUtils.isEqual(journalModel.getJabberID(), "empty")) {
                                    list = getPhonesList(journalModel.getJabberID());
                                }

                                if (list.size() > 0) {
                                    // With a known jabber ID, the default app equal to the first
                                    // preference value and calls enabled, the first number is
                                    // dialled straight away, with the internal check.
                                    if (!StringUtils.isEqual(journalModel.getJabberID(), "empty") &&
                                            StringUtils.isEqual(defaultCallApp, callVals[0]) && bravaRiaCallsEnabled) {
                                        ViewUtils.defaultCall(getActivity(), list.get(0), journalModel.getJabberID(), checkIfIsInternal(journalModel.getJabberID(), list.get(0)));
                                    } else {
                                        // Several numbers always open the selector, and a single
                                        // number follows the default app and calls-enabled
                                        // settings.
                                        if (list.size() > 1) {
                                            ViewUtils.numberSelector((MainActivity) JournalAllMsgFragment.this.getActivity(), journalModel.getJabberID(), list, true);
                                        } else if (list.size() == 1) {
                                            String item = list.get(0);
                                            // When the default app is the first preference value
                                            // but calls are disabled, the options sheet opens
                                            // instead of a direct call.
                                            if (StringUtils.isEqual(defaultCallApp, callVals[0]) && !bravaRiaCallsEnabled)
                                                ViewUtils.openCallOptionsBottom(item, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);
                                            else {
                                                boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), item);
                                                ViewUtils.defaultCall(getActivity(), item, journalModel.getJabberID(), fromPhone);
                                            }
                                        }
                                    }
                                } else {
                                    // With no contact numbers found, the row's own numbers are
                                    // used; directions other than INBOUND and OUTBOUND do nothing.
                                    switch (journalModel.getDirection()) {
                                        case INBOUND:
                                            // Inbound calls prefer the caller's number and fall
                                            // back to the called number when it is empty.
                                            String phoneNumber = journalModel.getCallerNumber();
                                            if(StringUtils.isEmpty(phoneNumber))
                                                phoneNumber = journalModel.getCalledNumber();

                                            if (StringUtils.isEqual(defaultCallApp, callVals[0]) && !bravaRiaCallsEnabled)
                                                ViewUtils.openCallOptionsBottom(phoneNumber, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);
                                            else {
                                                boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), phoneNumber);
                                                ViewUtils.defaultCall(getActivity(), phoneNumber, journalModel.getJabberID(), fromPhone);
                                            }

                                            break;
                                        case OUTBOUND:
                                            // Outbound calls prefer the called number and fall
                                            // back to the caller number.
                                            String phoneNumberOut = journalModel.getCalledNumber();
                                            if(StringUtils.isEmpty(phoneNumberOut))
                                                phoneNumberOut = journalModel.getCallerNumber();

                                            // Reads the same preference values, default app and
                                            // calls-enabled flag again under separate names; the
                                            // decision below matches the inbound case.
                                            String[] callValsJabberIDNull = getContext().getResources().getStringArray(R.array.entry_values_call_list_preference);

                                            String defaultCallAppJabberIDNull = userDataRepositoryLazy.getValue().getDefaultCall();
                                            if (defaultCallAppJabberIDNull == null) defaultCallAppJabberIDNull = callValsJabberIDNull[0];
                                            boolean bravaRiaCallsEnabledJabberIDNull = userDataRepositoryLazy.getValue().getCallsEnabled();

                                            if(StringUtils.isEqual(defaultCallAppJabberIDNull, callValsJabberIDNull[0]) && !bravaRiaCallsEnabledJabberIDNull)
                                                ViewUtils.openCallOptionsBottom(phoneNumberOut, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);
                                            else {
                                                boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), phoneNumberOut);
                                                ViewUtils.defaultCall(getActivity(), phoneNumberOut, journalModel.getJabberID(), fromPhone);
                                            }

                                            break;
                                    }
                                }
                                break;
                            case JournalAllEventsAdapter.CHAT_CLICK:
                                // The call description is passed as the chat's display name as it
                                // stands, with no fallback for call entries.
                                ChatActivity.startChatActivity(getContext(), journalModel.getJabberID(), journalModel.getCallDescription());
                                break;
                        }
                    } else {
                        switch (index) {
                            case JournalAllEventsAdapter.CALL_CLICK:
                                ArrayList<String> list = new ArrayList<>();
                                String[] callVals = getContext().getResources().getStringArray(R.array.entry_values_call_list_preference);

                                String defaultCallApp = userDataRepositoryLazy.getValue().getDefaultCall();
                                if (defaultCallApp == null) defaultCallApp = callVals[0];

                                boolean bravaRiaCallsEnabled = userDataRepositoryLazy.getValue().getCallsEnabled();

                                if (!StringUtils.isEqual(journalModel.getJabberID(), "empty")) {
                                    list = getPhonesList(journalModel.getJabberID());
                                }

                                if (list.size() > 0) {
                                    // The first number is taken early, but the direct-dial and
                                    // single-number branches are the only ones that use it.
                                    String item = list.get(0);

                                    if (!StringUtils.isEqual(journalModel.getJabberID(), "empty") &&
                                            StringUtils.isEqual(defaultCallApp, callVals[0]) && bravaRiaCallsEnabled) {
                                        ViewUtils.defaultCall(getActivity(), list.get(0), journalModel.getJabberID(), checkIfIsInternal(journalModel.getJabberID(), list.get(0)));
                                    } else if (list.size() > 1) {
                                        ViewUtils.numberSelector((MainActivity) JournalAllMsgFragment.this.getActivity(), journalModel.getJabberID(), list, true);
                                    } else if (list.size() == 1) {
                                        if (StringUtils.isEqual(defaultCallApp, callVals[0]) && !bravaRiaCallsEnabled)
                                            ViewUtils.openCallOptionsBottom(item, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);
                                        else {
                                            boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), item);
                                            ViewUtils.defaultCall(getActivity(), item, journalModel.getJabberID(), fromPhone);
                                        }
                                    }
                                } else {
                                    // Unlike call entries, this fallback dials the called number,
                                    // or the caller number if that is empty, without consulting
                                    // the call-app preference.
                                    String phone = journalModel.getCalledNumber();
                                    if(StringUtils.isEmpty(phone))
                                        phone = journalModel.getCallerNumber();

                                    boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), phone);
                                    ViewUtils.defaultCall(getActivity(), phone, journalModel.getJabberID(), fromPhone);
                                }
                                break;
                            case JournalAllEventsAdapter.CHAT_CLICK:
                                // An empty description, or one equal to the user's own username,
                                // is replaced with "No name data" on the model object itself
                                // before the chat opens.
                                if(StringUtils.isEmpty(journalModel.getCallDescription())
                                        || StringUtils.isEqual(journalModel.getCallDescription(), userDataRepositoryLazy.getValue().getUsername())){
                                    journalModel.setCallDescription("No name data");
                                }
                                ChatActivity.startChatActivity(getContext(), journalModel.getJabberID(), journalModel.getCallDescription());
                                break;
                        }
                    }
                }

                @Override
                public void onItemLongClick(JournalModel journalModel, int index) {
                    ArrayList<String> list = new ArrayList<>();
                    if (!StringUtils.isEqual(journalModel.getJabberID(), "empty")) {
                        list = getPhonesList(journalModel.getJabberID());
                    }
                    if (list.size() > 1) {
                            ViewUtils.numberSelector((MainActivity) JournalAllMsgFragment.this.getActivity(), journalModel.getJabberID(), list, false);
                    } else if (list.size() == 1) {
                        String item = list.get(0);
                        boolean fromPhone = checkIfIsInternal(journalModel.getJabberID(), item);
                        ViewUtils.openCallOptionsBottom(item, (MainActivity) JournalAllMsgFragment.this.getActivity(), fromPhone);
                    } else {
                        // Without contact numbers, only the CALL_CLICK index opens the options
                        // sheet; any other index does nothing.
                        if(journalModel.getType() == JournalModel.MODEL_CALL){

                            if (index == JournalAllEventsAdapter.CALL_CLICK) {
                                switch (journalModel.getDirection()) {
                                    case INBOUND:

                                        String phoneNumber = journalModel.getCallerNumber();
                                        if(StringUtils.isEmpty(phoneNumber))
                                            phoneNumber = journalModel.getCalledNumber();

                                        ViewUtils.openCallOptionsBottom(phoneNumber, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);

                                        break;
                                    case OUTBOUND:

                                        String phoneNumberOut = journalModel.getCalledNumber();
                                        if(StringUtils.isEmpty(phoneNumberOut))
                                            phoneNumberOut = journalModel.getCallerNumber();

                                        ViewUtils.openCallOptionsBottom(phoneNumberOut, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);

                                        break;
                                }
                            }
                        }else {
                            if (index == JournalAllEventsAdapter.CALL_CLICK) {
                                String phone = journalModel.getCalledNumber();
                                if(StringUtils.isEmpty(phone))
                                    phone = journalModel.getCallerNumber();

                                ViewUtils.openCallOptionsBottom(phone, (MainActivity) JournalAllMsgFragment.this.getActivity(), false);
                            }
                        }
                    }
                }
            });
        } else {
            // Later lists replace the adapter's data; the existing click listener and RecyclerView
            // binding are kept.
            mAdapter.setEventModels(journalList);
        }

        // The adapter is attached only once, so later calls do not reset the list's adapter.
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        // Hides the progress bar and shows the list once rows are available.
        if(mProgress != null && mRecyclerView != null) {
            mProgress.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches function keys by jabber ID, passing null as the second argument, and collects each
     * key's non-empty numbers in the order internal, phone, home, phone2 and mobile. For example,
     * one key with internal "201" and mobile "555" gives ["201", "555"]. Numbers repeated across
     * keys are not merged.
     */
    public ArrayList<String> getPhonesList(String jabberID){
        ArrayList<String> list = new ArrayList<>();
        try {
            UciFunctionKeyRequests functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);

            FunctionKeySearchResult result = functionKeyRequests.searchFunctionKeysByJabberId(jabberID, null);
            if (result != null && !result.getResultList().isEmpty()) {
                for (FunctionKey functionKey : result.getResultList().values()) {
                    ContactInfo contactInfo = functionKeyRequests.getContactInfoForKey(functionKey.getId());

                    if(StringUtils.isNotEmpty(contactInfo.getInternalPhone())){
                        list.add(contactInfo.getInternalPhone());
                    }
                    if(StringUtils.isNotEmpty(contactInfo.getPhone())){
                        list.add(contactInfo.getPhone());
                    }
                    if(StringUtils.isNotEmpty(contactInfo.getHomePhone())){
                        list.add(contactInfo.getHomePhone());
                    }
                    if(StringUtils.isNotEmpty(contactInfo.getPhone2())){
                        list.add(contactInfo.getPhone2());
                    }
                    if(StringUtils.isNotEmpty(contactInfo.getMobilePhone())){
                        list.add(contactInfo.getMobilePhone());
                    }

                }
            }
        } catch (UciException e) {
            // The exception is passed to the shared handler and the numbers gathered before the
            // failure are returned, possibly none.
            UciUtils.handleUCIException(e, TAG);
        }
        return list;
    }

    /**
     * Returns true when any function key found for the jabber ID has an internal phone exactly
     * equal to the given number, e.g. "201" matches an internal "201". It repeats the same search
     * that getPhonesList makes.
     */
    public boolean checkIfIsInternal(String jabberID, String phoneNumber){
        // Without a jabber ID there is nothing to search, so the number counts as external.
        if(StringUtils.isEmpty(jabberID))
            return false;

        boolean isInternal = false;
        try {
            UciFunctionKeyRequests functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);

            FunctionKeySearchResult result = functionKeyRequests.searchFunctionKeysByJabberId(jabberID, null);
            if (result != null && !result.getResultList().isEmpty()) {
                for (FunctionKey functionKey : result.getResultList().values()) {
                    ContactInfo contactInfo = functionKeyRequests.getContactInfoForKey(functionKey.getId());

                    if(StringUtils.isEqual(contactInfo.getInternalPhone(), phoneNumber)){
                        isInternal = true;
                        // The first match is enough, so the remaining keys are not queried.
                        break;
                    }
                }
            }
        } catch (UciException e) {
            // A failed request leaves isInternal false, because a match would already have ended
            // the loop.
            UciUtils.handleUCIException(e, TAG);
        }
        return isInternal;
    }
}
