/*
 * Shows the call journal as a paged, sectioned list and turns taps on its rows into dialing,
 * number-choice or chat actions. Filters come from the parent JournalFragment and go to
 * startLoader, then loadCalls. loadCalls queries DbRepository for call entries paired with
 * function keys, and populateCalls turns each result into JournalModel rows with date headers.
 * Scrolling to the bottom, or a call to paginate, raises mLimit and repeats the query. A swipe
 * starts JournalSyncService, and the "sync_calls_finished" local broadcast ends the refresh
 * spinner. onViewCreated must build the receiver before onStart registers it, and onStop
 * unregisters it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import de.bravaria.core.mvvm.BaseJavaFragment;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.journal.adapters.JournalAllEventsAdapter;
import de.bravaria.journal.adapters.JournalAllMsgsDecorater;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.Transformers;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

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
 * Must be hosted inside a JournalFragment, because startLoader and populateCalls cast
 * getParentFragment() to that type without checking.
 */
public class JournalCallsFragment extends BaseJavaFragment {
    private static final String TAG = "JournalCallsFragment";
    private ProgressBar mProgress;
    private TextView mEmptyText;
    private RecyclerView mRecyclerView;
    private JournalAllEventsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when a manual swipe sync starts and cleared by the "sync_calls_finished" broadcast.
     * While it is set, further swipes start no second sync.
     */
    private boolean mIsRefreshing;
    private BroadcastReceiver mNotificationReceiver;
    /**
     * Row cap for the database query. It starts at 40 and grows in steps of 40 as the user pages;
     * paginate can also raise it to a caller's limit.
     */
    private int mLimit;
    /**
     * Size of the last raw result list, counted before rows without numbers are skipped. Comparing
     * it with mLimit tells whether the query was cut off by the cap.
     */
    private int mCount;
    private LinearLayoutManager mLayoutManager;

    /**
     * Both repositories are resolved through Koin on the first getValue() call, not when the
     * fragment is built.
     */
    private Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    static JournalCallsFragment newInstance() {
        return new JournalCallsFragment();
    }

    /**
     * Inflates the shared journal list layout, sets up the RecyclerView and its scroll paging, and
     * wires swipe-to-refresh. mLimit is set here so it holds its first value before onStart calls
     * startLoader.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal_all_msgs, container, false);

        initRecyclerView(view);

        mLimit = 40;

        mProgress = view.findViewById(R.id.pbJournalProgress);
        mEmptyText = view.findViewById(R.id.tvNothingFoundAll);
        mSwipeRefreshLayout = view.findViewById(R.id.srl_swipe_container);
        // A swipe only asks JournalSyncService for a manual call sync. The list is not reloaded
        // here; the spinner stops when the finish broadcast arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mIsRefreshing) {
                    mIsRefreshing = true;
                    Intent intent = new Intent(getActivity(), JournalSyncService.class);
                    // Both extras are read by JournalSyncService; the plain start in onStart sends
                    // neither.
                    intent.putExtra("manual_sync", true);
                    intent.putExtra("sync_calls", true);
                    JournalSyncService.start(getActivity(), intent);
                }
            }
        });

        return view;
    }

    /**
     * Only builds the receiver; registering it is left to onStart so that it stays paired with the
     * unregister in onStop.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (StringUtils.isEqual(intent.getAction(), "sync_calls_finished")) {
                    Log.d(TAG, "onReceive: " + intent.getAction());
                    // Ends the spinner only if this fragment began a manual refresh. A finish
                    // broadcast from the automatic sync in onStart leaves it alone.
                    if (mSwipeRefreshLayout != null) {
                        if (mIsRefreshing) {
                            mIsRefreshing = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        };
    }

    /**
     * Each start reloads the list with the current filters, listens for the sync-finished
     * broadcast, and starts a background sync without the manual flags.
     */
    @Override
    public void onStart() {
        super.onStart();

        startLoader();

        IntentFilter filter = new IntentFilter();
        filter.addAction("sync_calls_finished");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver,
                filter);

        JournalSyncService.start(getActivity());

    }

    /**
     * Mirrors the registration in onStart, so the receiver is live only between start and stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
    }

    /**
     * Also installs the scroll listener that drives paging; it relies on mLayoutManager, which is
     * created here.
     */
    private void initRecyclerView(View view) {
        this.mRecyclerView = view.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Item spacing of 4 dp, converted to pixels for the current display.
        mRecyclerView.addItemDecoration(new JournalAllMsgsDecorater(ViewUtils.dpToPx(getContext(), 4)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //check for scroll down
                if (dy > 0) {
                    // The last row is on screen when the first visible position plus the visible
                    // child count reaches the item count. For example, 8 children from position 32
                    // of 40 gives 40 >= 40.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // A full page (mCount == mLimit) means more rows may exist. For example,
                        // 40 rows under a 40 limit triggers a load, but 35 rows means the end was
                        // reached. The adapter's addProgress must return true before the limit
                        // grows to 80 and the query runs again.
                        if (mCount == mLimit && mAdapter != null) {
                            boolean loading = mAdapter.addProgress();
                            if (loading) {
                                mLimit += 40;
                                startLoader();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * No-op until the first load has created an adapter.
     */
    void turnOffNewHighlight() {
        if (mAdapter != null)
            mAdapter.disableHighlight();
    }

    void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the group, search and call-direction filters from the parent fragment and maps the
     * two-character direction code to enum filters. It then reloads through loadCalls. For
     * example, "01" becomes INBOUND with MISSED, and "10" becomes OUTBOUND with ANSWERED.
     */
    private void startLoader() {
        @org.jetbrains.annotations.Nullable String mGroupId = ((JournalFragment) getParentFragment()).mGroupId;
        Bundle bundle = null;
        if (StringUtils.isNotEmpty(mGroupId)) {
            bundle = new Bundle();
            bundle.putString("group", mGroupId);
        }

        @org.jetbrains.annotations.Nullable String mSearchTerm = ((JournalFragment) getParentFragment()).mSearchTerm;
        if (StringUtils.isNotEmpty(mSearchTerm)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("search_term", mSearchTerm);
        }

        @org.jetbrains.annotations.Nullable String mCallDirectionId = ((JournalFragment) getParentFragment()).mCallDirectionId;
        if (StringUtils.isNotEmpty(mCallDirectionId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("call_direction", mCallDirectionId);
        }

        // Both stay null when the code is shorter than two characters, so loadCalls then applies
        // no direction or result filter.
        CallListEntryDirection direction = null;
        CallListEntryResult result = null;

        // first char: '0' inbound, else outbound; second char: '0' answered, else missed
        if (!mCallDirectionId.isEmpty() && mCallDirectionId.length() >= 2) {
            char directionCode = mCallDirectionId.charAt(0);

            direction = directionCode == '0' ? CallListEntryDirection.INBOUND : CallListEntryDirection.OUTBOUND;

            char resultCode = mCallDirectionId.charAt(1);

            result = resultCode == '0' ? CallListEntryResult.ANSWERED : CallListEntryResult.MISSED;
        }

        // Clearing the adapter makes the next populateCalls build a new adapter instead of
        // updating the old one.
        mAdapter = null;

        loadCalls(mGroupId, mSearchTerm, direction, result);
    }

    /**
     * The search term goes to the query as the contact argument. Results arrive in populateCalls,
     * and errors are logged through Timber.
     */
    private void loadCalls(@Nullable String group, @Nullable String contact, @Nullable CallListEntryDirection direction, @Nullable CallListEntryResult result) {

        // The group value "own" is sent to the query as an empty group string.
        if (Objects.equals(group, "own"))
            group = "";

        // A direction without a result, or a result without a direction, is dropped; the filter is
        // applied only when both are present.
        Pair<CallListEntryDirection, CallListEntryResult> pair = null;
        if (direction != null && result != null) {
            pair = new Pair<>(direction, result);
        }

        // The query is capped at mLimit rows and runs on the background transformer. The
        // subscription is handed to registerCall.
        registerCall(dbRepositoryLazy.getValue().searchCallsWithFunctionKeys(mLimit, contact, group, pair)
                .compose(Transformers.Companion.flowableRunOnBackgroundThread())
                .subscribe(this::populateCalls, Timber::e));
    }

    /**
     * Builds the visible list in one pass. Each entry becomes a call row, and a header row goes in
     * before the first entry that falls into each date bucket. It then attaches or updates the
     * adapter, toggles the empty text and reports new missed calls to the parent.
     */
    private void populateCalls(List<Pair<CallListEntry, FunctionKey>> callListEntries) {
        // Taken from the raw list before any row is skipped, so paging compares the database's row
        // count with mLimit.
        mCount = callListEntries.size();

        ArrayList<JournalModel> arrayList = new ArrayList<>();
        JournalModel model;

        // The bounds start at midnight today. "yesterday" is one day earlier and "sevenDays" is
        // seven days before today's midnight. "last_month" goes back to today's midnight, then one
        // calendar month earlier. With today's midnight on day D, the bounds are D-1, D-7 and the
        // same day number in the previous month.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date today = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DATE, -6);
        Date sevenDays = calendar.getTime();
        calendar.add(Calendar.DATE, 7);
        calendar.add(Calendar.MONTH, -1);
        Date last_month = calendar.getTime();

        Resources resources = getResources();

        // Missed inbound calls that started after this stored time are flagged as new.
        Date lastTimeCallsDate = userDataRepositoryLazy.getValue().getLastTimeCalls();

        int total = 0;
        boolean yesterdayAdded = false;
        boolean sevenDaysAdded = false;
        boolean lastMonthAdded = false;
        boolean olderThanMonthAdded = false;
        int newItems = 0;
        for (Pair<CallListEntry, FunctionKey> pair : callListEntries) {
            CallListEntry callListEntry = pair.getFirst();
            FunctionKey functionKey = pair.getSecond();

            model = new JournalModel();
            model.setType(JournalModel.MODEL_CALL);
            model.setId(callListEntry.getId());
            model.setCalledNumber(callListEntry.getCalledNumber());
            model.setCallerNumber(callListEntry.getCallerNumber());
            model.setCallDescription(callListEntry.getCallDescription());
            model.setStartTimeDate(callListEntry.getStartTime());
            // Calls after today's midnight show "today" plus HH:mm, and calls within the previous
            // day show "yesterday" plus HH:mm. Anything older, or exactly on a boundary, shows the
            // locale's default date format.
            if (model.getStartTimeDate().after(today)) {
                DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String date = df.format(model.getStartTimeDate());
                model.setStartTime(resources.getString(R.string.today) + " " + date);
            } else if (model.getStartTimeDate().before(today) && model.getStartTimeDate().after(yesterday)) {
                DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String date = df.format(model.getStartTimeDate());
                model.setStartTime(resources.getString(R.string.yesterday) + " " + date);
            } else {
                model.setStartTime(DateFormat.getDateInstance().format(model.getStartTimeDate()));

            }
            model.setDuration(callListEntry.getDuration());
            model.setDirection(callListEntry.getDirection());
            model.setResult(callListEntry.getResult());
            // Only inbound calls with result MISSED can be new; answered or outbound calls never
            // are, whatever their time.
            boolean isNew = model.getStartTimeDate().after(lastTimeCallsDate) && model.getResult() == CallListEntryResult.MISSED && model.getDirection() == CallListEntryDirection.INBOUND;
            if (isNew)
                newItems++;
            model.setNew(isNew);
            // Presence fields are filled only when the entry has a function key; otherwise the
            // model keeps its defaults.
            if (functionKey != null) {
                model.setDnD(functionKey.getUserState().isDoNotDisturbSetting());
                model.setTelephonyState(functionKey.getUserState().getTelephonyState());
                model.setChatState(functionKey.getUserState().getChatPresence());
            }
            model.setVoiceMailId(callListEntry.getVoicemailId());
            model.setGroupId(callListEntry.getGroupId());
            model.setJabberID(callListEntry.getCallerJabberId());

            // An entry with neither a called nor a caller number adds no row, no header and
            // nothing to total.
            if (StringUtils.isEmpty(model.getCalledNumber()) && StringUtils.isEmpty(model.getCallerNumber())) {
                continue;
            }

            // Headers are placed in list order with one flag per bucket. The grouping therefore
            // holds when entries arrive newest first. The "today" header is added only when the
            // first kept row is from today, and only the today and yesterday headers are
            // upper-cased.
            if (total == 0 && model.getStartTimeDate().after(today)) {
                arrayList.add(new JournalModel(getString(R.string.today).toUpperCase()));

            } else if (!yesterdayAdded && model.getStartTimeDate().after(yesterday) && model.getStartTimeDate().before(today)) {

                arrayList.add(new JournalModel(getString(R.string.yesterday).toUpperCase()));
                yesterdayAdded = true;

            } else if (!sevenDaysAdded && model.getStartTimeDate().after(sevenDays) && model.getStartTimeDate().before(yesterday)) {
                arrayList.add(new JournalModel(getString(R.string.seven_days)));
                sevenDaysAdded = true;

            } else if (!lastMonthAdded && (model.getStartTimeDate().after(last_month) && model.getStartTimeDate().before(sevenDays))) {
                arrayList.add(new JournalModel(getString(R.string.thirty_days)));

                lastMonthAdded = true;
            } else if (!olderThanMonthAdded && model.getStartTimeDate().before(last_month)) {
                arrayList.add(new JournalModel(getString(R.string.older_than_month)));
                olderThanMonthAdded = true;
            }

            // total counts kept call rows only; header rows are not counted.
            total++;
            arrayList.add(model);
        }

        // The adapter is null after every startLoader, so the first result of each load builds a
        // new adapter. A result that arrives later, before the next startLoader, only replaces the
        // models.
        if (mAdapter == null) {


            // The click handler chooses between dialing, number selection and the call options
            // sheet. The choice depends on the stored default-call preference, whether calls are
            // enabled, and how many numbers the contact lookup returns.
            mAdapter = new JournalAllEventsAdapter(arrayList, false, new JournalAllEventsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(JournalModel model, int actionId) {
                    switch (actionId) {
                        case JournalAllEventsAdapter.CALL_CLICK:

                            ArrayList<String> phonesList = new ArrayList<>();
                            final String[] actions = getContext().getResources()
                                    .getStringArray(R.array.entry_values_call_list_preference);
                            // The first entry of the preference value array is the default action,
                            // and it is used when no preference is stored.
                            String actionFabCall = userDataRepositoryLazy.getValue().getDefaultCall();

                            if (actionFabCall == null)
                                actionFabCall = actions[0];

                            boolean isCallsEnabled = userDataRepositoryLazy.getValue().getCallsEnabled();

                            // A Jabber ID of "empty" skips the contact lookup, and the call target
                            // then comes from the row's own numbers below.
                            if (!StringUtils.isEqual(model.getJabberID(), "empty")) {
                                phonesList = getPhonesList(model.getJabberID());
                            }
                            if (phonesList.size() > 0) {

                                String phone = phonesList.get(0);

                                // With calls enabled and the default action, the first looked-up
                                // number is dialed, which is the internal one when present. Its
                                // internal flag is looked up before dialing.
                                if (!StringUtils.isEqual(model.getJabberID(), "empty")
                                        && StringUtils.isEqual(actionFabCall, actions[0]) && isCallsEnabled) {
                                    boolean isInternal = checkIfIsInternal(model.getJabberID(), phonesList.get(0));
                                    ViewUtils.defaultCall(getActivity(),
                                            phonesList.get(0), model.getJabberID(), isInternal);

                                } else if (phonesList.size() > 1) {
                                    // Reached when the default action does not apply with calls
                                    // enabled and there are several numbers; the user picks one in
                                    // the selector.
                                    ViewUtils.numberSelector((MainActivity) getActivity(), model.getJabberID(), phonesList, true);

                                } else if (phonesList.size() == 1 && StringUtils.isEqual(actionFabCall, actions[0])) {
                                    if (StringUtils.isEqual(actionFabCall, actions[0])) {
                                        if (!isCallsEnabled) {
                                            ViewUtils.openCallOptionsBottom(phone, (MainActivity) getActivity(), false);
                                        }
                                    }

                                } else {
                                    // Reached with exactly one number when the action is not the
                                    // default. That number is dialed directly, with its internal
                                    // flag looked up first.
                                    boolean isInternal = false;

                                    isInternal = checkIfIsInternal(model.getJabberID(), phone);

                                    ViewUtils.defaultCall(getActivity(),
                                            phone, model.getJabberID(), isInternal);
                                }
                            } else {
                                // Without contact numbers, the number shown for the call's
                                // direction is used: the caller for inbound calls, the called
                                // party for outbound calls. Each falls back to the other field
                                // when it is empty.
                                switch (model.getDirection()) {
                                    case INBOUND:
                                        String callerNumber = model.getCallerNumber();
                                        if (StringUtils.isEmpty(callerNumber)) {
                                            callerNumber = model.getCalledNumber();
                                        }


                                        // Default action with calls enabled dials, and default
                                        // action with calls disabled opens the options sheet. Any
                                        // other action dials directly.
                                        if (StringUtils.isEqual(actionFabCall, actions[0])) {
                                            if (isCallsEnabled) {
                                                boolean isInternal = false;

                                                isInternal = checkIfIsInternal(model.getJabberID(), callerNumber);

                                                ViewUtils.defaultCall(getActivity(),
                                                        callerNumber, model.getJabberID(), isInternal);
                                            } else {
                                                ViewUtils.openCallOptionsBottom(callerNumber, (MainActivity) getActivity(), false);
                                            }
                                        } else {
                                            boolean isInternal = false;

                                            isInternal = checkIfIsInternal(model.getJabberID(), callerNumber);

                                            ViewUtils.defaultCall(getActivity(),
                                                    callerNumber, model.getJabberID(), isInternal);
                                        }
                                        break;

                                    case OUTBOUND:
                                        String calledNumber = model.getCalledNumber();
                                        if (StringUtils.isEmpty(calledNumber)) {
                                            calledNumber = model.getCallerNumber();
                                        }
                                        // Reads the same preference values again and applies the
                                        // same three-way choice as the inbound branch.
                                        final String[] actions1 = getContext().getResources()
                                                .getStringArray(R.array.entry_values_call_list_preference);
                                        String actionFabCall2 = userDataRepositoryLazy.getValue().getDefaultCall();

                                        if (actionFabCall2 == null)
                                            actionFabCall2 = actions1[0];

                                        boolean isCallsEnabled2 = userDataRepositoryLazy.getValue().getCallsEnabled();

                                        if (StringUtils.isEqual(actionFabCall2, actions1[0])) {
                                            if (isCallsEnabled2) {
                                                boolean isInternal = false;

                                                isInternal = checkIfIsInternal(model.getJabberID(), calledNumber);

                                                ViewUtils.defaultCall(getActivity(),
                                                        calledNumber, model.getJabberID(), isInternal);
                                            } else {
                                                ViewUtils.openCallOptionsBottom(calledNumber, (MainActivity) getActivity(), false);
                                            }

                                        } else {
                                            boolean isInternal = false;

                                            isInternal = checkIfIsInternal(model.getJabberID(), calledNumber);

                                            ViewUtils.defaultCall(getActivity(),
                                                    calledNumber, model.getJabberID(), isInternal);
                                        }
                                        break;
                                }
                            }
                            break;


                        // Opens a chat with the row's Jabber ID, using the call description as the
                        // title argument.
                        case JournalAllEventsAdapter.CHAT_CLICK:
                            ChatActivity.startChatActivity(getContext(), model.getJabberID(), model.getCallDescription());
                            break;

                        // Action id 3 is accepted and does nothing.
                        case 3:
                            break;
                    }
                }

                // A long press never dials directly. Several contact numbers open the selector,
                // and one number opens the options sheet with its internal flag. With no contact
                // numbers, only a call action opens the sheet for the direction-chosen number.
                @Override
                public void onItemLongClick(JournalModel model, int actionId) {
                    ArrayList<String> phonesList = new ArrayList<>();
                    if (!StringUtils.isEqual(model.getJabberID(), "empty")) {
                        phonesList = getPhonesList(model.getJabberID());
                    }

                    if (phonesList.size() > 1) {
                        ViewUtils.numberSelector((MainActivity) getActivity(), model.getJabberID(), phonesList, false);
                    } else if (phonesList.size() == 1) {
                        boolean isInternal = false;
                        String phone = phonesList.get(0);
                        isInternal = checkIfIsInternal(model.getJabberID(), phone);

                        ViewUtils.openCallOptionsBottom(phone, (MainActivity) getActivity(), isInternal);
                    } else if (actionId == JournalAllEventsAdapter.CALL_CLICK) {
                        // Same number choice as the tap handler: the caller for inbound calls, the
                        // called party for outbound calls, each falling back to the other field.
                        switch (model.getDirection()) {
                            case INBOUND:
                                String callerNumber = model.getCallerNumber();
                                if (StringUtils.isEmpty(callerNumber)) {
                                    callerNumber = model.getCalledNumber();
                                }
                                ViewUtils.openCallOptionsBottom(callerNumber, (MainActivity) getActivity(), false);
                                break;

                            case OUTBOUND:
                                String calledNumber = model.getCalledNumber();
                                if (StringUtils.isEmpty(calledNumber)) {
                                    calledNumber = model.getCallerNumber();
                                }
                                ViewUtils.openCallOptionsBottom(calledNumber, (MainActivity) getActivity(), false);
                                break;
                        }
                    }
                }
            });
        } else {
            mAdapter.setEventModels(arrayList);
        }

        // The adapter is attached whenever the view does not already hold it. The same adapter
        // already on the RecyclerView is left in place.
        if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }

        // The list is shown even when empty; the empty text below covers that case.
        mProgress.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Header rows count toward this check, but a header is added only together with a call
        // row, so the list is empty only when no row was kept.
        if (arrayList.isEmpty()) {
            mProgress.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.no_call_events);
        } else {
            mEmptyText.setVisibility(View.INVISIBLE);
        }

        // The parent's new-item count and the drawer badges are refreshed only when at least one
        // new missed call was found.
        if (newItems > 0) {
            ((JournalFragment) getParentFragment()).updateNewNumber(1, newItems);
            if (getActivity() != null)
                ((MainActivity) getActivity()).recalculateDrawerNotifications();
        }

        // The parent receives the full row list, headers included.
        if (getParentFragment() != null)
            ((JournalFragment) getParentFragment()).setSummaryData(arrayList);
    }

    /**
     * Reloads with a limit at least as large as lastLimit. This runs only when the last result was
     * a multiple of 40 or under 40 rows. For example, mCount 80 with lastLimit 120 raises mLimit
     * to 120 and reloads, while mCount 55 does nothing.
     */
    public void paginate(int lastLimit) {
        Log.d(TAG, "paginate: all limit: " + lastLimit + " this limit: " + mLimit + " break pag: " + (mCount % 40));

        if (mCount % 40 == 0 || mCount < 40) {
            if (mLimit < lastLimit) {
                mLimit = lastLimit;
            }
            startLoader();
        }
    }

    /**
     * Collects the phone numbers of every function key that matches the Jabber ID, in the order
     * internal, phone, home, phone2, mobile. Empty fields are skipped. A number present on several
     * keys appears more than once.
     */
    public ArrayList<String> getPhonesList(String jabberID) {
        ArrayList<String> phonesList = new ArrayList<>();

        UciFunctionKeyRequests functionKeyRequests = null;

        try {
            functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);

            // Both UCI requests run on the calling thread. A UciException ends the loop, and the
            // numbers gathered so far are returned.
            FunctionKeySearchResult functionKeySearchResult = functionKeyRequests.searchFunctionKeysByJabberId(jabberID, null);

            if (functionKeySearchResult != null && !functionKeySearchResult.getResultList().isEmpty()) {
                for (FunctionKey functionKey : functionKeySearchResult.getResultList().values()) {
                    ContactInfo contactInfo = functionKeyRequests.getContactInfoForKey(functionKey.getId());

                    if (StringUtils.isNotEmpty(contactInfo.getInternalPhone())) {
                        phonesList.add(contactInfo.getInternalPhone());
                    }

                    if (StringUtils.isNotEmpty(contactInfo.getPhone())) {
                        phonesList.add(contactInfo.getPhone());
                    }

                    if (StringUtils.isNotEmpty(contactInfo.getHomePhone())) {
                        phonesList.add(contactInfo.getHomePhone());
                    }

                    if (StringUtils.isNotEmpty(contactInfo.getPhone2())) {
                        phonesList.add(contactInfo.getPhone2());
                    }

                    if (StringUtils.isNotEmpty(contactInfo.getMobilePhone())) {
                        phonesList.add(contactInfo.getMobilePhone());
                    }


                }
            }

        } catch (UciException e) {
            // The exception is passed to UciUtils; the method still returns a list, possibly
            // empty.
            UciUtils.handleUCIException(e, TAG);

        }

        return phonesList;
    }

    /**
     * Returns true when any function key matching the Jabber ID has an internal phone equal to the
     * given number. It stops at the first match and otherwise returns false.
     */
    public boolean checkIfIsInternal(String jabberID, String phone) {
        boolean isInternal = false;

        // An empty Jabber ID returns false without any UCI request.
        if (StringUtils.isEmpty(jabberID)) {
            return false;
        }

        UciFunctionKeyRequests functionKeyRequests = null;

        try {
            functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);

            FunctionKeySearchResult functionKeySearchResult = functionKeyRequests.searchFunctionKeysByJabberId(jabberID, null);

            if (functionKeySearchResult != null && !functionKeySearchResult.getResultList().isEmpty()) {
                for (FunctionKey functionKey : functionKeySearchResult.getResultList().values()) {
                    ContactInfo contactInfo = functionKeyRequests.getContactInfoForKey(functionKey.getId());

                    if (StringUtils.isEqual(contactInfo.getInternalPhone(), phone)) {
                        isInternal = true;
                        break;
                    }
                }
            }

        } catch (UciException e) {
            // A UciException is handed to UciUtils, and the method returns false unless a match
            // was already found.
            UciUtils.handleUCIException(e, TAG);

        }

        return isInternal;
    }
}
