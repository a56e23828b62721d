/*
 * Shows the fax journal as a paged list with date-group headers, and opens call or chat actions
 * for an entry. startSync reads the group and search term from the parent JournalFragment and
 * subscribes to a DbRepository Flowable of fax entries paired with function keys. Each emitted
 * list goes to populateFaxes, which builds JournalModel rows, marks entries newer than the
 * last-seen fax time as new, and updates the adapter, the empty view and the parent's counters.
 * The request size mLimit starts at 40 and grows by 40 when the user scrolls to the end of a full
 * page. Pull-to-refresh starts JournalSyncService; a local "sync_fax_finished" broadcast, received
 * only between onStart and onStop, stops the spinner.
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
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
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
 * Subclass of {@link BaseJavaFragment}
 */
public class JournalFaxFragment extends BaseJavaFragment {

    /**
     * Koin resolves both repositories lazily, on the first getValue() call, not when the fragment
     * is constructed.
     */
    private Lazy<DbRepository> dbRepository = KoinJavaComponent.inject(DbRepository.class);
    private Lazy<UserDataRepository> userDataRepository = KoinJavaComponent.inject(UserDataRepository.class);
    private RecyclerView mRecyclerView;
    private JournalAllEventsAdapter mAdapter;
    private ProgressBar mProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyText;
    private LinearLayoutManager mLayoutManager;
    private BroadcastReceiver mNotificationReceiver;
    private static final String TAG = "JournalFaxFragment";

    /**
     * Number of fax entries requested from the repository; reset to 40 when the view is created
     * and raised in steps of 40 by scrolling or by paginate.
     */
    private int mLimit;
    /**
     * Size of the last emitted fax list, without header rows; it equals mLimit only when the last
     * load filled the whole page.
     */
    private int mCount;

    /**
     * Set when this fragment starts a manual sync. It blocks a second start until the finish
     * broadcast arrives or onStop clears it.
     */
    private boolean mIsRefreshing;

    @SuppressWarnings("unused")
    public static JournalFaxFragment newInstance() {
        return new JournalFaxFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal_all_msgs, container, false);

        // The limit is reset on each view creation, so a recreated view asks again for only the
        // first page.
        mLimit = 40;
        initRecyclerView(view);

        mProgress = view.findViewById(R.id.pbJournalProgress);
        mEmptyText = view.findViewById(R.id.tvNothingFoundAll);
        mSwipeRefreshLayout = view.findViewById(R.id.srl_swipe_container);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load data
                if (!mIsRefreshing) {
                    mIsRefreshing = true;
                    // JournalSyncService reads these extras. The spinner keeps turning until the
                    // receiver built in onViewCreated sees "sync_fax_finished".
                    Intent i = new Intent(getActivity(), JournalSyncService.class);
                    i.putExtra("manual_sync", true);
                    i.putExtra("sync_fax", true);
                    JournalSyncService.start(getActivity(), i);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The receiver is only built here; onStart registers it. It clears the spinner only when
        // this fragment started the refresh, so a sync started elsewhere leaves the state
        // unchanged.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (StringUtils.isEqual(intent.getAction(), "sync_fax_finished")) {
                    Log.d(TAG, "onReceive: " + intent.getAction());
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
        // Loads from the database before the receiver is registered. A finish broadcast sent in
        // between is not received.
        startSync();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sync_fax_finished");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart. The flag and spinner are reset because a sync that
        // ends while stopped is never reported, which would otherwise leave mIsRefreshing true and
        // block later refreshes.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
        mIsRefreshing = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * The caller supplies the wanted limit. The reload runs only when the last result was below 40
     * or a multiple of 40. For example, mCount 80 or 0 goes ahead, while mCount 75 (75 % 40 = 35)
     * is skipped. The limit is only ever raised here, never lowered.
     */
    public void paginate(int limit) {
        Log.d(TAG, "paginate: all limit: " + limit + " this limit: " + mLimit
                + " break pag: " + (mCount % 40));
        if (mCount % 40 == 0 || mCount < 40) {
            if (mLimit < limit) {
                mLimit = limit;
            }
            startSync();
        }
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // Fixed size lets RecyclerView skip relayout of the list itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The decoration gets a 4dp spacing converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new JournalAllMsgsDecorater(ViewUtils.dpToPx(getContext(), 4)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Only downward scrolling can load more; upward scrolling and layout passes with
                // dy 0 are ignored.
                if (dy > 0) {
                    // Detects that the last item is visible. For example, with 10 children shown
                    // from position 30 in 40 items, 10 + 30 >= 40 holds. The item count includes
                    // header rows, so it is larger than mCount.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // A full page (mCount == mLimit) suggests more entries may exist. The next
                        // 40 are requested only when the adapter's addProgress() returns true, so
                        // a progress row already being shown prevents repeated increments.
                        if (mCount == mLimit && mAdapter.addProgress()) {
                            mLimit += 40;
                            startSync();
                        }
                    }
                }
            }
        });
    }

    void turnOffNewHighlight() {
        if (mAdapter != null) {
            mAdapter.disableHighlight();
        }
    }

    /**
     * The fragment must be nested in a JournalFragment. The cast fails, or getParentFragment()
     * returns null, when it is not.
     */
    void startSync() {
        // Show data
        loadFaxes(((JournalFragment) getParentFragment()).mGroupId, ((JournalFragment) getParentFragment()).mSearchTerm);
    }

    private void loadFaxes(@Nullable String groupId, @Nullable String querry) {
        Flowable<List<Pair<FaxListEntry, FunctionKey>>> faxesFlowable;
        // The "own" group is passed to the repository as an empty group ID. Any other value, null
        // included, is passed unchanged.
        if (Objects.equals(groupId, "own")) {
            faxesFlowable = dbRepository.getValue().searchFaxesWithFunctionKeys(mLimit, querry, "");
        } else {
            faxesFlowable = dbRepository.getValue().searchFaxesWithFunctionKeys(mLimit, querry, groupId);
        }

        // The subscription is handed to registerCall from the base class. Each emission of the
        // Flowable re-renders the list through populateFaxes, and errors are only logged through
        // Timber.
        registerCall(faxesFlowable
                .compose(Transformers.Companion.flowableRunOnBackgroundThread())
                .subscribe(this::populateFaxes, Timber::e)
        );
    }

    private void populateFaxes(List<Pair<FaxListEntry, FunctionKey>> faxes) {
        // Stored before headers are added, so the scroll listener compares raw entry counts with
        // mLimit.
        mCount = faxes.size();
        ArrayList<JournalModel> faxItemModelList = new ArrayList<>();

        int newCount = 0;
        boolean todayAdded = false;
        boolean yesterdayAdded = false;
        boolean last7daysAdded = false;
        boolean last30daysAdded = false;
        boolean olderThanMonthAdded = false;

        // Milliseconds are not cleared, so todayDate keeps the current millisecond. Example at
        // Wednesday 15:20: today is Wednesday 00:00, yesterday is Tuesday 00:00, last7Days is the
        // previous Wednesday 00:00 (minus 1 then minus 6 days), and the +7 days restores Wednesday
        // 00:00 before one month is subtracted to give the same date last month.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date todayDate = calendar.getTime();

        calendar.add(Calendar.DATE, -1);
        Date yesterdayDate = calendar.getTime();

        calendar.add(Calendar.DATE, -6);
        Date last7Days = calendar.getTime();

        calendar.add(Calendar.DATE, +7);
        calendar.add(Calendar.MONTH, -1);
        Date last30days = calendar.getTime();

        Resources resources = getResources();

        // Entries received strictly after this stored time count as new.
        Date lastTime = userDataRepository.getValue().getLastTimeFax();

        for (Pair<FaxListEntry, FunctionKey> pair : faxes) {
            FaxListEntry faxListEntry = pair.getFirst();
            FunctionKey functionKey = pair.getSecond();
            JournalModel model = new JournalModel();
            model.setType(JournalModel.MODEL_FAX);
            model.setId(faxListEntry.getId());
            model.setCalledNumber(faxListEntry.getCalledNumber());
            model.setCallerNumber(faxListEntry.getCallerNumber());
            model.setCallDescription(faxListEntry.getCallDescription());
            model.setStartTimeDate(faxListEntry.getReceptionTime());
            model.setFaxFolder(faxListEntry.getFolder());

            // An entry without a description shows the other party's number: the called number for
            // sent faxes, the caller number for every other folder.
            if (StringUtils.isEmpty(model.getCallDescription())) {
                if (model.getFaxFolder() == FaxListEntryFolder.SENT) {
                    model.setCallDescription(model.getCalledNumber());
                } else {
                    model.setCallDescription(model.getCallerNumber());
                }
            }

            // Today's and yesterday's entries show the localized word plus HH:mm. Older entries,
            // and entries exactly on a boundary, get the default locale's date format with no
            // time.
            if (model.getStartTimeDate().after(todayDate)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String startTime = timeFormat.format(model.getStartTimeDate());
                model.setStartTime(resources.getString(R.string.today) + " " + startTime);
            } else if (model.getStartTimeDate().before(todayDate) && model.getStartTimeDate().after(yesterdayDate)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String startTime = timeFormat.format(model.getStartTimeDate());
                model.setStartTime(resources.getString(R.string.yesterday) + " " + startTime);
            } else {
                DateFormat dateFormat = DateFormat.getDateInstance();
                model.setStartTime(dateFormat.format(model.getStartTimeDate()));
            }

            // Both the function key and its user state are dereferenced, so each pair must carry a
            // non-null key with a non-null user state.
            model.setDnD(functionKey.getState() == FunctionKeyState.UNAVAILABLE);
            model.setTelephonyState(functionKey.getUserState().getTelephonyState());
            model.setChatState(functionKey.getUserState().getChatPresence());
            model.setPartialFax(faxListEntry.isPartial());
            model.setGroupId(faxListEntry.getGroupId());
            model.setJabberID(faxListEntry.getCallerJabberId());
            // The count of new entries is reported to the parent after the loop.
            boolean isNew = model.getStartTimeDate().after(lastTime);
            if (isNew) {
                newCount++;
            }
            model.setNew(isNew);
            if (!todayAdded && model.getStartTimeDate().after(todayDate)) {
                faxItemModelList.add(new JournalModel(getString(R.string.today).toUpperCase()));
            } else if (!yesterdayAdded && model.getStartTimeDate().after(yesterdayDate) && model.getStartTimeDate().before(todayDate)) {
                yesterdayAdded = true;
                faxItemModelList.add(new JournalModel(getString(R.string.yesterday).toUpperCase()));
            } else if (!last7daysAdded && model.getStartTimeDate().after(last7Days) && model.getStartTimeDate().before(yesterdayDate)) {
                last7daysAdded = true;
                faxItemModelList.add(new JournalModel(getString(R.string.seven_days)));
            } else if (!last30daysAdded && model.getStartTimeDate().after(last30days) && model.getStartTimeDate().before(last7Days)) {
                last30daysAdded = true;
                faxItemModelList.add(new JournalModel(getString(R.string.thirty_days)));
            } else if (!olderThanMonthAdded && model.getStartTimeDate().before(last30days)) {
                olderThanMonthAdded = true;
                faxItemModelList.add(new JournalModel(getString(R.string.older_than_month)));
            }
            // The "today" header can only precede the first entry
            todayAdded = true;

            faxItemModelList.add(model);
        }

        // Headers are only added next to an entry, so the list is empty exactly when the
        // repository returned no faxes.
        if (faxItemModelList.isEmpty()) {
            mProgress.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.no_faxes);
        } else {
            mEmptyText.setVisibility(View.INVISIBLE);
            // The adapter and its click listener are created once. Later emissions only swap the
            // models, so the listener must read everything it needs from the clicked model.
            if (mAdapter == null) {
                mAdapter = new JournalAllEventsAdapter(faxItemModelList, false, new JournalAllEventsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(JournalModel model, int type) {

                        switch (type) {
                            case JournalAllEventsAdapter.CALL_CLICK:
                                ArrayList<String> phones = new ArrayList<>();
                                // When no default call type is saved, the first value of this
                                // preference array is used. Comparing against call[0] then checks
                                // whether that first option is selected.
                                String[] call = getContext().getResources().getStringArray(R.array.entry_values_call_list_preference);
                                String defaultCall = userDataRepository.getValue().getDefaultCall();
                                if (defaultCall == null)
                                    defaultCall = call[0];
                                boolean isSilentCallEnabled = userDataRepository.getValue().getCallsEnabled();

                                // Numbers are looked up through UCI only for entries that carry a
                                // jabber ID. Otherwise the fax's own numbers are used below.
                                if (StringUtils.isNotEmpty(model.getJabberID())) {
                                    phones = getPhonesList(model.getJabberID());
                                }

                                if (phones.size() > 0) {
                                    // Calls the first resolved number directly only when the
                                    // jabber ID is not the literal "empty", the first call option
                                    // is the default and getCallsEnabled() is true. Otherwise the
                                    // user picks among several numbers or gets call options for
                                    // the single one.
                                    if (!StringUtils.isEqual(model.getJabberID(), "empty") && StringUtils.isEqual(defaultCall, call[0]) && isSilentCallEnabled) {
                                        ViewUtils.defaultCall(getActivity(), phones.get(0), model.getJabberID(), checkIfIsInternal(model.getJabberID(), phones.get(0)));
                                    } else {
                                        if (phones.size() > 1) {
                                            ViewUtils.numberSelector((MainActivity) getActivity(), model.getJabberID(), phones, true);
                                        } else {
                                            String number = phones.get(0);
                                            boolean isInternal = checkIfIsInternal(model.getJabberID(), number);
                                            ViewUtils.openCallOptionsBottom(number, (MainActivity) getActivity(), isInternal);
                                        }
                                    }
                                } else {
                                    // Without resolved numbers, the called number is used, falling
                                    // back to the caller number when it is empty.
                                    String number = model.getCalledNumber();
                                    if (StringUtils.isEmpty(number)) {
                                        number = model.getCallerNumber();
                                    }
                                    if (StringUtils.isEqual(defaultCall, call[0]) && !isSilentCallEnabled) {
                                        ViewUtils.openCallOptionsBottom(number, (MainActivity) getActivity(), false);
                                    } else {
                                        ViewUtils.defaultCall(getActivity(), number, model.getJabberID());
                                    }
                                }
                                break;
                            case JournalAllEventsAdapter.CHAT_CLICK:
                                ChatActivity.startChatActivity(getContext(), model.getJabberID(), model.getCallDescription());
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(JournalModel model, int type) {
                        // Here only the literal "empty" skips the lookup, so a null or blank
                        // jabber ID is still passed to getPhonesList.
                        ArrayList<String> phones = new ArrayList<>();

                        if (!StringUtils.isEqual(model.getJabberID(), "empty")) {
                            phones = getPhonesList(model.getJabberID());
                        }
                        if (phones.size() > 1) {
                            ViewUtils.numberSelector((MainActivity) getActivity(), model.getJabberID(), phones, false);
                        } else if (phones.size() == 1) {
                            String number = phones.get(0);
                            boolean isInternal = checkIfIsInternal(model.getJabberID(), number);

                            ViewUtils.openCallOptionsBottom(number, (MainActivity) getActivity(), isInternal);
                        } else {
                            // With no resolved numbers, only a long press on the call target opens
                            // options; other targets do nothing.
                            if (type == JournalAllEventsAdapter.CALL_CLICK) {
                                String number = model.getCalledNumber();
                                if (StringUtils.isEmpty(number)) {
                                    number = model.getCallerNumber();
                                }
                                ViewUtils.openCallOptionsBottom(number, (MainActivity) getActivity(), false);
                            }
                        }
                    }
                });

            } else {
                mAdapter.setEventModels(faxItemModelList);
            }
            // Attaches the adapter on the first non-empty result only; later results reuse it.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mAdapter);
            }
            mProgress.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // The parent receives 2 together with the count. The drawer is recalculated only while
            // an activity is attached.
            if (newCount > 0) {
                ((JournalFragment) getParentFragment()).updateNewNumber(2, newCount);
                if (getActivity() != null)
                    ((MainActivity) getActivity()).recalculateDrawerNotifications();
            }
        }

        // The summary is sent even for an empty result, using the list with its header rows.
        if (getParentFragment() != null) {
            ((JournalFragment) getParentFragment()).setSummaryData(faxItemModelList);
        }

    }

    /**
     * Searches function keys by jabber ID and loads the contact info of each match. It returns
     * true as soon as a contact's internal phone equals the number. An empty jabber ID, no match
     * or a UciException (passed to UciUtils) gives false.
     */
    public boolean checkIfIsInternal(String jabberId, String number) {
        boolean isInternal = false;
        if (StringUtils.isEmpty(jabberId))
            return false;

        try {
            UciFunctionKeyRequests requests = CommunicationController.getInstance()
                    .getRequests(UciFunctionKeyRequests.class);
            FunctionKeySearchResult searchResult = requests.searchFunctionKeysByJabberId(jabberId, null);
            if (searchResult != null && !searchResult.getResultList().isEmpty()) {
                for (FunctionKey key : searchResult.getResultList().values()) {
                    ContactInfo contactInfo = requests.getContactInfoForKey(key.getId());
                    if (StringUtils.isEqual(contactInfo.getInternalPhone(), number)) {
                        return true;
                    }

                }
            }
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
        return isInternal;
    }

    /**
     * For each function key matching the jabber ID, it appends the non-empty internal, main, home,
     * second and mobile numbers in that order. Duplicates are kept, so index 0 is the first key's
     * internal phone when it has one. After a UciException, the numbers gathered so far are
     * returned, and no match gives an empty list.
     */
    public ArrayList<String> getPhonesList(String jabberId) {
        ArrayList<String> phones = new ArrayList<>();
        try {
            UciFunctionKeyRequests requests = CommunicationController.getInstance()
                    .getRequests(UciFunctionKeyRequests.class);
            FunctionKeySearchResult searchResult = requests.searchFunctionKeysByJabberId(jabberId, null);
            if (searchResult != null && !searchResult.getResultList().isEmpty()) {
                for (FunctionKey key : searchResult.getResultList().values()) {
                    ContactInfo contactInfo = requests.getContactInfoForKey(key.getId());

                    if (StringUtils.isNotEmpty(contactInfo.getInternalPhone())) {
                        phones.add(contactInfo.getInternalPhone());
                    }
                    if (StringUtils.isNotEmpty(contactInfo.getPhone())) {
                        phones.add(contactInfo.getPhone());
                    }
                    if (StringUtils.isNotEmpty(contactInfo.getHomePhone())) {
                        phones.add(contactInfo.getHomePhone());
                    }
                    if (StringUtils.isNotEmpty(contactInfo.getPhone2())) {
                        phones.add(contactInfo.getPhone2());
                    }
                    if (StringUtils.isNotEmpty(contactInfo.getMobilePhone())) {
                        phones.add(contactInfo.getMobilePhone());
                    }
                }
            }
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
        return phones;
    }

}
