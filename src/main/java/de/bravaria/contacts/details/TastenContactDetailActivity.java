/*
 * Shows a function-key contact. onCreate reads the key id, image hash, telephony state, name,
 * jabber id, chat presence and do-not-disturb flag from the intent. initViews then shows a one-row
 * list with the header at once. A background thread fetches the key's contact info over the UCI
 * request interface and, back on the main thread, appends a section row and seven detail rows to
 * the same list the adapter holds. A static flag marks the span from onCreate to onStop, and a
 * local broadcast receiver stays registered from onStart to onStop.
 */
package de.bravaria.contacts.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.adapters.TastenContactDetailAdapter;
import de.bravaria.contacts.adapters.decoraters.TastenContactsItemDetailDecorator;
import de.bravaria.contacts.models.ContactDetailModel;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.service.repository.UciRepository;
import de.bravaria.utils.CallStateObserverActivity;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

public class TastenContactDetailActivity extends CallStateObserverActivity {
    private static final String TAG = "TastenContactDetail";

    // member variables
    ChatPresence mChatStatus;
    String mFullName;


    ImageView mIvAvatar;
    private BroadcastReceiver mNotificationReceiver;
    private String jabberId;
    private String mFunctionKeyId;
    private String mImageHash;
    // Do not disturb status of the contact
    boolean mDndStatus;
    TelephonyState mStatus;

    /**
     * Written by the worker thread and read in the posted runnable. It stays null when the request
     * throws, and then no detail rows are added.
     */
    private ContactInfo mContactInfoModel;
    private Handler mHandler;
    private TastenContactDetailAdapter adapter;

    @Override
    public void onStart(){
        super.onStart();

        //receiver for function key broadcasts; a received broadcast currently triggers no action
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StringUtils.isEqual(intent.getAction(), "broadcast_function_key");
            }
        };
        IntentFilter functionKeyIntentFilter = new IntentFilter();
        functionKeyIntentFilter.addAction("broadcast_function_key");
        // Registered in onStart and unregistered in onStop, with a new receiver object created on
        // each start.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, functionKeyIntentFilter);
    }

    @Override
    public void onStop(){
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        // Clears the static flag when the screen stops. Only onCreate sets it again, so a restart
        // that passes through onStart alone leaves it false.
        mIsActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact);
        mIvAvatar = findViewById(R.id.ivDetailProfile);
        //Get variables from Intent
        Intent intent = getIntent();
        mFunctionKeyId = intent.getStringExtra("functionKeyId");
        mImageHash = intent.getStringExtra("imageHash");
        // The serializable extras are cast directly; status and chatStatus must be present,
        // because the adapter switches on both.
        mStatus = (TelephonyState) intent.getSerializableExtra("status");
        mFullName = intent.getStringExtra("name");
        jabberId = intent.getStringExtra("jabberId");
        mChatStatus = (ChatPresence) intent.getSerializableExtra("chatStatus");
        // Do not disturb status for the header detail section
        mDndStatus = intent.getBooleanExtra("dndStatus", false);

        //Query in new Thread
        mHandler = new Handler();
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mIsActive = true;
    }

    /**
     * Static, so it reflects the latest instance and can be read without a reference to the
     * activity.
     */
    public static boolean mIsActive = false;
    public static boolean getMIsActive() {
        return mIsActive;
    }

    private void initViews() {

        ArrayList<ContactDetailModel> list = new ArrayList<>();
        // The adapter overwrites this content with the telephony status text when it binds
        // position 0, so the text is never shown.
        ContactDetailModel model = new ContactDetailModel(mFullName, "StateDescription", false, false, false, false);
        // The jabber id goes on the header model, where the adapter's start-chat click reads it.
        model.setJabberId(jabberId);
        list.add(model);

        RecyclerView recyclerView = findViewById(R.id.recycler_list);

        // The adapter keeps this same list, so the later adds appear through notifyItemInserted
        // without creating a new adapter.
        adapter = new TastenContactDetailAdapter(this, list, mFunctionKeyId, mImageHash, mStatus, mChatStatus, mDndStatus);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new TastenContactsItemDetailDecorator(ViewUtils.dpToPx(getApplicationContext(), 8)));

            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }

        // The request runs off the main thread; a UciException is passed to UciUtils for handling
        // and leaves mContactInfoModel null.
        new Thread(()->{

           try {
               mContactInfoModel = KoinJavaComponent.get(UciRepository.class).getRequests(UciFunctionKeyRequests.class).getContactInfoForKey(mFunctionKeyId);
           } catch (UciException e) {
               UciUtils.handleUCIException(e, TAG);
           }
           // Results are applied through mHandler on the main thread, where the list and the
           // adapter can be changed.
           mHandler.post(() -> {

               if(mContactInfoModel != null){
                   // Each add is followed by notifyItemInserted with its own index. The header is
                   // 0, so this row is 1 and the e-mail row ends up at 8.
                   list.add(new ContactDetailModel(getResources().getString(R.string.contact), "", true, false, false, false));
                   adapter.notifyItemInserted(1);

                   // Phone rows with an empty number are still added, but the adapter shows no
                   // call button for them.
                   list.add(new ContactDetailModel(getResources().getString(R.string.internal), mContactInfoModel.getInternalPhone(), false, true, false, true));
                   adapter.notifyItemInserted(2);

                   list.add(new ContactDetailModel(getResources().getString(R.string.company), mContactInfoModel.getCompany(), false, false, false, false));
                   adapter.notifyItemInserted(3);

                   list.add(new ContactDetailModel(getResources().getString(R.string.mobile), mContactInfoModel.getMobilePhone(), false, true, false, false));
                   adapter.notifyItemInserted(4);

                   list.add(new ContactDetailModel(getResources().getString(R.string.phone), mContactInfoModel.getPhone(), false, true, false, false));
                   adapter.notifyItemInserted(5);

                   list.add(new ContactDetailModel(getResources().getString(R.string.phone)+"2", mContactInfoModel.getPhone2(), false, true, false, false));
                   adapter.notifyItemInserted(6);

                   list.add(new ContactDetailModel(getResources().getString(R.string.home_phone), mContactInfoModel.getHomePhone(), false, true, false, false));
                   adapter.notifyItemInserted(7);

                   list.add(new ContactDetailModel("E-mail", mContactInfoModel.getEmail(), false, false, true, false));
                   adapter.notifyItemInserted(8);

               }

           });


        }).start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the screen; all items are reported as handled.
            finish();
        }
        return true;
    }

}
