/*
 * Models one queued call as a serializable RPC value object: caller details, arrival and connect
 * times, queue account, priority, state, assigned agent ids, caller leg id and position. Fields
 * are package-private, so classes in this package can read and set them without the accessors. The
 * full constructor sets every field except connectedTime, which setConnectedTime fills in
 * afterwards. equals and hashCode agree on ten fields, and both leave out position, as toString
 * does.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.QueueCallState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class UciQueueCall implements Serializable {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -9109094888101805111L;

	@RpcValue
	String callId;

	@RpcValue
	String callerName;

	@RpcValue
	String callerNumber;

	/**
	 * The setter and the constructor keep the caller's Date object itself. Changing that Date
	 * later changes this call's equality and hash, because Date compares by its millisecond value.
	 */
	@RpcValue
	Date incommingTime;

	/**
	 * queueAccountId and priority are boxed Integers, so they can be null. equals compares them by
	 * value, not by reference, which matters for values outside the small Integer cache range.
	 */
	@RpcValue
	Integer queueAccountId;

	@RpcValue
	Integer priority;

	@RpcValue
	QueueCallState state;

	/**
	 * Stored by reference like the dates. equals uses List.equals, so the same agent ids in a
	 * different order make two calls unequal.
	 */
	@RpcValue
	List<Integer> agents;

	@RpcValue
	Date connectedTime;

	@RpcValue
	String callerLegUuid;

	/**
	 * Not part of equals, hashCode or toString. Two calls that differ only in position compare
	 * equal and share a hash code.
	 */
	@RpcValue
	int position;

	public String getCallId() {
		return this.callId;
	}

	public Integer getPriority() {
		return this.priority;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	/**
	 * @return the queueAccountId
	 */
	public Integer getQueueAccountId() {
		return this.queueAccountId;
	}

	/**
	 * @param queueAccountId the queueAccountId to set
	 */
	public void setQueueAccountId(final Integer queueAccountId) {
		this.queueAccountId = queueAccountId;
	}

	/**
	 * @return the state
	 */
	public QueueCallState getState() {
		return this.state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(final QueueCallState state) {
		this.state = state;
	}

	/**
	 * @return the agents
	 */
	public List<Integer> getAgents() {
		return this.agents;
	}

	/**
	 * @param agents the agents to set
	 */
	public void setAgents(final List<Integer> agents) {
		this.agents = agents;
	}

	/**
	 * Leaves connectedTime null, as the full constructor does.
	 */
	public UciQueueCall() {
		super();
	}

	/**
	 * Assigns each argument without checks; null is accepted for every reference parameter.
	 */
	public UciQueueCall(final String callId, final String callerName, final String callerNumber, final Date incommingTime, final Integer queueAccountId, final Integer priority,
			final QueueCallState state, final List<Integer> agents, final String callerLegUuid, final int position) {
		super();
		this.callId = callId;
		this.callerName = callerName;
		this.callerNumber = callerNumber;
		this.incommingTime = incommingTime;
		this.queueAccountId = queueAccountId;
		this.priority = priority;
		this.state = state;
		this.agents = agents;
		// Starts as null, like the no-arg constructor, until the call is connected.
		this.connectedTime = null;
		this.callerLegUuid = callerLegUuid;
		this.position = position;
	}

	/**
	 * @return the callerName
	 */
	public String getCallerName() {
		return this.callerName;
	}

	/**
	 * @param callerName the callerName to set
	 */
	public void setCallerName(final String callerName) {
		this.callerName = callerName;
	}

	/**
	 * @return the callerNumber
	 */
	public String getCallerNumber() {
		return this.callerNumber;
	}

	/**
	 * @param callerNumber the callerNumber to set
	 */
	public void setCallerNumber(final String callerNumber) {
		this.callerNumber = callerNumber;
	}

	/**
	 * @return the incommingTime
	 */
	public Date getIncommingTime() {
		return this.incommingTime;
	}

	/**
	 * @param incommingTime the incommingTime to set
	 */
	public void setIncommingTime(final Date incommingTime) {
		this.incommingTime = incommingTime;
	}

	/**
	 * @return the connectedTime
	 */
	public Date getConnectedTime() {
		return this.connectedTime;
	}

	/**
	 * @param connectedTime the connectedTime to set
	 */
	public void setConnectedTime(final Date connectedTime) {
		this.connectedTime = connectedTime;
	}

	/**
	 * @param callId the callId to set
	 */
	public void setCallId(final String callId) {
		this.callId = callId;
	}

	/**
	 * @return the callerLegUuid
	 */
	public String getCallerLegUuid() {
		return this.callerLegUuid;
	}

	/**
	 * @param callerLegUuid the callerLegUuid to set
	 */
	public void setCallerLegUuid(final String callerLegUuid) {
		this.callerLegUuid = callerLegUuid;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return this.position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(final int position) {
		this.position = position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Folds ten fields in alphabetical order with multiplier 31, with null adding 0 and
		// overflow wrapping. A default-constructed call hashes to 31^10 = 819628286980801, which
		// wraps to -1796951359.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.agents == null) ? 0 : this.agents.hashCode());
		result = prime * result + ((this.callId == null) ? 0 : this.callId.hashCode());
		result = prime * result + ((this.callerLegUuid == null) ? 0 : this.callerLegUuid.hashCode());
		result = prime * result + ((this.callerName == null) ? 0 : this.callerName.hashCode());
		result = prime * result + ((this.callerNumber == null) ? 0 : this.callerNumber.hashCode());
		result = prime * result + ((this.connectedTime == null) ? 0 : this.connectedTime.hashCode());
		result = prime * result + ((this.incommingTime == null) ? 0 : this.incommingTime.hashCode());
		result = prime * result + ((this.priority == null) ? 0 : this.priority.hashCode());
		result = prime * result + ((this.queueAccountId == null) ? 0 : this.queueAccountId.hashCode());
		result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required. The enum state is compared with ==, every other field
		// is compared with equals after a null check, and position is never compared.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final UciQueueCall other = (UciQueueCall) obj;
		if (this.agents == null) {
			if (other.agents != null) {
				return false;
			}
		} else if (!this.agents.equals(other.agents)) {
			return false;
		}
		if (this.callId == null) {
			if (other.callId != null) {
				return false;
			}
		} else if (!this.callId.equals(other.callId)) {
			return false;
		}
		if (this.callerLegUuid == null) {
			if (other.callerLegUuid != null) {
				return false;
			}
		} else if (!this.callerLegUuid.equals(other.callerLegUuid)) {
			return false;
		}
		if (this.callerName == null) {
			if (other.callerName != null) {
				return false;
			}
		} else if (!this.callerName.equals(other.callerName)) {
			return false;
		}
		if (this.callerNumber == null) {
			if (other.callerNumber != null) {
				return false;
			}
		} else if (!this.callerNumber.equals(other.callerNumber)) {
			return false;
		}
		if (this.connectedTime == null) {
			if (other.connectedTime != null) {
				return false;
			}
		} else if (!this.connectedTime.equals(other.connectedTime)) {
			return false;
		}
		if (this.incommingTime == null) {
			if (other.incommingTime != null) {
				return false;
			}
		} else if (!this.incommingTime.equals(other.incommingTime)) {
			return false;
		}
		if (this.priority == null) {
			if (other.priority != null) {
				return false;
			}
		} else if (!this.priority.equals(other.priority)) {
			return false;
		}
		if (this.queueAccountId == null) {
			if (other.queueAccountId != null) {
				return false;
			}
		} else if (!this.queueAccountId.equals(other.queueAccountId)) {
			return false;
		}
		if (this.state != other.state) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "UciQueueCall [callId=" + this.callId + ", callerName=" + this.callerName + ", callerNumber=" + this.callerNumber + ", queueAccountId=" + this.queueAccountId
				+ ", priority=" + this.priority + ", state=" + this.state + ", incommingTime=" + this.incommingTime + ", connectedTime=" + this.connectedTime + ", agents="
				+ this.agents + ", callerLegUuid=" + this.callerLegUuid + "]";
	}

}
