/*
 * Shows a journal list in a RecyclerView that mixes time separators, calls, faxes, chats,
 * voicemails and a loading spinner, choosing a layout per model type and filling each row from its
 * JournalModel. Row taps and the call and chat buttons all report to one OnItemClickListener with
 * CALL_CLICK or CHAT_CLICK. Tapping a fax icon fetches the fax file on a background thread and
 * opens it as a PDF through a content URI. Voicemails share one MediaPlayer: playMessage fetches
 * and prepares the file on a worker thread, then a Handler copies the playback position into the
 * model every second and rebinds the row. Playback state lives in the models (isPlayingMessage,
 * getPlayingTime in seconds), so each redraw after notifyItemChanged rebuilds the player controls
 * from them.
 */
package de.bravaria.journal.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;
import de.bravaria.R;
import de.bravaria.chat.ChatNewController;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.journal.models.JournalModel;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StorageManager;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Holds the list, the click listener, the shared MediaPlayer and the Handler that polls playback;
 * all callbacks index mEventModels by the adapter position captured when the row was bound.
 */
public class JournalAllEventsAdapter extends RecyclerView.Adapter<JournalAllEventsAdapter.EventViewHolder> {

    /**
     * item is the row's model and typeClicked is CALL_CLICK or CHAT_CLICK; bind only ever sends
     * long clicks with CALL_CLICK.
     */
    public interface OnItemClickListener {
        void onItemClick(JournalModel item, int typeClicked);
        void onItemLongClick(JournalModel item, int typeClicked);
    }

    /**
     * Values passed as typeClicked so one callback can tell a call action from a chat action.
     */
    public static final int CALL_CLICK = 1;
    public static final int CHAT_CLICK = 2;

    /**
     * One holder class serves every view type; a field whose id is missing from the inflated
     * layout stays null, so separators only touch tvLabel and spinner rows are never bound.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        CircleImageView ivAvatar;
        ImageView ivAuraAvatar;
        ImageView ivChatStatus;
        ImageView ivJournalEventType;
        TextView tvFirstLastName;
        RelativeLayout rlCallBtn;
        RelativeLayout rlChatBtn;
        RelativeLayout rlAudioHolder;
        RelativeLayout clickable;
        ImageButton ibPlayAudioMessage;
        TextView tvTimeLeft;
        TextView tvTimePassed;
        SeekBar sbPlaybackProgress;

        EventViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            ivAuraAvatar = (ImageView) itemView.findViewById(R.id.ivAuraAvatar);
            ivChatStatus = (ImageView) itemView.findViewById(R.id.ivChatStatusAdapter);
            ivJournalEventType = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
            tvFirstLastName = (TextView) itemView.findViewById(R.id.tvFirstLastName);
            rlCallBtn = (RelativeLayout) itemView.findViewById(R.id.rlCallBtnHolder);
            rlChatBtn = (RelativeLayout) itemView.findViewById(R.id.rlChatBtnHolder);
            rlAudioHolder = (RelativeLayout) itemView.findViewById(R.id.rlAudioPlayerHolder);
            ibPlayAudioMessage = (ImageButton) itemView.findViewById(R.id.ibPlayVoiceMessage);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvLeftTime);
            tvTimePassed = (TextView) itemView.findViewById(R.id.tvPlayedTime);
            sbPlaybackProgress = (SeekBar) itemView.findViewById(R.id.sbAudioSeek);
            clickable = (RelativeLayout) itemView.findViewById(R.id.rlClick);
        }

        /**
         * Called on every bind, so each listener is replaced and captures the current item; a
         * recycled row therefore never reports the model it showed before.
         */
        void bind(final JournalModel item, final OnItemClickListener listener) {

            rlCallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, CALL_CLICK);
                }
            });

            rlChatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, CHAT_CLICK);
                }
            });

            // Only the call button gets a long-click handler; returning true consumes the press so
            // no plain click follows.
            rlCallBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(item, CALL_CLICK);
                    return true;
                }
            });

            // A tap on the row body acts like the matching button for calls and chats; fax and
            // voicemail rows fall through both branches and do nothing.
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getType() == JournalModel.MODEL_CALL) {
                        listener.onItemClick(item, CALL_CLICK);
                    } else if (item.getType() == JournalModel.MODEL_CHAT) {
                        listener.onItemClick(item, CHAT_CLICK);
                    }
                }
            });

            // Returning false for non-call rows leaves the long press unconsumed, so the view's
            // default handling still runs.
            clickable.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (item.getType() == JournalModel.MODEL_CALL) {
                        listener.onItemLongClick(item, CALL_CLICK);
                    } else {
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Guards against starting a second "load more": addProgress returns true once, then false
     * until changeModels or setEventModels clears the flag. Example: addProgress() gives true, a
     * second call gives false, and after setEventModels it gives true again.
     */
    private boolean mCheckLoading = false;

    public boolean addProgress() {
        if (!mCheckLoading) {
            mCheckLoading = true;
            return true;
        }
        return false;
    }

    /**
     * Swaps in the caller's list object itself, clears the loading guard and redraws every row.
     */
    public void changeModels(ArrayList<JournalModel> journalModels) {
        mCheckLoading = false;
        mEventModels = journalModels;
        notifyDataSetChanged();
    }

    /**
     * Does the same as changeModels: list reference replaced, loading guard cleared, full redraw.
     */
    public void setEventModels(ArrayList<JournalModel> eventModels) {
        mCheckLoading = false;
        mEventModels = eventModels;
        notifyDataSetChanged();
    }

    /**
     * Shared with the caller by reference; playback flags and positions are written into its
     * items, and getItemCount and getItemViewType read it directly.
     */
    private ArrayList<JournalModel> mEventModels;

    private final OnItemClickListener mListener;

    private static final String TAG = "JournalAllEventsAdapter";

    /**
     * Null until created by the constructor (when createSoundPlayer is true) or lazily on the
     * first play click; releaseMediaPlayer sets it back to null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * True while a worker thread fetches and prepares a voicemail; play button clicks are ignored
     * meanwhile, and every exit path of that worker clears it.
     */
    private boolean mLoadingAudio;

    /**
     * Bound to the Looper of the thread that creates it and used to post worker results and the
     * one-second position poll; playMessage and pauseMessage replace it and releaseMediaPlayer
     * nulls it, so callers re-read the field and check for null.
     */
    private Handler mHandler;

    /**
     * Resolved through Koin on first getValue(); fillHolderWithCommonData reads it to decide
     * whether the call button is shown.
     */
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    /**
     * With createSoundPlayer false the player is only built when a play button is first tapped.
     */
    public JournalAllEventsAdapter(ArrayList<JournalModel> data, boolean createSoundPlayer, OnItemClickListener listener) {
        mEventModels = data;
        mListener = listener;
        if (createSoundPlayer) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mHandler = new Handler();
    }

    /**
     * viewType comes from getItemViewType, i.e. the model type. Separators use the label layout,
     * the four event types share journal_item, spinners use the spinner layout; any other type
     * leaves view null, which the ViewHolder constructor rejects, so every model type must be one
     * of these five.
     */
    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case JournalModel.MODEL_SEPARATOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_time_label_item, parent, false);
                break;
            case JournalModel.MODEL_CALL:
            case JournalModel.MODEL_FAX:
            case JournalModel.MODEL_CHAT:
            case JournalModel.MODEL_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_item, parent, false);
                break;
            case JournalModel.MODEL_SPINNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_spinner, parent, false);
                break;
        }
        return new EventViewHolder(view);

    }

    /**
     * Dispatches on the model type; spinner rows have no case and are left as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, final int listPosition) {

        final JournalModel model = mEventModels.get(listPosition);

        switch (model.getType()) {
            case JournalModel.MODEL_SEPARATOR:
                holder.tvLabel.setText(model.getTimeAgo());
                break;
            // Calls first get the shared name, avatar, button and presence setup, then an icon
            // picked by direction and result, e.g. INBOUND with MISSED shows the missed-incoming
            // icon.
            case JournalModel.MODEL_CALL://Calls
                fillHolderWithCommonData(listPosition, model, holder);
                switch (model.getDirection()) {
                    case INBOUND:
                        switch (model.getResult()) {
                            case MISSED:
                                holder.ivJournalEventType.setImageResource(R.drawable.ic_missed_call_in);
                                break;
                            case ANSWERED:
                                holder.ivJournalEventType.setImageResource(R.drawable.ic_call_in);
                                break;
                            default:
                        }
                        break;
                    case OUTBOUND:
                        switch (model.getResult()) {
                            case MISSED:
                                holder.ivJournalEventType.setImageResource(R.drawable.ic_missed_call_out);
                                break;
                            case ANSWERED:
                                holder.ivJournalEventType.setImageResource(R.drawable.ic_call_out);
                                break;
                            default:
                                break;
                        }
                        break;

                }
                // Listeners are cleared because a recycled holder may still carry the fax row's
                // download and press-dim handlers on this icon.
                holder.rlAudioHolder.setVisibility(View.GONE);
                holder.ivJournalEventType.setOnClickListener(null);
                holder.ivJournalEventType.setOnTouchListener(null);
                break;
            // The call button is hidden after fillHolderWithCommonData runs, since that method may
            // have made it visible; the order matters.
            case JournalModel.MODEL_FAX://Fax
                fillHolderWithCommonData(listPosition, model, holder);

                holder.ivJournalEventType.setImageResource(R.drawable.ic_fax);
                holder.rlAudioHolder.setVisibility(View.GONE);
                holder.rlCallBtn.setVisibility(View.INVISIBLE);

                holder.ivJournalEventType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The toast shows at once; getFaxFile returns a File synchronously, so the
                        // fetch runs on its own thread to keep the UI responsive.
                        Toast.makeText(view.getContext(), R.string.downloading_fax, Toast.LENGTH_SHORT).show();

                        Thread fileDownloadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final File faxFile = CommunicationController.getInstance().getRequests(UciFaxListRequests.class).getFaxFile(model.getId());
                                    Log.d(TAG, "run: " + faxFile.getAbsolutePath());
                                    // Results go back through mHandler; if releaseMediaPlayer has
                                    // already nulled it, the fetched file is not opened.
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // FileProvider turns the local file into a content
                                                // URI that another app can read; the authority
                                                // string must match the provider declared for this
                                                // app.
                                                Uri path = FileProvider.getUriForFile(view.getContext(), "de.bravaria.fileprovider", faxFile);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(path, "application/pdf");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                try {
                                                    if (view.getContext() != null) {
                                                        view.getContext().startActivity(intent);
                                                    }
                                                } catch (ActivityNotFoundException e) {
                                                    if (view.getContext() != null) {
                                                        Toast.makeText(view.getContext(), R.string.no_pdf_app, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } catch (UciException e) {
                                    UciUtils.handleUCIException(e, TAG);
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(view.getContext() != null) {
                                                    Toast.makeText(view.getContext(), "Error downloading fax", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        fileDownloadThread.start();
                    }
                });

                // Dims the icon while pressed and sets it to 0.7 on release or cancel; returning
                // false lets the click listener still fire.
                holder.ivJournalEventType.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                v.setAlpha(0.3f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                v.setAlpha(0.7f);
                                break;
                        }
                        return false;
                    }
                });
                break;
            // Chat rows skip fillHolderWithCommonData and set name, label, avatar and presence
            // themselves; the call button is always hidden and there is no audio player.
            case JournalModel.MODEL_CHAT://Chat
                holder.ivJournalEventType.setImageResource(R.drawable.ic_chat);
                holder.rlAudioHolder.setVisibility(View.GONE);
                holder.rlCallBtn.setVisibility(View.INVISIBLE);

                // The chat button is active only when the chat controller exists and is logged in
                // and the row has a Jabber ID other than empty or "empty"; logged out, a usable ID
                // still shows the button but at half opacity and disabled; without one it is
                // hidden.
                if (ChatNewController.getInstance() != null && ChatNewController.getInstance().isLoggedIn()) {
                    if (!StringUtils.isEmpty(model.getJabberID()) && !StringUtils.isEqual(model.getJabberID(), "empty")) {
                        holder.rlChatBtn.setVisibility(View.VISIBLE);
                        holder.rlChatBtn.setEnabled(true);
                        holder.rlChatBtn.setAlpha(1f);
                        holder.rlChatBtn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ViewUtils.animateImageViewClick(v, event);
                                return false;
                            }
                        });
                    } else {
                        holder.rlChatBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (!StringUtils.isEmpty(model.getJabberID())
                            && !StringUtils.isEqual(model.getJabberID(), "empty")) {
                        holder.rlChatBtn.setVisibility(View.VISIBLE);
                        holder.rlChatBtn.setAlpha(.5f);
                        holder.rlChatBtn.setEnabled(false);
                    } else {
                        holder.rlChatBtn.setVisibility(View.INVISIBLE);
                    }
                }

                // For chats the description is the name line and the message text replaces the
                // time label.
                holder.tvFirstLastName.setText(model.getCallDescription());
                holder.tvLabel.setText(model.getMessageText());

                // IDs containing "chatrooms" get the group icon; others use the cached avatar
                // thumbnail for that ID if the file exists, else the empty portrait, as does a
                // null ID.
                if (model.getJabberID()!=null) {
                    if (model.getJabberID().contains("chatrooms")) {
                        holder.ivAvatar.setImageResource(R.drawable.ic_group);
                    } else {
                        File file = StorageManager.getAvatarThumbnailFile(holder.ivAvatar.getContext(), model.getJabberID());
                        if (file.exists() && !StringUtils.isEqual(model.getJabberID(), "empty")) {
                            holder.ivAvatar.setImageURI(Uri.fromFile(file));
                        } else {
                            holder.ivAvatar.setImageResource(R.drawable.empty_portrait);
                        }
                    }
                } else {
                    holder.ivAvatar.setImageResource(R.drawable.empty_portrait);
                }

                // Attaches listeners with the model at this position so row and chat button taps
                // report CHAT_CLICK.
                holder.bind(mEventModels.get(listPosition), mListener);

                //Take the status colors from the getTelephonyState field for status_ui circle
                if (model.getTelephonyState() != null) {
                    // Maps telephony state to an aura ring, e.g. RINGING shows the ringing ring;
                    // other states keep whatever image the view already has, and a null state
                    // shows offline.
                    switch (model.getTelephonyState()) {
                        case ACTIVE:
                            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_busy);
                            break;
                        case AVAILABLE:
                            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_online);
                            break;
                        case UNAVAILABLE:
                            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_offline);
                            break;
                        case RINGING:
                            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_ringing);
                            break;
                        case QUEUE_PAUSE:
                            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_queue_pause);
                            break;
                        default:
                    }
                } else {
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_offline);
                }

                // Any ID containing "chatroom" hides the presence dot; otherwise a known chat
                // state picks available, away or DND, and other or null states hide it.
                if (model.getJabberID() != null && model.getJabberID().contains("chatroom")) {
                    holder.ivChatStatus.setVisibility(View.INVISIBLE);
                } else {
                    if (model.getChatState() != null) {

                        holder.ivChatStatus.setVisibility(View.VISIBLE);
                        switch (model.getChatState()) {
                            case AVAILABLE:
                                holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_available);
                                break;
                            case AWAY:
                                holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_away);
                                break;
                            case DO_NOT_DISTURB:
                                holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_dnd);
                                break;
                            default:
                                holder.ivChatStatus.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.ivChatStatus.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // fillHolderWithCommonData sets the name by call direction; this block then re-applies
            // the fallback preferring the caller number regardless of direction. Example:
            // description "---", caller number empty, called number "123" gives "123".
            case JournalModel.MODEL_VOICE://Voicemails
                fillHolderWithCommonData(listPosition, model, holder);
                if (StringUtils.isEmpty(model.getCallDescription()) || StringUtils.isEqual(model.getCallDescription(), "---")) {
                    if (StringUtils.isNotEmpty(model.getCallerNumber())) {
                        holder.tvFirstLastName.setText(model.getCallerNumber());
                    } else if (StringUtils.isNotEmpty(model.getCalledNumber())) {
                        holder.tvFirstLastName.setText(model.getCalledNumber());
                    } else {
                        holder.tvFirstLastName.setText(R.string.unknown);
                    }
                }
                // Clears the fax download and press-dim handlers a recycled holder may still
                // carry.
                holder.ivJournalEventType.setOnClickListener(null);
                holder.ivJournalEventType.setOnTouchListener(null);

                holder.ivJournalEventType.setImageResource(R.drawable.ic_voicemail);
                holder.rlAudioHolder.setVisibility(View.VISIBLE);

                // The playing row gets the pause icon, full opacity and a free seek bar; other
                // rows get the play icon, dimmed views and a touch listener that consumes every
                // event, so their seek bars cannot be dragged.
                if (model.isPlayingMessage()) {
                    holder.ibPlayAudioMessage.setImageResource(android.R.drawable.ic_media_pause);
                    holder.sbPlaybackProgress.setAlpha(1f);
                    holder.sbPlaybackProgress.setOnTouchListener(null);

                    holder.tvTimeLeft.setAlpha(1f);
                    holder.tvTimePassed.setAlpha(1f);
                } else {
                    holder.ibPlayAudioMessage.setImageResource(android.R.drawable.ic_media_play);
                    holder.sbPlaybackProgress.setClickable(false);
                    holder.sbPlaybackProgress.setAlpha(.3f);
                    holder.tvTimeLeft.setAlpha(.3f);
                    holder.sbPlaybackProgress.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    holder.tvTimePassed.setAlpha(.3f);
                }

                // Rebinding after loading clears the running animation on this holder, which stops
                // the endless fade playMessage starts on the play button's parent when that parent
                // is this holder.
                holder.rlAudioHolder.clearAnimation();

                // Duration and playing time are whole seconds, so the seek bar counts seconds; the
                // labels convert to milliseconds. Example: duration 65 and playing time 20 give a
                // remaining value of 45000 ms shown with a leading "-" and a passed value of 20000
                // ms.
                holder.sbPlaybackProgress.setMax(model.getDuration());
                holder.sbPlaybackProgress.setProgress(model.getPlayingTime());

                final String time = "-" + StringUtils.formatMillsToTIme(model.getDuration() * 1000 - model.getPlayingTime() * 1000);
                holder.tvTimeLeft.setText(time);
                holder.tvTimePassed.setText(StringUtils.formatMillsToTIme(model.getPlayingTime() * 1000));

                // Only user drags move the player: the bar's seconds become milliseconds for
                // seekTo, the second is stored in the model and the row is rebound; listPosition
                // is the position captured at bind time.
                holder.sbPlaybackProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (mMediaPlayer != null && fromUser) {
                            mMediaPlayer.seekTo(progress * 1000);
                            mEventModels.get(listPosition).setPlayingTime(progress);
                            notifyItemChanged(listPosition);
                        }
                    }

                    // Pausing during the drag and restarting on release keeps audio from playing
                    // while the thumb moves; only the playing row accepts touches, so restarting
                    // matches its state.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    }
                });

                holder.ibPlayAudioMessage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ViewUtils.animateImageViewClick(v, event);
                        return false;
                    }
                });

                // Ignored while a file is loading. isPlaying is the shared player's state, not
                // this row's: if another row is playing, tapping here calls pauseMessage, which
                // sees the other row still flagged and switches playback to this row.
                holder.ibPlayAudioMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        if (!mLoadingAudio) {
                            if (mMediaPlayer == null) {
                                mMediaPlayer = new MediaPlayer();
                                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }

                            if (!mMediaPlayer.isPlaying()) {
                                playMessage(v, listPosition);
                            } else {
                                pauseMessage(v, listPosition);
                            }
                        }
                    }
                });


                break;
        }
    }

    /**
     * Stops the position poll, pauses the player and clears this row's flag. If some other row is
     * still flagged as playing, the player was serving that row: its position is saved there and
     * this row is started instead. Otherwise the position is saved on this row and it is rebound.
     */
    private void pauseMessage(View v, int listPosition) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // A fresh Handler replaces the old one after its queued callbacks were removed.
        mHandler = new Handler();
        Log.d(TAG, "onClick: NOT PLAYING");
        mMediaPlayer.pause();
        mEventModels.get(listPosition).setPlayingMessage(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        for (int i = 0; i < mEventModels.size(); i++) {
            if (mEventModels.get(i).isPlayingMessage() && i != listPosition) {
                JournalModel newModel = mEventModels.get(i);
                // getCurrentPosition is in milliseconds and the model stores whole seconds, e.g.
                // 12750 ms is saved as 12.
                newModel.setPlayingTime(mMediaPlayer.getCurrentPosition() / 1000);
                playMessage(v, listPosition);
                return;

            }
        }

        JournalModel newModel = mEventModels.get(listPosition);
        newModel.setPlayingTime(mMediaPlayer.getCurrentPosition() / 1000);
        notifyItemChanged(listPosition);

    }

    /**
     * Runs on the UI thread: replaces the handler, starts the loading fade on the button's parent,
     * blocks further clicks, hooks completion for this row, clears the previous row's flag and
     * then hands the blocking work to a worker thread.
     */
    private void playMessage(final View v, final int listPosition) {
        mHandler = new Handler();
        Log.d(TAG, "onClick: PLAY " + listPosition);
        ((View) v.getParent()).startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in_out_infinite));
        mLoadingAudio = true;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Set again on every play, so listPosition always names the row being played. At the end
        // playback stops polling, resets the row to 0 seconds and not playing, rewinds the player
        // and rebinds.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                JournalModel newModel = mEventModels.get(listPosition);
                newModel.setPlayingTime(0);
                newModel.setPlayingMessage(false);
                mMediaPlayer.seekTo(0);
                notifyItemChanged(listPosition);

            }
        });

        // Clears the first row still flagged as playing, and stops there, so its controls flip
        // back to the play icon; at most one row is expected to be flagged.
        for (int i = 0; i < mEventModels.size(); i++) {
            if (mEventModels.get(i).isPlayingMessage()) {
                JournalModel newModel = mEventModels.get(i);
                newModel.setPlayingMessage(false);
                notifyItemChanged(i);
                break;
            }
        }

        // getVoicemailFile and prepare both block, so they run off the UI thread; results return
        // through v.post or the handler.
        Thread audioDownloaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    File messageFile = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class).getVoicemailFile
                            (mEventModels.get(listPosition).getId());
                    JournalModel newModel = mEventModels.get(listPosition);

                    // The field is copied first because releaseMediaPlayer can null it while this
                    // thread runs; if it is already gone the row is just rebound and no audio
                    // starts.
                    final MediaPlayer player = mMediaPlayer;
                    if (player == null) {
                        mLoadingAudio = false;
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(listPosition);
                            }
                        });
                        return;
                    }
                    // The row is flagged before playback starts so the rebind posted below shows
                    // the pause icon.
                    newModel.setPlayingMessage(true);
                    // reset returns a player that may have played an earlier message to the idle
                    // state, which setDataSource requires.
                    player.reset();
                    android.util.Log.d(TAG, "Uri from file is " + Uri.fromFile(messageFile));
                    player.setDataSource(v.getContext(), Uri.fromFile(messageFile));
                    Log.d(TAG, "Message Path: " + messageFile.getAbsolutePath());
                    player.prepare();
                    // Resumes from the saved second, e.g. a stored playing time of 12 seeks to
                    // 12000 ms; a new message with 0 starts at the beginning.
                    player.seekTo(mEventModels.get(listPosition).getPlayingTime() * 1000);
                    player.start();
                    // Copied for the same reason as the player; after a release there is nothing
                    // to post to, so only the loading guard is cleared.
                    final Handler handler = mHandler;
                    if (handler == null) {
                        mLoadingAudio = false;
                        return;
                    }
                    // On the handler's thread: rebinds to stop the fade, unblocks clicks, drops
                    // earlier callbacks and starts a poll that every 1000 ms stores the player
                    // position in seconds and rebinds the row, rescheduling itself until the
                    // player is released; pause, completion and turnOffPlaying stop it by clearing
                    // the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(listPosition);
                            mLoadingAudio = false;
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: UPDATING");
                                    if (mMediaPlayer != null) {
                                        JournalModel newModel = mEventModels.get(listPosition);
                                        newModel.setPlayingTime(mMediaPlayer.getCurrentPosition() / 1000);
                                        notifyItemChanged(listPosition);
                                        mHandler.postDelayed(this, 1000);
                                    } else {
                                        mHandler.removeCallbacksAndMessages(null);
                                    }
                                }
                            }, 1000);
                        }
                    });
                } catch (UciException | IOException | IllegalStateException e) {
                    // Covers a failed fetch, a bad data source, a failed prepare and calls in a
                    // wrong player state: clicks are unblocked and, if a handler exists, the row
                    // is unflagged and redrawn.
                    Log.e(TAG, "run: ", e);
                    Log.e(TAG, "run: " + e.getMessage());
                    mLoadingAudio = false;
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                JournalModel newModel = mEventModels.get(listPosition);
                                newModel.setPlayingMessage(false);
                                notifyItemChanged(listPosition);
                            }
                        });
                    }
                }
            }
        });
        audioDownloaderThread.start();
    }

    /**
     * Frees the native player and drops every pending fax result and position poll, nulling both
     * fields; the next play click builds a new player and handler.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Does nothing without a player. Otherwise the first row flagged as playing is paused, keeps
     * its position in seconds, is unflagged, stops being polled and is rebound.
     */
    public void turnOffPlaying() {
        if (mMediaPlayer != null) {
            for (int i = 0; i < mEventModels.size(); i++) {
                if (mEventModels.get(i).isPlayingMessage()) {
                    mMediaPlayer.pause();
                    JournalModel newModel = mEventModels.get(i);
                    newModel.setPlayingTime(mMediaPlayer.getCurrentPosition() / 1000);
                    newModel.setPlayingMessage(false);
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Shared setup for call, fax and voicemail rows. New entries get a bold name. Without a usable
     * description (empty or "---") INBOUND rows prefer the caller number and every other
     * direction, null included, prefers the called number, falling back to the other number and
     * then to the unknown text.
     */
    private void fillHolderWithCommonData(int listPosition, JournalModel model, EventViewHolder holder) {
        if (model.isNew()) {
            holder.tvFirstLastName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tvFirstLastName.setTypeface(null, Typeface.NORMAL);
        }

        if (StringUtils.isEmpty(model.getCallDescription()) || StringUtils.isEqual(model.getCallDescription(), "---")) {
            if (model.getDirection() == CallListEntryDirection.INBOUND) {
                if (StringUtils.isNotEmpty(model.getCallerNumber())) {
                    holder.tvFirstLastName.setText(model.getCallerNumber());
                } else if (StringUtils.isNotEmpty(model.getCalledNumber())) {
                    holder.tvFirstLastName.setText(model.getCalledNumber());
                } else {
                    holder.tvFirstLastName.setText(R.string.unknown);
                }
            } else {
                if (StringUtils.isNotEmpty(model.getCalledNumber())) {
                    holder.tvFirstLastName.setText(model.getCalledNumber());
                } else if (StringUtils.isNotEmpty(model.getCallerNumber())) {
                    holder.tvFirstLastName.setText(model.getCallerNumber());
                } else {
                    holder.tvFirstLastName.setText(R.string.unknown);
                }

            }
        } else {
            holder.tvFirstLastName.setText(model.getCallDescription());
        }

        // The label line shows the start time for these row types.
        holder.tvLabel.setText(model.getStartTime());

        // Same chat button rules as chat rows: active when logged in with a usable Jabber ID,
        // shown but disabled at half opacity when logged out, hidden without an ID.
        if (ChatNewController.getInstance() != null && ChatNewController.getInstance().isLoggedIn()) {
            if (!StringUtils.isEmpty(model.getJabberID()) && !StringUtils.isEqual(model.getJabberID(), "empty")) {
                holder.rlChatBtn.setVisibility(View.VISIBLE);
                holder.rlChatBtn.setEnabled(true);
                holder.rlChatBtn.setAlpha(1f);
                holder.rlChatBtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ViewUtils.animateImageViewClick(v, event);
                        return false;
                    }
                });
            } else {
                holder.rlChatBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!StringUtils.isEmpty(model.getJabberID())
                    && !StringUtils.isEqual(model.getJabberID(), "empty")) {
                holder.rlChatBtn.setVisibility(View.VISIBLE);
                holder.rlChatBtn.setAlpha(.5f);
                holder.rlChatBtn.setEnabled(false);
            } else {
                holder.rlChatBtn.setVisibility(View.INVISIBLE);
            }
        }

        // With neither number there is nothing to dial, so the call button is disabled and dimmed;
        // otherwise it is enabled with the press animation.
        if (StringUtils.isEmpty(model.getCalledNumber())
                && StringUtils.isEmpty(model.getCallerNumber())) {
            holder.rlCallBtn.setEnabled(false);
            holder.rlCallBtn.setAlpha(0.5f);
        } else {
            holder.rlCallBtn.setEnabled(true);
            holder.rlCallBtn.setAlpha(1f);
            holder.rlCallBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewUtils.animateImageViewClick(v, event);
                    return false;
                }
            });
        }

        // Attaches row and button listeners for this position; call rows report CALL_CLICK on a
        // row tap, fax and voicemail rows only through the buttons.
        holder.bind(mEventModels.get(listPosition), mListener);

        // The avatar thumbnail is looked up by Jabber ID; a missing file or the "empty" ID gives
        // the empty portrait.
        File file = StorageManager.getAvatarThumbnailFile(holder.ivAvatar.getContext(), model.getJabberID());

        if (file.exists() && !StringUtils.isEqual(model.getJabberID(), "empty")) {
            holder.ivAvatar.setImageURI(Uri.fromFile(file));
        } else {
            holder.ivAvatar.setImageResource(R.drawable.empty_portrait);
        }

        // Runs after the enable step, so when both calls and GSM are off the button is hidden even
        // if it was just enabled; the fax branch hides it again afterwards regardless.
        if(!userDataRepositoryLazy.getValue().getCallsEnabled() && !userDataRepositoryLazy.getValue().getGsmEnabled()) {
            holder.rlCallBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.rlCallBtn.setVisibility(View.VISIBLE);
        }

        //Take the status colors from the getTelephonyState field for status_ui circle
        if (model.getTelephonyState() != null) {
            switch (model.getTelephonyState()) {
                case ACTIVE:
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_busy);
                    break;
                case AVAILABLE:
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_online);
                    break;
                case UNAVAILABLE:
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_offline);
                    break;
                case RINGING:
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_ringing);
                    break;
                case QUEUE_PAUSE:
                    holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_queue_pause);
                    break;
                default:
            }
        } else {
            holder.ivAuraAvatar.setImageResource(R.drawable.graphics_aura_offline);
        }

        // The presence dot is only set for rows with a usable Jabber ID; other rows hide it.
        if (!StringUtils.isEmpty(model.getJabberID()) && !StringUtils.isEqual("empty", model.getJabberID())) {
            if (model.getChatState() != null) {

                holder.ivChatStatus.setVisibility(View.VISIBLE);
                switch (model.getChatState()) {
                    case AVAILABLE:
                        holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_available);
                        break;
                    case AWAY:
                        holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_away);
                        break;
                    case DO_NOT_DISTURB:
                        holder.ivChatStatus.setImageResource(R.drawable.ic_myself_chat_dnd);
                        break;
                    default:
                        holder.ivChatStatus.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.ivChatStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every model, separators and spinner included.
        return mEventModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model type so onCreateViewHolder can pick the matching layout.
        return mEventModels.get(position).getType();
    }

    /**
     * Clears the new flag on every model, so all names draw in normal weight after the full
     * redraw.
     */
    public void disableHighlight() {
        for (int i = 0; i < mEventModels.size(); i++) {
            JournalModel newModel = mEventModels.get(i);
            newModel.setNew(false);
        }
        notifyDataSetChanged();
    }
}
