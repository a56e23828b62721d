/*
 * Forwards each tagged call to Timber, setting the tag just before the one log call it belongs to.
 */
package de.bravaria.config;

import timber.log.Timber;

/**
 * The app's tagged log calls, in android.util.Log's form; each line goes to the Timber trees the
 * app has planted, under the given tag.
 */
public class Log {

    public static void v(String tag, String msg) {
        Timber.tag(tag).v(msg);
    }

    public static void d(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }

    public static void i(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void w(String tag, String msg) {
        Timber.tag(tag).w(msg);
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        // Timber takes the throwable first and the message second, the reverse of this method's
        // order.
        Timber.tag(tag).e(t, msg);
    }
}
