/*
 * Copies the six fields of an FmcPhone into a Parcelable holder and back. Writing and the Parcel
 * constructor must handle the fields in the same order and types, since a Parcel is read back
 * strictly in sequence.
 */
package de.bravaria.utils.fmcphone;

import android.os.Parcel;
import android.os.Parcelable;

import de.bravaria.integration.uci.java.v30.types.FmcPhone;

import java.util.ArrayList;

public class FmcPhoneContainer implements Parcelable {
	private int fmcId = 0;
	private int telephoneId = 0;
	private String number = "";
	private int delay = 0;
	private boolean active = false;
	private boolean confirm = false;

	protected FmcPhoneContainer(Parcel in) {
		fmcId = in.readInt();
		telephoneId = in.readInt();
		number = in.readString();
		delay = in.readInt();
		// Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		active = in.readByte() != 0;
		confirm = in.readByte() != 0;
	}

	public FmcPhoneContainer(FmcPhone fmcPhone) {
		fmcId = fmcPhone.getFmcId();
		telephoneId = fmcPhone.getTelephoneId();
		number = fmcPhone.getNumber();
		delay = fmcPhone.getDelay();
		active = fmcPhone.isActive();
		confirm = fmcPhone.isConfirm();
	}

	public FmcPhone toFmcPhone() {
		FmcPhone fmcPhone = new FmcPhone();
		fmcPhone.setFmcId(fmcId);
		fmcPhone.setTelephoneId(telephoneId);
		fmcPhone.setNumber(number);
		fmcPhone.setDelay(delay);
		fmcPhone.setActive(active);
		fmcPhone.setConfirm(confirm);
		// Schedules are not carried by the container, so the rebuilt FmcPhone always gets an empty
		// schedule list.
		fmcPhone.setSchedules(new ArrayList<>());
		return fmcPhone;
	}

	/**
	 * Android uses this to rebuild instances from a Parcel, delegating to the protected
	 * constructor.
	 */
	public static final Creator<FmcPhoneContainer> CREATOR = new Creator<FmcPhoneContainer>() {
		@Override
		public FmcPhoneContainer createFromParcel(Parcel in) {
			return new FmcPhoneContainer(in);
		}

		@Override
		public FmcPhoneContainer[] newArray(int size) {
			return new FmcPhoneContainer[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fmcId);
		dest.writeInt(telephoneId);
		dest.writeString(number);
		dest.writeInt(delay);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (confirm ? 1 : 0));
	}
}
