/*
 * Analytics subclass that only adds a zero default constant.
 */
package app.checkout2;

import analytics.Analytics;

public final class CheckoutConstants extends Analytics {

  public static final int DEFAULT_VALUE = 0;
}
