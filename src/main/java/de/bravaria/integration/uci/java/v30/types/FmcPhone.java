/*
 * Holds one iFMC phone as an RPC value object. Each @RpcValue field is carried by the RPC layer
 * and exposed through plain getters and setters. String and list fields start as empty values
 * rather than null, so a new instance prints and iterates without checks. The setters store
 * whatever they are given, null included.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An iFMC phone: a number that rings along with the user's phones, after a delay and within its
 * schedules.
 */
@RpcValueObject
public class FmcPhone implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private int fmcId;
	@RpcValue
	private int telephoneId;
	@RpcValue
	private String number = "";
	/**
	 * Seconds before the number rings.
	 */
	@RpcValue
	private int delay;
	@RpcValue
	private boolean active;
	/**
	 * True when a call must be confirmed on the phone before it is put through.
	 */
	@RpcValue
	private boolean confirm;
	/**
	 * Each entry is one FmcPhoneSchedule. The getter returns this same list, so adding to or
	 * removing from it changes the phone itself.
	 */
	@RpcValue
	private List<FmcPhoneSchedule> schedules = new ArrayList<>();

	public int getFmcId() {
		return fmcId;
	}

	public void setFmcId(int fmcId) {
		this.fmcId = fmcId;
	}

	public int getTelephoneId() {
		return telephoneId;
	}

	public void setTelephoneId(int telephoneId) {
		this.telephoneId = telephoneId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	public List<FmcPhoneSchedule> getSchedules() {
		return schedules;
	}

	/**
	 * Stores the given reference without copying, so the caller's list and this phone share it
	 * afterwards.
	 */
	public void setSchedules(List<FmcPhoneSchedule> schedules) {
		this.schedules = schedules;
	}

	@Override
	public String toString() {
		// Schedules print through FmcPhoneSchedule.toString, so the whole phone, with its windows
		// and days, appears in one line.
		return "FmcPhone [fmcId=" + fmcId
				+ ", telephoneId=" + telephoneId
				+ ", number=" + number
				+ ", delay=" + delay
				+ ", active=" + active
				+ ", confirm=" + confirm
				+ ", schedules=" + schedules + "]";
	}
}
