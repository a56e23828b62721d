package clientsdk;

public final class DialStringSource {
	/**
	* the dial string was entered by the user
	 */
	public final static DialStringSource UserInput = new DialStringSource("UserInput");

	/**
	* the dial string was taken from a UCI caller id
	 */
	public final static DialStringSource UciCallerId = new DialStringSource("UciCallerId");

	/**
	* the dial string was taken from a UCI call list entry
	 */
	public final static DialStringSource UciCallList = new DialStringSource("UciCallList");

	/**
	* the dial string was taken from the user's address book
	 */
	public final static DialStringSource FromAddressbook = new DialStringSource("FromAddressbook");

	/**
	* the dial string was taken from a CRM
	 */
	public final static DialStringSource FromCrm = new DialStringSource("FromCrm");

	/**
	* the source of the dial string is unknown
	 */
	public final static DialStringSource FromUnknownSource = new DialStringSource("FromUnknownSource");

	private final String swigName;
	private final int swigValue;

	public final int swigValue() {
		return swigValue;
	}

	public String toString() {
		return swigName;
	}

	/**
	 * The fast path works because values run 0..5 in array order, so index equals value: 4 returns
	 * FromCrm. The scan covers gaps, and unmatched values throw IllegalArgumentException.
	 */
	public static DialStringSource swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + DialStringSource.class + " with value " + swigValue);
	}

	private DialStringSource(String swigName) {
		this.swigName = swigName;
		// The constants are built before the swigNext initializer runs, so numbering starts from
		// the default 0: UserInput 0 through FromUnknownSource 5.
		swigValue = swigNext++;
	}

	private DialStringSource(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// An explicit value makes later constants continue numbering from it.
		swigNext = swigValue+1;
	}

	private DialStringSource(String swigName, DialStringSource swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	/**
	 * Must follow the constants so it holds non-null references. Its order must match the values
	 * for the index fast path.
	 */
	private static DialStringSource[] swigValues = { UserInput, UciCallerId, UciCallList, FromAddressbook, FromCrm, FromUnknownSource };
	private static int swigNext = 0;
}
