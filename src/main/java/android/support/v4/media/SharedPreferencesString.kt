package android.support.v4.media

import android.content.SharedPreferences

/**
 * Stores a string preference: putString on a new editor, applied at once.
 */
fun SharedPreferences.string(key: String, value: String) {
	edit().putString(key, value).apply()
}
