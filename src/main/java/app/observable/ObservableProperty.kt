/*
 * Holds a delegated property's value and lets a subclass reject a write in beforeChange, which
 * sees both the old and new values. Only an accepted write is stored, and it is then passed to
 * afterChange.
 */
package app.observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

  private var value: V = initialValue

  public override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

  public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    val oldValue = this.value
    if(!beforeChange(property, oldValue, value)) {
      return
    }
    this.value = value;
    afterChange(property, oldValue, value)
  }

  open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true
  open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

}
