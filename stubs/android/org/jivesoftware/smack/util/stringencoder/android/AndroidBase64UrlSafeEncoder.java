// Stand-in for smack-android 4.4 (not served here): Smack's URL-safe Base64 string encoder on android.util.Base64.
package org.jivesoftware.smack.util.stringencoder.android;

import android.util.Base64;

import org.jivesoftware.smack.util.stringencoder.StringEncoder;

import java.nio.charset.StandardCharsets;

public final class AndroidBase64UrlSafeEncoder implements StringEncoder<String> {

    private static final AndroidBase64UrlSafeEncoder INSTANCE = new AndroidBase64UrlSafeEncoder();

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private AndroidBase64UrlSafeEncoder() {
    }

    public static AndroidBase64UrlSafeEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public String encode(String string) {
        return Base64.encodeToString(string.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    @Override
    public String decode(String string) {
        return new String(Base64.decode(string, FLAGS), StandardCharsets.UTF_8);
    }
}
