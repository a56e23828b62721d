/*
 * Searches contacts by a typed term and lists those that have an internal number, fetching further
 * pages of 20 as the user scrolls down. Text changes of three or more characters start a
 * one-second timer, while a submit searches at once; both reset paging to page 0 and run a
 * LoadContact task. The task fetches a page on a background thread and converts each contact into
 * a LocalContactModel with a colour from getMatColor. Its UI-thread completion then shows either
 * the empty hint or the list. The paging fields (mSelectUsers, mPageNumber, mLoading, mIsEnd) are
 * shared between the scroll listener, the background work and that completion step.
 */
package de.bravaria.contacts;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.api.contacts.ContactsManager;
import de.bravaria.api.contacts.model.ContactList;
import de.bravaria.api.contacts.model.ContactSummary;
import de.bravaria.call.ContactCallback;
import de.bravaria.contacts.adapters.ModalBravariaContactsAdapter;
import de.bravaria.contacts.adapters.decoraters.BravariaContactsItemDecorator;
import de.bravaria.contacts.models.LocalContactModel;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.extensions.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.koin.java.KoinJavaComponent;

public class ModalBravariaContactsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String ARGS_CALL_TYPE = "args_call_type";
    private static final String ARGS_ACTIVATE_SEARCH = "args_activate_search";
    /**
     * Backing list for the adapter: replaced by a fresh search, appended to by load-more pages,
     * and given an extra progress-wheel entry by the scroll listener.
     */
    private ArrayList<LocalContactModel> mSelectUsers;
    private List<ContactSummary> mContactsList;
    private RecyclerView mRecyclerView;
    private ModalBravariaContactsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView mInfoText;
    private ImageView mInfoImage;
    private SearchView svToolbarSearch;

    private Timer mTimer;

    private ContactsManager contactsManager;

    /**
     * Zero-based page index passed to getContactList; the two-argument showContacts resets it to
     * 0, the scroll listener increments it, and a failed load-more decrements it again.
     */
    private int mPageNumber; // used for load more contacts
    /**
     * Set once a load-more request starts and cleared in onPostExecute, so further scrolling
     * cannot request the same page twice.
     */
    private boolean mLoading;
    /**
     * Set when a page returns fewer than 20 contacts; it stops further load-more requests until a
     * fresh search clears it.
     */
    private boolean mIsEnd;
    private int mCallType;
    private String mSearchTerm;
    private int mLastIndex;
    private boolean activateSearchAtStart;

    /**
     * Factory method for this fragment class. Constructs a new fragment with search activated at start.
     */
    public static ModalBravariaContactsFragment newInstance() {
        return newInstance(-1, true);
    }


    public static ModalBravariaContactsFragment newInstance(int callType, boolean activateSearchAtStart) {
        Bundle bundle = new Bundle();
        ModalBravariaContactsFragment modalBravariaContactsFragment = new ModalBravariaContactsFragment();
        bundle.putInt(ARGS_CALL_TYPE, callType);
        bundle.putBoolean(ARGS_ACTIVATE_SEARCH, activateSearchAtStart);
        modalBravariaContactsFragment.setArguments(bundle);
        return modalBravariaContactsFragment;
    }

    /**
     * When creating, retrieve the call type and the search flag from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, in which case
        // this line throws.
        mCallType = getArguments().getInt(ARGS_CALL_TYPE);
        activateSearchAtStart = getArguments().getBoolean(ARGS_ACTIVATE_SEARCH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_bravaria_modal, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvBravariaContacts);
        mSelectUsers = new ArrayList<>();

        mInfoText = (TextView) view.findViewById(R.id.tvBravariaContactsHint);
        mInfoImage = (ImageView) view.findViewById(R.id.ivBravariaContactsEmpty);
        mInfoText.setText(R.string.search_hint);

        svToolbarSearch = (SearchView) view.findViewById(R.id.svBravariaContactsSearch);

        if (activateSearchAtStart) {
            activateSearch();
        }

        svToolbarSearch.setOnQueryTextListener(this);

        // The manager must be set before any LoadContact runs; searches can only start from the
        // search view created above, so this holds.
        contactsManager = KoinJavaComponent.get(ContactsManager.class);

        return view;
    }

    /**
     * Touches svToolbarSearch, so it may only be called after onCreateView has assigned it.
     */
    public void activateSearch() {
        svToolbarSearch.setIconified(false);
        svToolbarSearch.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending debounced search so it does not fire after the fragment has stopped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Each keystroke cancels the previous timer, so only the last text typed within one second
        // is searched; typing "abc" then "abcd" quickly searches just "abcd".
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (newText.length() >= 3) {
            // search only after typing has paused
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread; once detached getActivity() is null, and
                    // the search is moved to the UI thread because an AsyncTask must be executed
                    // from there.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            mSearchTerm = newText;
                            showContacts(newText, true);
                        });
                    }
                }
            }, 1000L);
        } else {
            // Text shorter than three characters only restores the hint; results already shown
            // stay in the list.
            mInfoText.setText(R.string.search_hint);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // One or two characters are rejected with a toast. An empty query goes to the else branch:
        // the task skips the fetch, the list becomes empty and "no matches found" is shown.
        if (query.length() < 3 && !StringUtils.isEmpty(query)) {
            mInfoText.setText(R.string.search_hint);
            ExtensionsKt.toast(this, R.string.search_restrict, Toast.LENGTH_SHORT);
        } else {
            mSearchTerm = query;
            showContacts(query, true);
        }
        // Returning true tells the SearchView the submit was handled.
        return true;
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new BravariaContactsItemDecorator(ViewUtils.dpToPx(getContext(), 4)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Loads more once the last item is on screen, for example 6 visible children
                    // starting at position 14 of 20 items gives 20 >= 20 and requests the next
                    // page.
                    if (!mLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount && !mIsEnd) {
                        // Add progress wheel so user can see something is loading
                        LocalContactModel item = LocalContactModel.getProgressWheel();
                        // The wheel entry is appended to the shared list, so a load-more page is
                        // added after it; onPostExecute later drops entries of view type 5 before
                        // feeding the adapter.
                        mSelectUsers.add(item);
                        mLastIndex = mSelectUsers.size() - 1;

                        if (mAdapter != null) {
                            mAdapter.setProgressWheel(item);
                        }
                        // The page is incremented before the three-argument showContacts, which,
                        // unlike the two-argument one, does not reset it.
                        mPageNumber++;
                        showContacts(mSearchTerm, true, true);
                        mLoading = true;
                    }
                }
            }
        });
    }

    /**
     * color for user icon, picked from the id's hash
     */
    private int getMatColor(String inputString) {
        int returnColor = Color.BLACK;
        // getResources() throws when the fragment is not attached, so detached calls fall back to
        // black.
        if (isAdded()) {
            // Looks the colour array up by name; if none exists the colour stays black.
            int arrayId = getResources().getIdentifier("mdcolor", "array", getContext().getPackageName());

            int index = inputString.hashCode();

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                // Maps the hash into the array so the same id always gets the same colour; a hash
                // of 47 with 10 colours gives index 7.
                index = Math.abs(index) % colors.length();
                returnColor = colors.getColor(index, Color.BLACK);
                colors.recycle();
            }
        }
        return returnColor;
    }

    private void showContacts(String searchTerm, boolean isSubmit) {
        // A new search always starts again from the first page.
        mPageNumber = 0;
        new LoadContact(searchTerm, isSubmit).execute();
    }

    private void showContacts(String searchTerm, boolean isSubmit, boolean isLoadingMore) {
        new LoadContact(searchTerm, isSubmit, isLoadingMore).execute();
    }

    // send search query asynchronously
    private class LoadContact extends AsyncTask<Void, Void, Void> {
        private String searchTerm;
        private boolean isSubmit;
        private boolean isLoadingMore;
        /**
         * Set when the fetch throws; it suppresses the "no matches" text and makes onPostExecute
         * undo the page increment.
         */
        private boolean failed;

        LoadContact(String search, boolean submit) {
            searchTerm = search;
            isSubmit = submit;
        }

        LoadContact(String search, boolean submit, boolean isLoadingMore) {
            searchTerm = search;
            isSubmit = submit;
            this.isLoadingMore = isLoadingMore;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh search starts from an empty list and clears the end flag; a load-more keeps
            // the existing list and appends to it.
            if (!isLoadingMore) {
                mSelectUsers = new ArrayList<>();
                mIsEnd = false;
            }
            if (!StringUtils.isEmpty(searchTerm)) { // search for input string

                try {
                    if (!isLoadingMore) {
                        mSelectUsers = new ArrayList<>();
                    }
                    // Blocks this background thread until the page of up to 20 contacts arrives.
                    ContactList cl = (ContactList) contactsManager.getContactList(searchTerm, null, mPageNumber, 20).blockingGet();
                    // A null result ends the task early, leaving the list as it was.
                    if (cl == null) return null;
                    mContactsList = cl.getContacts();
                    // A short page marks the end of the results, for example 7 contacts; clearing
                    // isLoadingMore also means a later failure in this task does not roll the page
                    // back.
                    if (mContactsList.size() < 20) {
                        mIsEnd = true;
                        isLoadingMore = false;
                    }
                    for (ContactSummary co : mContactsList) {
                        // Contacts without an internal number are skipped, so a page can add fewer
                        // entries than it returned.
                        String internalNumber = (String) co.getAdditionalValues().get("INTERNAL_NUMBER");
                        if (StringUtils.isNotEmpty(internalNumber)) {
                            co.getSummaryValues();
                            String displayName = ExtensionsKt.getDisplayName(co, cl.getSummaryBlockSchema());
                            String id = co.getId();
                            LocalContactModel ct = new LocalContactModel(id, displayName, internalNumber, 1);
                            ct.setBackGroundColor(getMatColor(co.getId()));
                            mSelectUsers.add(ct);
                        }
                    }
                } catch (Exception e) {
                    // The failure is recorded, and the list keeps whatever was collected before
                    // it.
                    failed = true;
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A fragment detached while the fetch ran no longer has views to update.
            if (!isAdded()) return;
            mLoading = false;
            if (mSelectUsers.isEmpty()) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mInfoText.setVisibility(View.VISIBLE);
                mInfoImage.setVisibility(View.VISIBLE);
                // The "no matches" text is only set for submitted, non-failed loads; otherwise the
                // hint shown before is kept.
                if (isSubmit && !failed) {
                    mInfoText.setText(R.string.no_matches_found);
                }
            } else {
                mInfoText.setVisibility(View.INVISIBLE);
                mInfoImage.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Any page after the first is appended to the existing adapter instead of
                // replacing it.
                boolean needFeed = mPageNumber != 0;

                // The first page builds a new adapter that passes item clicks to the activity as a
                // ContactCallback.
                if (!needFeed && getActivity() instanceof ContactCallback) { // first page and activity can receive contacts
                    mAdapter = new ModalBravariaContactsAdapter(getActivity(), mSelectUsers, (ContactCallback) getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // Entries of view type 5 are removed before the list is fed to the adapter.
                    ArrayList<LocalContactModel> newSelectUsers = new ArrayList<>();
                    for (LocalContactModel ct: mSelectUsers){
                        if (ct.getViewType() != 5){
                            newSelectUsers.add(ct);
                        }
                    }
                    mSelectUsers = newSelectUsers;
                    mAdapter.feedAdapter(mSelectUsers);
                }
            }
            // A failed page is not counted as loaded, so the next scroll requests it again.
            if (failed && isLoadingMore) {
                mPageNumber--;
            }
        }
    }
}
