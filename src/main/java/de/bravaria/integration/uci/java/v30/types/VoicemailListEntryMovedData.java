package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/*
 * A VoicemailListEntryMovedData provides necessary information about a moved voicemail entry.
 * This information consists of the old voicemail id and the voicemail list entry data.
 */
@RpcValueObject
public class VoicemailListEntryMovedData implements Serializable {
    /**
     * Changing this value makes instances serialized with the current value fail to deserialize.
     */
    private static final long serialVersionUID = 4524854866546645L;
    @RpcValue(minVersion = 30)
    private String oldVoicemailId;
    @RpcValue(minVersion = 30)
    private VoicemailListEntry voicemailListEntry;

    /**
     * Gets old voicemail id
     */
    public String getOldVoicemailId() {
        return oldVoicemailId;
    }

    /**
     * Sets old voicemail id
     *
     * @param oldVoicemailId
     */
    public void setOldVoicemailId(String oldVoicemailId) {
        this.oldVoicemailId = oldVoicemailId;
    }

    /**
     * Gets voicemail list entry data
     */
    public VoicemailListEntry getVoicemailListEntry() {
        return voicemailListEntry;
    }

    /**
     * Sets voicemail list entry data
     *
     * @param entry
     */
    public void setVoicemailListEntry(VoicemailListEntry entry) {
        // The entry is stored by reference, so later changes to it change this object's equals and
        // hashCode.
        this.voicemailListEntry = entry;
    }

    @Override
    public String toString() {
        return "VoicemailListEntryMovedData{"
                + "oldVoicemailId='" + oldVoicemailId + '\''
                + ", voicemailListEntry=" + voicemailListEntry
                + '}';
    }

    /**
     * The exact class must match here. The contained entry is compared with
     * VoicemailListEntry.equals, which compares every field of the entry.
     */
    @Override
    @SuppressWarnings("PMD")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VoicemailListEntryMovedData that = (VoicemailListEntryMovedData) o;

        if (oldVoicemailId != null ? ! oldVoicemailId.equals(that.oldVoicemailId) : that.oldVoicemailId != null) {
            return false;
        }
        return voicemailListEntry != null ? voicemailListEntry.equals(that.voicemailListEntry) : that.voicemailListEntry == null;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so an object with both fields null hashes to 0.
        int result = oldVoicemailId != null ? oldVoicemailId.hashCode() : 0;
        result = 31 * result + (voicemailListEntry != null ? voicemailListEntry.hashCode() : 0);
        return result;
    }

}
