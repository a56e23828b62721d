/*
 * Carries one call data record as a serializable value object: thirty-three annotated fields, a
 * getter and setter for each, and value-based equals, hashCode and toString. Every field is a
 * wrapper or String type without an initializer, so each starts as null. The accessors only store
 * and return values, with no validation and no link between fields. equals and hashCode both go
 * over all thirty-three fields, so two records match only when every field matches, null included.
 * toString lists the same fields in declaration order.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.Objects;

@RpcValueObject
public class CdrDataInfo implements Serializable {

    /**
     * Java serialization checks this value when reading; changing it makes older serialized
     * records fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No field has a default value. A record built with the no-argument constructor has every
     * field null until a setter runs, and getters pass that null straight back.
     */
    @RpcValue
    private Long id;

    @RpcValue
    private Integer callStepId;

    @RpcValue
    private String callLegUUID;

    @RpcValue
    private Integer cdrAccountId;

    @RpcValue
    private Integer callerAccountId;

    @RpcValue
    private String callerCallerId;

    @RpcValue
    private Integer calledAccountId;

    @RpcValue
    private String calledCallerId;

    @RpcValue
    private Integer serviceId;

    /**
     * The four time values are plain Long numbers. Nothing here fixes their unit or makes them
     * ordered, for example startTime before linkTime, so any such rule belongs to whoever fills
     * the record.
     */
    @RpcValue
    private Long startTime;

    @RpcValue
    private Long ringingTime;

    @RpcValue
    private Long linkTime;

    @RpcValue
    private Long callResultTime;

    @RpcValue
    private String cdrCallResult;

    @RpcValue
    private Integer callResultCausedBy;

    @RpcValue
    private String answeredBy;

    @RpcValue
    private Integer lineId;

    @RpcValue
    private String lineName;

    @RpcValue
    private String callbackNumber;

    @RpcValue
    private String answeredElsewhere;

    /**
     * The flags are Boolean, so each has three states: true, false and null for not set. They take
     * part in equals and hashCode like the other fields.
     */
    @RpcValue
    private Boolean incoming;

    @RpcValue
    private Boolean answered;

    @RpcValue
    private Boolean voicemailAvailable;

    @RpcValue
    private Boolean monitorAvailable;

    @RpcValue
    private Boolean faxAvailable;

    @RpcValue
    private Boolean deleted;

    @RpcValue
    private Boolean privateCall;

    /**
     * The comment text, its author and its modified time are set independently. setComment does
     * not touch commentAuthor or commentModified, so a caller that changes the comment must update
     * the other two itself.
     */
    @RpcValue
    private String comment;

    @RpcValue
    private String commentAuthor;

    @RpcValue
    private Long commentModified;

    /**
     * Same pattern as the comment fields: setting calledBack leaves calledBackAuthor and
     * calledBackModified unchanged.
     */
    @RpcValue
    private Boolean calledBack;

    @RpcValue
    private String calledBackAuthor;

    @RpcValue
    private Long calledBackModified;

    /**
     * Each accessor pair reads or writes exactly one field and performs no checks. Null, empty
     * strings, zero and negative values are all stored as given.
     */
    public Integer getCallStepId() {
        return callStepId;
    }

    public void setCallStepId(Integer callStepId) {
        this.callStepId = callStepId;
    }

    public String getCallLegUUID() {
        return callLegUUID;
    }

    public void setCallLegUUID(String callLegUUID) {
        this.callLegUUID = callLegUUID;
    }

    public Integer getCdrAccountId() {
        return cdrAccountId;
    }

    public void setCdrAccountId(Integer cdrAccountId) {
        this.cdrAccountId = cdrAccountId;
    }

    public Integer getCallerAccountId() {
        return callerAccountId;
    }

    public void setCallerAccountId(Integer callerAccountId) {
        this.callerAccountId = callerAccountId;
    }

    public String getCallerCallerId() {
        return callerCallerId;
    }

    public void setCallerCallerId(String callerCallerId) {
        this.callerCallerId = callerCallerId;
    }

    public Integer getCalledAccountId() {
        return calledAccountId;
    }

    public void setCalledAccountId(Integer calledAccountId) {
        this.calledAccountId = calledAccountId;
    }

    public String getCalledCallerId() {
        return calledCallerId;
    }

    public void setCalledCallerId(String calledCallerId) {
        this.calledCallerId = calledCallerId;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getRingingTime() {
        return ringingTime;
    }

    public void setRingingTime(Long ringingTime) {
        this.ringingTime = ringingTime;
    }

    public Long getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(Long linkTime) {
        this.linkTime = linkTime;
    }

    public Long getCallResultTime() {
        return callResultTime;
    }

    public void setCallResultTime(Long callResultTime) {
        this.callResultTime = callResultTime;
    }

    public String getCdrCallResult() {
        return cdrCallResult;
    }

    public void setCdrCallResult(String cdrCallResult) {
        this.cdrCallResult = cdrCallResult;
    }

    public Integer getCallResultCausedBy() {
        return callResultCausedBy;
    }

    public void setCallResultCausedBy(Integer callResultCausedBy) {
        this.callResultCausedBy = callResultCausedBy;
    }

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    public String getAnsweredElsewhere() {
        return answeredElsewhere;
    }

    public void setAnsweredElsewhere(String answeredElsewhere) {
        this.answeredElsewhere = answeredElsewhere;
    }

    /**
     * These is-prefixed getters return Boolean, not boolean. A caller that unboxes the result, for
     * example in an if condition, throws NullPointerException while the flag is still unset.
     */
    public Boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(Boolean incoming) {
        this.incoming = incoming;
    }

    public Boolean isAnswered() {
        return answered;
    }

    public void setAnswered(Boolean answered) {
        this.answered = answered;
    }

    public Boolean isVoicemailAvailable() {
        return voicemailAvailable;
    }

    public void setVoicemailAvailable(Boolean voicemailAvailable) {
        this.voicemailAvailable = voicemailAvailable;
    }

    public Boolean isMonitorAvailable() {
        return monitorAvailable;
    }

    public void setMonitorAvailable(Boolean monitorAvailable) {
        this.monitorAvailable = monitorAvailable;
    }

    public Boolean isFaxAvailable() {
        return faxAvailable;
    }

    public void setFaxAvailable(Boolean faxAvailable) {
        this.faxAvailable = faxAvailable;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean isPrivateCall() {
        return privateCall;
    }

    public void setPrivateCall(Boolean privateCall) {
        this.privateCall = privateCall;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAnsweredBy() {
        return answeredBy;
    }

    public void setAnsweredBy(String answeredBy) {
        this.answeredBy = answeredBy;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentAuthor() {
        return commentAuthor;
    }

    public void setCommentAuthor(String commentAuthor) {
        this.commentAuthor = commentAuthor;
    }

    public Long getCommentModified() {
        return commentModified;
    }

    public void setCommentModified(Long commentModified) {
        this.commentModified = commentModified;
    }

    /**
     * Unlike the other flag getters, this one uses the get prefix. Code that looks the property up
     * by method name must use getCalledBack.
     */
    public Boolean getCalledBack() {
        return calledBack;
    }

    public void setCalledBack(Boolean calledBack) {
        this.calledBack = calledBack;
    }

    public String getCalledBackAuthor() {
        return calledBackAuthor;
    }

    public void setCalledBackAuthor(String calledBackAuthor) {
        this.calledBackAuthor = calledBackAuthor;
    }

    public Long getCalledBackModified() {
        return calledBackModified;
    }

    public void setCalledBackModified(Long calledBackModified) {
        this.calledBackModified = calledBackModified;
    }

    /**
     * Compares the two records field by field with Objects.equals, which is null-safe: two nulls
     * match, while null against a value does not. The first differing field ends the check with
     * false, so id mismatches return soonest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a CdrDataInfo
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        CdrDataInfo that = (CdrDataInfo) o;

        if (!Objects.equals(this.id, that.id)) return false;
        if (!Objects.equals(this.callStepId, that.callStepId)) return false;
        if (!Objects.equals(this.callLegUUID, that.callLegUUID)) return false;
        if (!Objects.equals(this.cdrAccountId, that.cdrAccountId)) return false;
        if (!Objects.equals(this.callerAccountId, that.callerAccountId)) return false;
        if (!Objects.equals(this.callerCallerId, that.callerCallerId)) return false;
        if (!Objects.equals(this.calledAccountId, that.calledAccountId)) return false;
        if (!Objects.equals(this.calledCallerId, that.calledCallerId)) return false;
        if (!Objects.equals(this.serviceId, that.serviceId)) return false;
        if (!Objects.equals(this.startTime, that.startTime)) return false;
        if (!Objects.equals(this.ringingTime, that.ringingTime)) return false;
        if (!Objects.equals(this.linkTime, that.linkTime)) return false;
        if (!Objects.equals(this.callResultTime, that.callResultTime)) return false;
        if (!Objects.equals(this.cdrCallResult, that.cdrCallResult)) return false;
        if (!Objects.equals(this.callResultCausedBy, that.callResultCausedBy)) return false;
        if (!Objects.equals(this.answeredBy, that.answeredBy)) return false;
        if (!Objects.equals(this.lineId, that.lineId)) return false;
        if (!Objects.equals(this.lineName, that.lineName)) return false;
        if (!Objects.equals(this.callbackNumber, that.callbackNumber)) return false;
        if (!Objects.equals(this.answeredElsewhere, that.answeredElsewhere)) return false;
        if (!Objects.equals(this.incoming, that.incoming)) return false;
        if (!Objects.equals(this.answered, that.answered)) return false;
        if (!Objects.equals(this.voicemailAvailable, that.voicemailAvailable)) return false;
        if (!Objects.equals(this.monitorAvailable, that.monitorAvailable)) return false;
        if (!Objects.equals(this.faxAvailable, that.faxAvailable)) return false;
        if (!Objects.equals(this.deleted, that.deleted)) return false;
        if (!Objects.equals(this.privateCall, that.privateCall)) return false;
        if (!Objects.equals(this.comment, that.comment)) return false;
        if (!Objects.equals(this.commentAuthor, that.commentAuthor)) return false;
        if (!Objects.equals(this.commentModified, that.commentModified)) return false;
        if (!Objects.equals(this.calledBack, that.calledBack)) return false;
        if (!Objects.equals(this.calledBackAuthor, that.calledBackAuthor)) return false;
        // The last field's result is returned directly instead of through one more early-return
        // check.
        return Objects.equals(this.calledBackModified, that.calledBackModified);
    }

    /**
     * Objects.hash puts the fields into an array and folds it the way Arrays.hashCode does. It
     * starts at 1, then for each element multiplies by 31 and adds that element's hash, with 0 for
     * null. For example, two null fields give 31 * (31 * 1 + 0) + 0 = 961. Since every field is
     * included and the fields are mutable, changing any of them changes the hash, so a record must
     * not be modified while it sits in a HashSet or serves as a HashMap key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, callStepId, callLegUUID, cdrAccountId, callerAccountId,
                callerCallerId, calledAccountId, calledCallerId, serviceId, startTime, ringingTime,
                linkTime, callResultTime, cdrCallResult, callResultCausedBy, answeredBy, lineId,
                lineName, callbackNumber, answeredElsewhere, incoming, answered,
                voicemailAvailable, monitorAvailable, faxAvailable, deleted, privateCall, comment,
                commentAuthor, commentModified, calledBack, calledBackAuthor, calledBackModified);
    }

    @Override
    public String toString() {
        // String-typed fields are wrapped in single quotes, while numbers and flags are not. A
        // null string therefore prints as 'null', the same output as the four-character text null,
        // so this output cannot tell the two apart.
        return "CdrDataInfo{" +
                "id=" + id +
                ", callStepId=" + callStepId +
                ", callLegUUID='" + callLegUUID + '\'' +
                ", cdrAccountId=" + cdrAccountId +
                ", callerAccountId=" + callerAccountId +
                ", callerCallerId='" + callerCallerId + '\'' +
                ", calledAccountId=" + calledAccountId +
                ", calledCallerId='" + calledCallerId + '\'' +
                ", serviceId=" + serviceId +
                ", startTime=" + startTime +
                ", ringingTime=" + ringingTime +
                ", linkTime=" + linkTime +
                ", callResultTime=" + callResultTime +
                ", cdrCallResult='" + cdrCallResult + '\'' +
                ", callResultCausedBy=" + callResultCausedBy +
                ", answeredBy='" + answeredBy + '\'' +
                ", lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", callbackNumber='" + callbackNumber + '\'' +
                ", answeredElsewhere='" + answeredElsewhere + '\'' +
                ", incoming=" + incoming +
                ", answered=" + answered +
                ", voicemailAvailable=" + voicemailAvailable +
                ", monitorAvailable=" + monitorAvailable +
                ", faxAvailable=" + faxAvailable +
                ", deleted=" + deleted +
                ", privateCall=" + privateCall +
                ", comment='" + comment + '\'' +
                ", commentAuthor='" + commentAuthor + '\'' +
                ", commentModified=" + commentModified +
                ", calledBack=" + calledBack +
                ", calledBackAuthor='" + calledBackAuthor + '\'' +
                ", calledBackModified=" + calledBackModified +
                '}';
    }
}
