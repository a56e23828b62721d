/*
 * Holds one row of a combined journal list, where an int type code decides which fields apply:
 * call, fax, voicemail or chat data, or just a time label for a separator row. Callers fill a row
 * through setters, the separator constructor or the copy constructor, and the copy constructor
 * resets the new flag. toString switches on the same type code to print only the fields of that
 * kind. compareTo orders rows by startTimeDate with the latest first, so a sorted list runs from
 * newest to oldest.
 */
package de.bravaria.journal.models;

import androidx.annotation.NonNull;

import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.io.Serializable;
import java.util.Date;

/**
 * This class describes a model for all items in JournalAllMessages
 *
 */

public class JournalModel implements Serializable, Comparable<JournalModel> {
    /**
     * Type codes stored in type. toString has a case for each of them except MODEL_SPINNER, which
     * prints as an unknown model, as does the default 0 of a model built with the no-argument
     * constructor.
     */
    public static final int MODEL_SEPARATOR = 1;
    public static final int MODEL_CALL = 2;
    public static final int MODEL_FAX = 3;
    public static final int MODEL_CHAT = 4;
    public static final int MODEL_VOICE = 5;
    public static final int MODEL_SPINNER = 6;

    /**
     * Unread marker; the copy constructor sets it to false instead of copying it, so a copied row
     * always starts as not new.
     */
    private boolean isNew;
    /**
     * Flags for fax rows (group, incoming, partial), for a voice message that is playing, and for
     * do-not-disturb; all start false.
     */
    private boolean isGroupFax, isIncomingFax, isPartialFax, isPlayingMessage, isDnD;

    private String id;
    private String voiceMailId; // нужен для Call, id - для VoiceMail
    private String groupId;
    private String cdrId;
    private String mailboxId, mailboxName;

    /**
     * One of the MODEL_* codes. It stays 0 after the no-argument constructor until setType is
     * called, and toString relies on it to choose which fields to print.
     */
    private int type;
    private int duration;
    private int playingTime;
    private String calledNumber, callerNumber;
    private String callDescription;
    /**
     * Label text for a separator row, set by the one-argument constructor and the only field a
     * separator's toString output shows.
     */
    private String timeAgo;
    /**
     * Start time as text, printed by toString; ordering ignores it and reads startTimeDate
     * instead.
     */
    private String startTime;
    private Date startTimeDate;         // used for sorting in compareTo
    /**
     * Jabber ID, printed for every row kind except separators.
     */
    private String jabberID;

    /**
     * toString reads both folders with name(), so a fax or voicemail row needs its folder set
     * before it is printed, or the call fails with a NullPointerException.
     */
    private FaxListEntryFolder faxFolder;
    private VoicemailListEntryFolder voiceFolder;
    private CallListEntryResult result;
    private CallListEntryDirection direction;
    /**
     * Text of a chat row; toString shows it only for MODEL_CHAT.
     */
    private String messageText;
    private TelephonyState telephonyState;
    private ChatPresence chatState;

    public String getJabberID() {
        return jabberID;
    }

    public void setJabberID(String jabberID) {
        this.jabberID = jabberID;
    }

    public Date getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(Date startTimeDate) {
        this.startTimeDate = startTimeDate;
    }

    public boolean isPlayingMessage() {
        return isPlayingMessage;
    }

    public void setPlayingMessage(boolean playingMessage) {
        isPlayingMessage = playingMessage;
    }

    public int getPlayingTime() {
        return playingTime;
    }

    public String getMessageText() {
        return messageText;
    }

    public boolean isDnD() {
        return isDnD;
    }

    public void setDnD(boolean dnD) {
        isDnD = dnD;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public TelephonyState getTelephonyState() {
        return telephonyState;
    }

    public void setTelephonyState(TelephonyState telephonyState) {
        this.telephonyState = telephonyState;
    }

    public ChatPresence getChatState() {
        return chatState;
    }

    public void setChatState(ChatPresence chatState) {
        this.chatState = chatState;
    }

    public void setPlayingTime(int playingTime) {
        this.playingTime = playingTime;
    }

    public String getId() {
        return id;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getCallDescription() {
        return callDescription;
    }

    public void setCallDescription(String callDescription) {
        this.callDescription = callDescription;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public CallListEntryDirection getDirection() {
        return direction;
    }

    public void setDirection(CallListEntryDirection direction) {
        this.direction = direction;
    }

    public CallListEntryResult getResult() {
        return result;
    }

    public void setResult(CallListEntryResult result) {
        this.result = result;
    }

    public String getVoiceMailId() {
        return voiceMailId;
    }

    public void setVoiceMailId(String voiceMailId) {
        this.voiceMailId = voiceMailId;
    }

    public boolean isGroupFax() {
        return isGroupFax;
    }

    public void setGroupFax(boolean groupFax) {
        isGroupFax = groupFax;
    }

    public boolean isIncomingFax() {
        return isIncomingFax;
    }

    public void setIncomingFax(boolean incomingFax) {
        isIncomingFax = incomingFax;
    }

    public boolean isPartialFax() {
        return isPartialFax;
    }

    public void setPartialFax(boolean partialFax) {
        isPartialFax = partialFax;
    }

    public String getCdrId() {
        return cdrId;
    }

    public void setCdrId(String cdrId) {
        this.cdrId = cdrId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    public String getMailboxName() {
        return mailboxName;
    }

    public void setMailboxName(String mailboxName) {
        this.mailboxName = mailboxName;
    }

    public FaxListEntryFolder getFaxFolder() {
        return faxFolder;
    }

    public void setFaxFolder(FaxListEntryFolder folder) {
        this.faxFolder = folder;
    }

    /**
     * Private, so other classes can set the voicemail folder but not read it; the copy constructor
     * reads it through the instance passed in.
     */
    private VoicemailListEntryFolder getVoiceFolder() {
        return voiceFolder;
    }

    public void setVoiceFolder(VoicemailListEntryFolder folder) {
        this.voiceFolder = folder;
    }

    public JournalModel() {
    }

    /**
     * Builds a separator row: the type is MODEL_SEPARATOR and timeAgo carries the label, while
     * every other field keeps its default.
     */
    public JournalModel(String timeAgo) {
        type = MODEL_SEPARATOR;
        this.timeAgo = timeAgo;
    }

    /**
     * Copy constructor
     *
     * @param another JournalModel
     */
    public JournalModel(JournalModel another) {
        // Every field except isNew is taken from the other instance. Object fields such as
        // startTimeDate become shared references, so changing that Date later affects both rows.
        isNew = false;

        isGroupFax = another.isGroupFax();
        isIncomingFax = another.isIncomingFax();
        isPartialFax = another.isPartialFax();
        isPlayingMessage = another.isPlayingMessage();

        id = another.getId();
        voiceMailId = another.getVoiceMailId();
        groupId = another.getGroupId();
        cdrId = another.getCdrId();

        mailboxId = another.getMailboxId();

        type = another.getType();
        duration = another.getDuration();
        playingTime = another.getPlayingTime();
        calledNumber = another.getCalledNumber();
        callerNumber = another.getCallerNumber();
        callDescription = another.getCallDescription();
        timeAgo = another.getTimeAgo();
        startTime = another.getStartTime();
        mailboxName = another.getMailboxName();
        direction = another.getDirection();
        result = another.getResult();
        faxFolder = another.getFaxFolder();
        voiceFolder = another.getVoiceFolder();
        startTimeDate = another.getStartTimeDate();
        jabberID = another.getJabberID();
        messageText = another.getMessageText();
        telephonyState = another.getTelephonyState();
        isDnD = another.isDnD();
        chatState = another.getChatState();
    }

    /**
     * Static accessors that return the same values as MODEL_SEPARATOR and MODEL_CALL.
     */
    public static int getModelSeparator() {
        return MODEL_SEPARATOR;
    }

    public static int getModelCall() {
        return MODEL_CALL;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Picks the output format from type, and each case prints a different set of fields; for
        // example, a separator with timeAgo "Today" prints "Separator: Today".
        switch (type) {
            case MODEL_SEPARATOR:
                result.append("Separator: " + this.timeAgo);
                break;
            case MODEL_CALL:
                result.append("CallEntry [" + "id=" + this.id + ", calledNumber=" + this.calledNumber
                        + ", callerNumber=" + this.callerNumber + ", callDescription=" + this.callDescription
                        + ", startTime=" + this.startTime + ", duration=" + this.duration + ", direction="
                        + this.direction + ", result=" + this.result + ", voicemailId="
                        + this.voiceMailId + ", groupId=" + this.groupId + ", jabberId=" + this.jabberID + "]");
                break;
            case MODEL_FAX:
                result.append("FaxEntry [" + "id=" + this.id + ", calledNumber=" + this.calledNumber
                        + ", callerNumber=" + this.callerNumber + ", callDescription=" + this.callDescription
                        + ", startTime=" + this.startTime + ", duration=" + this.duration + ", folder="
                        + this.faxFolder.name() + ", isIncoming=" + String.valueOf(this.isIncomingFax)
                        + ", isPartial=" + String.valueOf(this.isPartialFax) + ", isGroup=" + String.valueOf(this.isGroupFax)
                        + ", groupId=" + this.groupId + ", jabberId=" + this.jabberID + "]");
                break;
            case MODEL_CHAT:
                // Chat rows print the Date object rather than startTime, and label callDescription
                // as the member.
                result.append("ChatEntry [jabber=" + this.jabberID + ", time=" + this.startTimeDate
                        + ", member=" + callDescription + ", text=" + this.messageText + "]");
                break;
            case MODEL_VOICE:
                result.append("VoiceMailEntry [id=" + this.id + ", cdrId=" + this.cdrId + ", mailboxId="
                        + this.mailboxId + ", mailboxName=" + this.mailboxName + ", folder=" + this.voiceFolder.name()
                        + ", calledNumber=" + this.calledNumber + ", callerNumber=" + callerNumber
                        + ", callDescription=" + callDescription + ", startTime=" + this.startTime
                        + ", duration=" + this.duration + ", groupId=" + this.groupId + ", jabberId=" + this.jabberID + "]");
                break;
            // Reached for type 0 and for MODEL_SPINNER, since neither has its own case.
            default:
                result.append("UNKNOWN MODEL");
                break;
        }
        return result.toString();
    }

    @Override
    public int compareTo(@NonNull JournalModel jModel) {
        // Rows are ordered only when both have a date; if either date is null, the two count as
        // equal whatever the other date is.
        if (this.getStartTimeDate() != null && jModel.getStartTimeDate() != null) {
            // Compares the other row's date against this one, which reverses natural order. If
            // this row starts at 10:00 and the other at 11:00, the result is positive, so this row
            // sorts after the later one and lists run newest first.
            return jModel.getStartTimeDate().compareTo(this.getStartTimeDate());
        } else {
            return 0;
        }
    }
}
