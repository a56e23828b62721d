/*
 * Builds and posts the app's Android notifications: the four channels, the persistent "app is
 * active" notification, call notifications driven by a CallState stream, fax and chat messages,
 * and grouped missed-call notifications with a shared summary. Most paths describe a notification
 * as a DisplayNotification or DismissNotification and hand it to handleNotificationAction, which
 * either cancels by id or builds through createNotification and posts it. Fax and chat build
 * through createNotification and post through the platform NotificationManager, while the app
 * notification is only built and returned. The missingCalls list is the one piece of mutable
 * state; createNotificationForMissingCall and updateMissingCallsList share it to count repeats per
 * caller and to decide when the group summary goes away. On Android 8 and later a notification
 * posted to a channel id that was never created is not shown, so
 * createNotificationChannelIfPossible has to run before any show method.
 */
package de.bravaria.service.repository

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.squareup.picasso.Picasso
import com.jalnotia.logging.LoggerFactory

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.R.attr
import de.bravaria.R.color
import de.bravaria.R.dimen
import de.bravaria.R.drawable
import de.bravaria.R.string
import de.bravaria.call.Active
import de.bravaria.call.CallActivity
import de.bravaria.call.CallState
import de.bravaria.services.ListenerService
import de.bravaria.ui.main.MainActivity
import de.bravaria.utils.RequestNecessary
import de.bravaria.utils.UciAvatarRequestNecessary
import de.bravaria.utils.UciAvatarResolver
import de.bravaria.utils.UciNameResolver
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.dimensions
import de.bravaria.utils.extensions.circleBitmap
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.error
import de.bravaria.utils.extensions.notificationTextStringRes
import de.bravaria.utils.fromServerToMs
import de.bravaria.utils.getFormatDateToServerFormat
import de.bravaria.utils.strings

import io.reactivex.Observable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Context and UserDataRepository come from Koin, so an instance can only be built once Koin can
 * supply both. Posting goes either through the platform NotificationManager held here or through
 * NotificationManagerCompat on Main.get().
 */
class BravariaNotificationRepositoryImpl : BravariaNotificationRepository, KoinComponent {
    /**
     * Resolved eagerly at construction; it is used for channel setup, fax and chat posting, the
     * summary and the enabled check.
     */
    private val notificationManager =
        get<Context>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val userDataRepository: UserDataRepository by inject()
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }
    /**
     * Resolved once and passed to setColor on every notification built by createNotification and
     * on the missed-call summary.
     */
    private val iconColor = colorAttrs[attr.primary_500, color.colorAccent]
    /**
     * Holds one entry per missed call, namely the hash code of the caller number. The same caller
     * therefore appears once per missed call: three missed calls from one number leave three equal
     * entries, and the display name gets a "(3)" suffix.
     */
    private val missingCalls = mutableListOf<Int>()
    /**
     * Fixed id for the missed-call group summary. Every missed-call post overwrites this one
     * summary, and updateMissingCallsList cancels it by this id.
     */
    private val summaryNotificationId = 1122241

    override fun createNotificationChannelIfPossible() {
        createNotificationChannels(notificationManager)
    }

    /**
     * Creates all four channels on every call. Re-creating an existing channel id does not change
     * the importance the system already stored for it, so the values here only take effect the
     * first time.
     */
    private fun createNotificationChannels(notificationManager: NotificationManager) {
        val notificationChannelNotifications = NotificationChannel(
            CHANNEL_NOTIFICATIONS,
            Main.get().getString(string.notification_channel_notifications),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(notificationChannelNotifications)

        val notificationChannelOngoingActivity = NotificationChannel(
            CHANNEL_ONGOING,
            Main.get().getString(string.notification_channel_ongoing),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(notificationChannelOngoingActivity)

        // High importance lets call notifications appear as heads-up. Vibration and sound are
        // turned off, so the alert is visual only.
        val callChannel = NotificationChannel(
            CHANNEL_CALL,
            Main.get().getString(string.notification_channel_ongoing),
            NotificationManager.IMPORTANCE_HIGH
        )
        callChannel.enableVibration(false)
        callChannel.setSound(null, null)
        notificationManager.createNotificationChannel(callChannel)

        // Named with the same string resource that the missed-call summary uses as its text and
        // titles.
        val missingCallsChannel = NotificationChannel(
            CHANNEL_MISSING,
            Main.get().getString(string.missing_call_sub_info_text),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(missingCallsChannel)
    }

    /**
     * Removes only the general and ongoing channels; the call and missed-call channels stay
     * registered.
     */
    override fun deleteNotificationChannelIfPossible() {
        notificationManager.deleteNotificationChannel(CHANNEL_NOTIFICATIONS)
        notificationManager.deleteNotificationChannel(CHANNEL_ONGOING)
    }

    /**
     * Builds the notification but does not post it, so the caller decides how it is shown. Tapping
     * it opens MainActivity through a PendingIntent with request code 0.
     */
    override fun createNotificationForApplication(): Notification {
        val appName = strings[string.app_name]
        val appIsActive = strings[string.is_active]
        val bravariaNotificationVisibleYellow = R.mipmap.ic_notification_icon

        val contentIntent = PendingIntent.getActivity(
            Main.get(),
            0,
            Intent(get<Context>(), MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        // Uses the low-importance ongoing channel, so the notification shows without sound.
        val notificationApp = createNotification(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_ONGOING,
                notificationId = BRAVARIA_APPLICATION_NOTIFICATION_ID,
                notificationIcon = bravariaNotificationVisibleYellow,
                contentTitle = appName,
                contentText = appIsActive,
                pendingIntent = contentIntent
            )
        ).build()

        return notificationApp
    }

    /**
     * Maps each CallState emission to exactly one action, and defaultSubscribeBy passes each
     * action on to handleNotificationAction. Every branch uses BRAVARIA_CALL_NOTIFICATION_ID, so
     * each emission replaces or removes the same single call notification.
     */
    override fun showNotificationsForCall(callState: Observable<CallState>) {
        callState.map { call ->
            var callEndedOrNull = false
            if (call is Active) {
                log.info { "showNotificationsForCall: callState is Active, callState = ${call.toStringForLogs()}" }
                if (call.uciCalls.isNotEmpty()) {
                    callEndedOrNull = call.areAllCallsFinished
                }
            } else {
                log.info { "showNotificationsForCall: callState is not Active" }
            }

            // A non-Active state or a fully finished call is dismissed here. After this check the
            // compiler smart-casts call to Active for the branches below.
            if (call !is Active || callEndedOrNull) {
                log.info { "showNotificationsForCall: DismissNotification() - call != Active or all calls are finished" }
                return@map DismissNotification(
                    BRAVARIA_CALL_NOTIFICATION_ID
                )
            }
            when {
                // Handles a ringing or trying call with one participant. While the app is resumed
                // no notification is shown; otherwise the custom incoming-call layout is built.
                call.isRingingOrTryingCall() && call.isOneParticipantCall() ->
                    if (userDataRepository.isAppOnResume()) {
                        log.info { "showNotificationsForCall: DismissNotification() - app is in the foreground" }
                        DismissNotification(
                            BRAVARIA_CALL_NOTIFICATION_ID
                        )
                    } else {
                        log.info { "showNotificationsForCall: DisplayNotification() - app is in the background" }
                        val calledName = call.getActiveCall()?.let {
                            UciNameResolver.getCallerName(it)
                        }
                        // Fallback chain for the label: the resolved name or number first, then
                        // click2Dial, then the "unknown" string. If no active call exists and
                        // click2Dial is null, the label is the unknown resource text.
                        val calledLabel =
                            calledName?.nameOrNumber ?: call.click2Dial ?: strings[string.unknown]
                        val calledAvatar = call.getActiveCall()?.let {
                            UciAvatarResolver.getAvatar(it)
                        }
                        val calledAvatarFile =
                            calledAvatar?.file

                        val customViewSmall: RemoteViews =
                            RemoteViews(
                                get<Context>().packageName,
                                R.layout.view_incoming_call_notification
                            )

                        // From Android 12 (S) the header view inside the layout is hidden. Below S
                        // the header stays visible and the main container gets padding from the
                        // dimen resource instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            customViewSmall.setViewVisibility(
                                R.id.incoming_call_notification_header,
                                View.GONE
                            )
                        } else {
                            val defaultPadding =
                                dimensions.getPx(dimen.incoming_call_notification_header_max_sdk30_padding)

                            customViewSmall.setViewPadding(
                                R.id.notification_main,
                                defaultPadding,
                                defaultPadding,
                                defaultPadding,
                                defaultPadding
                            )
                        }

                        customViewSmall.setTextViewText(
                            R.id.incoming_call_notification_content_text,
                            calledLabel
                        )

                        // An avatar file that is already known is loaded synchronously through
                        // Picasso, cropped to a circle and put into the avatar view. With no file,
                        // or a null bitmap, the layout's own default image remains.
                        calledAvatarFile?.let {
                            Picasso.get().load(it).get()?.circleBitmap?.let { avatarBitmap ->
                                customViewSmall.setImageViewBitmap(
                                    R.id.incoming_call_notification_image_view_avatar,
                                    avatarBitmap
                                )
                            }
                        }

                        // Accept opens CallActivity with action ACCEPT_CALL, and decline sends
                        // REJECT_CALL to ListenerService as a service PendingIntent. Both use
                        // request code 0 but differ in target or action, so they stay separate
                        // PendingIntents.
                        val acceptCallIntent = Intent(get<Context>(), CallActivity::class.java)
                        acceptCallIntent.action = "ACCEPT_CALL"
                        customViewSmall.setOnClickPendingIntent(
                            R.id.incoming_call_notification_button_accept_call,
                            PendingIntent.getActivity(
                                get<Context>(),
                                0,
                                acceptCallIntent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        )

                        val denyCallIntent = Intent(get<Context>(), ListenerService::class.java)
                        denyCallIntent.action = "REJECT_CALL"
                        customViewSmall.setOnClickPendingIntent(
                            R.id.incoming_call_notification_button_decline_call,
                            PendingIntent.getService(
                                get<Context>(),
                                0,
                                denyCallIntent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        )

                        // Serves as both the tap intent and the full-screen intent.
                        // FLAG_UPDATE_CURRENT rewrites the extras of the matching PendingIntent,
                        // so the latest click2Dial value is the one delivered.
                        val notificationIntent =
                            Intent(get<Context>(), CallActivity::class.java)
                        call.click2Dial?.let {
                            notificationIntent.putExtra("CLICK2DIAL_CALLED_NAME", it)
                        }
                        val contentIntent = PendingIntent.getActivity(
                            get<Context>(),
                            0,
                            notificationIntent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )

                        // Setting isCallNotification keeps createNotification from wrapping the
                        // layout in DecoratedCustomViewStyle. The same RemoteViews instance serves
                        // as the normal, expanded and heads-up view.
                        val notification = DisplayNotification(
                            notificationChannelId = CHANNEL_CALL,
                            notificationId = BRAVARIA_CALL_NOTIFICATION_ID,
                            notificationIcon = R.mipmap.ic_notification_icon,
                            isOnGoing = false,
                            isOnlyAlertedOnce = true,
                            isCallNotification = true,
                            contentTitle = strings[string.incoming_call],
                            contentText = calledLabel,
                            priority = Notification.PRIORITY_MAX,
                            category = Notification.CATEGORY_CALL,
                            pendingIntent = contentIntent,
                            fullscreenIntent = contentIntent,
                            customContentView = customViewSmall,
                            customBigContentView = customViewSmall,
                            customHeadsUpContentView = customViewSmall,
                        )

                        // When the name needs a lookup, a non-empty result is written into the
                        // shared RemoteViews and the same DisplayNotification is posted again
                        // under the same id. Null or empty results change nothing, and contentText
                        // keeps the first label.
                        if (calledName is RequestNecessary) {
                            log.info { "showNotificationsForCall: RequestNecessary - call state is NOT disconnected" }
                            calledName.request.subscribe(
                                {
                                    if (!it.isNullOrEmpty()) {
                                        customViewSmall.setTextViewText(
                                            R.id.incoming_call_notification_content_text,
                                            it
                                        )
                                        log.info { "showNotificationsForCall: RequestNecessary - result - ok - DisplayNotification()" }
                                        handleNotificationAction(notification)
                                    }
                                },
                                { e -> log.error(e) }
                            )
                        }
                        // Same pattern for the avatar: a non-null result is loaded, circle-cropped
                        // and set on the shared RemoteViews. The notification is re-posted only
                        // when Picasso returns a bitmap.
                        if (calledAvatar is UciAvatarRequestNecessary) {
                            log.info { "showNotificationsForCall: UciAvatarRequestNecessary - call state is NOT disconnected" }
                            calledAvatar.request.subscribe(
                                {
                                    if (it != null) {
                                        Picasso.get().load(it).get()?.circleBitmap?.let { avatarBitmap ->
                                            customViewSmall.setImageViewBitmap(
                                                R.id.incoming_call_notification_image_view_avatar,
                                                avatarBitmap
                                            )
                                            log.info { "showNotificationsForCall: UciAvatarRequestNecessary - result - ok - DisplayNotification()" }
                                            handleNotificationAction(notification)
                                        }
                                    }
                                },
                                { e -> log.error(e) }
                            )
                        }
                        // Returned at once with whatever label and avatar are known now. The
                        // lookups above may post updated versions later.
                        notification
                    }
                // Covers every other state that is not disconnected, including a ringing call with
                // more than one participant. These get a low-importance ongoing notification whose
                // text comes from notificationTextStringRes.
                !call.isDisconnectedCall() -> {
                    log.info { "showNotificationsForCall: DisplayNotification() - call state is not PJSIP_INV_STATE_DISCONNECTED" }
                    val notificationIntent = Intent(get<Context>(), CallActivity::class.java)
                    val contentIntent = PendingIntent.getActivity(
                        get<Context>(),
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    DisplayNotification(
                        notificationChannelId = CHANNEL_ONGOING,
                        notificationId = BRAVARIA_CALL_NOTIFICATION_ID,
                        notificationIcon = R.mipmap.ic_notification_icon,
                        isOnGoing = true,
                        isOnlyAlertedOnce = true,
                        contentTitle = strings[string.call_in_progress],
                        contentText = strings[call.notificationTextStringRes],
                        priority = Notification.PRIORITY_HIGH,
                        category = Notification.CATEGORY_CALL,
                        pendingIntent = contentIntent
                    )
                }
                else -> {
                    log.info { "showNotificationsForCall: DismissNotification()" }
                    DismissNotification(
                        BRAVARIA_CALL_NOTIFICATION_ID
                    )
                }
            }
        }.defaultSubscribeBy(
            onNext = { notificationAction -> handleNotificationAction(notificationAction) })
    }

    /**
     * The fax id serves both as the notification id and as the PendingIntent request code, so each
     * fax keeps its own tap intent. autoCancel removes the notification once it is tapped.
     */
    override fun showNotificationForFax(faxNotificationId: Int, faxIsFrom: String) {
        val notificationMessage = "${strings[string.from]} $faxIsFrom"
        val notificationTitle = strings[string.new_fax]

        val bravariaNotificationFax = drawable.ic_fax

        val intent = Intent(Main.get(), MainActivity::class.java).putExtra(
            "notification_fragment",
            2
        )
        val contentIntent = PendingIntent.getActivity(
            Main.get(),
            faxNotificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = createNotification(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_NOTIFICATIONS,
                notificationId = faxNotificationId,
                notificationIcon = bravariaNotificationFax,
                isOnlyAlertedOnce = false,
                autoCancel = true,
                contentTitle = notificationTitle,
                contentText = notificationMessage,
                pendingIntent = contentIntent
            )
        ).build()

        notificationManager.notify(faxNotificationId, notification)
    }

    /**
     * Shared by one-to-one and group chat. The id comes from the jabber id, so new messages in the
     * same chat or room replace the earlier notification. Because that id is also the request
     * code, FLAG_UPDATE_CURRENT makes the tap intent carry the latest message's extras.
     */
    private fun showChatNotification(
        intent: Intent,
        jabber: String,
        title: String,
        body: String
    ) {
        val notificationId = BravariaNotificationRepository.getNotificationId(jabber)
        val notificationChat = drawable.ic_chat

        intent.putExtra("receiver_jabber", jabber)
        // An existing MainActivity instance is reused and the activities above it are cleared,
        // instead of a new instance being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val contentIntent = PendingIntent.getActivity(
            Main.get(),
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = createNotification(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_NOTIFICATIONS,
                notificationId = notificationId,
                notificationIcon = notificationChat,
                isOnlyAlertedOnce = false,
                autoCancel = true,
                contentTitle = title,
                contentText = body,
                pendingIntent = contentIntent
            )
        ).build()

        notificationManager.notify(notificationId, notification)
    }

    /**
     * The sender name becomes the title and the message becomes the text. Both are also put into
     * the intent as extras.
     */
    override fun showNotificationForChat(
        personOneJabber: String,
        chatFrom: String,
        chatMessage: String
    ) {
        val intent =
            Intent(Main.get(), MainActivity::class.java)
                .putExtra("body", chatMessage)
                .putExtra("chat_member_name", chatFrom)
        showChatNotification(intent, personOneJabber, chatFrom, chatMessage)
    }

    /**
     * Carries the inviter's name and jabber id as extras. The notification id is derived from the
     * room's jabber id, so all messages in one room share a notification.
     */
    override fun showNotificationForGroupChat(
        chatRoomJabber: String,
        inviteeName: String,
        invitee: String,
        title: String,
        chatMessage: String
    ) {
        val intent = Intent(
            Main.get(),
            MainActivity::class.java
        )
            .putExtra("inviter_name", inviteeName)
            .putExtra("inviter_jabber", invitee)

        showChatNotification(intent, chatRoomJabber, title, chatMessage)
    }

    /**
     * The loop removes every occurrence, because remove drops only the first match. Then that
     * caller's notification is cancelled. Example: [a, a, b] with a deleted leaves [b] and the
     * summary stays; deleting b as well empties the list and cancels the summary.
     */
    override fun updateMissingCallsList(notificationIdToDelete: Int) {
        while (missingCalls.contains(notificationIdToDelete)) {
            missingCalls.remove(notificationIdToDelete)
        }
        cancelNotification(notificationIdToDelete)

        // The map is empty exactly when missingCalls is empty.
        val counts: Map<Int, Int> =
            missingCalls.groupingBy { it }.eachCount()
        if (counts.isEmpty()) {
            cancelNotification(
                summaryNotificationId
            )
        }
    }

    /**
     * The date part is formatted from the unconverted date in the device's default locale style.
     * Only the HH:mm time part passes through fromServerToMs with the server time zone, which
     * falls back to Europe/Berlin when serverTimeZoneId is null.
     */
    private fun getDateString(date: Date): String {
        val timeZoneId: String = userDataRepository.serverTimeZoneId ?: "Europe/Berlin"
        val dateFormat = DateFormat.getDateInstance()
        val timeFormat =
            SimpleDateFormat(
                "HH:mm",
                Locale.getDefault()
            )
        return "${dateFormat.format(date)} ${
            timeFormat.format(
                date.fromServerToMs(
                    TimeZone.getTimeZone(
                        timeZoneId
                    )
                )
            )
        }"
    }

    /**
     * Records the call in missingCalls, builds collapsed and expanded custom views with callback
     * and message actions, posts the grouped notification, and then re-posts the group summary.
     */
    override fun createNotificationForMissingCall(
        callerNumber: String,
        callDescription: String?,
        startDate: Date,
        callerJabberId: String
    ) {
        // The hash of the caller number is both the notification id and the list key. Repeated
        // missed calls from one number therefore update a single notification with a rising count.
        val hashCode = callerNumber.hashCode()
        missingCalls.add(hashCode)
        val counts: Int = missingCalls.count {
            it == hashCode
        }
        // A null, empty or blank description, or the literal "---", counts as no name. For
        // example, description "---" with number "0301234" displays "0301234".
        val nameOrNumber =
            if (callDescription.isNullOrEmpty() || callDescription.isBlank() || callDescription == "---") {
                callerNumber
            } else {
                callDescription
            }
        // The count is appended only from the second call on: first call "0301234", third call
        // "0301234 (3)".
        val displayName =
            nameOrNumber + if (counts > 1) {
                " (" + counts + ")"
            } else {
                ""
            }
        val date =
            getDateString(startDate.getFormatDateToServerFormat(this.userDataRepository))
        // Whether a name is "available" depends only on the jabber id. The message button needs a
        // jabber id, while the literal "Anonymous" hides the whole button row.
        val isNameAvailable = callerJabberId.isNotEmpty() && callerJabberId.isNotBlank()
        val isNameUnavailable = nameOrNumber == "Anonymous"
        val isNumberAvailable = callerNumber.isNotEmpty() && !nameOrNumber.isNullOrBlank()

        val notificationIntent = Intent(get<Context>(), MainActivity::class.java)
        notificationIntent.action = "NOTIFICATION_CLICKED"
        notificationIntent.putExtra("MISSING_NOTIFICATION_ID", hashCode)
        // A request code taken from the current time keeps this PendingIntent apart from those of
        // earlier missed-call notifications. Otherwise the same action and target with
        // FLAG_UPDATE_CURRENT would overwrite their MISSING_NOTIFICATION_ID extras.
        val contentIntent = PendingIntent.getActivity(
            get<Context>(),
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val expandedView = RemoteViews(
            get<Context>().packageName,
            R.layout.view_missing_call_notification_expanded
        )

        expandedView.setTextViewText(R.id.caller_name, displayName)
        expandedView.setTextViewText(R.id.call_date, date)

        // Visibility rules: for "Anonymous" the button row is GONE. Otherwise a missing number or
        // jabber id makes that single button INVISIBLE, so it still takes up its space in the row.
        if (!isNameUnavailable) {
            if (isNumberAvailable) {
                val callIntent = Intent(get<Context>(), MainActivity::class.java)
                callIntent.action = "MISSING_CALL_BACK"
                callIntent.putExtra("MISSING_CALL_BACK_NUMBER", callerNumber)
                callIntent.putExtra("MISSING_NOTIFICATION_ID", hashCode)
                expandedView.setOnClickPendingIntent(
                    R.id.call_back_container,
                    PendingIntent.getActivity(
                        get<Context>(),
                        System.currentTimeMillis().toInt(),
                        callIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                expandedView.setViewVisibility(
                    R.id.call_back_container,
                    View.INVISIBLE
                )
            }

            if (isNameAvailable) {
                val messageIntent = Intent(get<Context>(), MainActivity::class.java)
                messageIntent.action = "MISSING_MESSAGE"

                messageIntent.putExtra(
                    "receiver_jabber",
                    callerJabberId
                )
                    .putExtra("chat_member_name", nameOrNumber)
                    .putExtra("MISSING_NOTIFICATION_ID", hashCode)

                expandedView.setOnClickPendingIntent(
                    R.id.message_container,
                    PendingIntent.getActivity(
                        get<Context>(),
                        System.currentTimeMillis().toInt(),
                        messageIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                expandedView.setViewVisibility(
                    R.id.message_container,
                    View.INVISIBLE
                )
            }
        } else {
            expandedView.setViewVisibility(
                R.id.buttons_container,
                View.GONE
            )
        }

        // The collapsed view shows only the name and date; the action buttons exist only in the
        // expanded view.
        val collapsedView = RemoteViews(
            get<Context>().packageName,
            R.layout.view_missing_call_notification
        )

        collapsedView.setTextViewText(R.id.caller_name, displayName)
        collapsedView.setTextViewText(R.id.call_date, date)

        val groupText = Main.get().getString(string.missing_call_sub_info_text)

        // The group key bundles this notification under the summary posted below. subText shows
        // the shared missed-call label.
        val notificationMissingCall = DisplayNotification(
            notificationChannelId = CHANNEL_MISSING,
            notificationId = hashCode,
            notificationIcon = R.mipmap.ic_notification_icon,
            autoCancel = true,
            isOnlyAlertedOnce = false,
            contentTitle = displayName,
            contentText = date,
            pendingIntent = contentIntent,
            customContentView = collapsedView,
            customBigContentView = expandedView,
            group = GROUP_KEY_MISSING_CALLS,
            subText = groupText,
        )

        // The caller's notification is posted first and the summary right after, so the group
        // always has its summary.
        this.handleNotificationAction(notificationMissingCall)

        notificationManager.notify(
            summaryNotificationId,
            summaryNotification
        )
    }

    /**
     * Built once at construction with fixed content and re-posted after every missed call.
     * Property initializers run in declaration order, so iconColor is already set when this one
     * runs.
     */
    private val summaryNotification = NotificationCompat.Builder(
        Main.get(),
        CHANNEL_MISSING
    )
        .setContentText(Main.get().getString(string.missing_call_sub_info_text))
        .setSmallIcon(R.mipmap.ic_notification_icon)
        .setColor(iconColor)
        .setAutoCancel(true)
        .setStyle(
            NotificationCompat.InboxStyle()
                .setBigContentTitle(Main.get().getString(string.missing_call_sub_info_text))
                .setSummaryText(Main.get().getString(string.missing_call_sub_info_text))
        )
        .setGroup(GROUP_KEY_MISSING_CALLS)
        .setGroupSummary(true)
        .build()

    /**
     * Dispatches an action: DismissNotification cancels by id, DisplayNotification is built and
     * posted. Any other NotificationAction subtype falls through and does nothing.
     */
    @SuppressLint("MissingPermission")
    internal fun handleNotificationAction(notificationAction: NotificationAction) {
        when (notificationAction) {
            is DismissNotification -> {
                cancelNotification(notificationAction.notificationId)
            }
            is DisplayNotification -> {
                displayNotification(notificationAction = notificationAction)
            }
        }
    }

    /**
     * Copies every field of the DisplayNotification onto a builder. The full-screen intent, custom
     * views and subText are applied only when they are non-null.
     */
    private fun createNotification(
        context: Context = Main.get(),
        notificationAction: DisplayNotification
    ): NotificationCompat.Builder {
        val notification =
            NotificationCompat.Builder(
                context,
                notificationAction.notificationChannelId
            )
                .setSmallIcon(notificationAction.notificationIcon)
                .setColor(iconColor)
                .setOngoing(notificationAction.isOnGoing)
                .setOnlyAlertOnce(notificationAction.isOnlyAlertedOnce)
                .setContentTitle(notificationAction.contentTitle)
                .setContentText(notificationAction.contentText)
                .setSound(notificationAction.notificationSound)
                .setContentIntent(notificationAction.pendingIntent)
                .setAutoCancel(notificationAction.autoCancel)
                .setDefaults(notificationAction.defaults)
                .setPriority(notificationAction.priority)
                .setCategory(notificationAction.category)
                .setGroup(notificationAction.group)

        // The true argument marks the full-screen intent as high priority.
        if (notificationAction.fullscreenIntent != null) {
            notification.setFullScreenIntent(notificationAction.fullscreenIntent, true)
        }
        notificationAction.customContentView?.let {
            notification.setCustomContentView(it)
        }
        notificationAction.customBigContentView?.let {
            notification.setCustomBigContentView(it)
        }
        notificationAction.customHeadsUpContentView?.let {
            notification.setCustomHeadsUpContentView(it)
        }
        // Below S, custom-view notifications that are not call notifications get the system
        // decoration around their layout. From S on the system decorates custom views itself, and
        // below S the call layout keeps its own visible header instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !notificationAction.isCallNotification && (notificationAction.customContentView != null || notificationAction.customBigContentView != null)) {
            notification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }
        if (notificationAction.subText != null) {
            notification.setSubText(notificationAction.subText)
        }

        return notification
    }

    /**
     * Builds the notification and posts it through NotificationManagerCompat. Posting under an id
     * that is already shown replaces the existing notification.
     */
    @SuppressLint("MissingPermission")
    private fun displayNotification(
        context: Context = Main.get(),
        notificationAction: DisplayNotification
    ) {
        log.info { "displayNotification: notificationId = ${notificationAction.notificationId}" }
        val notification = createNotification(context, notificationAction)
        NotificationManagerCompat.from(context).notify(
            notificationAction.notificationId, notification.build()
        )
    }

    /**
     * Cancels by id through NotificationManagerCompat; used for dismiss actions, single missed
     * calls and the summary.
     */
    private fun cancelNotification(notificationId: Int) {
        log.info { "cancelNotification: notificationId = $notificationId" }
        NotificationManagerCompat.from(Main.get()).cancel(notificationId)
    }

    /**
     * Removes every notification this app is currently showing, including an ongoing call
     * notification and the missed-call summary.
     */
    override fun cancelAllNotifications() {
        NotificationManagerCompat.from(Main.get()).cancelAll()
    }

    override fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    companion object {
        // Shared by every missed-call notification and by the summary, which ties them into one
        // group.
        private const val GROUP_KEY_MISSING_CALLS =
            "BRAVARIA_GROUP_KEY_MISSING_CALLS"

        // Fixed ids, distinct from each other and from summaryNotificationId. Every call state
        // uses the call id, so there is at most one call notification at a time.
        private const val BRAVARIA_APPLICATION_NOTIFICATION_ID = 1337
        private const val BRAVARIA_CALL_NOTIFICATION_ID = -2147483647

        // Channel ids are persisted by the system; each notification is posted to one of these
        // four.
        private const val CHANNEL_NOTIFICATIONS = "BRAVARIA_NOTIFICATION_CHANNEL"
        private const val CHANNEL_ONGOING = "BRAVARIA_ONGOING_CHANNEL"
        private const val CHANNEL_CALL = "BRAVARIA_CALL_CHANNEL"
        private const val CHANNEL_MISSING = "BRAVARIA_MISSING_CHANNEL"
    }
}
