/*
 * Single-method callback that takes one value and returns nothing, used by the ifPresent methods.
 */
package core.functional;

public interface Consumer2<T> {

    void accept(T t);

}
