package de.bravaria.shared.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.CollationKey;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * String helpers used across the app. Most accept null and treat it as empty, but capitalize,
 * getCollationKey, isValidEmail, compress and sha_1 do not.
 */
public class StringUtils {

    static Collator collator;

    /**
     * The collator is created on first use for the default locale of that moment and is then
     * reused, so later locale changes do not affect it.
     */
    static Collator getCollator() {
        if (collator == null) {
            collator = Collator.getInstance();
        }
        return collator;
    }

    /**
     * Returns (char) 0 for null or empty input. NFD splits an accented letter into its base letter
     * plus combining marks, and dropping the non-ASCII marks leaves the base letter: "ölf" gives
     * 'O'. A letter with no ASCII base, such as a Cyrillic one, is returned uppercased as it is.
     */
    public static char getFirstChar(String name){
        if (StringUtils.isEmpty(name)) {
            return (char) 0;
        }

        String nameUpperCase = name.substring(0, 1).toUpperCase();
        nameUpperCase = Normalizer.normalize(nameUpperCase, Normalizer.Form.NFD);

        String cleanedString = nameUpperCase.replaceAll("[^\\p{ASCII}]", ""); // clean up foreign letters.

        if (isEmpty(cleanedString)) { // first letter is not in ASCII category
            return nameUpperCase.charAt(0);
        } else {
            return cleanedString.charAt(0);
        }
    }

    /**
     * Uppercasing first stops case from affecting the order under the collator's default strength.
     * s must not be null.
     */
    public static CollationKey getCollationKey(String s) {
        return getCollator().getCollationKey(s.toUpperCase());
    }

    /**
     * An empty list gives "". Elements are neither quoted nor escaped, so a separator inside an
     * element cannot be told apart from a real one. ["a","b","c"] with ',' gives "a,b,c".
     */
    public static String listToCsv(ArrayList<String> listOfStrings, char separator) {
        StringBuilder sb = new StringBuilder();

        // all but last
        for (int i = 0; i < listOfStrings.size() - 1; i++) {
            sb.append(listOfStrings.get(i));
            sb.append(separator);
        }

        // last string, no separator
        if (listOfStrings.size() > 0) {
            sb.append(listOfStrings.get(listOfStrings.size()-1));
        }

        return sb.toString();
    }

    /**
     * Shows only minutes within the hour and seconds within the minute, and drops the hours. For
     * example, 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
     */
    public static String formatMillsToTIme(int durationMills){
        return String.format(Locale.getDefault(),"%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMills) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMills)),
                TimeUnit.MILLISECONDS.toSeconds(durationMills) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMills))
        );
    }

    /**
     * Returns true if source null or empty.
     * @param source The string
     * @return True if null or empty
     */
    public static boolean isEmpty(CharSequence source) {
        return source == null || source.length() == 0;
    }

    /**
     * Returns true if source not null and not empty.
     * @param source The string
     * @return True if not null and not empty
     */
    public static boolean isNotEmpty(CharSequence source) {
        return atLeast(source, 1);
    }

    /**
     * Returns true if source is not null and length >= minLength.
     * @param source String to be checked
     * @param minLength minimal required length
     * @return True if not null and length >= length
     */
    public static boolean atLeast(CharSequence source, int minLength) {
        return source != null && source.length() >= minLength;
    }

    /**
     * Returns true if source is not null and length < maxLength.
     * @param source String to be checked
     * @param maxLength maximal required length minus 1
     * @return True if not null and length fits into the borders
     */
    public static boolean lessThan(CharSequence source, int maxLength) {
        return source != null && source.length() < maxLength;
    }

    /**
     * Returns true if source is not null and length == length.
     * @param source String to be checked
     * @param length required length
     * @return True if not null and length == length
     */
    public static boolean exactly(CharSequence source, int length) {
        return source != null && source.length() == length;
    }

    /**
     * Returns true if source is not null and length >= minLength and
     * length <= maxLength.
     * @param source String to be checked
     * @param minLength minimal required length
     * @param maxLength maximal required length
     * @return True if not null and length fits into the borders
     */
    public static boolean between(CharSequence source, int minLength, int maxLength) {
        return source != null && source.length() >= minLength && source.length() <= maxLength;
    }

    /**
     * Test a string for equality. Returns true if both are null or if both
     * are equal.
     * @param s1 The first string to compare
     * @param s2 The second string to compare
     * @return True if both are null or if both are equal.
     */
    public static boolean isEqual(CharSequence s1, CharSequence s2) {
        return Objects.equals(s1, s2);
    }

    /**
     * Joins arguments into a joined string using the separator.
     * Null and empty elements are skipped.
     * @param separator List separator
     * @param args Elements to be joined
     * @return Joined string without leading list separator
     */
    public static String join(String separator, String... args) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String arg : args) {
            if (arg == null) {
                continue;
            }
            final String s = arg.toString();
            if (isEmpty(s)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                // The separator goes only between kept elements, so skipped null or empty entries
                // never leave doubled separators. join(", ", "a", null, "", "b") gives "a, b".
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }


    /**
     * Joins arguments into a joined string using the separator.
     * Null and empty elements are skipped.
     * @param separator List separator
     * @param args Elements to be joined
     * @return Joined string without leading list separator
     */
    public static String join(String separator, Iterable<?> args) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object o : args) {
            if (o == null) {
                continue;
            }
            // Elements are tested after toString(), so an object that renders as "" is skipped
            // just like null.
            final String s = o.toString();
            if (isEmpty(s)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns the string with its first character in upper case and the rest
     * in lower case, using the default locale.
     *
     * @param str
     *            The input string used to produce the capitalized version. Not
     *            null.
     * @return The capitalized string.
     */
    public static String capitalize(String str) {
        // str must not be null. Case mapping follows the device's default locale, so the result
        // can differ by language. Turkish maps 'i' to a dotted capital I, for example.
        if (str.length() == 0) {
            return str;
        }
        Locale defaultLocale = Locale.getDefault();
        String upperCaseString = str.substring(0, 1).toUpperCase(defaultLocale);

        return upperCaseString + str.substring(1).toLowerCase(defaultLocale);
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset.
     */
    public static String readTxtFromAsset(Context context, String assetName) throws IOException {

        String str;

        final InputStream inputStream = context.getAssets().open(assetName);

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int data = inputStream.read();
        while (data != -1) {
            byteBuffer.write(data);
            data = inputStream.read();
        }

        inputStream.close();
        str = byteBuffer.toString();

        return str;
    }

    /**
     * Whitespace-only input counts as empty.
     */
    public static boolean isTextViewEmpty(EditText etText)
    {
       return isEmpty(etText.getText().toString().trim());
    }


    /**
     * compress a string to ByteArray
     */
    public static byte[] compress(String str) throws IOException {


        // The initial buffer size is only a capacity hint, and the buffer grows as needed. The
        // string is encoded with the platform default charset.
        ByteArrayOutputStream obj=new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        // close() writes the gzip trailer, so it must run before toByteArray(). Otherwise the
        // returned bytes would be truncated.
        gzip.close();
        byte[] bytes = obj.toByteArray();
        obj.close();

        return bytes;

    }

    /**
     * decompresses ByteArray to String
     */
    public static String decompress(byte[] contentBytes) throws IOException
    {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(contentBytes);
        // The input must be gzip data, or GZIPInputStream throws IOException. The whole output is
        // decoded with the platform default charset.
        GZIPInputStream inputStream = new GZIPInputStream(byteArrayInputStream,4096);

        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];
        int readCount;
        while ((readCount = inputStream.read(buffer)) != -1)
        {
            byteOutputStream.write(buffer, 0, readCount);
        }
        inputStream.close();
        byteArrayInputStream.close();
        return byteOutputStream.toString();
    }

    public static boolean isValidEmail(String target)
    {
        return target.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }


    /**
     * Null on either side gives false. An empty searchStr gives true. A searchStr longer than str
     * makes maxpos negative, so the loop never runs and the result is false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if (str == null || searchStr == null) return false;

        final int length = searchStr.length();
        int maxpos = str.length() - length;
        for (int i = 0; i <= maxpos; i++) {
            if (str.regionMatches(true, i, searchStr, 0, length)){
                return true;
            }
        }

        return false;
    }

    public static String sha_1(String input) throws Exception {

        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = mDigest.digest(input.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte aResult : result) {
            // Adding 0x100 and dropping the first hex digit keeps the leading zero of each byte:
            // 0x0a becomes "10a", then "0a". The result is always 40 lowercase hex characters.
            sb.append(Integer.toString((aResult & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public static String sha512Hash(String value) throws NoSuchAlgorithmException {
        return EncryptionUtils.encryptFromString(value);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || TextUtils.isEmpty(s);
    }
}
