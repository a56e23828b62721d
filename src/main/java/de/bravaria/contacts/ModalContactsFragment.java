/*
 * Shows contact tabs inside a dialog, using a tab layout bound to a view pager whose single page
 * is a ModalBravariaContactsFragment with search active at start. The arguments fill mCallType and
 * the two on-hold contact ids. A static flag records whether an instance is between onStart and
 * onStop, and a static count sets how many pages the pager offers.
 */
package de.bravaria.contacts;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;

/**
 * Dialog fragment showing the contact tabs.
 */
public class ModalContactsFragment extends DialogFragment {
    /**
     * Static and shared by every instance; getCount returns it, and getItem only builds a page for
     * position 0.
     */
    public static int mItemsCount = 1;
    /**
     * Static, so it reflects whichever instance last passed through onStart or onStop.
     */
    public static boolean mIsActive;
    public int mCallType;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public String mContactOnHoldId1;
    public String mContactOnHoldId2;
    /**
     * The page-0 fragment is stored here under key 2.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    public boolean isItemClicked = false;

    public static ModalContactsFragment newInstance(int num, String contactOnHoldId1, String contactOnHoldId2) {
        ModalContactsFragment fragment = new ModalContactsFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("contactId1", contactOnHoldId1);
        args.putString("contactId2", contactOnHoldId2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only "is_chat" is set, so onCreate reads call type 0 and empty strings for both contact ids.
     */
    public static ModalContactsFragment newInstance() {
        Bundle args = new Bundle();
        ModalContactsFragment fragment = new ModalContactsFragment();
        args.putBoolean("is_chat", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCallType = getArguments().getInt("num");
            // Bundle.getString with a default returns "" both when the key is missing and when
            // null was stored, so a null id passed to newInstance becomes "".
            mContactOnHoldId1 = getArguments().getString("contactId1", "");
            mContactOnHoldId2 = getArguments().getString("contactId2", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        mTabLayout = (TabLayout) view.findViewById(R.id.tlContactsTabs);
        mViewPager = (ViewPager) view.findViewById(R.id.vpContactsViewPager);
        // The child fragment manager makes the tab pages belong to this dialog.
        mViewPager.setAdapter(new ContactsPagerAdapter(getChildFragmentManager()));
        // Keeps up to three pages on either side of the current one alive instead of destroying
        // them.
        mViewPager.setOffscreenPageLimit(3);

        // Defers binding to a later pass of the UI thread's queue; the tabs take their labels from
        // getPageTitle.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapter for the tabs.
     */
    private class ContactsPagerAdapter extends FragmentPagerAdapter {
        ContactsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position already
            // exists in the manager.
            switch (position) {
                case 0:
                    ModalBravariaContactsFragment bravariaContactsFragment = ModalBravariaContactsFragment.newInstance();
                    mFragments.put(2, bravariaContactsFragment);
                    return bravariaContactsFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mItemsCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "BRAVARIA";
                default:
                    return null;
            }
        }
    }
}
