package de.bravaria.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.IMainActivityActions;
import de.bravaria.MainActivity;
import de.bravaria.R;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.journal.callbacks.FilterCallbacks;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StorageManager;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.customViews.FlowLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class JournalFragment extends Fragment {

    public static final int POSITION_ALL = 0;
    public static final int POSITION_CALLS = 1;
    public static final int POSITION_FAX = 2;
    public static final int POSITION_CHAT = 3;
    public static final int POSITION_VOICE = 4;
    private static final String TAG = "JournalFragment";
    private static final int INIT_PAGER_ITEMS = 5;
    private final SparseArray<WeakReference<Fragment>> mCacheFragments = new SparseArray<>();
    public TabLayout mTabLayout;
    public static boolean mIsActive;
    private ViewPager mViewPager;
    private UpdateHandler mHandler;
    private int mLimit;
    private boolean mIsFilterOn, noGroupFilters = false;
    private boolean mIsFilterCallOn;
    private FlowLayout mFilterBoard, mFilterCallBoard;
    private FilterCallbacks mFilterCallback;
    private IMainActivityActions mCallback;
    private BroadcastReceiver mNotificationReceiver;
    private ArrayList<JournalModel> mSummaryData;
    private HashSet<String> mJabberIds;
    private int mEmptyJournalCheck;
    String mSearchTerm;
    String mGroupId;
    String mCallDirectionId;
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);


    /**
     * The "notification_fragment" argument picks the page shown first; a missing value means page
     * 0.
     */
    public static JournalFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("notification_fragment", page);
        JournalFragment fragment = new JournalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both FilterCallbacks and IMainActivityActions;
        // otherwise these casts throw ClassCastException.
        mFilterCallback = (FilterCallbacks) context;
        mCallback = (IMainActivityActions) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCallback.changeTitle(getString(R.string.journal));

        mHandler = new UpdateHandler();
        // Each new view starts the page size at 40 rows. paginate raises it in steps of 40.
        mLimit = 40;
        View view = inflater.inflate(R.layout.fragment_journal, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of INIT_PAGER_ITEMS - 1, i.e. 4, keeps all five pages alive at once. Broadcast,
        // pagination and notify calls can reach any page, not only the visible one.
        mViewPager.setOffscreenPageLimit(INIT_PAGER_ITEMS - 1);
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        updateTabs();


        mFilterBoard = (FlowLayout) view.findViewById(R.id.rlFilterBoard);
        mFilterCallBoard = (FlowLayout) view.findViewById(R.id.rlFilterCallBoard);

        feedFilters();
        feedCallFilters();


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //Mark the selected tab's new items for update
                mHandler.updatePosition(position);
                TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
                if (tabAt == null) return;
                View customView = tabAt.getCustomView();
                if (customView == null) return;
                // All flags go false first, then disableHighlight sets only the new page's flag
                // back to true. A delayed runnable still pending for a page the user just left
                // therefore finds its flag false. It skips clearing that page's highlight and
                // badge.
                mHandler.shouldUpdate(false);

                disableHighlight(position);

                // The call filter button shows only on the calls page, or while the call board is
                // open.
                if (mFilterCallBoard.isShown() || position == POSITION_CALLS) {
                    //Call filters
                    mFilterCallback.getFilterCall().setVisibility(View.VISIBLE);
                } else {
                    mFilterCallback.getFilterCall().setVisibility(View.GONE);
                }

                //Group filters
                if (noGroupFilters){
                    mFilterCallback.getFilterBtn().setVisibility(View.GONE);
                }else if (mFilterBoard.isShown() || (!noGroupFilters && position != POSITION_CHAT)) {
                    mFilterCallback.getFilterBtn().setAlpha(1f);
                    mFilterCallback.getFilterBtn().setEnabled(true);
                } else {
                    mFilterCallback.getFilterBtn().setAlpha(0.4f);
                    mFilterCallback.getFilterBtn().setEnabled(false);
                }

                // Leaving the All or voicemail page stops any audio playing there.
                disablePlayingVoiceMessage(position);
                resetTabIcons();
                //Set active icon
                TypedArray imgs = getResources().obtainTypedArray(R.array.journal_tab_icons_active);
                ImageView iconView = customView.findViewById(R.id.imageView);
                iconView.setImageResource(imgs.getResourceId(position, -1));
                imgs.recycle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (getArguments() != null) {
            int currentFragment = getArguments().getInt("notification_fragment", 0);
            mViewPager.setCurrentItem(currentFragment);
            // Selecting page 0 on a fresh pager does not change the page, so onPageSelected does
            // not run. The active icon for tab 0 is set here instead.
            if (currentFragment == 0) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
                if (tabAt != null) {
                    View customView = tabAt.getCustomView();
                    if (customView != null)
                        ((ImageView) customView.findViewById(R.id.imageView)).setImageResource(R.drawable.ic_journal_active);
                }
            }
        } else {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null)
                    ((ImageView) customView.findViewById(R.id.imageView)).setImageResource(R.drawable.ic_journal_active);
            }
        }

        // Filters start empty on every new view, matching the freshly built, unselected filter
        // chips.
        mGroupId = "";
        mCallDirectionId = "";
        return view;
    }

    private void resetTabIcons() {
        TypedArray imgs = getResources().obtainTypedArray(R.array.journal_tab_icons);
        for (int i = 0; i < INIT_PAGER_ITEMS; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt == null) continue;
            if (tabAt.getCustomView() == null)
                tabAt.setCustomView(R.layout.nav_journal_item);
            View customView = tabAt.getCustomView();
            if (customView != null) {
                ImageView iconView = customView.findViewById(R.id.imageView);
                iconView.setImageResource(imgs.getResourceId(i, -1));
            }
        }
        imgs.recycle();
    }

    private void disablePlayingVoiceMessage(int position) {
        if (position != POSITION_ALL) {
            JournalAllMsgFragment allVoices = (JournalAllMsgFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(POSITION_ALL);
            if (allVoices != null)
                allVoices.turnOffPlayingAudio();
        }
        if (position != POSITION_VOICE) {
            JournalVoiceMailFragment voices = (JournalVoiceMailFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(POSITION_VOICE);
            if (voices != null)
                voices.turnOffPlayingAudio();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A fax or voicemail broadcast re-arms that type's delayed highlight guard before
                // the page re-syncs. New items can then be cleared again after the next delay.
                if (StringUtils.isEqual(intent.getAction(), "broadcast_fax")) {
                    Log.d(TAG, "onReceive: broadcast_fax");
                    mHandler.resetUpdatingFax();
                    ((JournalFaxFragment) getFragment(POSITION_FAX)).startSync();

                } else if (StringUtils.isEqual(intent.getAction(), "broadcast_voice")) {
                    Log.d(TAG, "onReceive: broadcast_voice");
                    mHandler.resetUpdatingVoice();
                    ((JournalVoiceMailFragment) getFragment(POSITION_VOICE)).startSync();
                }


            }
        };
        mJabberIds = new HashSet<>();
        mSummaryData = new ArrayList<>();
        mFilterCallback.getSearchView().setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterCallback.enterToSearch();
                mTabLayout.setVisibility(View.GONE);

            }
        });
        mFilterCallback.getSearchView().setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mFilterCallback.exitFromSearch();

                // The tabs come back only if no filter board is open, since an open board keeps
                // them hidden.
                if (!mFilterCallback.isFilterOn())
                    mTabLayout.setVisibility(View.VISIBLE);

                if (isAdded())
                    resetFragment();

                // Returning false lets SearchView carry out its default close as well.
                return false;
            }
        });


        mFilterCallback.getFilterCall().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsFilterCallOn) {
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTabLayout.setVisibility(View.GONE);
                            mFilterCallBoard.clearAnimation();
                            mFilterCallBoard.setVisibility(View.VISIBLE);
                            mIsFilterCallOn = true;
                            mFilterCallback.openCloseFilterCallTool();
                        }
                    });
                    // The tab strip fades out over 300 ms before the call board replaces it. The
                    // board is shown only when the fade ends.
                    mTabLayout.startAnimation(anim);
                } else {

                    mFilterCallBoard.clearAnimation();
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFilterCallBoard.setVisibility(View.GONE);
                            mTabLayout.clearAnimation();
                            mTabLayout.setVisibility(View.VISIBLE);
                            mIsFilterCallOn = false;
                            mFilterCallback.openCloseFilterCallTool();

                            // The pager is rebuilt only if a chip was actually selected, and
                            // closing the board always clears the selection.
                            boolean needReset = false;
                            for (int i = 0; i < mFilterCallBoard.getChildCount(); i++) {
                                if ((Boolean) mFilterCallBoard.getChildAt(i).getTag(R.id.selected_filter_id)) {
                                    mFilterCallBoard.getChildAt(i).setBackgroundResource(R.drawable.filter_item_bckg);
                                    mFilterCallBoard.getChildAt(i).setTag(R.id.selected_filter_id, false);
                                    needReset = true;
                                }
                            }
                            if (needReset) {
                                mCallDirectionId = "";
                                resetViewPager();
                            }
                            if (mViewPager.getCurrentItem() != POSITION_CALLS){
                                ((MainActivity) getActivity()).mIvFilterCall.setVisibility(View.GONE);
                            }
                        }
                    });
                    mFilterCallBoard.clearAnimation();
                    mFilterCallBoard.startAnimation(anim);
                }
            }
        });


        mFilterCallback.getFilterBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFilterOn) {
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTabLayout.setVisibility(View.GONE);
                            mFilterBoard.clearAnimation();
                            mFilterBoard.setVisibility(View.VISIBLE);
                            mIsFilterOn = true;
                            mFilterCallback.openCloseFilterTool();

                        }
                    });
                    mTabLayout.startAnimation(anim);
                } else {
                    mFilterBoard.clearAnimation();
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFilterBoard.setVisibility(View.GONE);
                            mTabLayout.clearAnimation();
                            mTabLayout.setVisibility(View.VISIBLE);
                            mIsFilterOn = false;
                            mFilterCallback.openCloseFilterTool();

                            // The merged list and group id are cleared only when a group chip was
                            // selected, so closing an unused board keeps current data.
                            boolean needReset = false;
                            for (int i = 0; i < mFilterBoard.getChildCount(); i++) {
                                if ((Boolean) mFilterBoard.getChildAt(i).getTag(R.id.selected_filter_id)) {
                                    mFilterBoard.getChildAt(i).setBackgroundResource(R.drawable.filter_item_bckg);
                                    mFilterBoard.getChildAt(i).setTag(R.id.selected_filter_id, false);
                                    needReset = true;
                                }
                            }
                            if (needReset) {
                                mSummaryData.clear();
                                mGroupId = "";
                                resetViewPager();

                            }
                            // The filter button stays hidden after closing the board while the
                            // chat page is showing.
                            if (mViewPager.getCurrentItem() == POSITION_CHAT){
                                mFilterCallback.getFilterBtn().setVisibility(View.GONE);
                            }
                        }
                    });
                    mFilterBoard.clearAnimation();
                    mFilterBoard.startAnimation(anim);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mEmptyJournalCheck = 0;
        // mIsActive is static, so it reflects whichever instance most recently started or stopped.
        mIsActive = true;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("broadcast_fax");
        mIntentFilter.addAction("broadcast_voice");
        // The receiver is registered only between onStart and onStop, so broadcasts sent while
        // stopped are not seen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver, mIntentFilter);

        // Restarting clears the in-flight guards and the merged list, so badges and the All page
        // rebuild from new batches.
        mHandler.resetUpdating();
        mSummaryData.clear();

    }

    @Override
    public void onStop() {
        super.onStop();
        mJabberIds.clear();
        mIsActive = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending delayed highlight runnables touch views and fragments, so they are dropped
            // when this fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Tabs exist for each page index below the tab count, so getTabAt is not null here.
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }


    /**
     * Merges one incoming per-type batch into the combined list shown on the All page. A null
     * batch, or one with fewer than two entries, counts as empty. Entries of type 1 are never
     * copied in and are always removed from the stored list, so every merge rebuilds the date
     * headers from scratch.
     */
    synchronized void setSummaryData(ArrayList<JournalModel> newData) {
        if (mSummaryData == null || !isAdded()) {
            return;
        }
        if (newData != null && newData.size() > 1) {
            mEmptyJournalCheck = 0;

            // The batch type is read from index 1, not index 0. The size > 1 check above keeps
            // this index in range, and every entry of the batch is taken to share this type.
            int newDataFirstItemType = newData.get(1).getType();
            if (StringUtils.isNotEmpty(mGroupId) && newDataFirstItemType == JournalModel.MODEL_CHAT) {
                newData.clear();
            }
            // With a group filter set, stored type 4 entries are always dropped. Otherwise stored
            // entries of the incoming batch's type are replaced, so a repeated batch of the same
            // type does not duplicate rows.
            Iterator<JournalModel> iterator = mSummaryData.iterator();
            while (iterator.hasNext()) {
                JournalModel obj = iterator.next();
                if (StringUtils.isNotEmpty(mGroupId) && obj.getType() == JournalModel.MODEL_CHAT) {
                    iterator.remove();
                } else if (obj.getType() == newDataFirstItemType || obj.getType() == JournalModel.MODEL_SEPARATOR) {
                    iterator.remove();
                }
            }

            for (JournalModel model : newData) {
                if (model.getType() != JournalModel.MODEL_SEPARATOR) {
                    if (StringUtils.isNotEmpty(model.getJabberID())) {
                        mJabberIds.add(model.getJabberID());
                    }
                    mSummaryData.add(new JournalModel(model));
                }
            }

            Collections.sort(mSummaryData);

            // The list is trimmed after sorting, so the rows kept are the first mLimit in sort
            // order. For example, a limit of 40 and 55 merged rows drops 15. The headers added
            // below can push the size past mLimit by up to five.
            if (mSummaryData.size() > mLimit) {
                mSummaryData.subList(mLimit, mSummaryData.size()).clear();
            }


            // Boundaries are built from local midnight of today (day D); milliseconds keep the
            // current value. yesterday is D-1, sevenDays is D-7, and thirtyDays is the same
            // calendar day one month before D. Depending on the month, that is 28 to 31 days back.
            Calendar cal = new GregorianCalendar();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Date today = cal.getTime();
            cal.add(Calendar.DATE, -1);
            Date yesterday = cal.getTime();
            cal.add(Calendar.DATE, -6);
            Date sevenDays = cal.getTime();
            cal.add(Calendar.DATE, 7);
            cal.add(Calendar.MONTH, -1);
            Date thirtyDays = cal.getTime();

            boolean yesterdayIsAdded = false;
            boolean sevenDaysIsAdded = false;
            boolean thirtyDaysIsAdded = false;
            boolean olderDaysIsAdded = false;

            // Inserting a header at i shifts the current item to i+1, and the next pass looks at
            // that same item again. The flags stop a header being added twice. A start time
            // exactly on a boundary is strictly neither after nor before it, so it gets no header
            // from that bucket.
            for (int i = 0; i < mSummaryData.size(); i++) {
                JournalModel item = mSummaryData.get(i);
                // The "today" header can only go at index 0, because the list is sorted and only
                // the first item is tested for it.
                if (i == 0 && item.getStartTimeDate().after(today)) {
                    mSummaryData.add(i, new JournalModel(getString(R.string.today).toUpperCase()));
                } else if (!yesterdayIsAdded && item.getStartTimeDate().after(yesterday) && item.getStartTimeDate().before(today)) {
                    mSummaryData.add(i, new JournalModel(getString(R.string.yesterday).toUpperCase()));
                    yesterdayIsAdded = true;
                } else if (!sevenDaysIsAdded && item.getStartTimeDate().after(sevenDays) && item.getStartTimeDate().before(yesterday)) {
                    mSummaryData.add(i, new JournalModel(getString(R.string.seven_days)));
                    sevenDaysIsAdded = true;
                } else if (!thirtyDaysIsAdded && item.getStartTimeDate().after(thirtyDays) && item.getStartTimeDate().before(sevenDays)) {
                    mSummaryData.add(i, new JournalModel(getString(R.string.thirty_days)));
                    thirtyDaysIsAdded = true;
                } else if (!olderDaysIsAdded && item.getStartTimeDate().before(thirtyDays)) {
                    mSummaryData.add(i, new JournalModel(getString(R.string.older_than_month)));
                    olderDaysIsAdded = true;
                }
            }

            // getItem returns the cached page, or a new unattached one if the cache was cleared.
            JournalAllMsgFragment allMessagesFragment = (JournalAllMsgFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(POSITION_ALL);
            if (allMessagesFragment != null) {
                allMessagesFragment.fillAdapterData(mSummaryData);
            }


            getProfileImages();
        }else{
            // Only the fourth consecutive empty result clears the All page. Earlier empty results
            // leave the previous rows on screen. The counter restarts at 0 in onStart and on every
            // non-empty batch.
            mEmptyJournalCheck++;
            if (mEmptyJournalCheck >= 4){
                JournalAllMsgFragment allMessagesFragment = (JournalAllMsgFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(POSITION_ALL);
                if (allMessagesFragment != null) {
                    allMessagesFragment.fillAdapterData(new ArrayList<>());
                }
            }
        }
    }

    /**
     * Runs the network lookups on a background thread. The synchronized modifier covers only
     * starting the thread, not the loop. mJabberIds is filled and cleared on the main thread while
     * this thread iterates it; the ConcurrentModificationException catch below ends the run in
     * that case.
     */
    private synchronized void getProfileImages() {
        new Thread(() -> {
            try {
                if (!mJabberIds.isEmpty()) {
                    for (String jabberID : mJabberIds) {
                        if (StringUtils.isEmpty(jabberID) || getContext() == null) continue;
                        UciFunctionKeyRequests uciFunctionKeyRequests = CommunicationController.getInstance().getRequestsWithInit(getContext(), UciFunctionKeyRequests.class);
                        FunctionKeySearchResult results = uciFunctionKeyRequests.searchFunctionKeysByJabberId(jabberID, null);
                        if (results == null || results.getResultList().isEmpty()) continue;
                        for (FunctionKey key : results.getResultList().values()) {
                            // A key without an image hash deletes that chat's thumbnail and
                            // moves on to the next key.
                            if (StringUtils.isEmpty(key.getImageHash())) {
                                StorageManager.deleteThumbnailFileForName(getContext(), key.getChatId());
                                continue;
                            }
                            Image image = uciFunctionKeyRequests.getImageForKey(key.getId());
                            if (getContext() == null) continue;
                            StorageManager.writeThumbnailToInnerMemory(getContext(), jabberID, image.getData());
                        }
                    }
                    // Fragment updates must happen on the main thread, so the refresh is posted
                    // through the handler rather than called here.
                    mHandler.post(() -> notifyFragments());
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            } catch (IOException e) {
                Log.d(TAG, "getProfileImages: " + e);
            } catch (ConcurrentModificationException exception) {
                exception.printStackTrace();
            } catch (NullPointerException exception) {
                Log.d(TAG, "Context is null " + exception);
            }
        }).start();
    }

    public void notifyFragments() {
        if (getFragment(POSITION_ALL) != null)
            ((JournalAllMsgFragment) getFragment(POSITION_ALL)).notifyDataSetChanged();

        if (getFragment(POSITION_CALLS) != null)
            ((JournalCallsFragment) getFragment(POSITION_CALLS)).notifyDataSetChanged();

        if (getFragment(POSITION_FAX) != null)
            ((JournalFaxFragment) getFragment(POSITION_FAX)).notifyDataSetChanged();

        if (getFragment(POSITION_VOICE) != null)
            ((JournalVoiceMailFragment) getFragment(POSITION_VOICE)).notifyDataSetChanged();
    }

    private View getTabView(int position) {
        TypedArray imgs = getResources().obtainTypedArray(R.array.journal_tab_icons);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.nav_journal_item, null);
        ImageView img = v.findViewById(R.id.imageView);
        img.setImageResource(imgs.getResourceId(position, -1));
        imgs.recycle();
        return v;
    }

    /**
     * Shows the new-item count on the tab. If that tab is visible, the count is cleared after the
     * handler delay.
     */
    synchronized void updateNewNumber(int position, int count) {
        if (mTabLayout != null) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(R.id.textView);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.valueOf(count));
                }
            }

            if (mViewPager != null && mViewPager.getCurrentItem() == position) {
                disableHighlight(position);

            }
        }
    }

    private void disableHighlight(int position) {
        // Runs DELAY (2000 ms) after scheduling. The last-seen time is written for the page on
        // every run, but the highlight and badge are cleared only when that page's should-update
        // flag is still true at run time.
        mHandler.postDelayedPosition(position, new Runnable() {
            @Override
            public void run() {

                if (mViewPager == null || mViewPager.getAdapter() == null) return;
                boolean shouldUpdate = false;
                Date newDate = new Date(System.currentTimeMillis());
                switch (position) {
                    case POSITION_CALLS: {
                        userDataRepositoryLazy.getValue().setLastTimeCalls(newDate);

                        JournalCallsFragment callsFragment = (JournalCallsFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(position);
                        if (callsFragment != null && mHandler.mShouldUpdateCalls)
                            callsFragment.turnOffNewHighlight();
                        break;
                    }
                    case POSITION_FAX: {
                        userDataRepositoryLazy.getValue().setLastSyncFax(newDate);
                        JournalFaxFragment callsFragment = (JournalFaxFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(position);
                        if (callsFragment != null && mHandler.mShouldUpdateFaxes)
                            callsFragment.turnOffNewHighlight();
                        break;
                    }
                    case POSITION_VOICE:
                        userDataRepositoryLazy.getValue().setLastSyncVoicemail(newDate);
                        JournalVoiceMailFragment callsFragment = (JournalVoiceMailFragment) ((MyAdapter) mViewPager.getAdapter()).getItem(position);
                        if (callsFragment != null && mHandler.mShouldUpdateVoices)
                            callsFragment.turnOffNewHighlight();
                        break;
                    default:
                        break;
                }

                if (mTabLayout != null) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
                    if (tabAt != null) {

                        switch (position) {
                            case POSITION_CALLS: {
                                shouldUpdate = mHandler.mShouldUpdateCalls;
                                break;
                            }
                            case POSITION_FAX: {
                                shouldUpdate = mHandler.mShouldUpdateFaxes;
                                break;
                            }
                            case POSITION_VOICE:
                                shouldUpdate = mHandler.mShouldUpdateVoices;
                                break;
                            default:
                                break;
                        }

                        View customView = tabAt.getCustomView();
                        if (customView != null && shouldUpdate) {
                            TextView textView = (TextView) customView.findViewById(R.id.textView);
                            // The old badge text is read before it is overwritten. The drawer
                            // total is recalculated only if the badge showed something, and only
                            // after it reads "0".
                            String stringToRemoveFromDrawer = textView.getText().toString();
                            textView.setText("0");
                            if (StringUtils.isNotEmpty(stringToRemoveFromDrawer) && getActivity() != null) {
                                ((MainActivity) getActivity()).recalculateDrawerNotifications();
                            }
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pages are cached only through weak references. Once the garbage collector clears one, the
     * next lookup builds a new, unattached instance instead of the page on screen. Positions
     * outside 0..4 yield null from createFragment, and that null is cached too.
     */
    private Fragment getFragment(int pos) {
        WeakReference<Fragment> fragment = mCacheFragments.get(pos);
        if (fragment != null && fragment.get() != null) {
            return fragment.get();
        }
        Fragment created = createFragment(pos);
        mCacheFragments.put(pos, new WeakReference<>(created));
        return created;
    }

    private Fragment createFragment(int pos) {
        switch (pos) {
            case POSITION_ALL:
                return (JournalAllMsgFragment.newInstance());
            case POSITION_CALLS:
                return (JournalCallsFragment.newInstance());
            case POSITION_FAX:
                return (JournalFaxFragment.newInstance());
            case POSITION_CHAT:
                return (JournalChatFragment.newInstance());
            case POSITION_VOICE:
                return (JournalVoiceMailFragment.newInstance());
        }
        return null;
    }


    private void feedCallFilters() {
        FlowLayout.LayoutParams layoutParam = new FlowLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 12), ViewUtils.dpToPx(getContext(), 8));

        // Each filter id is the direction ordinal followed by the result ordinal, written as two
        // digits. The icon branches below match these ids by literal digits. Reordering either
        // CallListEntryDirection or CallListEntryResult changes the ids and the icons chosen.
        String[] array = new String[]{
                "" + CallListEntryDirection.INBOUND.ordinal() +
                        CallListEntryResult.ANSWERED.ordinal(),
                "" + CallListEntryDirection.INBOUND.ordinal() +
                        CallListEntryResult.MISSED.ordinal(),
                "" + CallListEntryDirection.OUTBOUND.ordinal() +
                        CallListEntryResult.ANSWERED.ordinal(),
                "" + CallListEntryDirection.OUTBOUND.ordinal() +
                        CallListEntryResult.MISSED.ordinal()
        };

        for (String item : array) {
            View view = View.inflate(getContext(), R.layout.filter_call_item, null);
            ((TextView) view.findViewById(R.id.tv_call_filter)).setText(item);

            ImageView imageView = ((ImageView) view.findViewById(R.id.iv_direction_icon));
            if (StringUtils.isEqual(item, "00")) {
                imageView.setImageResource(R.drawable.ic_call_in);
            } else if (StringUtils.isEqual(item, "01")) {
                imageView.setImageResource(R.drawable.ic_missed_call_in);
            } else if (StringUtils.isEqual(item, "10")) {
                imageView.setImageResource(R.drawable.ic_call_out);
            } else if (StringUtils.isEqual(item, "11")) {
                imageView.setImageResource(R.drawable.ic_missed_call_out);
            }

            view.setLayoutParams(layoutParam);
            view.setTag(R.id.filter_id, item);
            // Every filter chip gets a Boolean selected tag when created. The close handlers unbox
            // this tag for every child, so a chip added without it would fail there.
            view.setTag(R.id.selected_filter_id, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isItemSelected = (boolean) view.getTag(R.id.selected_filter_id);
                    if (!isItemSelected) {
                        for (int i = 0; i < mFilterCallBoard.getChildCount(); i++) {
                            mFilterCallBoard.getChildAt(i).setBackgroundResource(R.drawable.filter_item_bckg);
                            mFilterCallBoard.getChildAt(i).setTag(R.id.selected_filter_id, false);
                        }
                        view.setBackgroundResource(R.drawable.filter_item_bckg_on);
                        view.setTag(R.id.selected_filter_id, true);
                        mCallDirectionId = (String) view.getTag(R.id.filter_id);
                        resetViewPager();
                    } else {
                        view.setTag(R.id.selected_filter_id, false);
                        view.setBackgroundResource(R.drawable.filter_item_bckg);
                        mCallDirectionId = "";
                        resetViewPager();
                    }
                }
            });
            mFilterCallBoard.addView(view);
        }
    }

    private void feedFilters() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The group list is fetched off the main thread. The chips are built in a
                    // runnable posted to the handler, so they touch views on the main thread.
                    UciGroupRequests uciGroupRequests = CommunicationController.getInstance().
                            getRequestsWithInit(getContext().getApplicationContext(), UciGroupRequests.class);
                    List<GroupSetting> groupList = uciGroupRequests.getGroupSettings();

                    Log.d(TAG, "groupList: " + groupList);
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have lost its activity by the time the fetch
                                // returns; building chips then would need a null context.
                                if (getActivity() == null) return;
                                FlowLayout.LayoutParams layoutParam =
                                        new FlowLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 12), ViewUtils.dpToPx(getContext(), 8));

                                // An empty group list hides the filter button. It also marks
                                // noGroupFilters, so later page changes keep the button hidden.
                                if (groupList.isEmpty()) {
                                    noGroupFilters = true;
                                    if (mFilterCallback.getFilterBtn() != null) {
                                        mFilterCallback.getFilterBtn().setVisibility(View.GONE);
                                    }
                                } else {
                                    TextView txtGroup = ((TextView) (View.inflate(getContext(), R.layout.filter_item, null)));
                                    txtGroup.setText(R.string.own);
                                    txtGroup.setLayoutParams(layoutParam);
                                    // The "own" chip stores the literal "own" as its filter id,
                                    // while group chips store the GroupSetting itself. mGroupId
                                    // therefore holds either "own" or a group id.
                                    txtGroup.setTag(R.id.filter_id, "own");
                                    txtGroup.setTag(R.id.selected_filter_id, false);
                                    txtGroup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean isItemSelected = (boolean) txtGroup.getTag(R.id.selected_filter_id);
                                            if (!isItemSelected) {
                                                for (int i = 0; i < mFilterBoard.getChildCount(); i++) {
                                                    mFilterBoard.getChildAt(i).setBackgroundResource(R.drawable.filter_item_bckg);
                                                    mFilterBoard.getChildAt(i).setTag(R.id.selected_filter_id, false);
                                                }
                                                txtGroup.setBackgroundResource(R.drawable.filter_item_bckg_on);
                                                txtGroup.setTag(R.id.selected_filter_id, true);
                                                // The merged All list is emptied before the rebuild
                                                // so rows from the previous group do not mix with
                                                // the new one.
                                                mSummaryData.clear();
                                                mGroupId = (String) txtGroup.getTag(R.id.filter_id);
                                                resetViewPager();
                                            } else {
                                                txtGroup.setTag(R.id.selected_filter_id, false);
                                                txtGroup.setBackgroundResource(R.drawable.filter_item_bckg);
                                                mSummaryData.clear();
                                                mGroupId = "";
                                                resetViewPager();
                                            }
                                        }
                                    });
                                    mFilterBoard.addView(txtGroup);
                                    for (final GroupSetting group : groupList) {
                                        TextView txtGroupSetting = ((TextView) (View.inflate(getContext(), R.layout.filter_item, null)));
                                        txtGroupSetting.setText(group.getName());
                                        txtGroupSetting.setLayoutParams(layoutParam);
                                        txtGroupSetting.setTag(R.id.filter_id, group);
                                        txtGroupSetting.setTag(R.id.selected_filter_id, false);
                                        txtGroupSetting.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                boolean isItemSelected = (boolean) txtGroupSetting.getTag(R.id.selected_filter_id);
                                                if (!isItemSelected) {
                                                    for (int i = 0; i < mFilterBoard.getChildCount(); i++) {
                                                        mFilterBoard.getChildAt(i).setBackgroundResource(R.drawable.filter_item_bckg);
                                                        mFilterBoard.getChildAt(i).setTag(R.id.selected_filter_id, false);
                                                    }
                                                    txtGroupSetting.setBackgroundResource(R.drawable.filter_item_bckg_on);
                                                    txtGroupSetting.setTag(R.id.selected_filter_id, true);
                                                    mSummaryData.clear();
                                                    mGroupId = ((GroupSetting) txtGroupSetting.getTag(R.id.filter_id)).getId();
                                                    resetViewPager();
                                                } else {
                                                    txtGroupSetting.setTag(R.id.selected_filter_id, false);
                                                    txtGroupSetting.setBackgroundResource(R.drawable.filter_item_bckg);
                                                    mSummaryData.clear();
                                                    mGroupId = "";
                                                    resetViewPager();
                                                }
                                            }
                                        });
                                        mFilterBoard.addView(txtGroupSetting);
                                    }
                                }
                            }
                        });
                    }
                } catch (UciException e) {
                    UciUtils.handleUCIException(e, TAG);
                }
            }
        }).start();
    }

    /**
     * Setting a fresh adapter forces every page to be rebuilt with the current filter and search
     * values. The current page index is restored afterwards. resetTabIcons runs because the tab
     * layout rebuilds its tabs on adapter change; it re-inflates any missing custom view.
     */
    private void resetViewPager() {
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        resetTabIcons();
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * Applies a new search term and rebuilds the pages on the same index. Like resetViewPager,
     * the tab icons are refreshed here.
     */
    public void displayFragment(String string) {
        mSearchTerm = string;
        mSummaryData.clear();
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(currentItem);
        resetTabIcons();

    }

    /**
     * Clears the search term and rebuilds the pages on the same index.
     */
    public void resetFragment() {
        mSearchTerm = "";
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(currentItem);
        resetTabIcons();
    }

    public void notifyChatFragment() {
        if (getFragment(POSITION_CHAT) != null)
            ((JournalChatFragment) getFragment(POSITION_CHAT)).getFromDatabase();
    }

    public void paginate() {
        // Each call adds 40, e.g. 40, 80, 120. The same limit also trims the merged All list in
        // setSummaryData.
        mLimit += 40;
        Log.d(TAG, "paginate: new Limit : " + mLimit);
        if (getFragment(POSITION_CALLS) != null) {
            ((JournalCallsFragment) getFragment(POSITION_CALLS)).paginate(mLimit);
        }
        if (getFragment(POSITION_FAX) != null) {
            ((JournalFaxFragment) getFragment(POSITION_FAX)).paginate(mLimit);
        }
        if (getFragment(POSITION_VOICE) != null) {
            ((JournalVoiceMailFragment) getFragment(POSITION_VOICE)).paginate(mLimit);
        }
        if (getFragment(POSITION_CHAT) != null) {
            ((JournalChatFragment) getFragment(POSITION_CHAT)).paginate(mLimit);
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mCacheFragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return INIT_PAGER_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private static class UpdateHandler extends Handler {
        private static final int DELAY = 2000;
        public boolean mShouldUpdateCalls, mShouldUpdateFaxes, mShouldUpdateVoices;
        private boolean mUpdatingCalls, mUpdatingFaxes, mUpdatingVoices;

        /**
         * At most one delayed runnable per type is posted while its guard is set. The guard is not
         * cleared when the runnable runs. Only resetUpdating, shouldUpdate, resetUpdatingFax and
         * resetUpdatingVoice re-arm it. Pages other than calls, fax and voice never get a delayed
         * runnable.
         */
        void postDelayedPosition(int position, Runnable runnable) {
            switch (position) {
                case POSITION_CALLS:
                    updateCalls(runnable);
                    mShouldUpdateCalls = true;
                    break;
                case POSITION_FAX:
                    updateFax(runnable);
                    mShouldUpdateFaxes = true;
                    break;
                case POSITION_VOICE:
                    updateVoices(runnable);
                    mShouldUpdateVoices = true;
                    break;
                default:
                    break;
            }
        }

        void resetUpdating() {
            mUpdatingCalls = false;
            mUpdatingFaxes = false;
            mUpdatingVoices = false;
        }

        /**
         * Clearing the in-flight guards here lets a new delayed runnable be posted even while an
         * earlier one for the same type is still queued.
         */
        void shouldUpdate(boolean shouldUpdate) {
            resetUpdating();
            mShouldUpdateCalls = shouldUpdate;
            mShouldUpdateFaxes = shouldUpdate;
            mShouldUpdateVoices = shouldUpdate;
        }

        /**
         * After a page change this value is overwritten by shouldUpdate(false) in onPageSelected.
         * It only survives when that handler returns early because the tab or its custom view is
         * missing.
         */
        void updatePosition(int position) {
            switch (position) {
                case POSITION_CALLS:
                    mShouldUpdateCalls = true;
                    break;
                case POSITION_FAX:
                    mShouldUpdateFaxes = true;
                    break;
                case POSITION_VOICE:
                    mShouldUpdateVoices = true;
                    break;
                default:
                    break;
            }
        }

        void resetUpdatingFax() {
            mUpdatingFaxes = false;
        }

        void resetUpdatingVoice() {
            mUpdatingVoices = false;
        }

        private void updateCalls(Runnable runnable) {
            if (!mUpdatingCalls) {
                mUpdatingCalls = true;
                postDelayed(runnable, DELAY);
            }
        }

        private void updateFax(Runnable runnable) {
            if (!mUpdatingFaxes) {
                mUpdatingFaxes = true;
                postDelayed(runnable, DELAY);
            }

        }

        private void updateVoices(Runnable runnable) {
            if (!mUpdatingVoices) {
                mUpdatingVoices = true;
                postDelayed(runnable, DELAY);
            }

        }
    }
}
