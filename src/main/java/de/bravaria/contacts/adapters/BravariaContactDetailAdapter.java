/*
 * Binds a contact's detail rows into a RecyclerView, inflating a divider, item or header layout
 * per row and filling it from the matching ContactDetailModel. onCreateViewHolder picks the layout
 * from the type that getItemViewType reads off the model, and onBindViewHolder switches on that
 * same type to decide what to fill. Item rows can show a mail button that opens an email chooser
 * and a phone button that passes the number to the shared BaseViewModel. The header shows the
 * contact's initial and, when a thumbnail URI was given, the photo loaded through the activity's
 * ContentResolver.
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
import de.bravaria.shared.utils.StringUtils;
import de.bravaria.utils.views.extensions.ExtensionsKt;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * Adapter for a Bravaria contact's detail list. Each row's type comes from its model's
 * getViewType(), not its position. The header can sit anywhere in the list, or be missing.
 */
public class BravariaContactDetailAdapter extends RecyclerView.Adapter<BravariaContactDetailAdapter.ContactDetailHolder> {

    /**
     * These codes must match the values ContactDetailModel.getViewType() returns; any other value
     * leaves the inflated view null, and RecyclerView.ViewHolder rejects a null item view with an
     * IllegalArgumentException.
     */
    private static final int DIVIDER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int HEADER_VIEW_TYPE = 3;

    private final Activity activity;
    private final ArrayList<ContactDetailModel> contactDetailModels;
    /**
     * Only the header row reads this URI, and only when StringUtils.isNotEmpty accepts it;
     * otherwise the initial letter stays in place.
     */
    private final String thumbUri;
    private final BaseViewModel viewModel;

    public BravariaContactDetailAdapter(Activity activity, final ArrayList<ContactDetailModel> dataSet,
                                        String thumbUri, BaseViewModel viewModel) {
        this.activity = activity;
        // The list is kept by reference, not copied, so the caller's later changes reach the rows
        // only after a notify call on this adapter.
        this.contactDetailModels = dataSet;
        this.thumbUri = thumbUri;
        this.viewModel = viewModel;
    }

    @Override
    public ContactDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case DIVIDER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_divider, viewGroup, false);
                break;
            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_contact_item, viewGroup, false);
                break;
            case HEADER_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_local_contact_header, viewGroup, false);
                break;
            default:
                break;
        }

        return new ContactDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactDetailHolder holder, int position) {
        final ContactDetailModel model = contactDetailModels.get(position);

        // This runs for every row type, so each of the three layouts needs a tvLabel view.
        holder.tvLabel.setText(model.getLabel());

        switch (getItemViewType(position)) {
            case DIVIDER_VIEW_TYPE:
                holder.tvContent.setText(model.getLabel());
                break;
            case ITEM_VIEW_TYPE:
                holder.tvContent.setText(model.getContent());
                // Email
                if (model.isEmail() && StringUtils.isNotEmpty(model.getContent())) {
                    holder.ibMail.setVisibility(View.VISIBLE);
                    ExtensionsKt.animateClick(holder.ibMail);
                    holder.ibMail.setOnClickListener(view -> {
                        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        mailIntent.setType("plain/text");
                        // EXTRA_EMAIL expects a String[], hence the one-element array; if no app
                        // can handle ACTION_SEND, startActivity throws and a short toast is shown
                        // instead.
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
                    // A tap calls through the default route with the number tagged as
                    // BRAVARIA_CONTACTS. The callback does nothing.
                    holder.ibPhone.setOnClickListener(view -> {
                        viewModel.makeDefaultCall(model.getContent(),
                                PhoneSource.BRAVARIA_CONTACTS, () -> Unit.INSTANCE);
                    });
                    // A long press sends the number through viewModel.selectCall instead;
                    // returning true consumes the press, so the click listener does not fire as
                    // well.
                    holder.ibPhone.setOnLongClickListener(view -> {
                        viewModel.selectCall(model.getContent(), PhoneSource.BRAVARIA_CONTACTS, () -> Unit.INSTANCE);
                        return true;
                    });
                } else {
                    holder.ibPhone.setVisibility(View.INVISIBLE);
                }
                break;
            case HEADER_VIEW_TYPE:

                // Profile Photo
                holder.llBckgProfile.setVisibility(View.VISIBLE);
                // The initial is the first character of the content, e.g. "Anna Berg" shows "A";
                // with empty content the letter view keeps whatever text it already had.
                if(StringUtils.isNotEmpty(model.getContent())) {
                    holder.firstLetter.setText(String.valueOf(model.getContent().charAt(0)));
                }

                ContentResolver contentResolver = activity.getContentResolver();
                if (StringUtils.isNotEmpty(thumbUri)) {
                    try {
                        // getBitmap decodes the image on the thread running the bind. On success
                        // the initial is hidden; on IOException the stack trace is printed and the
                        // initial stays visible.
                        Bitmap thumbPhoto = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(thumbUri));
                        holder.ivProfile.setImageBitmap(thumbPhoto);
                        holder.firstLetter.setVisibility(View.INVISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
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
        // The row type comes entirely from the model, so the constants above have to agree with
        // it.
        return contactDetailModels.get(position).getViewType();
    }

    /**
     * One holder serves all three layouts; findViewById returns null for ids missing from the
     * inflated layout, so binding may touch only the views that the row's type provides.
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
