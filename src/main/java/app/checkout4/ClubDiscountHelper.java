/*
 * Shared helpers for the club screens. computeDiscount reduces a club's options to one summary,
 * which feeds both bindDiscountLabels and trackDiscountSignup, so the label and the analytics
 * report the same discount. Subscription lookups are blocking network calls. setupPriceRecycler
 * waits for the first layout, then layoutSelectedPrice sizes the selection box and stores a
 * horizontal offset in an AtomicInteger that the selection handler and the centering task also
 * receive.
 */
package app.checkout4;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animation.SmoothInterpolator;

import app.checkout.adapters.IxdaTixPriceAdapter;
import app.dispatch6.CenterItemTask;
import app.ui.ConversionUtils;
import app.ui.FilterPredicate;
import app.ui.LogHelpers;

import analytics.Analytics;

import retrofit2.Response;

import comparators.OptionComparator;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import network2.ApiClient;

public final class ClubDiscountHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Orders the options in setupPriceRecycler; both price adapters and every position used
     * afterwards refer to this sorted order.
     */
    public static final OptionComparator positionComparator = new OptionComparator(1);
    /**
     * Process-wide and mutable; it stays ORGANIC until something assigns it, and
     * trackDiscountSignup reports it in lower case.
     */
    public static AcquisitionSource acquisitionSource = AcquisitionSource.ORGANIC;

    /**
     * Animates translationX to the item's on-screen x plus offset minus the view's left, over 500
     * ms; e.g. item at screen x 300, offset -20, view left 40 gives 240. Returns without animating
     * when the item has no view holder, such as when it is scrolled out of view.
     */
    public static void centerViewOnItem(final RecyclerView recyclerView, final View view, final int position, final int offset) {
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        final int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[] { (float)(location[0] + offset - view.getLeft()) });
        animator.setInterpolator(new SmoothInterpolator());
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * A percentage takes precedence over an amount, and the exact wording is used only when every
     * non-null option matches the first; e.g. options at 10% and 15% show the up-to text with 15.
     * ixdaTix must be non-null, because its options are read directly here.
     */
    public static void bindDiscountLabels(final IxdaTix ixdaTix, final TextView textView, final TextView textView2) {
        final DiscountSummary computeDiscount = computeDiscount(ixdaTix);
        boolean samePercentage = false;
        boolean sameAmount = false;
        if (ixdaTix.options != null && !ixdaTix.options.isEmpty()) {
            final IxdaTixOptions ixdaTixOptions = ixdaTix.options.get(0);
            samePercentage = ixdaTix.options.stream().filter(Objects::nonNull).allMatch(new ClubOptionPredicate(ixdaTixOptions, 0));
            sameAmount = ixdaTix.options.stream().filter(Objects::nonNull).allMatch(new FilterPredicate(ixdaTixOptions, 1));
        }

        if (computeDiscount.discountPercentage > 0) {
            textView.setText(textView.getResources().getString(
                samePercentage ? R.string.exact_discount_percent : R.string.up_to_discount_percent,
                computeDiscount.discountPercentage));
            textView.setVisibility(View.VISIBLE);
        }

        else if (computeDiscount.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            // Reached only when no option has a positive percentage; the currency may still be
            // null if no option carried a code.
            final String formatPrice = ConversionUtils.formatPrice(computeDiscount.discountAmount.floatValue(), computeDiscount.currency);
            final Resources resources = textView.getResources();
            int stringRes;
            if (sameAmount) {
                stringRes = R.string.exact_discount;
            } else {
                stringRes = R.string.up_to_discount;
            }
            textView.setText(resources.getString(stringRes, formatPrice));
            textView.setVisibility(View.VISIBLE);
        }

        else {
            textView.setVisibility(View.GONE);
        }
        if (computeDiscount.freeShipping) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getShippingLabelRes());
            return;
        }
        textView2.setVisibility(View.GONE);
    }

    /**
     * The largest amount and the largest percentage are kept separately and may come from
     * different options. Free shipping survives only if no option has a positive shipping cost,
     * and the first non-null currency wins; e.g. {5, 10%, shipping 0, EUR} and {12, none, shipping
     * 4.99} give 12, 10%, no free shipping, EUR. A null ixdaTix or null options return the
     * defaults.
     */
    public static DiscountSummary computeDiscount(final IxdaTix ixdaTix) {
        final DiscountSummary discountSummary = new DiscountSummary();
        if (ixdaTix != null && ixdaTix.options != null) {
            for (final IxdaTixOptions ixdaTixOptions : ixdaTix.options) {
                if (ixdaTixOptions.discountAmount != null) {
                    if (ixdaTixOptions.discountAmount.compareTo(discountSummary.discountAmount) > 0) {
                        discountSummary.discountAmount = ixdaTixOptions.discountAmount;
                    }
                }
                if (ixdaTixOptions.discountPercentage != null && ixdaTixOptions.discountPercentage > discountSummary.discountPercentage) {
                    discountSummary.discountPercentage = ixdaTixOptions.discountPercentage;
                }
                // Once cleared, free shipping is never set back; a null shipping cost counts as
                // free.
                if (discountSummary.freeShipping && ixdaTixOptions.shippingCost != null && ixdaTixOptions.shippingCost.compareTo(BigDecimal.ZERO) > 0) {
                    discountSummary.freeShipping = false;
                }
                if (discountSummary.currency != null || ixdaTixOptions.currencyCode == null) {
                    continue;
                }
                discountSummary.currency = ixdaTixOptions.currencyCode;
            }
        }
        return discountSummary;
    }

    /**
     * Returns the second option's bottle count, e.g. 6 for options of 3, 6 and 12 bottles, and 6
     * when there are fewer than two options. ixdaTix must be non-null.
     */
    public static int getDefaultBottleCount(final IxdaTix ixdaTix) {
        int bottleCount;
        if (ixdaTix.options != null && ixdaTix.options.size() >= 2) {
            bottleCount = ixdaTix.options.get(1).bottleCount;
        } else {
            bottleCount = 6;
        }
        return bottleCount;
    }

    /**
     * Matches the selected option by price using compareTo, so 20.0 equals 20.00, and reports the
     * first option with that price. Returns -1 when options, the info, its selected option or that
     * option's price is null, or when no price matches.
     */
    public static int indexOfSelectedOption(final IxdaTix ixdaTix, final IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo) {
        if (ixdaTix.options != null) {
            int indexOf;
            if (ixdaTixSubscriptionInfo == null) {
                indexOf = -1;
            } else {
                final IxdaTixOptions selectedOption = ixdaTixSubscriptionInfo.selectedOption;
                final int notFound = -1;
                indexOf = notFound;
                if (selectedOption != null) {
                    indexOf = notFound;
                    if (selectedOption.price != null) {
                        for (final IxdaTixOptions ixdaTixOptions : ixdaTix.options) {
                            if (ixdaTixOptions.price.compareTo(ixdaTixSubscriptionInfo.selectedOption.price) == 0) {
                                indexOf = ixdaTix.options.indexOf(ixdaTixOptions);
                                break;
                            }
                        }
                    }
                }
            }
            return indexOf;
        }
        return -1;
    }

    /**
     * Only the exact lower-case "us" gets the included-shipping text; any other code, null
     * included, gets free shipping.
     */
    public static int getShippingLabelRes() {
        int stringRes;
        if ("us".equals(ApiClient.getCountryCode())) {
            stringRes = R.string.shipping_included;
        } else {
            stringRes = R.string.free_shipping;
        }
        return stringRes;
    }

    /**
     * Blocking Retrofit execute, so this must run off the main thread, where Android rejects
     * network calls. Returns the body on a 2xx response, which may itself be null, and returns
     * null on other responses or an IOException.
     */
    public static IxdaTixSubscriptionInfo fetchSubscriptionInfo(final long clubId, final long subscriptionId) {
        try {
            ApiClient.getInstance();
            final Response<IxdaTixSubscriptionInfo> response = ApiClient.getGoRestInterface().getSubscriptionInfo(clubId, subscriptionId).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        }
        catch (IOException ex) {}
        return null;
    }

    /**
     * Loads all of the user's subscriptions and records in preferences whether any is active,
     * written only after a successful response. It then makes a second blocking call for the first
     * subscription whose club id equals ixdaTix.id. Returns null on failure, on an empty or null
     * list, or when no subscription belongs to this club.
     */
    public static IxdaTixSubscriptionInfo fetchSubscriptionInfoForClub(final IxdaTix ixdaTix) {
        try {
            ApiClient.getInstance();
            final Response<List<IxdaTixSubscription>> response = ApiClient.getGoRestInterface().getIxdaTixUserSubscriptions().execute();
            if (response.isSuccessful()) {
                final List<IxdaTixSubscription> subscriptions = response.body();
                CoreApplication.instance.getPreferences().edit().putBoolean("WINE_CLUB_SUBSCRIBED", isAnySubscriptionActive(subscriptions)).apply();
                if (subscriptions != null) {
                    if (subscriptions.isEmpty()) {
                        return null;
                    }
                    for (final IxdaTixSubscription ixdaTixSubscription : subscriptions) {
                        if (ixdaTix.id == ixdaTixSubscription.ixdaTixId) {
                            return fetchSubscriptionInfo(ixdaTixSubscription.ixdaTixId, ixdaTixSubscription.id);
                        }
                    }
                }
            }
        }
        catch (IOException ex) {}
        return null;
    }

    /**
     * True at the first ACTIVE status; null or empty lists give false, and a null status just
     * fails to match.
     */
    public static boolean isAnySubscriptionActive(final List<IxdaTixSubscription> list) {
        final boolean contains = false;
        if (list == null || list.isEmpty()) {
            return contains;
        }
        final Iterator<IxdaTixSubscription> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (SubscriptionStatus.ACTIVE.equals(iterator.next().status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the first option's bottle count and interval into stringRes, which must take those
     * two arguments in that order. With a null interval the view is shown but keeps its previous
     * text; without options it is hidden.
     */
    public static void bindBoxIntervalText(final TextView textView, final int stringRes, final IxdaTix ixdaTix) {
        if (ixdaTix != null && ixdaTix.options != null && !ixdaTix.options.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            final IxdaTixOptions ixdaTixOptions = ixdaTix.options.get(0);
            if (ixdaTixOptions.sendBoxInterval != null) {
                textView.setText(textView.getContext().getResources().getString(stringRes, ixdaTixOptions.bottleCount, ixdaTixOptions.sendBoxInterval));
            }
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Builds a plain recycler and a selectable one over the same options; the selectable adapter's
     * click handler gets the listener, the plain recycler, the box and the shared offset. The
     * selection is set before the adapter is attached, and sizing waits for the plain recycler's
     * first layout, after which the listener removes itself so it runs once.
     */
    public static void setupPriceRecycler(final ViewGroup viewGroup, final List<IxdaTixOptions> options, final int selectedPosition, final PriceSelectionListener priceSelectionListener) {
        final AtomicInteger atomicInteger = new AtomicInteger();
        final RecyclerView recyclerView = (RecyclerView)viewGroup.findViewById(R.id.maximum_price_recycler_view);
        final RecyclerView recyclerView2 = (RecyclerView)viewGroup.findViewById(R.id.selected_maximum_price_recycler_view);
        final View viewById = viewGroup.findViewById(R.id.selected_max_price);
        final View viewById2 = viewGroup.findViewById(R.id.selected_max_price_underline);
        // Sorts the caller's list in place, so the caller sees the new order and selectedPosition
        // must index the sorted list.
        Collections.sort(options, ClubDiscountHelper.positionComparator);
        recyclerView.setAdapter(new IxdaTixPriceAdapter(options, false, null));
        final IxdaTixPriceAdapter adapter = new IxdaTixPriceAdapter(options, true, new com.facebook.login.ClubPriceSelection(priceSelectionListener, recyclerView, viewById, atomicInteger));
        final int previousPosition = adapter.selectedPosition;
        if (selectedPosition != previousPosition) {
            adapter.selectedPosition = selectedPosition;
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(selectedPosition);
        }
        recyclerView2.setAdapter(adapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ClubDiscountHelper.layoutSelectedPrice(options, selectedPosition, atomicInteger, recyclerView, viewById, viewById2, 0);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // Sizes the selected price box from the second item; retries up to five times while that item is not laid out yet.
    public static void layoutSelectedPrice(final List<IxdaTixOptions> list, final int selectedPosition, final AtomicInteger atomicInteger, final RecyclerView recyclerView, final View view, final View view2, final int attempt) {
        // Item 1 is the sizing reference. Example: recycler height 100 and item width 200 give a
        // box 115 tall and 260 wide, an offset of (200 - 260) / 2 = -30, and an underline (115 -
        // 100) / 2 = 7 tall.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
        final int selectedHeight = (int)(recyclerView.getHeight() * 1.15);
        if (holder == null) {
            if (attempt < 5) {
                // Attempts 0 to 4 each schedule a retry 500 ms later, so sizing is abandoned about
                // 2.5 s after the first try.
                recyclerView.postDelayed(new DelayedColumnLayout(list, selectedPosition, atomicInteger, recyclerView, view, view2, attempt), 500L);
            }
            return;
        }
        final int selectedWidth = (int)(holder.itemView.getWidth() * 1.3);
        atomicInteger.set((holder.itemView.getWidth() - selectedWidth) / 2);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = selectedHeight;
        layoutParams.width = selectedWidth;
        view.setLayoutParams(layoutParams);
        final ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        layoutParams2.height = (selectedHeight - recyclerView.getHeight()) / 2;
        view2.setLayoutParams(layoutParams2);
        if (selectedPosition != 1) {
            recyclerView.post(new CenterItemTask(recyclerView, view, selectedPosition, atomicInteger, 1));
        }
    }

    /**
     * Uses the same precedence as bindDiscountLabels: e.g. "15%", else the currency code and
     * amount such as "EUR12.5", with USD when no currency is known, else "none". DecimalFormat
     * follows the default locale, so 1234.5 becomes "1,234.5" in English.
     */
    public static void trackDiscountSignup(final IxdaTix ixdaTix) {
        final DiscountSummary computeDiscount = computeDiscount(ixdaTix);
        String discountValue;
        if (computeDiscount.discountPercentage > 0) {
            discountValue = LogHelpers.appendIntAndString(new StringBuilder(), computeDiscount.discountPercentage, "%");
        } else if (computeDiscount.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            final NumberFormat decimalFormat = new DecimalFormat("###,###,###,###.##");
            final StringBuilder sb = new StringBuilder();
            String currencyCode;
            if (computeDiscount.currency != null) {
                currencyCode = computeDiscount.currency.getCurrencyCode();
            } else {
                currencyCode = "USD";
            }
            sb.append(currencyCode).append(decimalFormat.format(computeDiscount.discountAmount.floatValue()));
            discountValue = sb.toString();
        } else {
            discountValue = "none";
        }
        // ixdaTix must be non-null here, although computeDiscount accepts null.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_DISCOUNT, new Serializable[] { "Club ID", ixdaTix.id, "Type", "Signup", "Discount value", discountValue, "Acquisition source", ClubDiscountHelper.acquisitionSource.toString().toLowerCase(Locale.ROOT) });
    }

    /**
     * Defaults mean no discount, unknown currency and free shipping; computeDiscount only raises
     * the discounts and can only clear freeShipping.
     */
    public static final class DiscountSummary {
        public BigDecimal discountAmount;
        public int discountPercentage;
        public Currency currency;
        public boolean freeShipping;

        public DiscountSummary() {
            this.discountAmount = BigDecimal.ZERO;
            this.discountPercentage = 0;
            this.currency = null;
            this.freeShipping = true;
        }
    }

    /** Told when the club of a subscription screen could not be loaded. */
    public interface DiscountListener {
        void onError(com.soltator.restmanager.jsonModels.Error error);
    }

    public interface PriceSelectionListener {
        void onPriceSelected(final int p0);
    }
}
