package clientsdk;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class PhoneNumberConverterApiTest {

    @BeforeClass
    public static void loadLibrary() {
        System.loadLibrary("ClientSDK_java");
    }

    @Test
    public void cleansDialStringWithOutsideLinePrefixAndAreaAndCountryCode() {
        // Set up as PhoneNumberConverterRepository does.
        PhoneNumberConverterApi converter = new PhoneNumberConverterApi();
        converter.SetDialParameters("0", "30", "49");
        converter.SetServiceNumbers(new vector_str());
        converter.AddInternalNumberRange("", "100", "199", false);

        CleanDialStringResult own = converter.CleanAndFixDialString("+49 (0)30 / 123-456", DialStringSource.FromAddressbook);
        assertEquals(ParsedNumberFormat.CanonicalNumber, own.getNumberFormatType());
        assertEquals("0030123456", own.getCalculatedDialString());

        CleanDialStringResult local = converter.CleanAndFixDialString("765 4321", DialStringSource.UserInput);
        assertEquals(ParsedNumberFormat.Msn, local.getNumberFormatType());
        assertEquals("00307654321", local.getCalculatedDialString());
    }
}
