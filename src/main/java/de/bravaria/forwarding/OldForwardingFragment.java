/*
 * Shows call-forwarding (redirect) settings in three tabs: always, busy and timeout. Lets the user
 * switch each one on or off and pick a phone or mailbox destination. When the view is created, a
 * worker thread fetches every redirect setting through CommunicationController and sorts the
 * usable ones by type into three shared lists. It then posts updateAdapterRunnable, which installs
 * a three-page pager; each page is a ListView backed by a ForwardArrayAdapter over one of those
 * lists. While the fragment is started, a local "forward_changed" broadcast triggers a fresh fetch
 * that refills the lists on the main thread and reloads the adapters. Row listeners write a
 * changed setting back with setRedirectSetting on a worker thread.
 */
package de.bravaria.forwarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.bravaria.IMainActivityActions;
import de.bravaria.R;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement IMainActivityActions, because onAttach casts the context to it
 * and onViewCreated uses it to set the title.
 */
public class OldForwardingFragment extends Fragment {

    private static final String TAG = "ForwardingFragment";
    /**
     * Assigned in onAttach by a cast, so a host that does not implement the interface fails there
     * with a ClassCastException.
     */
    private IMainActivityActions mCallback;

    /**
     * The three lists are created once in onViewCreated and handed by reference to the adapters.
     * The refresh path clears and refills them rather than replacing them, so each adapter keeps
     * seeing the same instance.
     */
    private ArrayList<RedirectSetting> mAlways;

    private TabLayout mTabs;
    /**
     * Adapter fields stay null until the pager instantiates the matching page, which is why the
     * refresh path checks each one before reloading.
     */
    private ForwardArrayAdapter alwaysAdapter;
    private ForwardArrayAdapter timeoutAdapter;
    private ArrayList<RedirectSetting> mTimeOut;
    private ArrayList<RedirectSetting> mBusy;
    private ForwardArrayAdapter busyAdapter;

    private BroadcastReceiver mNotificationReceiver;
    private ViewPager mViewPager;

    /**
     * Created in onViewCreated on the main thread, so every Runnable posted to it from a worker
     * thread runs on the UI thread.
     */
    private Handler mHandler;

    /**
     * Arguments are an empty bundle; the fragment reads no arguments.
     */
    public static OldForwardingFragment newInstance() {
        Bundle bundle = new Bundle();
        OldForwardingFragment ret = new OldForwardingFragment();
        ret.setArguments(bundle);
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (IMainActivityActions) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager and tabs are only looked up here; they get an adapter after the first fetch
        // finishes, in updateAdapterRunnable.
        View view = inflater.inflate(R.layout.fragment_old_forwarding, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vpForwardTypes);
        mTabs = (TabLayout) view.findViewById(R.id.tlForwardTabs);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here but registered only between onStart and onStop, so refreshes happen only
        // while the fragment is visible.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive: " + intent);
                // The fetch is a blocking UCI request, so it runs on a new thread instead of in
                // onReceive on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Same request and arguments as the initial load in onViewCreated, so
                            // a refresh yields the same kind of full list.
                            List<RedirectSetting> theSettings = CommunicationController.getInstance().getRequests(UciRedirectRequests.class).getRedirectSettings(null,"", null, null);
                            // The results are collected here and copied into the lists the
                            // adapters hold on the main thread.
                            final ArrayList<RedirectSetting> always = new ArrayList<>();
                            final ArrayList<RedirectSetting> busy = new ArrayList<>();
                            final ArrayList<RedirectSetting> timeOut = new ArrayList<>();

                            for (RedirectSetting thisSetting: theSettings) {
                                // Keeps a setting only if it has a non-empty destination or at
                                // least one mailbox. A setting with an empty destination and null
                                // mailboxes is dropped and appears in no tab.
                                if (StringUtils.isNotEmpty(thisSetting.getDestination()) || (thisSetting.getMailboxes() != null && !thisSetting.getMailboxes().isEmpty())) {
                                    // For voicemail settings the shown destination is replaced by
                                    // the last destination number, so the phone radio button in
                                    // the row has a number to show.
                                    if (thisSetting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                                        thisSetting.setDestination(thisSetting.getLastDestinationNumber());
                                    }
                                    // Settings whose type is none of these three cases are left
                                    // out of every list.
                                    switch (thisSetting.getType()) {
                                        case ALWAYS:
                                            always.add(thisSetting);
                                            break;
                                        case BUSY:
                                            busy.add(thisSetting);
                                            break;
                                        case TIMEOUT:
                                            timeOut.add(thisSetting);
                                            break;
                                    }
                                }
                            }
                            // The shared lists and adapters are touched only in this posted block,
                            // so the UI never sees half-filled lists from the worker.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // clear plus addAll keeps the list objects the adapters
                                    // already hold, so the reloadContent calls below pass the same
                                    // instances again.
                                    mAlways.clear();
                                    mAlways.addAll(always);
                                    mBusy.clear();
                                    mBusy.addAll(busy);
                                    mTimeOut.clear();
                                    mTimeOut.addAll(timeOut);
                                    if (alwaysAdapter != null) {
                                        // isFromUci is true only while reloadContent runs, so any
                                        // row listener fired during that call returns early
                                        // instead of sending a request back.
                                        alwaysAdapter.setFromUci(true);
                                        alwaysAdapter.reloadContent(mAlways);
                                        alwaysAdapter.setFromUci(false);
                                    }
                                    if (busyAdapter != null) {
                                        busyAdapter.setFromUci(true);
                                        busyAdapter.reloadContent(mBusy);
                                        busyAdapter.setFromUci(false);
                                    }
                                    if (timeoutAdapter != null) {
                                        timeoutAdapter.setFromUci(true);
                                        timeoutAdapter.reloadContent(mTimeOut);
                                        timeoutAdapter.setFromUci(false);
                                    }
                                }
                            });
                        }
                        catch(UciException ex){
                            // On failure nothing is posted, so the lists and adapters keep their
                            // previous contents.
                            UciUtils.handleUCIException(ex, TAG);
                        }
                    }
                }).start();
            }
        };

        // Lists and handler must exist before the loader thread starts, because that thread fills
        // the lists and posts to mHandler.
        mBusy = new ArrayList<>();
        mAlways = new ArrayList<>();
        mTimeOut = new ArrayList<>();
        mHandler = new Handler();
        // Title is set at once, before data arrives.
        mCallback.changeTitle(this.getString(R.string.forwarding));

        // Initial load. No adapter exists yet, since the pager is only set up by
        // updateAdapterRunnable after this thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    List<RedirectSetting> theSettings = CommunicationController.getInstance().getRequests(UciRedirectRequests.class).getRedirectSettings(null,"", null, null);

                    for (RedirectSetting thisSetting: theSettings) {
                        if (StringUtils.isNotEmpty(thisSetting.getDestination()) || (thisSetting.getMailboxes() != null && !thisSetting.getMailboxes().isEmpty())) {
                            if (thisSetting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                                thisSetting.setDestination(thisSetting.getLastDestinationNumber());
                            }
                            switch (thisSetting.getType()) {
                                case ALWAYS:
                                    // Unlike the refresh path, the worker adds straight into the
                                    // shared lists here, before they are handed to any adapter.
                                    mAlways.add(thisSetting);
                                    break;
                                case BUSY:
                                    mBusy.add(thisSetting);
                                    break;
                                case TIMEOUT:
                                    mTimeOut.add(thisSetting);
                                    break;
                            }
                        }
                    }
                }
                catch(UciException ex){
                    // The exception is handed to UciUtils and the method carries on.
                    UciUtils.handleUCIException(ex, TAG);
                }
                // Posted whether or not the fetch failed, so the tabs appear even then, with
                // whatever the lists hold, possibly nothing.
                mHandler.post(updateAdapterRunnable);
            }
        }).start();
    }

    /**
     * Builds the pager adapter on the main thread. Pending posts are removed in onStop; isAdded
     * guards the case where the fragment was detached before this runs.
     */
    private Runnable updateAdapterRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                ForwardingAdapter forwardingAdapter = new ForwardingAdapter();
                // A limit of 2 beside the current page keeps all three pages alive, so all three
                // adapter fields get set and stay set for broadcast refreshes.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.setAdapter(forwardingAdapter);
                mTabs.setupWithViewPager(mViewPager);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action string triggers a refresh; the sender must broadcast it through
        // LocalBroadcastManager.
        intentFilter.addAction("forward_changed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pager setup that has not run yet, so it cannot fire while the fragment is
        // stopped.
        mHandler.removeCallbacks(updateAdapterRunnable);
        // Matches the registration in onStart; stop must follow start for this unregister to find
        // the receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationReceiver);
    }

    /**
     * Creates one ListView page per forwarding type. Each page's view object is its own key, which
     * is why isViewFromObject compares by identity.
     */
    private class ForwardingAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ListView contentView = (ListView) inflater.inflate(R.layout.forwarding_tab, container, false);
            // Position 0 maps to always, 1 to busy and 2 to timeout, the same order getPageTitle
            // uses.
            switch (position) {
                case 0:
                    alwaysAdapter = new ForwardArrayAdapter(getContext(), R.layout.old_forward_list_item, mAlways);
                    contentView.setAdapter(alwaysAdapter);
                    // The constructor leaves isFromUci true, so it is cleared here to let user
                    // clicks on rows send updates.
                    alwaysAdapter.setFromUci(false);
                    break;
                case 1:
                    busyAdapter = new ForwardArrayAdapter(getContext(), R.layout.old_forward_list_item, mBusy);
                    contentView.setAdapter(busyAdapter);
                    busyAdapter.setFromUci(false);
                    break;
                case 2:
                    timeoutAdapter = new ForwardArrayAdapter(getContext(), R.layout.old_forward_list_item, mTimeOut);
                    contentView.setAdapter(timeoutAdapter);
                    timeoutAdapter.setFromUci(false);
                    break;
            }
            // The pager does not add the page itself, so the view must be added to the container
            // before it is returned.
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {

        }

        @Override
        public int getCount() {
            // Fixed at three, matching the cases in instantiateItem and getPageTitle.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.always);
                case 1:
                    return getString(R.string.busy);
                case 2:
                    return getString(R.string.timeout);
            }
            // Reached only for a position outside 0 to 2.
            return "";
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; pages are rebuilt from the shared lists.
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }
    }


    /**
     * Declared over String, but rows come from theList: getCount and getView read it directly, and
     * the super constructor receives no items.
     */
    private class ForwardArrayAdapter extends ArrayAdapter<String> {

        /**
         * While true, both row listeners return at once, so changes made from code are not sent
         * back as requests.
         */
        private boolean isFromUci = false;

        /**
         * Swaps the backing list and asks the ListView to redraw; the refresh path passes the same
         * instance it already held.
         */
        void reloadContent(ArrayList<RedirectSetting> theList) {
            this.theList = theList;
            notifyDataSetChanged();
        }

        ForwardArrayAdapter(Context context, int resource, ArrayList<RedirectSetting> aList) {
            super(context, resource);
            this.theList = aList;
            // Starts true; instantiateItem sets it to false right after wiring the adapter.
            isFromUci = true;
        }

        private ArrayList<RedirectSetting> theList;

        @Override
        public int getCount() {
            return theList.size();
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The ViewHolder is stored as the row tag, so recycled rows reuse the looked-up child
            // views.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.old_forward_list_item, parent, false);
                holder = new ViewHolder();
                holder.enabled = (SwitchCompat) convertView.findViewById(R.id.scForwardingEnable);
                holder.number = (RadioButton) convertView.findViewById(R.id.rbPhoneForward);
                holder.mailbox = (RadioButton) convertView.findViewById(R.id.rbMailForward);
                holder.group = (RadioGroup) convertView.findViewById(R.id.rgForwards);
                holder.numberText = (TextView) convertView.findViewById(R.id.tvForwardCalledNumber);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are removed before any state is set, so setChecked on a recycled row
            // cannot fire the listener left over from the row it showed before.
            holder.group.setOnCheckedChangeListener(null);
            holder.enabled.setOnCheckedChangeListener(null);

            RedirectSetting aSetting = theList.get(position);

            // The phone option shows only with a non-empty destination; for voicemail settings
            // that value is the last destination number copied in during loading.
            if (StringUtils.isNotEmpty(aSetting.getDestination())) {
                holder.number.setText(aSetting.getDestination());
                holder.number.setVisibility(View.VISIBLE);
            }
            else {
                holder.number.setVisibility(View.GONE);
            }

            // The mailbox label and visibility are set only when a mailbox id equals
            // getLastDestinationMailbox.
            if (aSetting.getMailboxes() != null && !aSetting.getMailboxes().isEmpty()) {
                String lastMailbox = aSetting.getLastDestinationMailbox();

                for (Mailbox thisMailbox : aSetting.getMailboxes()) {
                    if (StringUtils.isEqual(thisMailbox.getId(), lastMailbox)) {
                        holder.mailbox.setText(thisMailbox.getName());
                        holder.mailbox.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                holder.mailbox.setVisibility(View.GONE);
            }

            // Header text is the fwd_number string, a space, then the called number.
            String text = getString(R.string.fwd_number) + " "+ aSetting.getCalledNumber();
            holder.numberText.setText(text);

            // Both radio buttons are usable only while the setting is enabled; the switch listener
            // later keeps them in step.
            holder.number.setEnabled(aSetting.isEnabled());
            holder.mailbox.setEnabled(aSetting.isEnabled());

            // Other destination types check neither radio button.
            switch (aSetting.getDestinationType()) {
                case PHONENUMBER:
                    holder.number.setChecked(true);
                    break;
                case VOICEMAIL:
                    holder.mailbox.setChecked(true);
                    break;
            }

            // Each view carries its setting as a tag, so the listeners find the setting from the
            // view that fired rather than from position.
            holder.enabled.setTag(aSetting);
            holder.number.setTag(aSetting);
            holder.mailbox.setTag(aSetting);

            holder.enabled.setChecked(aSetting.isEnabled());
            // Attached only after setChecked, so setting the initial switch state above does not
            // send a request.
            holder.enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton buttonView,
                                             final boolean isChecked) {
                    if (isFromUci) {
                        return;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Read on the worker thread from the switch's tag, which was set to
                            // this row's setting in getView.
                            RedirectSetting aSetting = (RedirectSetting) buttonView.getTag();
                            try{
                                // A voicemail setting needs a mailbox id as destination: the last
                                // destination mailbox if there is one, else the first mailbox.
                                // With no mailboxes a toast is posted and nothing is sent.
                                if (aSetting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                                    if (StringUtils.isNotEmpty(aSetting.getLastDestinationMailbox())) {
                                        aSetting.setDestination(aSetting.getLastDestinationMailbox());
                                    }
                                    else {
                                        if (aSetting.getMailboxes().isEmpty()) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getContext(), R.string.forwart_failed, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                            return;
                                        }
                                        aSetting.setDestination(aSetting.getMailboxes().get(0).getId());
                                    }
                                }
                                UciRedirectRequests requests = CommunicationController.getInstance().getRequests(UciRedirectRequests.class);
                                // The setting object in the shared list is changed in place before
                                // sending, so the row shows the new state on later redraws too.
                                aSetting.setEnabled(isChecked);
                                requests.setRedirectSetting(aSetting);
                                Log.d(TAG, "run: " + aSetting);
                                // The radio buttons are found through the switch's parent, so the
                                // layout must keep them under that same parent.
                                final ViewGroup vg =(ViewGroup) buttonView.getParent();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a successful send, the radio buttons' enabled
                                        // state follows the switch: both on when forwarding is on,
                                        // both off when it is off.
                                        if (isChecked) {
                                            vg.findViewById(R.id.rbMailForward).setEnabled(true);
                                            vg.findViewById(R.id.rbPhoneForward).setEnabled(true);
                                        }
                                        else {
                                            vg.findViewById(R.id.rbMailForward).setEnabled(false);
                                            vg.findViewById(R.id.rbPhoneForward).setEnabled(false);
                                        }
                                    }
                                });
                            }
                            catch(UciException ex){
                                // If the send fails, the radio buttons are not updated, though the
                                // in-memory setting already holds the new enabled value.
                                UciUtils.handleUCIException(ex, TAG);
                            }
                        }
                    }).start();
                }
            });

            // Attached after the radio buttons are checked above, so restoring the selection does
            // not count as a user choice.
            holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (isFromUci) {
                        return;
                    }

                    // The checked radio button's tag holds this row's setting, set in getView.
                    final RedirectSetting setting = (RedirectSetting) group.findViewById(checkedId).getTag();

                    // Choosing a destination also turns forwarding on for the setting.
                    setting.setEnabled(true);

                    switch (checkedId) {
                        case R.id.rbPhoneForward:
                            setting.setDestinationType(RedirectSettingDestinationType.PHONENUMBER);
                            // The phone destination is the number shown on the button, that is,
                            // the destination or last destination number from loading.
                            setting.setDestination(((RadioButton) group.findViewById(R.id.rbPhoneForward)).getText().toString());
                            break;
                        case R.id.rbMailForward:
                            setting.setDestinationType(RedirectSettingDestinationType.VOICEMAIL);
                            break;
                    }

                    // Same mailbox resolution as the switch listener, but done on the main thread.
                    // With no mailboxes the setting keeps its new type and enabled flag locally,
                    // while nothing is sent.
                    if (setting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                        if (StringUtils.isNotEmpty(setting.getLastDestinationMailbox())) {
                            setting.setDestination(setting.getLastDestinationMailbox());
                        }
                        else {
                            if (setting.getMailboxes().isEmpty()) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(), R.string.forwart_failed, Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }
                            setting.setDestination(setting.getMailboxes().get(0).getId());
                        }
                    }

                    // Only the network write runs on a worker thread; the setting was already
                    // changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                CommunicationController.getInstance().getRequests(UciRedirectRequests.class).setRedirectSetting(setting);
                            }
                            catch(UciException ex){
                                UciUtils.handleUCIException(ex, TAG);
                            }
                        }
                    }).start();
                    // Logged right after the thread starts, so the log does not show whether the
                    // write succeeded.
                    Log.d(TAG, "onCheckedChanged: " + setting);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            RadioGroup group;
            SwitchCompat enabled;
            RadioButton number;
            RadioButton mailbox;
            TextView numberText;
        }

        /**
         * Callers set it to true around reloadContent and back to false afterwards.
         */
        void setFromUci(boolean fromUci) {
            isFromUci = fromUci;
        }
    }
}
