/*
 * Single-method mapping from a value of type T to a result of type S.
 */
package core.functional;

public interface Function2<T, S> {

    S apply(T t);

}
