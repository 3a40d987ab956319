/*
 * Declares a static, writable INSTANCE slot of its own type, null until assigned.
 */
package app.ui2;

public final class SharedHolder {

    public static SharedHolder INSTANCE;

}
