/*
 * Handler callback that returns false for every message, so the Handler's own handleMessage still
 * runs.
 */
package app.ui

import android.os.Handler
import android.os.Message

class NotificationMessageHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
