/*
 * Shows one chat, either with a single partner or with a chatroom, and lets the user send text and
 * add participants. newInstance stores the addresses and names in the arguments. onCreate and
 * onViewCreated read them into the shared static address and the name map. onStart clears the
 * matching notification and subscribes to stored messages. populateMessages turns each emitted
 * list into view models with day separators and grouped bubble types, then fills the name map.
 * setNames builds a title from that map and hands it to the host through CommunicationCallback.
 * addMultiChat extends a room or turns a one-to-one chat into a new group chat, replacing the
 * static address.
 */
package de.bravaria.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.config.Log;
import de.bravaria.core.mvvm.BaseJavaFragment;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.service.Transformers;
import de.bravaria.service.model.ChatMessage;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.ui.journal.JournalDecorator;
import de.bravaria.utils.DateUtils;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.extensions.ExtensionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Pair;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.util.XmppStringUtils;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class ChatFragment extends BaseJavaFragment implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "ChatFragment";

	/**
	 * Static, so every ChatFragment instance shares one current conversation address. It is
	 * reassigned from the arguments and by addMultiChat, and isChatRoom depends on it.
	 */
	static String sPersonOneJabber = null;
	/**
	 * Title for one-to-one chats. onCreate sets it to null when it equals the address or contains
	 * "@", so setNames then falls back to the name map.
	 */
	private String chatMemberName = null;

	private CommunicationCallback mCallback;
	private EditText mMessageText;
	private ChatAdapter mChatAdapter;
	/**
	 * Maps each participant's jabber id to a display name. The values make up the title and the
	 * keys seed the member set of a new group chat.
	 */
	private HashMap<String, String> mNamesMap;
	private RecyclerView mRecyclerView;

	private static final String INVITEE_JABBER = "invitee_jabber";
	private static final String INVITEE_NAME = "invitee_name";
	private static final String PERSON_ONE_JABBER = "person_one_jabber";
	private static final String IS_PERSISTENT = "is_persistent";

	private final Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
	private final Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);
	/**
	 * True until the first non-empty load, which jumps straight to the end; later loads scroll
	 * smoothly instead.
	 */
	private Boolean initialScroll = true;

	/**
	 * Returns a chatFragment with a chat. The JabberId of the user and the user are mandatory and used for the chatroom generation.
	 *
	 * @param personOneJabber The Jabber Id of the user.
	 * @param inviteeJabber The inital JabberId of the user for the chat room.
	 * @param inviteeName The name of the user for the chat.
	 * @return the ChatFragment.
	 */
	public static ChatFragment newInstance(@NonNull String personOneJabber, @NonNull String inviteeJabber, @NonNull String inviteeName, String chatMemberName) {
		// Same as the five-argument factory with isPersistent set to false.
		return ChatFragment.newInstance(personOneJabber, inviteeJabber, inviteeName, false, chatMemberName);
	}

	/**
	 * Gets a fragment of a chatroom. The JabberId of the user and the user are mandatory and used for the chatroom generation.
	 *
	 * @param personOneJabber The Jabber Id of the user.
	 * @param inviteeJabber The inital JabberId of the user for the chat room.
	 * @param inviteeName The name of the user for the chat.
	 * @param isPersistent If the chatroom is persistent
	 * @return the chat fragment.
	 */
	public static ChatFragment newInstance(@NonNull String personOneJabber, @NonNull String inviteeJabber, @NonNull String inviteeName, boolean isPersistent, String chatMemberName) {
		Bundle bundle = new Bundle();
		bundle.putString(PERSON_ONE_JABBER, personOneJabber);
		bundle.putString("chat_member_name", chatMemberName);
		bundle.putString(INVITEE_NAME, inviteeName);
		bundle.putString(INVITEE_JABBER, inviteeJabber);
		bundle.putBoolean(IS_PERSISTENT, isPersistent);
		ChatFragment fragment = new ChatFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement CommunicationCallback, or this cast throws
		// ClassCastException. setNames relies on mCallback being set.
		this.mCallback = (CommunicationCallback) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNamesMap = new HashMap<>();
		sPersonOneJabber = getArguments().getString(PERSON_ONE_JABBER);
		chatMemberName = getArguments().getString("chat_member_name");
		// Example: a member name of "user@host" is dropped, so the title comes from the names
		// collected in mNamesMap.
		if(chatMemberName != null && (Objects.equals(sPersonOneJabber, chatMemberName) || chatMemberName.contains("@"))) {
			chatMemberName = null;
		}
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (sPersonOneJabber == null) {
			sPersonOneJabber = arguments.getString(PERSON_ONE_JABBER);
		}

		// Only a non-persistent chatroom seeds the title with the invitee right away. Other chats
		// get their names from the messages loaded in onStart.
		if (this.isChatRoom() && !arguments.getBoolean(IS_PERSISTENT)) {
			String inviteeJabber = arguments.getString(INVITEE_JABBER);
			String inviteeName = arguments.getString(INVITEE_NAME);

			if (StringUtils.isNotEmpty(inviteeJabber) && StringUtils.isNotEmpty(inviteeName)) {
				if (mNamesMap == null) mNamesMap = new HashMap<>();
				mNamesMap.put(inviteeJabber, inviteeName);
				setNames();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
		try {
			if (sPersonOneJabber == null) sPersonOneJabber = getArguments().getString(PERSON_ONE_JABBER);
			// Derives a notification id from the address digits. Example: "0301234567@host" gives
			// "0301234567", which is cut to six digits, "030123". deleteStartingZeros turns that
			// into "3123", so cancel(3123) is called. When no digits are found, or all of them are
			// zeros, "123" is used. At most six digits are kept, so parseInt cannot overflow.
			String number = sPersonOneJabber.replaceAll("\\D+", "");
			number = StringUtils.isEmpty(number) ? "123" : number;
			number = number.substring(0, number.length() < 7 ? number.length() : 6);
			number = deleteStartingZeros(number);
			number = StringUtils.isEmpty(number) ? "123" : number;
			notificationManager.cancel(Integer.parseInt(number));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadMessages(sPersonOneJabber);

		if (this.isChatRoom()) {
			// Joining runs on a new thread so onStart does not wait for it; failures are only
			// logged.
			new Thread(() -> {
				try {
					ChatController.joinChatroomIfNeeded(sPersonOneJabber);
				} catch (Exception e) {
					Timber.e(e);
				}
			}).start();

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		FragmentActivity activity = getActivity();
		// Hands the unsent draft to the host activity; onCreateView puts it back when the view is
		// rebuilt.
		if (activity instanceof ChatActivity) {
			((ChatActivity) activity).setChatContent(mMessageText.getText().toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_fragment, container, false);
		mMessageText = view.findViewById(R.id.etChatMessage);
		FragmentActivity activity = getActivity();
		if (activity instanceof ChatActivity) {
			mMessageText.setText(((ChatActivity) activity).getChatContent());
		}


		// Tapping the input jumps to the last message when the list holds more than two entries.
		// Returning false lets the EditText still handle the touch, for example to take focus.
		mMessageText.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(mRecyclerView != null && mChatAdapter != null && mChatAdapter.getMessagesList().size() > 2)
					mRecyclerView.scrollToPosition(mChatAdapter.getMessagesList().size() - 1);
			}
			return false;
		});




		mRecyclerView = view.findViewById(R.id.rvChatList);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
		// Anchors items to the bottom, so short conversations sit next to the input field.
		recyclerViewLayoutManager.setStackFromEnd(true);
		mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
		mRecyclerView.addItemDecoration(new JournalDecorator(ViewUtils.dpToPx(getContext(), 4)));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		ImageButton sendMessage = view.findViewById(R.id.ivSendChatMessage);
		sendMessage.setOnClickListener(this);
		sendMessage.setOnTouchListener(this);
		// mChatAdapter is usually still null here. populateMessages or sendTextMessage creates it
		// and attaches it later.
		mRecyclerView.setAdapter(mChatAdapter);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	private void sendTextMessage() {
		String message = mMessageText.getEditableText().toString().trim();
		if (!message.isEmpty()) {
			// The sent message is added to the list locally, built from the text and the current
			// time.
			ChatMessageModel chatMessage = new ChatMessageModel(message);
			chatMessage.setSenderJabber(sPersonOneJabber);
			chatMessage.setDateCreated(Calendar.getInstance().getTime());
			chatMessage.setDate(Calendar.getInstance().getTime());
			chatMessage.setType(ChatMessageModel.MODEL_SENT_ONE);
			try {
				// The message is sent before it is shown. On any of the caught exceptions, the
				// same model is added with the body "Sending failed", so the user sees that the
				// send did not go through.
				ChatController.sendMessage(message, sPersonOneJabber);
				if (mChatAdapter == null) {
					mChatAdapter = new ChatAdapter(new ArrayList<>(), getResources());
					mRecyclerView.setAdapter(mChatAdapter);
				}
				mChatAdapter.add(chatMessage, false);
				mRecyclerView.smoothScrollToPosition(mChatAdapter.getMessagesList().size());
				
				
			} catch (XmppStringprepException | SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | InterruptedException e) {
				Log.e(TAG, "sendTextMessage: ", e);
				
				
				chatMessage.setBody("Sending failed");
				if (mChatAdapter == null) {
					mChatAdapter = new ChatAdapter(new ArrayList<>(), getResources());
					mRecyclerView.setAdapter(mChatAdapter);
				}
				mChatAdapter.add(chatMessage, false);
				if (mChatAdapter.getMessagesList().size() - 1 >= 0) {
					mRecyclerView.scrollToPosition(mChatAdapter.getMessagesList().size() - 1);
				}
				

			}
		}
		// Runs on success, on failure and for empty input alike.
		mMessageText.setText("");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivSendChatMessage:
				sendTextMessage();
				break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Plays the press animation only; returning false lets onClick still fire.
		ViewUtils.animateImageViewClick(view, motionEvent);
		return false;
	}

	private void loadMessages(String jabberPartner) {
		// Every list the repository emits for this address is passed to populateMessages, so the
		// list is rebuilt on each emission; errors are only logged.
		registerCall(dbRepositoryLazy.getValue().loadMessages(jabberPartner)
			.compose(Transformers.Companion.flowableRunOnBackgroundThread())
			.subscribe(
				this::populateMessages,
				error -> Timber.e(error)
			));
	}

	private void populateMessages(List<Pair<ChatMessage, FunctionKey>> pairs) {
		ArrayList<ChatMessageModel> messages = new ArrayList<>();
		// The user's name comes from the repository, but the local part of the user's jabber id
		// takes its place when that id is known. Messages whose sender local part matches it are
		// shown as sent.
		String userName = userDataRepositoryLazy.getValue().getUserNameUci();
		String userJabberId = ChatController.getUserJabberId();
		if (userJabberId != null  && !TextUtils.isEmpty(userJabberId)) {
			userName = XmppStringUtils.parseLocalpart(userJabberId);
		}
		Date oldDate = null;
		for (Pair<ChatMessage, FunctionKey> pair : pairs) {
			ChatMessage chatMessage = pair.getFirst();
			FunctionKey fk = pair.getSecond();
			ChatMessageModel chatMessageModel = new ChatMessageModel(chatMessage.getText());
			chatMessageModel.setSenderJabber(chatMessage.getSender());
			if (Objects.equals(userName, XmppStringUtils.parseLocalpart(chatMessageModel.getSenderJabber()))) {
				chatMessageModel.setType(ChatMessageModel.MODEL_SENT_ONE);
			} else {
				// Uses the function key name when there is one. Otherwise the sender's jabber id
				// becomes the name and a UCI lookup starts on its own thread; its result is not
				// used in this method.
				if (fk != null && fk.getName() != null && !fk.getName().isEmpty()) {
					chatMessageModel.setSenderName(fk.getName());
				} else {
					Thread thread = new Thread(() -> UciUtils.getFromUci(chatMessageModel.getSenderJabber()));
					thread.start();
					chatMessageModel.setSenderName(chatMessageModel.getSenderJabber());
				}
				chatMessageModel.setType(ChatMessageModel.MODEL_RECEIVED_ONE);
			}
			chatMessageModel.setId(chatMessage.getId());
			chatMessageModel.setDate(chatMessage.getDate());
			chatMessageModel.setDateCreated(chatMessage.getDate());
			chatMessageModel.setWithJabber(chatMessage.getWith());

			// Only the first name seen for each received sender goes into the map.
			if (chatMessageModel.isReceived() && !mNamesMap.containsKey(chatMessageModel.getSenderJabber())) {
				mNamesMap.put(chatMessageModel.getSenderJabber(), chatMessageModel.getSenderName());
			}

			// A separator goes before the first message and before any message on a different day.
			// oldDate only moves when a separator is added. Example: Mon 9:00, Mon 10:00, Tue 8:00
			// gives separator, m1, m2, separator, m3.
			if (messages.isEmpty() || !DateUtils.areSameDay(oldDate, chatMessageModel.getDateCreated())) {
				ChatMessageModel chatDateMessage = new ChatMessageModel("");
				chatDateMessage.setType(ChatMessageModel.MODEL_SEPARATOR);
				chatDateMessage.setDateCreated(chatMessageModel.getDateCreated());
				chatDateMessage.setDate(chatMessageModel.getDate());
				messages.add(chatDateMessage);
				oldDate = chatMessageModel.getDateCreated();
			}

			// Presence, telephony, do-not-disturb and image hash are copied only when the function
			// key carries a user state; a missing hash becomes "".
			if (fk != null && fk.getUserState() != null) {
				chatMessageModel.setChatPresence(fk.getUserState().getChatPresence());
				chatMessageModel.setTelephonyState(fk.getUserState().getTelephonyState());
				chatMessageModel.setDndState(fk.getUserState().isDoNotDisturbSetting());
				chatMessageModel.setFunctionKeyId(fk.getId());
				String imageHash = fk.getImageHash();
				chatMessageModel.setImageHash(imageHash != null ? imageHash : "");
			}

			// Consecutive messages from the same sender get grouped view types
			if (!messages.isEmpty()) {
				// lastMsg may be a day separator, which gets no sender jabber in this method.
				// Example with three received messages from A: the second turns the first into TOP
				// and becomes BOTTOM, then the third turns that BOTTOM into MIDDLE and becomes
				// BOTTOM, giving TOP, MIDDLE, BOTTOM.
				ChatMessageModel lastMsg = messages.get(messages.size() - 1);
				String lastName = lastMsg.getSenderJabber();
				String currentName = chatMessageModel.getSenderJabber();
				if (lastName != null && currentName != null && lastName.equals(currentName)) {
					switch (chatMessageModel.getType()) {
						case ChatMessageModel.MODEL_RECEIVED_ONE:
							chatMessageModel.setType(ChatMessageModel.MODEL_RECEIVED_BOTTOM);
							break;
						case ChatMessageModel.MODEL_SENT_ONE:
							chatMessageModel.setType(ChatMessageModel.MODEL_SENT_BOTTOM);
							break;
						default:
							break;
					}
					switch (lastMsg.getType()) {
						case ChatMessageModel.MODEL_RECEIVED_ONE:
							lastMsg.setType(ChatMessageModel.MODEL_RECEIVED_TOP);
							break;
						case ChatMessageModel.MODEL_RECEIVED_BOTTOM:
							lastMsg.setType(ChatMessageModel.MODEL_RECEIVED_MIDDLE);
							break;
						case ChatMessageModel.MODEL_SENT_ONE:
							lastMsg.setType(ChatMessageModel.MODEL_SENT_TOP);
							break;
						case ChatMessageModel.MODEL_SENT_BOTTOM:
							lastMsg.setType(ChatMessageModel.MODEL_SENT_MIDDLE);
							break;
						default:
							break;
					}
				}
			}
			messages.add(chatMessageModel);
		}
		//Always get names from uci when the chat is with one other person.
		if (sPersonOneJabber != null && !sPersonOneJabber.contains("chatrooms") && (pairs.isEmpty() || mNamesMap.isEmpty())) {
			registerCall(dbRepositoryLazy.getValue().loadNameFromJabberId(sPersonOneJabber, FunctionKeyType.BUSY_LAMP_FIELD)
				.compose(Transformers.Companion.maybeRunOnBackgroundThread())
				.subscribe(
					s -> {
						mNamesMap.put(sPersonOneJabber, s);
						setNames();
					},
					error -> Timber.e(error),
					() -> {
						Thread thread = new Thread(() -> UciUtils.getFromUci(sPersonOneJabber));
						thread.start();
						mNamesMap.put(sPersonOneJabber, sPersonOneJabber);
						setNames();
					}
				)
			);
		} else {
			setNames();
		}

		// The first load creates and attaches the adapter. A list equal to the current one,
		// compared element by element, returns early so nothing is redrawn or scrolled.
		if (mChatAdapter == null) {
			mChatAdapter = new ChatAdapter(messages, getResources());
			mRecyclerView.setAdapter(mChatAdapter);
		} else {
			if (mChatAdapter.getMessagesList().equals(messages)) {
				return;
			} else {
				mChatAdapter.replace(messages);
			}
		}
		// Only the first non-empty load jumps to the last item; every later load scrolls smoothly.
		if (mChatAdapter.getMessagesList().size() - 1 >= 0 && initialScroll) {
			initialScroll = false;
			mRecyclerView.scrollToPosition(mChatAdapter.getMessagesList().size() - 1);
		} else {
			mRecyclerView.smoothScrollToPosition(mChatAdapter.getMessagesList().size());
		}
	}


	private boolean isChatRoom() {
		// A conversation counts as a room when its address contains "chatrooms".
		return (sPersonOneJabber != null && sPersonOneJabber.contains("chatrooms"));
	}

	/**
	 * A one-to-one chat with a member name uses that name. Otherwise the map values are joined
	 * with ", " in the HashMap's iteration order, for example "Anna, Ben", and an empty map gives
	 * "".
	 */
	private void setNames() {
		String title = "";
		if (!isChatRoom() && chatMemberName != null) {
			title = chatMemberName;
		} else {
			int i = 0;
			for (String name : mNamesMap.values()) {
				if (i == 0) {
					title = name;
				} else {
					title += ", " + name;
				}
				i++;
			}
		}
		mCallback.changeTitle(title);
	}

	/**
	 * Returns false when the participant is the user, is already in the map, or the server call
	 * fails. It returns true once the request has been made, before the name lookup finishes.
	 */
	public boolean addMultiChat(final String participantJabberId) {
		if (StringUtils.isEqual(participantJabberId, ChatController.getUserJabberId())) {
			//That are you
			ExtensionsKt.toast(this, R.string.you_to_multichat, Toast.LENGTH_SHORT);
			return false;
		} else if (mNamesMap.containsKey(participantJabberId)) {
			//This user is already added
			ExtensionsKt.toast(this, R.string.user_to_chat, Toast.LENGTH_SHORT);
			return false;
		}

		if (this.isChatRoom()) {
			//Already a groupchat
			try {
				// For an existing room the participant is added in place; sPersonOneJabber stays
				// the same.
				ChatController.addUserToGroupChat(sPersonOneJabber, participantJabberId);
			} catch (SmackException.NotConnectedException | XMPPException.XMPPErrorException | SmackException.NoResponseException e) {
				Log.e(TAG, "addMultiChat: ", e);
				return false;
			}
			registerCall(dbRepositoryLazy.getValue().loadNameFromJabberId(participantJabberId, FunctionKeyType.BUSY_LAMP_FIELD)
				.compose(Transformers.Companion.maybeRunOnBackgroundThread())
				.subscribe(
					s -> {
						mNamesMap.put(participantJabberId, s);
						setNames();
					},
					error -> Timber.e(error),
					() -> {
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								UciUtils.getFromUci(participantJabberId);
							}
						});
						thread.start();
						mNamesMap.put(participantJabberId, participantJabberId);
						setNames();
					}
				)
			);
		} else {
			//Must be a 2 people chat
			try {
				// Copies the keys so adding the participant does not touch mNamesMap; the new
				// group holds the current partners plus the participant.
				Set<String> set = new HashSet<>(mNamesMap.keySet());
				set.add(participantJabberId);
				// From here on the fragment refers to the new group chat's address, which also
				// makes isChatRoom follow that address.
				sPersonOneJabber = ChatController.createGroupChat(set);
			} catch (XMPPException.XMPPErrorException | SmackException | InterruptedException | XmppStringprepException e) {
				Timber.e(e, "addMultiChat:");
				//This user can't be added
				mNamesMap.remove(participantJabberId);
				return false;
			}
			registerCall(dbRepositoryLazy.getValue().loadNameFromJabberId(participantJabberId, FunctionKeyType.BUSY_LAMP_FIELD)
				.compose(Transformers.Companion.maybeRunOnBackgroundThread())
				.subscribe(
					s -> {
						mNamesMap.put(participantJabberId, s);
						// The adapter is detached and cleared, so the next populateMessages call
						// builds a new one instead of comparing against the old chat's list.
						mRecyclerView.setAdapter(null);
						mChatAdapter = null;
						setNames();
					},
					error -> Timber.e(error),
					() -> {
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								UciUtils.getFromUci(participantJabberId);
							}
						});
						thread.start();
						mNamesMap.put(participantJabberId, participantJabberId);
						mRecyclerView.setAdapter(null);
						mChatAdapter = null;
						setNames();
					}
				)
			);
		}
		return true;
	}

	/**
	 * When the text starts with "0", every "0" is removed, not only the leading ones, and the
	 * method calls itself once more. Example: "030123" becomes "3123". Empty input is returned
	 * unchanged.
	 */
	private String deleteStartingZeros(String number) {
		// Filter zeros
		if (number.startsWith("0") ) {
			number = deleteStartingZeros(number.replace("0",""));
		}
		return number;
	}

	/**
	 * Must be implemented by the host context (see onAttach); changeTitle receives each title
	 * built by setNames.
	 */
	interface CommunicationCallback {
		void changeTitle(String title);
	}

}
