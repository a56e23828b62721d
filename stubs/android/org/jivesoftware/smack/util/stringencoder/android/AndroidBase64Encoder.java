// Stand-in for smack-android 4.4 (not served here): Smack's Base64 encoder on android.util.Base64, without line breaks.
package org.jivesoftware.smack.util.stringencoder.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AndroidBase64Encoder implements org.jivesoftware.smack.util.stringencoder.Base64.Encoder {

    private static final AndroidBase64Encoder INSTANCE = new AndroidBase64Encoder();

    private AndroidBase64Encoder() {
    }

    public static AndroidBase64Encoder getInstance() {
        return INSTANCE;
    }

    @Override
    public byte[] decode(String string) {
        return Base64.decode(string, Base64.DEFAULT);
    }

    @Override
    public String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    @Override
    public String encodeToStringWithoutPadding(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    public byte[] encode(byte[] input) {
        return encodeToString(input).getBytes(StandardCharsets.US_ASCII);
    }
}
