/*
 * Room type converters that store Date as epoch milliseconds and each enum as its ordinal, with
 * one method per direction. Null passes through unchanged both ways. Reading uses getOrNull, so a
 * stored number outside an enum's range comes back as null instead of throwing. Because ordinals
 * are stored, inserting, removing or reordering constants in any of these enums changes the
 * meaning of rows already on disk.
 */
package de.bravaria.shared.db

import androidx.room.TypeConverter

import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder
import de.bravaria.shared.service.model.JournalEntryType

import java.util.Date

/**
 * Room creates this class itself and picks a method by matching parameter and return types, so
 * each stored type needs exactly one pair.
 */
class Converters {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // Example: 0 becomes the Date at the epoch; a null column stays null.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        // Milliseconds since the epoch, the inverse of fromTimestamp, so a round trip keeps
        // millisecond precision.
        return date?.time
    }

    @TypeConverter
    fun functionKeyStateToInt(functionKeyState: FunctionKeyState?): Int? {
        // The stored value is the declaration position: the third constant is stored as 2.
        return functionKeyState?.ordinal
    }

    @TypeConverter
    fun intToFunctionKeyState(functionKeyStateInt: Int?): FunctionKeyState? {
        // Example: with five constants, a stored 7 or -1 yields null instead of an index
        // exception.
        return functionKeyStateInt?.let { FunctionKeyState.values().getOrNull(it) }
    }

    @TypeConverter
    fun functionKeyTypeToInt(functionKeyType: FunctionKeyType?): Int? {
        return functionKeyType?.ordinal
    }

    @TypeConverter
    fun intToFunctionKeyType(functionKeyTypeInt: Int?): FunctionKeyType? {
        return functionKeyTypeInt?.let { FunctionKeyType.values().getOrNull(it) }
    }

    @TypeConverter
    fun chatPresenceToInt(chatPresence: ChatPresence?): Int? {
        return chatPresence?.ordinal
    }

    @TypeConverter
    fun intToChatPresence(chatPresenceInt: Int?): ChatPresence? {
        return chatPresenceInt?.let { ChatPresence.values().getOrNull(it) }
    }

    @TypeConverter
    fun telephonyStateToInt(telephonyState: TelephonyState?): Int? {
        // Same ordinal scheme; TelephonyState constants must keep their order for stored rows to
        // read back correctly.
        return telephonyState?.ordinal
    }

    @TypeConverter
    fun intToTelephonyState(telephonyStateInt: Int?): TelephonyState? {
        return telephonyStateInt?.let { TelephonyState.values().getOrNull(it) }
    }

    @TypeConverter
    fun callListEntryResultToInt(callListEntryResult: CallListEntryResult?): Int? {
        return callListEntryResult?.ordinal
    }

    @TypeConverter
    fun intToCallListEntryResult(callListEntryResultInt: Int?): CallListEntryResult? {
        // Out-of-range numbers read as null, so callers must handle a missing result.
        return callListEntryResultInt?.let { CallListEntryResult.values().getOrNull(it) }
    }

    @TypeConverter
    fun callListEntryDirectionToInt(callListEntryDirection: CallListEntryDirection?): Int? {
        return callListEntryDirection?.ordinal
    }

    @TypeConverter
    fun intToCallListEntryDirection(callListEntryDirectionInt: Int?): CallListEntryDirection? {
        // Mirrors callListEntryDirectionToInt; a stored null stays null.
        return callListEntryDirectionInt?.let { CallListEntryDirection.values().getOrNull(it) }
    }

    @TypeConverter
    fun voicemailListEntryFolderToInt(voicemailListEntryFolder: VoicemailListEntryFolder?): Int? {
        return voicemailListEntryFolder?.ordinal
    }

    @TypeConverter
    fun intToVoicemailListEntryFolder(voicemailListEntryFolderInt: Int?): VoicemailListEntryFolder? {
        // Mirrors voicemailListEntryFolderToInt by indexing values() with the stored ordinal.
        return voicemailListEntryFolderInt?.let { VoicemailListEntryFolder.values().getOrNull(it) }
    }

    @TypeConverter
    fun journalEntryTypeToInt(journalEntryType: JournalEntryType?): Int? {
        // Journal type is stored by position, so the order of JournalEntryType constants is part
        // of the stored data.
        return journalEntryType?.ordinal
    }

    @TypeConverter
    fun intToJournalEntryType(journalEntryTypeInt: Int?): JournalEntryType? {
        // Returns null for any number with no matching constant.
        return journalEntryTypeInt?.let { JournalEntryType.values().getOrNull(it) }
    }
}
