package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * Manages the callbacks in various FacebookSDK components.
 */
interface CallbackManager {
  /**
   * Invoke this from [android.app.Activity.onActivityResult]
   * @param requestCode Request code sent in the activity result
   * @param resultCode Result code sent in the activity result
   * @param data Intent sent in the activity result
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

  /**
   * As a data class, equality and hashCode cover all three fields, including the nullable data.
   */
  data class ActivityResultParameters(val requestCode: Int, val resultCode: Int, val data: Intent?)

  object Factory {
    /**
     * Creates an instance of the class implementing CallbackManager.
     *
     * @return a CallbackManager instance
     */
    @JvmStatic
    fun create(): CallbackManager = CallbackManagerImpl()
  }
}
