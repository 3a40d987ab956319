/*
 * Declares a CreationExtras key typed to String, for storing and reading one String extra.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

object StringSingleton : CreationExtras.Key<String>
