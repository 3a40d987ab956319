/*
 * Holds three button callbacks, each a no-op until assigned, that DialogClickListener kind 0 calls
 * by button id.
 */
package app.dialog

import android.content.Context

class SessionDialogCallbacks(context: Context, val handler: SessionHandler) {
    var onPositive: () -> Unit = {}
    var onNegative: () -> Unit = {}
    var onNeutral: () -> Unit = {}
}
