/*
 * Refreshes a deal's countdown text once per second. On each tick it reads the offer end date from
 * the campaign item's deal data and has the owning SuperCardAdapter format the remaining time into
 * the screen state's countdown view.
 */
package app.market.band;

import android.os.CountDownTimer;

import market.MarketScreenState;

public final class DealCountdownTimer extends CountDownTimer {

    public final SuperCardAdapter owner;
    public final MarketScreenState holder;
    public final SuperCardAdapter.SuperCardItem campaignItem;

    public DealCountdownTimer(SuperCardAdapter owner,
                              long millisInFuture,
                              MarketScreenState holder,
                              SuperCardAdapter.SuperCardItem campaignItem) {
        super(millisInFuture, 1000);
        this.owner = owner;
        this.holder = holder;
        this.campaignItem = campaignItem;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The text is derived from the end date rather than from millisUntilFinished, so it stays
        // tied to the deal itself. Every object along this chain must be non-null, or the tick
        // throws.
        long endTime = campaignItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime();

        holder.countdownView.setText(owner.formatCountdown(holder.countdownView.getResources(), endTime));
        holder.countdownView.invalidate();
    }

    @Override
    public void onFinish() {
    }
}
