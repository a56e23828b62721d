/*
 * Builds, posts and cancels Android notifications for the app: a persistent status notification,
 * incoming and ongoing call notifications, fax and chat messages, and grouped missed-call
 * notifications. Call paths produce a DisplayNotification or DismissNotification value, and
 * handleNotificationAction routes it either through createNotification and displayNotification,
 * which posts only when POST_NOTIFICATIONS is granted, or to cancelNotification. An incoming call
 * is first shown with whatever name and avatar are known, then re-posted under the same id when
 * asynchronous lookups held in callLookupDisposables complete; each new call state clears those
 * lookups. Missed calls are counted per caller in missingCalls and share a group whose summary is
 * posted with each one and cancelled once the list is empty. Channels must exist on API 26+ before
 * anything is posted, because every builder names a channel.
 */
package de.bravaria.ui.utils

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.squareup.picasso.Picasso
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.CallActivity
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallState
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.extensions.fromServerToMs
import de.bravaria.shared.utils.extensions.getFormatDateToServerFormat
import de.bravaria.shared.utils.managers.PermissionManager
import de.bravaria.ui.main.MainActivity
import de.bravaria.utils.RequestNecessary
import de.bravaria.utils.UciAvatarRequestNecessary
import de.bravaria.utils.UciAvatarResolver
import de.bravaria.utils.UciNameResolver
import de.bravaria.utils.colors
import de.bravaria.utils.dimensions
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.getCircleBitmap
import de.bravaria.utils.views.extensions.getNotificationTextStringRes
import io.reactivex.disposables.CompositeDisposable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Takes its dependencies from Koin: the Context from the root scope at construction, and the
 * repository and permission manager through lazy inject delegates on first use.
 */
class BravariaNotificationHelperImpl : KoinComponent, BravariaNotificationHelper {

    companion object {
        /**
         * Incoming and ongoing call notifications share this id, so posting one replaces the other
         * and a single DismissNotification clears either.
         */
        private const val BRAVARIA_CALL_NOTIFICATION_ID = -2147483647
        /**
         * Set only on the DisplayNotification built by createNotificationForApplication, which
         * returns the notification without posting it.
         */
        private const val BRAVARIA_APPLICATION_NOTIFICATION_ID = 1337
        /**
         * These ids must match the channels registered in createNotificationChannels; on API 26+ a
         * notification posted to a channel that was never created is not shown.
         */
        private const val CHANNEL_NOTIFICATIONS = "BRAVARIA_NOTIFICATION_CHANNEL"
        private const val CHANNEL_ONGOING = "BRAVARIA_ONGOING_CHANNEL"
        private const val CHANNEL_CALL = "BRAVARIA_CALL_CHANNEL"
        private const val CHANNEL_MISSING = "BRAVARIA_MISSING_CHANNEL"
        /**
         * Shared by every missed-call notification and by the summary, so the system bundles them
         * under that summary.
         */
        private const val GROUP_KEY_MISSING_CALLS = "BRAVARIA_GROUP_KEY_MISSING_CALLS"
    }


    /**
     * Resolved eagerly when the helper is constructed, so Koin must already hold a Context by
     * then.
     */
    private val notificationManager =
        getKoin().scopeRegistry.rootScope.get<Context>()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val userDataRepository: UserDataRepository by inject()

    private val permissionManager: PermissionManager by inject()

    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * Read once at construction and applied as the accent color to every notification built here,
     * including the summary.
     */
    private val iconColor = colors.get(R.color.colorAccent)

    /**
     * One entry per missed call, holding the hash of the caller number; duplicates are kept and
     * their count is the number shown in brackets, e.g. three misses from one number give three
     * equal entries and a title ending in (3).
     */
    private val missingCalls = mutableListOf<Int>()

    /**
     * Holds the name and avatar lookups started for the current incoming call so
     * showNotificationsForCall can drop them when the call state changes.
     */
    private val callLookupDisposables = CompositeDisposable()

    /**
     * Id of the missed-call group summary; posted after each missed call and cancelled by
     * updateMissingCallsList when no missed calls remain.
     */
    private val summaryNotificationId = 1122241

    /**
     * Built once and reused; setGroupSummary makes it the header for every notification in
     * GROUP_KEY_MISSING_CALLS, and autoCancel removes it when tapped.
     */
    private val summaryNotification = NotificationCompat.Builder(Main.get(), CHANNEL_MISSING)
        .setContentText(Main.get().getString(R.string.missing_call_sub_info_text))
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(iconColor)
        .setAutoCancel(true)
        .setStyle(
            NotificationCompat.InboxStyle()
                .setBigContentTitle(Main.get().getString(R.string.missing_call_sub_info_text))
                .setSummaryText(Main.get().getString(R.string.missing_call_sub_info_text))
        )
        .setGroup(GROUP_KEY_MISSING_CALLS)
        .setGroupSummary(true)
        .build()

    /**
     * Registers the four channels; recreating an existing channel id keeps the importance the
     * system already stored, so changing an importance value here does not affect installs that
     * already have that channel.
     */
    private fun createNotificationChannels(
        notificationManager: NotificationManager
    ) {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_NOTIFICATIONS,
                Main.get().getString(R.string.notification_channel_notifications),
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        )

        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ONGOING,
                Main.get().getString(R.string.notification_channel_ongoing),
                NotificationManager.IMPORTANCE_LOW,
            )
        )

        // Incoming-call channel: high importance so it can appear as heads-up, with vibration and
        // sound turned off.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_CALL,
                Main.get().getString(R.string.notification_channel_ongoing),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                enableVibration(false)
                setSound(null, null)
            })

        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_MISSING,
                Main.get().getString(R.string.missing_call_sub_info_text),
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        )
    }

    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level before
     * calling this.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun createNotificationChannelIfPossible() {
        createNotificationChannels(notificationManager)
    }

    /**
     * Deletes only the general and ongoing channels; the call and missed-call channels stay
     * registered.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun deleteNotificationChannelIfPossible() {
        notificationManager.deleteNotificationChannel(CHANNEL_NOTIFICATIONS)
        notificationManager.deleteNotificationChannel(CHANNEL_ONGOING)
    }

    /**
     * Builds the low-importance status notification and returns it without posting; tapping it
     * opens MainActivity with request code 0.
     */
    override fun createNotificationForApplication(): Notification {
        val title = strings.get(R.string.app_name)
        val message = strings.get(R.string.is_active)

        val intent = PendingIntent.getActivity(
            Main.get(),
            0,
            Intent(getKoin().scopeRegistry.rootScope.get<Context>(), MainActivity::class.java),
            FLAG_IMMUTABLE
        )
        val notification = createNotification(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_ONGOING,
                notificationId = BRAVARIA_APPLICATION_NOTIFICATION_ID,
                notificationIcon = R.drawable.ic_notification,
                contentTitle = title,
                contentText = message,
                pendingIntent = intent
            )
        ).build()
        return notification
    }

    /**
     * Maps a call state to exactly one notification action and applies it at the end. Clearing
     * callLookupDisposables first stops lookups from an earlier state from re-posting an
     * incoming-call notification after the call has moved on.
     */
    override fun showNotificationsForCall(callState: CallState) {
        callLookupDisposables.clear()

        // The also block only logs; the cast in the second operand runs only when the first is
        // true, since && short-circuits. A state passes when it is Active and either has no
        // uciCalls or not all of them have finished.
        val action =
            if ((callState is Active).also {
                    if (it) log.info { "showNotificationsForCall: callState is Active, callState = ${(callState as Active).toStringForLogs()}" }
                    else log.info { "showNotificationsForCall: callState is not Active" }
                } && ((callState as Active).uciCalls.isEmpty() || !callState.areAllCallsFinished)) {
                val activeCall = callState

                when {
                    // Branch order matters: a ringing one-participant call is also not
                    // disconnected, so it must be tested before the ongoing case below.
                    activeCall.isRingingOrTryingCall && activeCall.isOneParticipantCall -> {
                        // show incoming call notification, if app is in background

                        if (userDataRepository.isAppOnResume) {
                            // While isAppOnResume is true no incoming-call notification is shown,
                            // and any existing one under the call id is removed.
                            log.info { "showNotificationsForCall: DismissNotification() - app is in the foreground" }
                            DismissNotification(BRAVARIA_CALL_NOTIFICATION_ID)
                        } else {
                            log.info { "showNotificationsForCall: DisplayNotification() - app is in the background" }

                            // Used when the resolver yields no name, e.g. no activeCall or a null
                            // nameOrNumber; without click2Dial the text is the unknown string.
                            val fallback =
                                activeCall.click2Dial ?: strings.get(R.string.unknown)

                            val firstCall = callState.activeCall

                            // The resolver result supplies an immediate name and, when it is
                            // RequestNecessary, a pending request whose result re-posts the
                            // notification further down.
                            val observer = firstCall?.let { UciNameResolver.getCallerName(it) }

                            val name: String = observer?.nameOrNumber ?: fallback

                            // Same pattern for the avatar: an immediate file, plus a pending
                            // request when the result is UciAvatarRequestNecessary.
                            val avatarFileObservable =
                                firstCall?.let { UciAvatarResolver.getAvatar(it) }

                            val activeCallObserver =
                                avatarFileObservable?.file

                            val packageName = getKoin().scopeRegistry.rootScope.get<Context>().packageName

                            // one view is used for the collapsed, expanded and heads-up content
                            val customContentView =
                                RemoteViews(packageName, R.layout.view_incoming_call_notification)

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // hide the custom header on sdk > 30
                                customContentView.setViewVisibility(
                                    R.id.incoming_call_notification_header,
                                    View.GONE
                                )
                            } else {
                                // Below API 31 the custom header stays visible and
                                // notification_main gets equal padding on all four sides from this
                                // dimension.
                                val padding =
                                    dimensions.getPx(R.dimen.incoming_call_notification_header_max_sdk30_padding)
                                customContentView.setViewPadding(
                                    R.id.notification_main,
                                    padding,
                                    padding,
                                    padding,
                                    padding,
                                )
                            }

                            // content view
                            customContentView.setTextViewText(
                                R.id.incoming_call_notification_content_text,
                                name
                            )

                            // Picasso get() loads synchronously on the calling thread; the result
                            // is cropped to a circle, and a null bitmap leaves the avatar view at
                            // its layout default.
                            if (activeCallObserver != null) {

                                Picasso.get().load(activeCallObserver).get()?.getCircleBitmap()
                                    ?.let { bitmap ->
                                        customContentView.setImageViewBitmap(
                                            R.id.incoming_call_notification_image_view_avatar,
                                            bitmap
                                        )
                                    }
                            }

                            // buttons
                            val acceptCallIntent = Intent(getKoin().scopeRegistry.rootScope.get<Context>(), CallActivity::class.java)
                            // Accept opens CallActivity with ACCEPT_CALL and decline goes to
                            // ListenerService with REJECT_CALL; both use request code 0, and their
                            // different actions and targets keep the two PendingIntents apart.
                            acceptCallIntent.action = "ACCEPT_CALL"
                            customContentView.setOnClickPendingIntent(
                                R.id.incoming_call_notification_button_accept_call,
                                PendingIntent.getActivity(
                                    getKoin().scopeRegistry.rootScope.get<Context>(), 0, acceptCallIntent, FLAG_IMMUTABLE
                                )
                            )

                            val declineCallIntent = Intent(getKoin().scopeRegistry.rootScope.get<Context>(), ListenerService::class.java)
                            declineCallIntent.action = "REJECT_CALL"
                            customContentView.setOnClickPendingIntent(
                                R.id.incoming_call_notification_button_decline_call,
                                PendingIntent.getService(
                                    getKoin().scopeRegistry.rootScope.get<Context>(),
                                    0,
                                    declineCallIntent,
                                    FLAG_IMMUTABLE
                                )
                            )

                            // Used for both the tap and the full-screen intent; it has no action,
                            // so with request code 0 it matches the ongoing-call intent, and
                            // FLAG_UPDATE_CURRENT replaces the extras of whichever was created
                            // earlier.
                            val openCallViewIntent = Intent(getKoin().scopeRegistry.rootScope.get<Context>(), CallActivity::class.java)

                            if (callState.click2Dial != null) {
                                openCallViewIntent.putExtra("CLICK2DIAL_CALLED_NAME", callState.click2Dial)
                            }

                            val openCallViewPendingIntent = PendingIntent.getActivity(
                                getKoin().scopeRegistry.rootScope.get<Context>(), 0,
                                openCallViewIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
                            )

                            val notificationContentTitle = strings.get(R.string.incoming_call)
                            val notificationContentText = name

                            // isOnlyAlertedOnce keeps re-posts after lookups from alerting again,
                            // and isCallNotification keeps createNotification from wrapping the
                            // custom views in DecoratedCustomViewStyle.
                            val displayNotification =
                                DisplayNotification(
                                    notificationChannelId = CHANNEL_CALL,
                                    notificationId = BRAVARIA_CALL_NOTIFICATION_ID,
                                    notificationIcon = R.drawable.ic_notification,
                                    isOnGoing = false,
                                    isOnlyAlertedOnce = true,
                                    contentTitle = notificationContentTitle,
                                    contentText = notificationContentText,
                                    priority = NotificationCompat.PRIORITY_MAX,
                                    category = NotificationCompat.CATEGORY_CALL,
                                    pendingIntent = openCallViewPendingIntent,
                                    fullscreenIntent = openCallViewPendingIntent,
                                    customContentView = customContentView,
                                    customBigContentView = customContentView,
                                    customHeadsUpContentView = customContentView,
                                    isCallNotification = true
                                )

                            // When a non-empty name arrives and the app is still in the
                            // background, the shared customContentView is changed in place and the
                            // same displayNotification is posted again under the call id,
                            // replacing the shown version. Errors are only logged.
                            if (observer is RequestNecessary) {
                                log.info { "showNotificationsForCall: RequestNecessary - call state is NOT disconnected" }
                                val nameDisposable = observer.request.subscribe({ name ->
                                    if (name.isNullOrEmpty().not() && !userDataRepository.isAppOnResume) {
                                        customContentView.setTextViewText(
                                            R.id.incoming_call_notification_content_text,
                                            name
                                        )
                                        log.info { "showNotificationsForCall: RequestNecessary - result - ok - DisplayNotification()" }
                                        handleNotificationAction(displayNotification)
                                    }
                                }, { throwable -> log.error(throwable) { "" } })
                                callLookupDisposables.add(nameDisposable)
                            }

                            // The avatar request works the same way but re-posts only when Picasso
                            // yields a bitmap; a null file or a null bitmap leaves the posted
                            // notification unchanged.
                            if (avatarFileObservable is UciAvatarRequestNecessary) {
                                log.info { "showNotificationsForCall: UciAvatarRequestNecessary - call state is NOT disconnected" }
                                val avatarDisposable = avatarFileObservable.request.subscribe({ file ->
                                    if (file != null && !userDataRepository.isAppOnResume) {
                                        Picasso.get().load(file).get()?.getCircleBitmap()
                                            ?.let { bitmap ->
                                                customContentView.setImageViewBitmap(
                                                    R.id.incoming_call_notification_image_view_avatar,
                                                    bitmap
                                                )
                                                log.info { "showNotificationsForCall: UciAvatarRequestNecessary - result - ok - DisplayNotification()" }
                                                handleNotificationAction(displayNotification)
                                            }
                                    }
                                }, { throwable -> log.error(throwable) { "" } })
                                callLookupDisposables.add(avatarDisposable)
                            }
                            // This version is posted by the handleNotificationAction call at the
                            // end of the method; lookup results re-post it under the same id.
                            displayNotification
                        }
                    }

                    // Any other state that is not disconnected, such as a ringing call with more
                    // than one participant, gets the ongoing notification.
                    activeCall.isDisconnectedCall.not() -> {
                        log.info { "showNotificationsForCall: DisplayNotification() - call state is not PJSIP_INV_STATE_DISCONNECTED" }

                        // Same target and request code as the incoming-call content intent, so
                        // FLAG_UPDATE_CURRENT replaces its extras with this intent's, which has
                        // none.
                        val intent = PendingIntent.getActivity(
                            getKoin().scopeRegistry.rootScope.get<Context>(),
                            0,
                            Intent(getKoin().scopeRegistry.rootScope.get<Context>(), CallActivity::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
                        )
                        val contentTitle = strings.get(R.string.call_in_progress)
                        // The text resource is chosen by getNotificationTextStringRes from the
                        // call's state.
                        val contentText =
                            strings.get(activeCall.getNotificationTextStringRes())

                        // Ongoing and on the low-importance channel, so it stays until cancelled
                        // and makes no sound while the call lasts.
                        DisplayNotification(
                            notificationChannelId = CHANNEL_ONGOING,
                            notificationId = BRAVARIA_CALL_NOTIFICATION_ID,
                            notificationIcon = R.drawable.ic_notification,
                            isOnGoing = true,
                            isOnlyAlertedOnce = true,
                            contentTitle = contentTitle,
                            contentText = contentText,
                            priority = NotificationCompat.PRIORITY_HIGH,
                            category = NotificationCompat.CATEGORY_CALL,
                            pendingIntent = intent
                        )
                    }
                    else -> {
                        log.info { "showNotificationsForCall: DismissNotification()" }
                        DismissNotification(BRAVARIA_CALL_NOTIFICATION_ID)
                    }
                }
            } else {
                // Reached for any state that is not Active, and for an Active one with calls where
                // all of them have finished.
                log.info { "showNotificationsForCall: DismissNotification() - call != Active or all calls are finished" }
                DismissNotification(BRAVARIA_CALL_NOTIFICATION_ID)
            }

        handleNotificationAction(notificationAction = action)
    }

    /**
     * The fax id is both the notification id and the PendingIntent request code, so each fax keeps
     * its own tap intent; it is posted straight through the system NotificationManager instead of
     * displayNotification.
     */
    override fun showNotificationForFax(faxNotificationId: Int, faxIsFrom: String) {
        val title = strings.get(R.string.new_fax)
        val contentText = "${strings.get(R.string.from)} $faxIsFrom"

        val intent = PendingIntent.getActivity(
            Main.get(),
            faxNotificationId,
            Intent(Main.get(), MainActivity::class.java).putExtra(
                "notification_fragment",
                2
            ),
            FLAG_IMMUTABLE
        )
        val notification = createNotification(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_NOTIFICATIONS,
                notificationId = faxNotificationId,
                notificationIcon = R.drawable.ic_fax,
                isOnlyAlertedOnce = false,
                autoCancel = true,
                contentTitle = title,
                contentText = contentText,
                pendingIntent = intent
            )
        ).build()

        notificationManager.notify(faxNotificationId, notification)
    }

    /**
     * Shared by one-to-one and group chat. The id from getNotificationId is also the request code,
     * so each conversation gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the
     * extras when the same conversation notifies again. CLEAR_TOP with SINGLE_TOP hands the intent
     * to an existing MainActivity at the top instead of stacking a new one.
     */
    private fun showChatNotification(intent: Intent, personOneJabber: String, chatFrom: String, chatMessage: String) {
        val notificationId = BravariaNotificationHelper.getNotificationId(personOneJabber)
        val context = Main.get()
        val pendingIntent =
            intent
                .putExtra("receiver_jabber", personOneJabber)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .let { notificationIntent ->
                    PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
                }

        val notification =
            createNotification(
                notificationAction = DisplayNotification(
                    notificationChannelId = CHANNEL_NOTIFICATIONS,
                    notificationId = notificationId,
                    notificationIcon = R.drawable.ic_chat,
                    isOnlyAlertedOnce = false,
                    autoCancel = true,
                    contentTitle = chatFrom,
                    contentText = chatMessage,
                    pendingIntent = pendingIntent
                )
            ).build()

        notificationManager.notify(notificationId, notification)
    }

    /**
     * The body and sender name travel as extras so MainActivity can open the conversation from the
     * tap.
     */
    override fun showNotificationForChat(personOneJabber: String, chatFrom: String, chatMessage: String) {
        val intent = Intent(Main.get(), MainActivity::class.java)
            .putExtra("body", chatMessage)
            .putExtra("chat_member_name", chatFrom)

        showChatNotification(intent, personOneJabber, chatFrom, chatMessage)
    }

    /**
     * The room's jabber id takes the place of the person's, so the notification id and the
     * receiver_jabber extra come from the room.
     */
    override fun showNotificationForGroupChat(
        chatRoomJabber: String,
        inviteeName: String,
        invitee: String,
        title: String,
        chatMessage: String
    ) {
        val intent = Intent(Main.get(), MainActivity::class.java)
            .putExtra("inviter_name", inviteeName)
            .putExtra("inviter_jabber", invitee)

        showChatNotification(intent, chatRoomJabber, title, chatMessage)
    }

    /**
     * Removes every entry for the id, since one caller can have several, then cancels that
     * caller's notification even when it was not tracked. Example: list [A, A, B] with id A leaves
     * [B], so the summary stays; with [A] it empties and the summary is cancelled too.
     */
    override fun updateMissingCallsList(notificationIdToDelete: Int) {
        if (missingCalls.contains(notificationIdToDelete)) {
            while (missingCalls.contains(notificationIdToDelete)) {
                missingCalls.remove(notificationIdToDelete)
            }
        }
        cancelNotification(notificationIdToDelete)

        // The map is empty exactly when missingCalls is empty.
        val countOccurrencesMap = missingCalls.groupingBy { it }.eachCount()
        if (countOccurrencesMap.isEmpty()) {
            cancelNotification(summaryNotificationId)
        }
    }

    /**
     * Joins the locale's default date format of the given date with an HH:mm time taken after
     * passing the date through fromServerToMs in the server zone, or in Europe/Berlin when the
     * repository has no zone; the date part is formatted without that step.
     */
    private fun getDateString(date: Date): String {
        val serverTimeZoneId: String? = userDataRepository.serverTimeZoneId
        val defaultTimeZoneId = "Europe/Berlin"
        val timeZoneId = serverTimeZoneId ?: defaultTimeZoneId
        val dateFormat = DateFormat.getDateInstance()
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formatDate = dateFormat.format(date)
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        val formatTime = timeFormat.format(date.fromServerToMs(timeZone))
        return "$formatDate $formatTime"
    }

    /**
     * The hash of callerNumber is the notification id, so each miss from the same number replaces
     * that caller's earlier notification while the bracketed count grows.
     */
    override fun createNotificationForMissingCall(
        callerNumber: String,
        callDescription: String?,
        startDate: Date,
        callerJabberId: String
    ) {
        val notificationHashCode = callerNumber.hashCode()
        missingCalls.add(notificationHashCode)
        val callNumberOccurrences = missingCalls.count { it == notificationHashCode }
        // A null, blank or "---" description falls back to the number.
        val callerDescription =
            when {
                callDescription.isNullOrBlank() -> callerNumber
                callDescription == "---" -> callerNumber
                else -> callDescription
            }

        // Example: a second miss from a number with a blank description gives a title of the
        // number followed by (2); a first miss shows the description alone.
        val callerDescriptionToDisplay =
            if (callNumberOccurrences > 1) "$callerDescription ($callNumberOccurrences)" else callerDescription

        val dateString = getDateString(
            getFormatDateToServerFormat(
                startDate,
                userDataRepository
            )
        )
        // Since callerDescription falls back to callerNumber, isNumberAvailable is true only for a
        // non-blank number or for a non-empty number with a real description. isAnonymous compares
        // against the exact string "Anonymous".
        val isJabberAvailable = callerJabberId.isNotBlank()
        val isAnonymous = callerDescription == "Anonymous"
        val isNumberAvailable = callerNumber.isEmpty().not() && callerDescription.isBlank().not()

        // Request codes come from the current time in milliseconds truncated to Int, so
        // PendingIntents created in different milliseconds stay separate instead of one caller's
        // overwriting another's.
        val intent = PendingIntent.getActivity(
            getKoin().scopeRegistry.rootScope.get<Context>(),
            System.currentTimeMillis().toInt(),
            Intent(getKoin().scopeRegistry.rootScope.get<Context>(), MainActivity::class.java).apply {
                action = "NOTIFICATION_CLICKED"
                putExtra(
                    "MISSING_NOTIFICATION_ID",
                    notificationHashCode
                )
            },
            PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )

        val packageName = getKoin().scopeRegistry.rootScope.get<Context>().packageName
        val remoteViewsExpanded =
            RemoteViews(packageName, R.layout.view_missing_call_notification_expanded).apply {
                setTextViewText(R.id.caller_name, callerDescriptionToDisplay)
                setTextViewText(R.id.call_date, dateString)

                // Anonymous callers get no buttons; otherwise a missing number or jabber id hides
                // only that button, with INVISIBLE keeping its space in the layout.
                if (isAnonymous) {
                    setViewVisibility(R.id.buttons_container, View.GONE)
                } else {
                    // Call-back passes the number and this notification's id, so the receiver can
                    // dial back and clear the matching entry.
                    if (isNumberAvailable) {
                        setOnClickPendingIntent(
                            R.id.call_back_container,
                            PendingIntent.getActivity(
                                getKoin().scopeRegistry.rootScope.get<Context>(),
                                System.currentTimeMillis().toInt(),
                                Intent(getKoin().scopeRegistry.rootScope.get<Context>(), MainActivity::class.java).apply {
                                    action = "MISSING_CALL_BACK"
                                    putExtra("MISSING_CALL_BACK_NUMBER", callerNumber)
                                    putExtra(
                                        "MISSING_NOTIFICATION_ID",
                                        notificationHashCode
                                    )
                                }, PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
                            )
                        )
                    } else {
                        setViewVisibility(R.id.call_back_container, View.INVISIBLE)
                    }

                    // Message passes the jabber id, the displayed description and this
                    // notification's id.
                    if (isJabberAvailable) {
                        setOnClickPendingIntent(
                            R.id.message_container,
                            PendingIntent.getActivity(
                                getKoin().scopeRegistry.rootScope.get<Context>(),
                                System.currentTimeMillis().toInt(),
                                Intent(getKoin().scopeRegistry.rootScope.get<Context>(), MainActivity::class.java).apply {
                                    action = "MISSING_MESSAGE"
                                    putExtra("receiver_jabber", callerJabberId)
                                    putExtra(
                                        "chat_member_name",
                                        callerDescription
                                    )
                                    putExtra(
                                        "MISSING_NOTIFICATION_ID",
                                        notificationHashCode
                                    )
                                },
                                PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
                            )
                        )
                    } else {
                        setViewVisibility(R.id.message_container, View.INVISIBLE)
                    }
                }
            }

        // The collapsed view shows only name and date; the expanded one above adds the buttons.
        val remoteViewsCollapsed = RemoteViews(packageName, R.layout.view_missing_call_notification).apply {
            setTextViewText(R.id.caller_name, callerDescriptionToDisplay)
            setTextViewText(R.id.call_date, dateString)
        }

        val subInfo = Main.get()
            .getString(R.string.missing_call_sub_info_text)

        // Posted through handleNotificationAction, so the POST_NOTIFICATIONS check applies; the
        // group key files it under the summary posted next.
        handleNotificationAction(
            notificationAction = DisplayNotification(
                notificationChannelId = CHANNEL_MISSING,
                notificationId = notificationHashCode,
                notificationIcon = R.drawable.ic_notification,
                isOnlyAlertedOnce = false,
                autoCancel = true,
                contentTitle = callerDescriptionToDisplay,
                contentText = dateString,
                pendingIntent = intent,
                customContentView = remoteViewsCollapsed,
                customBigContentView = remoteViewsExpanded,
                group = GROUP_KEY_MISSING_CALLS,
                subText = subInfo
            )
        )

        // This creates the group header
        notificationManager.notify(summaryNotificationId, summaryNotification)
    }

    /**
     * DisplayNotification builds and posts, DismissNotification cancels by id; since the when has
     * no else branch, any other NotificationAction type is ignored.
     */
    fun handleNotificationAction(notificationAction: NotificationAction) {
        when (notificationAction) {
            is DisplayNotification -> displayNotification(notificationAction = notificationAction)
            is DismissNotification -> cancelNotification(notificationAction.notificationId)
        }
    }

    /**
     * Copies the action's fields onto a builder; the optional parts (full-screen intent, custom
     * views, style, subtext) are set only when present, so null leaves the builder defaults.
     */
    private fun createNotification(
        context: Context = Main.get(),
        notificationAction: DisplayNotification
    ): NotificationCompat.Builder {
        val notifyBuilder =
            NotificationCompat.Builder(context, notificationAction.notificationChannelId)
                .setSmallIcon(
                    notificationAction.notificationIcon
                )
                .setColor(iconColor)
                .setOngoing(notificationAction.isOnGoing)
                .setOnlyAlertOnce(notificationAction.isOnlyAlertedOnce)
                .setContentTitle(
                    notificationAction.contentTitle
                )
                .setContentText(
                    notificationAction.contentText
                )
                .setSound(notificationAction.notificationSound)
                .setContentIntent(notificationAction.pendingIntent)
                .setAutoCancel(notificationAction.autoCancel)
                .setDefaults(notificationAction.defaults)
                .setPriority(notificationAction.priority)
                .setCategory(notificationAction.category)
                .setGroup(notificationAction.group)

        // The true flag marks it high priority, which lets the system launch the full-screen
        // intent instead of only showing the notification, e.g. on a locked screen.
        notificationAction.fullscreenIntent?.also {
            notifyBuilder.setFullScreenIntent(
                notificationAction.fullscreenIntent,
                true
            )
        }

        if (notificationAction.customContentView != null) {
            notifyBuilder.setCustomContentView(notificationAction.customContentView)
        }

        if (notificationAction.customBigContentView != null) {
            notifyBuilder.setCustomBigContentView(notificationAction.customBigContentView)
        }

        if (notificationAction.customHeadsUpContentView != null) {
            notifyBuilder.setCustomHeadsUpContentView(notificationAction.customHeadsUpContentView)
        }

        // Before API 31, non-call notifications with custom content get DecoratedCustomViewStyle
        // for the standard header and actions; from API 31 the system decorates custom views
        // itself, and the incoming-call layout carries its own header on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            !notificationAction.isCallNotification &&
            (notificationAction.customContentView != null || notificationAction.customBigContentView != null)
        ) {
            notifyBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }

        notificationAction.subText?.let {
            notifyBuilder.setSubText(it)
        }

        return notifyBuilder
    }

    /**
     * Builds first, then returns silently when POST_NOTIFICATIONS is not granted, so a denied
     * permission drops the notification with only the id log above.
     */
    private fun displayNotification(context: Context = Main.get(), notificationAction: DisplayNotification) {
        log.info { "displayNotification: notificationId = ${notificationAction.notificationId}" }
        val notifyBuilder =
            createNotification(context, notificationAction)

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        if (permissionManager.hasPermission(Manifest.permission.POST_NOTIFICATIONS).not()) {
            return
        }
        notificationManagerCompat.notify(notificationAction.notificationId, notifyBuilder.build())
    }

    /**
     * Cancels with no tag, which matches every notification here, since all are posted by id
     * alone.
     */
    private fun cancelNotification(notificationId: Int) {
        log.info { "cancelNotification: notificationId = $notificationId" }
        NotificationManagerCompat.from(Main.get()).cancel(notificationId)
    }

    /**
     * Clears everything this app has posted; missingCalls is not touched, so counts for callers
     * carry over to later missed calls.
     */
    override fun cancelAllNotifications() {
        NotificationManagerCompat.from(Main.get()).cancelAll()
    }

    /**
     * Reflects the app-level switch only; single channels can still be blocked while this returns
     * true.
     */
    override fun areNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }
}
