package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

class InitialExtras {

    // CreationExtras can't be subclassed outside the lifecycle library, so the entries live in a
    // MutableCreationExtras.
    private val extras: MutableCreationExtras

    /**
     * Create an instance holding a copy of the entries of [initialExtras].
     */
    public constructor(initialExtras: CreationExtras = CreationExtras.Empty) {
        // Entries are copied, so later changes to initialExtras are not seen here.
        extras = MutableCreationExtras(initialExtras)
    }

    /**
     * Get extra's value by its [key].
     *
     * @return the value of type T or null
     */
    operator fun <T> get(key: CreationExtras.Key<T>): T? {
        // A missing key returns null.
        return extras[key]
    }
}
