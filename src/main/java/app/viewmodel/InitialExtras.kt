package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class InitialExtras : CreationExtras {

    /**
     * Create an instance holding a copy of the entries of [initialExtras].
     */
    public constructor(initialExtras: CreationExtras = CreationExtras.Empty) : super() {
        // Entries are copied, so later changes to initialExtras are not seen here.
        this.map.putAll(initialExtras.map)
    }

    /**
     * Get extra's value by its [key].
     *
     * @return the value of type T or null
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CreationExtras.Key<T>): T? {
        // A missing key returns null.
        return map[key] as T?
    }
}
