/*
 * Declares the get and set operators a property delegate must provide.
 */
package app.observable

import kotlin.reflect.KProperty

public interface ReadWriteProperty<in T, V> {
  public operator fun getValue(thisRef: T, property: KProperty<*>): V
  public operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
