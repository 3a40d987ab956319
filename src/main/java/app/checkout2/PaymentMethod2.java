/*
 * Enumerates the five payment methods that checkout can distinguish.
 */
package app.checkout2;

public enum PaymentMethod2 {
  GOOGLE_PAY,
  CREDIT_CARD,
  IDEAL,
  GIROPAY,
  PAYPAL
}
