/*
 * Lists the detail rows of a device contact: position 0 is a header with the contact's initial or
 * thumbnail photo, and the other rows are dividers or items chosen by the model's divider flag.
 * onCreateViewHolder inflates the layout for the type that getItemViewType computes, and
 * onBindViewHolder switches on the same type to fill it. Item rows open an email chooser or pass a
 * phone number to the shared BaseViewModel with the DEVICE_CONTACTS source. reloadDateSet swaps in
 * a new list and redraws every row.
 */
package de.bravaria.contacts.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.models.ContactDetailModel;
import de.bravaria.core.mvvm.BaseViewModel;
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource;
import de.bravaria.utils.views.extensions.ExtensionsKt;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;

public class LocalContactDetailAdapter extends RecyclerView.Adapter<LocalContactDetailAdapter.ContactDetailHolder> {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int DIVIDER_VIEW_TYPE = HEADER_VIEW_TYPE + 1;
    private static final int ITEM_VIEW_TYPE = DIVIDER_VIEW_TYPE + 1;

    private final Activity activity;
    /**
     * This is not final so that reloadDateSet can replace it; the list is held by reference, not
     * copied.
     */
    private ArrayList<ContactDetailModel> contactDetailModels;
    /**
     * This must be non-null, since the header bind calls isEmpty() on it directly; an empty value
     * skips photo loading.
     */
    private final String mThumbUri;
    private final BaseViewModel viewModel;

    public LocalContactDetailAdapter(Activity activity, final ArrayList<ContactDetailModel> dataSet,
                                     String thumbUri, BaseViewModel viewModel) {
        this.activity = activity;
        contactDetailModels = dataSet;
        mThumbUri = thumbUri;
        this.viewModel = viewModel;
    }

    @Override
    public ContactDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_local_contact_header, viewGroup, false);
                break;
            case DIVIDER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_divider, viewGroup, false);
                break;
            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_item, viewGroup, false);
                break;
            default:
                break;
        }

        return new ContactDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactDetailHolder holder, int position) {
        final ContactDetailModel model = contactDetailModels.get(position);

        // This runs for every type, so each of the three layouts needs a tvLabel view.
        holder.tvLabel.setText(model.getLabel());

        switch (getItemViewType(position)) {
            case HEADER_VIEW_TYPE:
                // Profile Photo
                holder.llBckgProfile.setVisibility(View.VISIBLE);
                // The header's content must be non-null; its first character becomes the initial,
                // e.g. "Berlin Office" shows "B".
                if(!model.getContent().isEmpty()) {
                    holder.firstLetter.setText(String.valueOf(model.getContent().charAt(0)));
                }

                ContentResolver contentResolver = activity.getContentResolver();
                if (!mThumbUri.isEmpty()) {
                    try {
                        // The bitmap is decoded on the binding thread. On success both the initial
                        // and its background are hidden so only the photo shows; on IOException
                        // the trace is printed and the initial stays.
                        Bitmap thumbPhoto = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(mThumbUri));
                        holder.ivProfile.setImageBitmap(thumbPhoto);
                        holder.llBckgProfile.setVisibility(View.INVISIBLE);
                        holder.firstLetter.setVisibility(View.INVISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case DIVIDER_VIEW_TYPE:
                // Divider rows show the label in both text views.
                holder.tvContent.setText(model.getLabel());
                break;
            case ITEM_VIEW_TYPE:
                holder.tvContent.setText(model.getContent());
                // Email
                if (model.isEmail() && !model.getContent().isEmpty()) {
                    holder.ibMail.setVisibility(View.VISIBLE);
                    ExtensionsKt.animateClick(holder.ibMail);
                    holder.ibMail.setOnClickListener(view -> {
                        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // EXTRA_EMAIL takes a String[], hence the one-element array; if no app
                        // handles ACTION_SEND, startActivity throws and a toast is shown instead.
                        mailIntent.setType("plain/text");
                        mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { model.getContent() });
                        try {
                            activity.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            ExtensionsKt.toast(activity,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    holder.ibMail.setVisibility(View.INVISIBLE);
                }
                // PhoneNumber
                if (model.isPhoneNumber()) {
                    holder.ibPhone.setVisibility(View.VISIBLE);
                    ExtensionsKt.animateClick(holder.ibPhone);
                    holder.ibPhone.setOnClickListener(view -> {
                        viewModel.makeDefaultCall(model.getContent(),
                                PhoneSource.DEVICE_CONTACTS, () -> Unit.INSTANCE);
                    });
                    // A long press goes through viewModel.selectCall; returning true consumes it,
                    // so the tap listener does not run as well.
                    holder.ibPhone.setOnLongClickListener(view -> {
                        viewModel.selectCall(model.getContent(), PhoneSource.DEVICE_CONTACTS, () -> Unit.INSTANCE);
                        return true;
                    });
                } else {
                    holder.ibPhone.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return contactDetailModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, so the list passed in here or later to reloadDateSet
        // must start with the header model.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }

        if (contactDetailModels.get(position).isDivider()) {
            return DIVIDER_VIEW_TYPE;
        }

        return ITEM_VIEW_TYPE;
    }

    /**
     * This replaces the list reference rather than copying it; notifyDataSetChanged then rebinds
     * every visible row, since no finer change information is given.
     */
    public void reloadDateSet(ArrayList<ContactDetailModel> dataSet) {
        contactDetailModels = dataSet;
        notifyDataSetChanged();
    }

    /**
     * This holds the views of all three layouts. Lookups for ids that a layout lacks yield null,
     * so each type must touch only its own views.
     */
    static class ContactDetailHolder extends RecyclerView.ViewHolder {

        TextView tvLabel;
        TextView tvContent;
        ImageView ivProfile;
        ImageView ivAuraAvatar;
        ImageButton ibMail;
        ImageButton ibPhone;
        TextView tvStartChat;
        RelativeLayout llBckgProfile;
        private final TextView firstLetter;

        ContactDetailHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivProfile = itemView.findViewById(R.id.ivDetailProfile);
            ivAuraAvatar = itemView.findViewById(R.id.ivDetailAura);
            ibMail = itemView.findViewById(R.id.ivMail);
            ibPhone = itemView.findViewById(R.id.ivPhone);
            tvStartChat = itemView.findViewById(R.id.tvStartChat);
            llBckgProfile = itemView.findViewById(R.id.llBackgroundProfile);
            firstLetter = itemView.findViewById(R.id.tvProfile);
        }
    }
}
