/*
 * Keeps a listener and a fixed source id, and on every click hands both to the listener together
 * with the clicked view. Nothing changes after construction.
 */
package de.bravaria.generated.callback;

/**
 * Click listener that a binding creates for a view with a click expression. It forwards the click
 * to the binding together with its source id, so one binding can serve several views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    /**
     * Final and set once, so the same instance always reports the same source for every click.
     */
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // Returns nothing; any result of the work is up to the listener.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
