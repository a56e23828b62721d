/*
 * Forwards lifecycle events to a Main receiver as its foreground, background, pause and resume
 * callbacks. The observer passes each event to callMethods, which picks at most one receiver
 * method per event.
 */
package de.bravaria;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Main_LifecycleAdapter implements GeneratedAdapter {
    final Main mReceiver;

    Main_LifecycleAdapter(Main receiver) {
        this.mReceiver = receiver;
    }

    /**
     * Calls flagged onAny do nothing. When a logger is given, approveCall(name, 1) decides whether
     * the receiver method runs; with no logger it always runs. Events other than the four handled
     * ones are ignored.
     */
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
                mReceiver.onEnterForeground();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
                mReceiver.onEnterBackground();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onEnterPause", 1)) {
                mReceiver.onEnterPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onEnterResume", 1)) {
                mReceiver.onEnterResume();
            }
            return;
        }
    }
}
