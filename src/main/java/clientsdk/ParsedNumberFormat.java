/*
 * Models a fixed set of number formats as singleton objects, each with a name and an int. The int
 * crosses the native boundary, and swigToEnum turns it back into a constant.
 */
package clientsdk;

public final class ParsedNumberFormat {
	/**
	 * Each constant takes the next counter value in declaration order, so AsteriskCode is 0 and
	 * EmergencyNumber is 11.
	 */
	public final static ParsedNumberFormat AsteriskCode = new ParsedNumberFormat("AsteriskCode");
	public final static ParsedNumberFormat FunctionKeyId = new ParsedNumberFormat("FunctionKeyId");
	public final static ParsedNumberFormat CanonicalNumber = new ParsedNumberFormat("CanonicalNumber");
	public final static ParsedNumberFormat DtmfCode = new ParsedNumberFormat("DtmfCode");
	public final static ParsedNumberFormat InternalNumber = new ParsedNumberFormat("InternalNumber");
	public final static ParsedNumberFormat InternationalNumber = new ParsedNumberFormat("InternationalNumber");
	public final static ParsedNumberFormat NationalNumber = new ParsedNumberFormat("NationalNumber");
	public final static ParsedNumberFormat Msn = new ParsedNumberFormat("Msn");
	public final static ParsedNumberFormat ServiceNumber = new ParsedNumberFormat("ServiceNumber");
	public final static ParsedNumberFormat Empty = new ParsedNumberFormat("Empty");
	public final static ParsedNumberFormat Unknown = new ParsedNumberFormat("Unknown");
	public final static ParsedNumberFormat EmergencyNumber = new ParsedNumberFormat("EmergencyNumber");

	private final String swigName;
	private final int swigValue;

	public final int swigValue() {
		return swigValue;
	}

	public String toString() {
		return swigName;
	}

	/**
	 * Tries the array slot at the value's index first, then scans every constant. For example, 5
	 * returns InternationalNumber from the slot, while 12 or -1 fail both checks and throw
	 * IllegalArgumentException.
	 */
	public static ParsedNumberFormat swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + ParsedNumberFormat.class + " with value " + swigValue);
	}

	private ParsedNumberFormat(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	/**
	 * Sets the value explicitly and continues numbering from the next value.
	 */
	private ParsedNumberFormat(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	private ParsedNumberFormat(String swigName, ParsedNumberFormat swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	/**
	 * The array lists the constants in declaration order, so each index equals that constant's
	 * value. The counter is set back to 0 here, after the constants have already advanced it to
	 * 12.
	 */
	private static ParsedNumberFormat[] swigValues = { AsteriskCode, FunctionKeyId, CanonicalNumber, DtmfCode, InternalNumber, InternationalNumber, NationalNumber, Msn, ServiceNumber, Empty, Unknown, EmergencyNumber };
	private static int swigNext = 0;
}
