/*
 * Holds a finished result and hands it to a callback when run, for example after being posted to
 * another thread. The mode picks the callback type, and both callback and payload are cast to
 * match it, so a mismatched pair throws ClassCastException inside run().
 */
package app.ui2;

import com.soltator.jsonModels.address.AddressFormat;

import java.io.Serializable;
import java.util.Map;

import events.ShippingCancelledEvent;

public final class CallbackTask implements Runnable {

    public final Object callback;

    public final boolean success;

    /*
     * 0 = AddressFormat payload delivered to an AddressCallback
     * otherwise = Map payload delivered to a ShippingListener
     */
    public final int mode;

    public final Object payload;

    public final String message;

    public final String text;

    /**
     * The payload must be an AddressFormat when mode is 0 and a Map for any other mode; nothing
     * here checks it.
     */
    public CallbackTask(final boolean success, final Object callback, final Serializable payload, final String message, final String text, final int mode) {
        this.mode = mode;
        this.success = success;
        this.callback = callback;
        this.payload = payload;
        this.message = message;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CartManager.AddressCallback s = (CartManager.AddressCallback)callback;
                AddressFormat format = (AddressFormat) payload;
                if (success)
                    s.onAddressFormat(format);
                else
                    s.onError(text);
            } break;

            default: {
                CartManager.ShippingListener mListener = (CartManager.ShippingListener)callback;
                Map<String, Object> aParameters = (Map<String, Object>)payload;
                // Success here means the shipping step was cancelled: the event is posted on the
                // default EventBus before onCancel runs.
                if (success) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ShippingCancelledEvent());
                    mListener.onCancel();
                } else {
                    mListener.onResult(message, text, aParameters);
                }
            } break;
        }
    }
}
