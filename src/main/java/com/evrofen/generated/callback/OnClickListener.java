/*
 * Forwards each view click to the Listener along with the callbackId given at construction, so a
 * single Listener can handle clicks from many views by switching on that id.
 */
package com.evrofen.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    public final int callbackId;

    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View view) {
        listener._internalCallbackOnClick(
            callbackId,
            view);
    }

    public interface Listener {
        void _internalCallbackOnClick(
            int callbackId,
            android.view.View view);
    }
}
