/*
 * Describes one ringing window of an iFMC phone: two time strings and one flag per weekday, each
 * sent as an @RpcValue and read through plain accessors. The times are kept as text, so nothing
 * here checks the HH:mm form or that timeBegin lies before timeEnd.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A time range (HH:mm) and the weekdays in which an FmcPhone rings.
 */
@RpcValueObject
public class FmcPhoneSchedule implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, not null. The setter stores any string unchanged, even one not in HH:mm form.
	 */
	@RpcValue
	private String timeBegin = "";
	@RpcValue
	private String timeEnd = "";
	/**
	 * The seven day flags are independent and all default to false, so a new schedule applies on
	 * no day until one is set.
	 */
	@RpcValue
	private boolean monday;
	@RpcValue
	private boolean tuesday;
	@RpcValue
	private boolean wednesday;
	@RpcValue
	private boolean thursday;
	@RpcValue
	private boolean friday;
	@RpcValue
	private boolean saturday;
	@RpcValue
	private boolean sunday;

	public String getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(String timeBegin) {
		this.timeBegin = timeBegin;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public boolean isMonday() {
		return monday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public boolean isTuesday() {
		return tuesday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public boolean isWednesday() {
		return wednesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public boolean isThursday() {
		return thursday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public boolean isFriday() {
		return friday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public boolean isSaturday() {
		return saturday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	public boolean isSunday() {
		return sunday;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}

	@Override
	public String toString() {
		// Prints every field, so one log line shows the whole window and its days.
		return "FmcPhoneSchedule [timeBegin=" + timeBegin
				+ ", timeEnd=" + timeEnd
				+ ", monday=" + monday
				+ ", tuesday=" + tuesday
				+ ", wednesday=" + wednesday
				+ ", thursday=" + thursday
				+ ", friday=" + friday
				+ ", saturday=" + saturday
				+ ", sunday=" + sunday + "]";
	}
}
