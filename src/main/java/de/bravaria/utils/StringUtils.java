package de.bravaria.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.CollationKey;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

    /**
     * Created lazily without synchronization, using the default locale current at the first call.
     * Later locale changes are not picked up.
     */
    static Collator collator;

    static Collator getCollator() {
        if (collator == null) {
            collator = Collator.getInstance();
        }
        return collator;
    }

    /**
     * Uppercases the first char and decomposes it (NFD), then strips non-ASCII marks, so "é" gives
     * 'E'. If nothing ASCII remains, the decomposed char is returned. Null or empty input gives 0.
     */
    public static char getFirstChar(String string) {
        if (isEmpty(string)) {
            return 0;
        }
        String upper = string.substring(0, 1).toUpperCase();
        String normalized = Normalizer.normalize(upper, Normalizer.Form.NFD);
        String ascii = normalized.replaceAll("[^\\p{ASCII}]", "");
        return isEmpty(ascii) ? normalized.charAt(0) : ascii.charAt(0);
    }

    /**
     * Uppercasing first keeps case differences out of the key. Null input throws.
     */
    public static CollationKey getCollationKey(String string) {
        return getCollator().getCollationKey(string.toUpperCase());
    }

    /**
     * ["a","b","c"] with ',' gives "a,b,c", and an empty list gives "". Elements are not escaped.
     */
    public static String listToCsv(ArrayList<String> list, char separator) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size() - 1; i++) {
            sb.append(list.get(i));
            sb.append(separator);
        }

        if (list.size() > 0) {
            sb.append(list.get(list.size() - 1));
        }

        return sb.toString();
    }

    /**
     * Hours are dropped; only minutes within the hour and seconds within the minute remain. For
     * example, 3725000 ms (1h 2m 5s) gives "02:05".
     */
    public static String formatMillsToTIme(int durationMills) {
     return String.format(Locale.getDefault(), "%02d:%02d",
             TimeUnit.MILLISECONDS.toMinutes(durationMills) - TimeUnit.HOURS.toMinutes(
                     TimeUnit.MILLISECONDS.toHours(durationMills)),
             TimeUnit.MILLISECONDS.toSeconds(durationMills) - TimeUnit.MINUTES.toSeconds(
                     TimeUnit.MILLISECONDS.toMinutes(durationMills))
     );
    }

    /**
     * @return true if string is null or its length is equal to 0.
     */
    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    /**
     * @return true if string is not null and its length is at least one
     *         character.
     */
    public static boolean isNotEmpty(CharSequence string) {
        return atLeast(string, 1);
    }

    /**
     * @return true if string is not null and its length is a least n
     *         characters.
     */
    public static boolean atLeast(CharSequence string, int n) {
        return string != null && string.length() >= n;
    }

    /**
     * @return true if string is not null and its length is less than n
     *         characters.
     */
    public static boolean lessThan(CharSequence string, int n) {
        return string != null && string.length() < n;
    }

    /**
     * @return true if string is not null and its length is exactly n
     *         characters.
     */
    public static boolean exactly(CharSequence string, int n) {
        return string != null && string.length() == n;
    }

    /**
     * @return true if string is not null and its length is between min and max
     *         characters.
     */
    public static boolean between(CharSequence string, int min, int max) {
        return string != null && string.length() >= min
                && string.length() <= max;
    }

    /**
     * Check if two strings are equal to each other. Both arguments are allowed
     * to be null.
     *
     * @return true if ((a == b) || (a.equals(b))).
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Join some strings using a separator, ignoring empty or null values
     */
    public static String join(String separator, String ... values) {
        StringBuilder result = new StringBuilder();
        // The separator goes only between kept values, so "-" with "a", null, "", "b" gives "a-b".
        boolean first = true;
        for (String obj : values) {
            if (obj != null) {
                String sobj = obj.toString();
                if (!isEmpty(sobj)) {
                    if (first) {
                        first = false;
                    } else {
                        result.append(separator);
                    }
                    result.append(sobj);
                }
            }
        }
        return result.toString();
    }

    /**
     * Join some strings using a separator, ignoring empty or null values
     */
    public static String join(String separator, Iterable<?> values) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Object obj : values) {
            if (obj != null) {
                String sobj = obj.toString();
                if (!isEmpty(sobj)) {
                    if (first) {
                        first = false;
                    } else {
                        result.append(separator);
                    }
                    result.append(sobj);
                }
            }
        }
        return result.toString();
    }

    /**
     * Changes the first letter of the specified string to upper case, while making the rest lower case
     */
    public static String capitalize(String string) {
        // Null input throws. Case mapping follows the default locale.
        if (string.length() == 0) {
            return string;
        }
        Locale locale = Locale.getDefault();
        return string.substring(0, 1).toUpperCase(locale)
                + string.substring(1).toLowerCase(locale);
    }

    public static String readTxtFromAsset(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads one byte per call. toString decodes the bytes with the platform default charset.
        int i = is.read();
        while (i != -1) {
            outputStream.write(i);
            i = is.read();
        }
        is.close();
        return outputStream.toString();
    }

    public static boolean isTextViewEmpty(EditText etText) {
        return isEmpty(etText.getText().toString().trim());
    }

    // define a standard way to compress/decompress strings (Using GZIP)
    public static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        // Encodes with the default charset, which decompress also uses. The initial buffer size is
        // only a capacity hint.
        gos.write(string.getBytes());
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String decompress(byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 4096;
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is, BUFFER_SIZE);
        ByteArrayOutputStream string = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            string.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        return string.toString();
    }


    public static boolean isValidEmail(String email){
        String regExpn =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        return email.matches(regExpn);
    }

    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) return false;
        final int length = searchStr.length();
        // When searchStr is longer than str, max is negative, the loop never runs and the result
        // is false. An empty searchStr always matches.
        final int max = str.length() - length;
        for (int i = 0; i <= max; i++) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    public static String sha_1(String inputString) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(inputString.getBytes());
        byte messageDigest[] = digest.digest();
        StringBuilder HexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest)
            HexString.append(Integer.toString((aMessageDigest & 0xff) + 0x100, 16).substring(1));
        return HexString.toString();
    }

    public static boolean isNullOrEmpty(String toCheck) {
        return toCheck == null || TextUtils.isEmpty(toCheck);
    }

}
