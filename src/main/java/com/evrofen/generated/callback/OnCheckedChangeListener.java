/*
 * Turns a CompoundButton check change into one call on a shared Listener. The call is tagged with
 * the callbackId fixed at construction, so one Listener can serve many buttons and tell them apart
 * by that id.
 */
package com.evrofen.generated.callback;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final Listener listener;
    public final int callbackId;

    public OnCheckedChangeListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        listener._internalCallbackOnCheckedChanged(
            callbackId,
            buttonView, isChecked);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(
            int callbackId,
            android.widget.CompoundButton checked, boolean isChecked);
    }
}
