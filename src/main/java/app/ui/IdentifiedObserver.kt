/*
 * Adapts a plain lambda to an androidx LiveData Observer: each value the observed data emits is
 * passed unchanged, possibly null, to handler. The kind number is kept as a public property, but
 * every branch of the dispatch makes the same call, the fallback included, so what the handler
 * receives never depends on kind.
 */
package app.ui

import androidx.lifecycle.Observer

class IdentifiedObserver(val handler: (Any?) -> Unit, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            NOTIFICATIONS_BLOCKED_USERS -> handler(t)
            NOTIFICATIONS_VIEW_TYPE -> handler(t)
            USER_STORY_INDEX -> handler(t)
            SISU_LOGIN_RESPONSE_OBSERVER -> handler(t)
            SISU_SINGLE_USE_CODE_OBSERVER -> handler(t)
            SISU_FAVORITE_WINES -> handler(t)
            LOGIN_CHALLENGE -> handler(t)
            ENTER_EMAIL_PARAM -> handler(t)
            USER_LANDING -> handler(t)
            USER_VALIDATOR -> handler(t)
            SIGN_UP_STATE -> handler(t)
            MUTE_USER_API_STATE -> handler(t)
            else -> handler(t)
        }
    }

    /**
     * These codes are private, so callers outside this class pass the raw numbers 0 to 11 as kind.
     */
    companion object {
        private const val NOTIFICATIONS_BLOCKED_USERS = 0
        private const val NOTIFICATIONS_VIEW_TYPE = 1
        private const val USER_STORY_INDEX = 2
        private const val SISU_LOGIN_RESPONSE_OBSERVER = 3
        private const val SISU_SINGLE_USE_CODE_OBSERVER = 4
        private const val SISU_FAVORITE_WINES = 5
        private const val LOGIN_CHALLENGE = 6
        private const val ENTER_EMAIL_PARAM = 7
        private const val USER_LANDING = 8
        private const val USER_VALIDATOR = 9
        private const val SIGN_UP_STATE = 10
        private const val MUTE_USER_API_STATE = 11
    }
}
