/*
 * Shows the user's chat conversations from the local database as a paged list. The list has one
 * row per chat partner, grouped under date headers and filtered by the parent JournalFragment's
 * search term. onResume calls getFromDatabase, which calls loadChats to query up to mLimit rows
 * off the main thread. The result goes to populateChatLists, which removes duplicates, sorts,
 * groups and filters, and then to fillRecyclerView, which updates the adapter and passes the rows
 * to the parent. Scrolling to the end, or a parent call to paginate, raises mLimit and reloads.
 * Pull-to-refresh starts a sync, and a local "sync_chat_finished" broadcast clears the indicator;
 * the receiver is registered only between onStart and onStop.
 */
package de.bravaria.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import de.bravaria.Main;
import de.bravaria.R;
import de.bravaria.chat.ChatActivity;
import de.bravaria.config.Log;
import de.bravaria.core.mvvm.BaseJavaFragment;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.journal.adapters.JournalAllEventsAdapter;
import de.bravaria.journal.adapters.JournalAllMsgsDecorater;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.Transformers;
import de.bravaria.service.model.ChatList;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.LatestMessage;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class JournalChatFragment extends BaseJavaFragment {

    private static final String TAG = "JournalChatFragment";
    private JournalAllEventsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar mProgress;
    private String mSearchTerm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when a pull starts a sync and cleared by the finish broadcast or by onStop, so repeated
     * pulls start only one sync.
     */
    private boolean mIsRefreshing;
    private TextView mEmptyText;
    /**
     * mCount is the number of distinct chat partners from the last load, counted before the search
     * filter; mLimit is the row limit passed to loadChatLists and grows in steps of 40.
     */
    private int mCount, mLimit;

    private BroadcastReceiver mNotificationReceiver;
    /**
     * Koin resolves each repository on the first getValue call, not when the fragment is built.
     */
    private Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    public static JournalChatFragment newInstance() {
        return new JournalChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_journal_all_msgs, container, false);
        // Runs before the other views are looked up; the scroll listener installed there reads
        // mLayoutManager and mAdapter only later, once the user scrolls.
        initRecyclerView(v);
        mProgress = v.findViewById(R.id.pbJournalProgress);
        mSwipeRefreshLayout = v.findViewById(R.id.srl_swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                JournalSyncService.syncMessages();
            }
        });
        mEmptyText = v.findViewById(R.id.tvNothingFoundAll);

        return v;
    }

    private void initRecyclerView(View v) {
        mRecyclerView = v.findViewById(R.id.my_recycler_view);
        // The adapter's content changes are not expected to change the RecyclerView's own size, so
        // layout passes can skip measuring it.
        mRecyclerView.setHasFixedSize(true);

        Context context = getContext();
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Spacing of 4 dp between rows, converted to pixels for this device's density.
        RecyclerView.ItemDecoration itemDecor = new JournalAllMsgsDecorater(ViewUtils.dpToPx(getContext(), 4));
        mRecyclerView.addItemDecoration(itemDecor);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrolling down; load the next page once the end of the list is reached
                if (dy > 0) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = mLayoutManager.getChildCount();
                    // True when the last visible row is the last item, e.g. first visible 30 plus
                    // 10 visible rows against 40 total gives 40 >= 40.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        Log.d(TAG, "onScrolled: count: " + mCount + " limit: " + mLimit);
                        // A load that filled the limit suggests more rows exist: with mLimit 40,
                        // mCount 40 pages on, while mCount 35 means the end was reached and
                        // nothing happens.
                        if (mCount == mLimit) {
                            boolean load = mAdapter.addProgress();
                            Log.d(TAG, "onScrolled: load : " + load);
                            // The limit is raised only when addProgress returns true, so scroll
                            // events while a progress row is pending do not add 40 again.
                            if (load) {
                                // The whole list is queried again with the larger limit (40
                                // becomes 80); rows are not appended page by page.
                                mLimit += 40;
                                getFromDatabase();
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page size; paginate and the scroll listener only ever increase it.
        mLimit = 40;

        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the sync-finished action matters, and it only stops the refresh spinner;
                // the reload itself comes from resume or paging.
                if (StringUtils.isEqual(intent.getAction(), "sync_chat_finished")) {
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
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("sync_chat_finished");
        // Registering here and unregistering in onStop limits delivery to the started state.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver, ifilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made elsewhere, such as in an opened chat, show
        // up on return.
        getFromDatabase();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
        // Once unregistered, the finish broadcast can no longer arrive, so a running spinner is
        // reset here or it would stay on.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called from onResume, the scroll listener and paginate. The isAdded check keeps a detached
     * fragment from touching its parent, and the parent must be a JournalFragment or the cast
     * throws.
     */
    void getFromDatabase() {
        if (isAdded()) {
            JournalFragment fragment = (JournalFragment) getParentFragment();

            // The search term is copied on each load, so a changed term applies on the next
            // reload.
            mSearchTerm = fragment.mSearchTerm;

            loadChats();
        }

    }

    private void loadChats() {

        // The subscription goes to registerCall from the base class. Results go to
        // populateChatLists, and errors are only logged through Timber.
        registerCall(dbRepositoryLazy.getValue().loadChatLists(mLimit)
                .compose(Transformers.Companion.flowableRunOnBackgroundThread())
                .subscribe(this::populateChatLists, Timber::e));
    }

    private void populateChatLists(List<Pair<ChatList, FunctionKey>> chatListFunctionKeyPair) {
        // Keyed by partner id (getWith), keeping the entry with the latest start. If rows for the
        // same partner start at t1 then t3 then t2, t3 stays; on equal starts the first one seen
        // stays.
        Map<String, Pair<ChatList, FunctionKey>> chatListFunctionKeyMap = new HashMap<>();
        String key;
        for (Pair<ChatList, FunctionKey> chatListFunctionKey : chatListFunctionKeyPair) {
            key = chatListFunctionKey.getFirst().getWith();

            if (chatListFunctionKeyMap.containsKey(key)) {
                if (chatListFunctionKey.getFirst().getStarts().after(chatListFunctionKeyMap.get(key).getFirst().getStarts())) {
                    chatListFunctionKeyMap.put(key, chatListFunctionKey);
                } else {
                    continue;
                }
            } else {
                chatListFunctionKeyMap.put(key, chatListFunctionKey);
            }
        }

        // Counted before search filtering, so paging decisions follow the database result, not the
        // visible rows.
        mCount = chatListFunctionKeyMap.size();

        ArrayList<JournalModel> al = new ArrayList<>(mCount);
        int todayCount = 0, yesterdayCount = 0, sevenDays = 0, oneMonth = 0, older = 0;
        Date todayDate, yesterdayDate, sevenDaysDate, oneMonthDate;

        // Reference dates for the headers: today's midnight, one day before, seven days before,
        // and one month before today.
        Calendar cNow = new GregorianCalendar();

        // ZA REFERENCO STALIJE DATUMI
        cNow.set(Calendar.HOUR_OF_DAY, 0);
        cNow.set(Calendar.MINUTE, 0);
        cNow.set(Calendar.SECOND, 0);
        todayDate = cNow.getTime();
        cNow.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayDate = cNow.getTime();
        cNow.add(Calendar.DAY_OF_MONTH, -6);
        sevenDaysDate = cNow.getTime();
        // Adding 7 days back returns to today's midnight, so oneMonthDate is one calendar month
        // before today and not before the seven-day mark.
        cNow.add(Calendar.DAY_OF_MONTH, 7);
        cNow.add(Calendar.MONTH, -1);
        oneMonthDate = cNow.getTime();

        List<Pair<ChatList, FunctionKey>> sortedEntries = new ArrayList<>(chatListFunctionKeyMap.values());
        // right is compared to left, so entries are ordered newest first, which makes the date
        // buckets come in order from today to older.
        Collections.sort(sortedEntries, (left, right) -> right.getFirst().getStarts().compareTo(left.getFirst().getStarts()));
        for (Pair<ChatList, FunctionKey> entry : sortedEntries) {

            ChatList chatList = entry.getFirst();
            FunctionKey functionKey = entry.getSecond();

            JournalModel temp = new JournalModel();
            temp.setType(JournalModel.MODEL_CHAT);

            String message = chatList.getLastMessage();
            try {
                // The stored last message may be JSON for LatestMessage; its text is used when
                // parsing works, and any exception (including a null result) leaves the raw
                // string.
                message = Main.get().getGson().fromJson(message, LatestMessage.class).getText();
            } catch (Exception ignored) {

            }
            temp.setMessageText(message);

            temp.setStartTimeDate(chatList.getStarts());

            // Without a FunctionKey the name and presence fields stay unset, and the name is
            // filled in below.
            if (functionKey != null) {
                temp.setDnD(functionKey.getUserState().isDoNotDisturbSetting());
                temp.setTelephonyState(functionKey.getUserState().getTelephonyState());
                temp.setChatState(functionKey.getUserState().getChatPresence());
                temp.setCallDescription(functionKey.getName());
            }

            temp.setJabberID(chatList.getWith());

            // Ids containing "chatrooms" are shown with the group chat label, whatever name the
            // FunctionKey gave.
            if (temp.getJabberID() != null && temp.getJabberID().contains("chatrooms")) {
                temp.setCallDescription(Main.get().getString(R.string.group_chat));
            } else {
                try {
                    if (StringUtils.isNotEmpty(temp.getCallDescription())) {
                        temp.setCallDescription(temp.getCallDescription().replace(",", ""));
                    } else {
                        // With no known name, a lookup through UciUtils starts on a new thread.
                        // This row uses the partner id as its name meanwhile, and the lookup
                        // result is not read here.
                        new Thread(() -> UciUtils.getFromUci(getContext(), temp.getJabberID())).start();
                        temp.setCallDescription(temp.getJabberID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (StringUtils.isNotEmpty(mSearchTerm)) {
                // The match is case-insensitive on message text or name; while a term is set, rows
                // with a null text or name are dropped.
                if (temp.getMessageText() == null || temp.getCallDescription() == null ||
                        (!temp.getMessageText().toLowerCase().contains(mSearchTerm.toLowerCase()) &&
                                !temp.getCallDescription().toLowerCase().contains(mSearchTerm.toLowerCase()))) {
                    continue;
                }
            }

            // Each counter lets its header be added at most once, just before the first row of
            // that bucket; because the rows are sorted, buckets appear in date order.
            if (todayCount == 0 && temp.getStartTimeDate().after(todayDate)) {
                al.add(new JournalModel(getString(R.string.today).toUpperCase()));
                todayCount++;
            } else if (yesterdayCount == 0 && temp.getStartTimeDate().after(yesterdayDate) && temp.getStartTimeDate().before(todayDate)) {
                al.add(new JournalModel(getString(R.string.yesterday).toUpperCase()));
                yesterdayCount++;
            } else if (sevenDays == 0 && temp.getStartTimeDate().after(sevenDaysDate) && temp.getStartTimeDate().before(yesterdayDate)) {
                al.add(new JournalModel(getString(R.string.seven_days)));
                sevenDays++;
            } else if (oneMonth == 0 && temp.getStartTimeDate().after(oneMonthDate) && temp.getStartTimeDate().before(sevenDaysDate)) {
                al.add(new JournalModel(getString(R.string.thirty_days)));
                oneMonth++;
            } else if (older == 0 && temp.getStartTimeDate().before(oneMonthDate)) {
                al.add(new JournalModel(getString(R.string.older_than_month)));
                older++;
            }
            al.add(temp);
        }
        fillRecyclerView(al);
    }

    private void fillRecyclerView(ArrayList<JournalModel> al) {

        mProgress.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // The empty text also shows when the parent has a group id set, even if rows exist.
        if (!al.isEmpty() && !StringUtils.isNotEmpty(((JournalFragment) getParentFragment()).mGroupId)) {
            mEmptyText.setVisibility(View.INVISIBLE);
        } else {
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.no_chat_messages);
        }

        // The adapter and its click handling are created once; later loads swap in the new rows
        // through changeModels.
        if (mAdapter == null) {
            mAdapter = new JournalAllEventsAdapter(al, false, new JournalAllEventsAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(JournalModel item, int typeClicked) {
                    // Only CHAT_CLICK opens the chat. A missing name, or one equal to the own
                    // username, is replaced on the item itself before the chat is opened.
                    if (typeClicked == JournalAllEventsAdapter.CHAT_CLICK) {
                        // The fallback name is written onto the item itself, so the row keeps "No
                        // name data" after the chat opens.
                        if (StringUtils.isEmpty(item.getCallDescription()) || StringUtils.isEqual(item.getCallDescription(), userDataRepositoryLazy.getValue().getUsername()))
                            item.setCallDescription("No name data");
                        ChatActivity.startChatActivity(getContext(), item.getJabberID(), item.getCallDescription());
                    }
                }

                @Override
                public void onItemLongClick(JournalModel item, int typeClicked) {
                    if (typeClicked == JournalAllEventsAdapter.CHAT_CLICK) {
                        if (StringUtils.isEmpty(item.getCallDescription()) || StringUtils.isEqual(item.getCallDescription(), userDataRepositoryLazy.getValue().getUsername()))
                            item.setCallDescription("No name data");
                        ChatActivity.startChatActivity(getContext(), item.getJabberID(), item.getCallDescription());
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.changeModels(al);
            // Reattaches the existing adapter if the RecyclerView has none, for example after the
            // view was rebuilt.
            if (mRecyclerView.getAdapter() == null)
                mRecyclerView.setAdapter(mAdapter);

        }

        // The parent gets the same list, header rows included.
        if (getParentFragment() != null) {
            ((JournalFragment) getParentFragment()).setSummaryData(al);
        }
    }

    /**
     * Lets the parent request a reload with at least the given limit; mLimit is never lowered.
     */
    public void paginate(int limit) {
        Log.d(TAG, "paginate: all limit: " + limit + " this limit: " + mLimit + " break pag: " + mCount % 40);
        // Reloads when mCount is a multiple of 40 or under 40, which also covers 0. For example 80
        // or 25 reload, while 57 does nothing.
        if (mCount % 40 == 0 || mCount < 40) {
            Log.d(TAG, "paginate: ENTER");
            if (mLimit < limit) {
                mLimit = limit;
            }
            getFromDatabase();
        }
    }
}
