/*
 * Callback reporting that a vintage's price has been updated.
 */
package app.campaign;

public interface PriceUpdateListener {
  void onPriceUpdated(long vintageId);
}
