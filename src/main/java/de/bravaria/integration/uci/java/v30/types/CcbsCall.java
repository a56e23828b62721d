/*
 * Holds one call record as a serializable value object: every field carries the RpcValue
 * annotation, and the class itself carries RpcValueObject. State moves only through the plain
 * getters and setters, which store and return what they are given with no checks. Only isGroupCall
 * derives anything, from groupId. Equality and hashing cover the same twelve fields, so two calls
 * are equal only when every field matches. Because the fields stay mutable, changing one after the
 * object has been put in a hash-based collection moves it to a different bucket.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CcbsCallState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class CcbsCall implements Serializable
{

    /**
     * Java serialization compares this value when it reads a stream back in. Changing it makes
     * earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @RpcValue
    protected String id;

    @RpcValue
    protected CcbsCallState ccbsCallState;

    @RpcValue
    protected Date timestamp;

    /**
     * The four number and name strings start as "" rather than null, so a freshly built call
     * prints and compares with empty text. Their setters still accept null, which is why equals
     * and hashCode check for null.
     */
    @RpcValue
    protected String calledNumber = "";

    @RpcValue
    protected String calledName = "";

    @RpcValue
    protected String callerNumber = "";

    @RpcValue
    protected String callerName = "";

    /**
     * This field and the four after it have minVersion = 30 on their annotation. The two lists
     * have no initializer and stay null until set, unlike the string fields beside them.
     */
    @RpcValue(minVersion = 30)
    protected List<String> channelNames;

    @RpcValue(minVersion = 30)
    protected String groupId = "";

    @RpcValue(minVersion = 30)
    protected List<String> peerNames;

    /**
     * Starts as Boolean.FALSE, but setCaller accepts null. isCaller then returns null, and
     * unboxing that into a boolean throws NullPointerException.
     */
    @RpcValue(minVersion = 30)
    protected Boolean caller = Boolean.FALSE;

    @RpcValue(minVersion = 30)
    protected long duration = 0;

    /**
     * @return the id
     */
    public String getId(){
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id){
        this.id = id;
    }

    /**
     * @return the ccbsCallState
     */
    public CcbsCallState getCcbsCallState(){
        return ccbsCallState;
    }

    /**
     * @param ccbsCallState the ccbsCallState to set
     */
    public void setCcbsCallState(CcbsCallState ccbsCallState){
        this.ccbsCallState = ccbsCallState;
    }

    /**
     * @return the timestamp
     */
    public Date getTimestamp(){
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(Date timestamp){
        this.timestamp = timestamp;
    }

    /**
     * @return the calledNumber
     */
    public String getCalledNumber(){
        return calledNumber;
    }

    /**
     * @param calledNumber the calledNumber to set
     */
    public void setCalledNumber(String calledNumber){
        this.calledNumber = calledNumber;
    }

    /**
     * @return the calledName
     */
    public String getCalledName(){
        return calledName;
    }

    /**
     * @param calledName the calledName to set
     */
    public void setCalledName(String calledName){
        this.calledName = calledName;
    }

    /**
     * @return the callerNumber
     */
    public String getCallerNumber(){
        return callerNumber;
    }

    /**
     * @param callerNumber the callerNumber to set
     */
    public void setCallerNumber(String callerNumber){
        this.callerNumber = callerNumber;
    }

    /**
     * @return the callerName
     */
    public String getCallerName(){
        return callerName;
    }

    /**
     * @param callerName the callerName to set
     */
    public void setCallerName(String callerName){
        this.callerName = callerName;
    }

    /**
     * @return the channelNames
     */
    public List<String> getChannelNames(){
        return channelNames;
    }

    /**
     * @param channelNames the channelNames to set
     */
    public void setChannelNames(List<String> channelNames){
        // Keeps the caller's list reference itself. Later changes made through that list show up
        // in this object and in its hashCode.
        this.channelNames = channelNames;
    }

    /**
     * The ccbs call group id. The id is not empty for a group call.
     * 
     * @return the groupId
     */
    public String getGroupId(){
        return groupId;
    }

    /**
     * The ccbs call group id. The id is not empty for a group call.
     * 
     * @param groupId the groupId to set
     */
    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    /**
     * @return the peerNames
     */
    public List<String> getPeerNames(){
        return peerNames;
    }

    /**
     * @param peerNames the peerNames to set
     */
    public void setPeerNames(List<String> peerNames){
        this.peerNames = peerNames;
    }

    /**
     * @return the caller
     */
    public Boolean isCaller(){
        return caller;
    }

    /**
     * @param caller the caller to set
     */
    public void setCaller(Boolean caller){
        this.caller = caller;
    }

    /**
     * @return the duration
     */
    public long getDuration(){
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration){
        this.duration = duration;
    }

    /**
     * Is it a group call.
     * 
     * @return true if the call is group call, otherwise false
     */
    public boolean isGroupCall(){
        // Both null and "" give false, so a new instance with the default groupId is not a group
        // call. Any other text counts, so " " gives true and "g1" gives true.
        return (groupId != null) && !"".equals(groupId);
    }

    @Override
    public String toString(){
        // Null fields print as the text null through string concatenation, and the lists print
        // through their own toString.
        return "CcbsCall [id=" + id + ", ccbsCallState=" + ccbsCallState + ", timestamp=" + timestamp + ", calledNumber=" + calledNumber + ", calledName=" + calledName + ", callerNumber=" + callerNumber + ", callerName=" + callerName + ", groupId=" + groupId + ", peerNames=" + peerNames + ", channelName=" + channelNames
                + ", caller=" + caller + ", duration=" + duration + "]";
    }

    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        // The hash starts at 1. For each field in turn it multiplies the running result by 31 and
        // adds that field's hash, with 0 for null. Every field that equals compares takes part,
        // which keeps equal objects on equal hashes.
        result = (prime * result) + ((calledName == null) ? 0 : calledName.hashCode());
        result = (prime * result) + ((calledNumber == null) ? 0 : calledNumber.hashCode());
        result = (prime * result) + ((caller == null) ? 0 : caller.hashCode());
        result = (prime * result) + ((callerName == null) ? 0 : callerName.hashCode());
        result = (prime * result) + ((callerNumber == null) ? 0 : callerNumber.hashCode());
        result = (prime * result) + ((ccbsCallState == null) ? 0 : ccbsCallState.hashCode());
        result = (prime * result) + ((channelNames == null) ? 0 : channelNames.hashCode());
        // Folds the long into an int by XOR-ing its high and low 32-bit halves. For example,
        // duration = 4294967296 (2^32) gives 4294967296 ^ 1 = 4294967297, which casts to 1.
        result = (prime * result) + (int) (duration ^ (duration >>> 32));
        result = (prime * result) + ((groupId == null) ? 0 : groupId.hashCode());
        result = (prime * result) + ((id == null) ? 0 : id.hashCode());
        result = (prime * result) + ((peerNames == null) ? 0 : peerNames.hashCode());
        result = (prime * result) + ((timestamp == null) ? 0 : timestamp.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj){
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing exact runtime classes means an instance of a subclass is never equal to a
        // plain CcbsCall, even when every field matches.
        if (getClass() != obj.getClass()) return false;
        CcbsCall other = (CcbsCall) obj;
        if (calledName == null)
        {
            if (other.calledName != null) return false;
        }
        else if (!calledName.equals(other.calledName)) return false;
        if (calledNumber == null)
        {
            if (other.calledNumber != null) return false;
        }
        else if (!calledNumber.equals(other.calledNumber)) return false;
        if (caller == null)
        {
            if (other.caller != null) return false;
        }
        else if (!caller.equals(other.caller)) return false;
        if (callerName == null)
        {
            if (other.callerName != null) return false;
        }
        else if (!callerName.equals(other.callerName)) return false;
        if (callerNumber == null)
        {
            if (other.callerNumber != null) return false;
        }
        else if (!callerNumber.equals(other.callerNumber)) return false;
        // The state is compared with !=, so two states count as equal only when they are the same
        // instance, not merely equal by equals.
        if (ccbsCallState != other.ccbsCallState) return false;
        if (channelNames == null)
        {
            if (other.channelNames != null) return false;
        }
        else if (!channelNames.equals(other.channelNames)) return false;
        if (duration != other.duration) return false;
        if (groupId == null)
        {
            if (other.groupId != null) return false;
        }
        else if (!groupId.equals(other.groupId)) return false;
        if (id == null)
        {
            if (other.id != null) return false;
        }
        else if (!id.equals(other.id)) return false;
        if (peerNames == null)
        {
            if (other.peerNames != null) return false;
        }
        else if (!peerNames.equals(other.peerNames)) return false;
        if (timestamp == null)
        {
            if (other.timestamp != null) return false;
        }
        else if (!timestamp.equals(other.timestamp)) return false;
        return true;
    }

}
