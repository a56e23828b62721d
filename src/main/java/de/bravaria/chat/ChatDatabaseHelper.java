/*
 * Cleans up chat messages stored behind the content resolver and keeps the chat list's
 * latest-message preview current. deleteDuplicates finds the newest unsynced message of an
 * account, scans that account's messages from 20 seconds before it, and deletes unsynced rows
 * whose body matches the next newer row's within 5 seconds. It then removes messages of every
 * account dated at least 10 seconds in the future. setLastReceivedMessage reads the account's
 * newest message and stores it as Gson JSON in the chat list row keyed by account and start time,
 * but only when it is newer than the stored one. It can also write a sender name there.
 */
package de.bravaria.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.bravaria.Main;
import de.bravaria.database.DatabaseContract;
import de.bravaria.utils.CursorUtils;
import de.bravaria.utils.DateUtils;
import de.bravaria.shared.utils.LatestMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

public class ChatDatabaseHelper
{


    static void deleteDuplicates(String accountId)
    {
        // Fetches only the created_date of the account's newest row whose id carries the unsynced
        // marker; the LIMIT rides on the sort-order string.
        Cursor cursor = Main.get().getContentResolver().query(DatabaseContract.ChatMessage.buildUri(), new String[]{"created_date"}, "id_cm LIKE '%_NOT_SYNCED' AND " + "with_cm=?", new String[]{accountId}, "created_date" + " DESC LIMIT 1");
        if (cursor != null)
        {
            if (cursor.moveToNext())
            {
                Date date = DateUtils.getDateForDataBaseString(CursorUtils.getString(cursor, "created_date", false));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The scan window opens 20 seconds before that message, e.g. an unsynced row at
                // 12:00:30 makes the scan start at 12:00:10.
                calendar.add(Calendar.SECOND, -20);
                deleteDuplicatesBeginningFrom(calendar.getTime(),accountId);
            }
            cursor.close();
        }
        // Runs even when the cursor is null or the account has no unsynced message.
        deleteLeftOvers();
    }


    /**
     * Deletes rows of all accounts, not only one, whose created_date string compares greater than
     * or equal to now plus 10 seconds in DateUtils' database format.
     */
    private static void deleteLeftOvers()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 10);
        String dateString = DateUtils.getDataBaseString(calendar.getTime());
        Main.get().getContentResolver().delete(DatabaseContract.ChatMessage.buildUri(), "created_date" + " >=?", new String[]{dateString});
    }


    /**
     * Rows come newest first, and each row is compared only with the row just before it, so
     * duplicates are found only when they are adjacent in date order.
     */
    private static void deleteDuplicatesBeginningFrom(Date date, String accountId)
    {
        String dateString = DateUtils.getDataBaseString(date);
        Cursor cursor = Main.get().getContentResolver().query(DatabaseContract.ChatMessage.buildUri(), new String[]{
                "id_cm", "body", "created_date"}, "with_cm=? AND " +
                "created_date" + " >=?", new String[]{accountId, dateString}, "created_date" + " DESC");
        // A null cursor ends the method without deleting anything.
        if(cursor == null)return;
        MessageContainer lastContainer = null;
        List<String> duplicateLocalIds = new ArrayList<>();
        while (cursor.moveToNext())
        {
            Date messageDate = DateUtils.getDateForDataBaseString(CursorUtils.getString(cursor, "created_date", false));
            String text = CursorUtils.getString(cursor, "body", false);
            String localId = CursorUtils.getString(cursor, "id_cm", false);
            MessageContainer currentContainer = new MessageContainer(text, localId,messageDate);

            // same text within 5 seconds counts as a duplicate; the unsynced copy is removed
            if(lastContainer != null){
                String lastText = lastContainer.text;
                if(Objects.equals(text,lastText)){
                    // Example: rows at 12:00:03.200 and 12:00:00.000 differ by 3200 ms, which is
                    // under 5000, so they count as duplicates.
                    long diff = Math.abs(messageDate.getTime() - lastContainer.date.getTime());
                    if(diff < 5000){
                        // The newer row is removed if it is unsynced; otherwise the older one is,
                        // if it is unsynced; two synced copies are both kept.
                        if(lastContainer.id.endsWith("_NOT_SYNCED")){
                            duplicateLocalIds.add(lastContainer.id);
                        }else if(localId.endsWith("_NOT_SYNCED")){
                            duplicateLocalIds.add(localId);
                        }
                    }
                }
            }
            // The next row is compared with this one even when this one was just marked, so a run
            // of equal bodies can mark several rows.
            lastContainer = currentContainer;
        }
        cursor.close();

        if(!duplicateLocalIds.isEmpty()){

            String[] duplicatesArray = new String[duplicateLocalIds.size()];
            duplicateLocalIds.toArray(duplicatesArray);

            // One placeholder per id, with the ids passed as bound arguments rather than spliced
            // into the SQL.
            String selection = "id_cm"+" IN ("+makePlaceholders(duplicatesArray.length)+")";
            Main.get().getContentResolver().delete(DatabaseContract.ChatMessage.buildUri(), selection,duplicatesArray);
        }


    }

    /**
     * Holds one row's body, id and parsed date so the scan can compare each row with the one
     * before it.
     */
    private static class MessageContainer{
        String text;
        String id;
        Date date;
        public MessageContainer(String text,String id,Date date){
            this.text=text;
            this.id=id;
            this.date=date;
        }
        public String toString(){
            return "MessageContainer{"+
                    "text='"+text+'\''+
                    ", id='"+id+'\''+
                    ", date="+date+
                    '}';
        }
    }

    /**
     * Returns len question marks joined by commas, e.g. 3 gives "?,?,?", whose 5 characters match
     * the capacity len * 2 - 1; the only caller passes a non-empty list.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * time is matched against the chat list's starts column and, together with accountId, selects
     * the single row to update.
     */
    public static void setLastReceivedMessage(String accountId, String time, String senderName)
    {
        Cursor c = ChatDatabaseHelper.getLatestMessage(accountId);

        boolean update = false;
        if (c != null)
        {
            if (c.moveToNext())
            {
                Gson gson = KoinJavaComponent.get(Gson.class);

                //now with the last Message from DB
                String messageText = CursorUtils.getString(c, "body", false);
                Date messageDate = DateUtils.getDateForDataBaseString(CursorUtils.getString(c, "created_date", false));
                ContentValues cv = new ContentValues();

                // An empty body leaves last_message untouched, though a sender name can still be
                // written below.
                if (messageText != null && !TextUtils.isEmpty(messageText))
                {
                    Cursor chatListCursor = getChatListEntry(accountId, time);
                    if (chatListCursor != null && chatListCursor.moveToNext())
                    {
                        try
                        {
                            LatestMessage lastMessageContainer = gson.fromJson(CursorUtils.getString(chatListCursor, "last_message", false), LatestMessage.class);
                            // Only a strictly newer message replaces the stored one; an equal date
                            // keeps it.
                            if (lastMessageContainer.getMessageDate().before(messageDate))
                            {
                                update = updateLatestMessgae(gson, messageText, messageDate, cv);
                            }
                        } catch (Exception e)
                        {
                            // A stored value that is missing or cannot be parsed is overwritten
                            // with the current message.
                            update = updateLatestMessgae(gson, messageText, messageDate, cv);
                        }

                    } else
                    {
                        //never did and entry for this before
                        update = updateLatestMessgae(gson, messageText, messageDate, cv);
                    }
                    if (chatListCursor != null)
                    {
                        chatListCursor.close();
                    }
                }

                // A sender name forces the update even when the message was not newer.
                if (senderName != null)
                {
                    update = true;
                    cv.put("names", senderName);
                }
                if (update)
                {
                    // cv holds last_message, names, or both, depending on the branches taken
                    // above.
                    Main.get().getContentResolver().update(DatabaseContract.ChatList.buildUri(), cv, "with" + "=? AND " + "starts" + "=?", new String[]{
                            accountId, time
                    });
                }
            }
            c.close();
        }
    }

    /**
     * Always returns true so callers can set the update flag and fill cv in one statement.
     */
    private static boolean updateLatestMessgae(Gson gson, String messageText, Date messageDate, ContentValues cv)
    {
        cv.put("last_message", gson.toJson(new LatestMessage(messageText, messageDate)));
        return true;
    }

    /**
     * Returns a cursor of at most one row, the account's newest message; the caller must close it.
     */
    private static Cursor getLatestMessage(String accountId)
    {
        String[] columns = new String[]{
                "id_cm", "sender", "created_date", "body", "date", "time", "name"
        };
        String selection = "with_cm=?";
        String[] args = new String[]{accountId};

        String orderBY = "created_date" + " DESC LIMIT 1";
        Uri uri = DatabaseContract.ChatMessage.buildUri();
        return Main.get().getContentResolver().query(uri, columns, selection, args, orderBY);
    }


    private static Cursor getChatListEntry(String accountId, String time)
    {
        // A null key yields a null cursor, which the caller treats as having no chat list entry
        // yet.
        if (accountId == null || time == null)
        {
            return null;
        }
        Uri uri = DatabaseContract.ChatList.buildUri(1);
        String selection = "chat_list.with=? AND chat_list.starts=?";
        return Main.get().getContentResolver().query(uri, null, selection, new String[]{accountId, time}, "starts");
    }

}
