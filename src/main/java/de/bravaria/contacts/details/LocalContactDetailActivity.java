/*
 * Shows a contact from the device address book. onCreate reads the name, colour, thumbnail URI and
 * contact id from the launching intent, draws the coloured initials or the photo, and attaches a
 * LocalContactDetailAdapter to the list. initViews then builds the rows: a name header, a contact
 * section row, one row per phone number and one per e-mail address of that contact id. It hands
 * them to the adapter with reloadDateSet. The adapter starts with the empty mList, so the list
 * shows nothing until that reload runs.
 */
package de.bravaria.contacts.details;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;
import de.bravaria.R;
import de.bravaria.contacts.adapters.LocalContactDetailAdapter;
import de.bravaria.contacts.adapters.decoraters.LocalContactsDetailItemDecorator;
import de.bravaria.contacts.models.ContactDetailModel;
import de.bravaria.utils.CallStateObserverActivity;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;

public class LocalContactDetailActivity extends CallStateObserverActivity {

    // member variables
    String mFullName;


    ImageView mIvAvatar;
    private String mId;
    private Handler mHandler;
    private ArrayList<ContactDetailModel> mList = new ArrayList<>();
    private LocalContactDetailAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bravaria_contact_detail);
        mIvAvatar = findViewById(R.id.ivDetailProfile);
        //Get variables from Intent
        Intent intent = getIntent();
        mFullName = intent.getStringExtra("name");
        // -1 marks a missing colour extra; in that case the initials background is left as the
        // layout defines it.
        int color = intent.getIntExtra("color", -1);
        String photoUri = intent.getStringExtra("thumb");
        Bitmap photo = null;
        mId = intent.getStringExtra("id");

        CircleImageView ivAuraAvatar = findViewById(R.id.ivDetailAura);

        RelativeLayout layout = findViewById(R.id.llBackgroundProfile);
        TextView textViewIcon = findViewById(R.id.tvProfileInitials);

        //Update UI
        if (color != -1 && layout != null) {
            // mutate() gives this layout its own drawable state, so recolouring it does not change
            // other views that share the same background resource.
            GradientDrawable walkedgradient = (GradientDrawable) layout.getBackground().mutate();
            walkedgradient.setColor(color);
            walkedgradient.invalidateSelf();
            layout.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(mFullName) && textViewIcon != null) {
                // Only the first character of the name is shown as the initial; for example "Anna
                // Meyer" gives "A".
                textViewIcon.setText(String.valueOf(mFullName.charAt(0)));
            }
        }


        RecyclerView recyclerView = findViewById(R.id.recycler_list);

        // The adapter starts on the empty mList; the real rows arrive later through reloadDateSet
        // in initViews.
        adapter = new LocalContactDetailAdapter(this, mList, photoUri, color, false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new LocalContactsDetailItemDecorator(ViewUtils.dpToPx(getApplicationContext(), 8)));

        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        mIvAvatar = findViewById(R.id.ivDetailProfile);

        //Set names
        TextView tvNames = findViewById(R.id.tvDetailNames);
        tvNames.setText(mFullName);

        ContentResolver cr = getContentResolver();
        // When the photo loads, it replaces the initials. If loading throws IOException, the
        // initials stay visible.
        if (StringUtils.isNotEmpty(photoUri)) {
            try {
                photo = MediaStore.Images.Media.getBitmap(cr, Uri.parse(photoUri));
                ivAuraAvatar.setImageBitmap(photo);
                textViewIcon.setVisibility(View.INVISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        //Query in new Thread
        mHandler = new Handler();
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    private void initViews() {

        // The worker thread only posts to mHandler, which onCreate created on the main thread.
        // Both the contact queries and the adapter update therefore run on the main thread.
        Thread t = new Thread(new Runnable() {
            public void run() {

                //Add name as first element but not type
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<ContactDetailModel> list = new ArrayList<>();

                        // Header row, with the name as both label and content.
                        list.add(new ContactDetailModel(mFullName, mFullName, false, false, false, false));

                        String pfKontakt = getResources().getString(R.string.contact).toUpperCase();
                        // Section row with the upper-cased "contact" string as label and no
                        // content.
                        list.add(new ContactDetailModel(pfKontakt, "", true, false, false, false));
                        // Get Phone Numbers
                        Cursor cPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{mId}, null);
                        if (cPhone != null) {
                            while (cPhone.moveToNext()) {
                                // data1 is the column that holds the number in phone rows; each
                                // phone row returned for this contact id becomes one list entry.
                                String phone = cPhone.getString(cPhone.getColumnIndex("data1"));

                                ContactDetailModel model = new ContactDetailModel(getResources().getString(R.string.phone), phone, false, true, false, false);

                                list.add(model);
                            }
                            cPhone.close();

                        }
                        // Get Email Address
                        Cursor cEmail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{mId}, null);
                        if (cEmail != null) {
                            while (cEmail.moveToNext()) {
                                String email = cEmail.getString(cEmail.getColumnIndex("data1"));
                                // Skips empty values and any address without "@".
                                if (!email.equalsIgnoreCase("") && email.contains("@")) {
                                    ContactDetailModel model = new ContactDetailModel("E-mail", email, false, false, true, false);
                                    list.add(model);
                                }
                            }
                            cEmail.close();
                        }
                        // Hands the finished list to the adapter in one call, after both cursors
                        // are closed.
                        adapter.reloadDateSet(list);
                    }
                });
            }
        });
        t.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the screen; every other menu item is also reported as handled.
            finish();
        }
        return true;
    }
}
