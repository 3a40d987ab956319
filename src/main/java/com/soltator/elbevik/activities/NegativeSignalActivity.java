/*
 * Bottom-sheet screen where the user picks a reason for disliking a wine. onCreate reads the
 * intent extras, takes the wine from the super card model or the database, and fills a
 * RecyclerView with a SignalAdapter made of a header, a list of reasons and a footer.
 * ReasonSection builds its reasons once, in its constructor, from the wine's type, style, single
 * grape, a price and an "other" option, and pairs each with a SignalInput. sendSignal reports the
 * chosen signal, queues it, posts a sticky event and closes with RESULT_OK. onActivityResult adds
 * a currency price range to a pending signal before sending it.
 */
package com.soltator.elbevik.activities;

import app.ui.ConversionUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holders.SignalParams;

import app.click.ActionClickListener;

import app.market.band.SuperCardAdapter;

import app.ui2.PriceAvailabilityHelper;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import analytics.Analytics;

import soltator.database.DatabaseHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.workers.SendSignalWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public class NegativeSignalActivity extends BaseActivity
{
    public final static int DEFAULT_INT = 0;

    /**
     * One-row header section. When showMatchText is set it uses the match-for-you wording;
     * otherwise the layout's own texts stay.
     */
    public final static class HeaderSection extends DataBinder
    {
        public final boolean showMatchText;

        public HeaderSection(DataBindAdapter binderContext, boolean showMatchText)
        {
            super(binderContext);
            this.showMatchText = showMatchText;
        }

        @Override
        public final int getItemCount()
        {
            return 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
        {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.negative_signal_list_header_item, parent, false);
            final HeaderViewHolder viewHolder = new HeaderViewHolder(view);

            // Text is set when the holder is created rather than when it is bound. This works
            // because the section has a single row whose text never changes.
            if (showMatchText)
            {
                viewHolder.titleView.setText(R.string.match_for_you_negative_header);
                viewHolder.subTitleView.setText(R.string.match_for_you_negative_sub_header);
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {

        }

        /**
         * Holds the header and sub-header text views, looked up once per inflated row.
         */
        public final static class HeaderViewHolder extends RecyclerView.ViewHolder
        {
            public final TextView titleView;
            public final TextView subTitleView;

            public HeaderViewHolder(View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(R.id.header);
                subTitleView = itemView.findViewById(R.id.sub_header);
            }
        }
    }

    /**
     * Inner class so it can reach the enclosing activity. reasons is filled in the constructor and
     * not changed afterwards, so row order equals the order of adding: type, style, grape, price,
     * then other.
     */
    public final class ReasonSection extends DataBinder
    {
        public final NegativeSignalActivity outer = NegativeSignalActivity.this;
        public final Activity activity;
        public final ArrayList<ReasonItem> reasons;

        /**
         * superCardItem, price and priceId are alternative price sources, tried in that order.
         * vintageId selects both the vintage whose grapes are checked and the price entry to use.
         */
        public ReasonSection(DataBindAdapter binderContext, Activity activity, SuperCardAdapter.SuperCardItem superCardItem, Wine wine, long vintageId, CheckoutPrice price, long priceId, boolean showMatchText)
        {
            super(binderContext);
            this.activity = activity;

            final ArrayList<ReasonItem> reasons = this.reasons = new ArrayList<>();
            if (wine != null)
            {

                // wine type

                if ((wine.getType_id() != null) && (!WineType.UNKNOWN.equals(wine.getType_id())))
                {
                    // A type reason is added only for a known, non-null type. Its signal carries
                    // the type's number as the object id (null when the type has no number) and a
                    // metadata ratio of 0.
                    final HashMap<String, Object> metaData = new HashMap<>();
                    metaData.put("ratio", 0);
                    final SignalType.Name name = SignalType.Name.UWP_WINE_TYPE;
                    final Integer object_id = wine.getType_id()
                            .number();
                    final SignalInput signalInput = new SignalInput(name, object_id == null ? null : Long.valueOf(object_id), metaData);

                    WineType wineType = wine.getType_id();
                    wineType = (wineType != null) ? wineType : WineType.UNKNOWN;
                    final String wineTypeName;
                    switch (wineType)
                    {
                        case RED:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_red_wine);
                            break;
                        case WHITE:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_white_wine);
                            break;
                        case ROSE:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_rose_wine);
                            break;
                        case SPARKLING:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_sparkling_wine);
                            break;
                        case DESSERT:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_dessert_wine);
                            break;
                        case FORTIFIED:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_fortified_wine);
                            break;
                        default:
                            wineTypeName = activity.getString(com.soltator.database.R.string.localized_unknown);
                            break;
                    }
                    // The localized type name is lowercased before it is inserted into the
                    // i_dont_drink_x sentence.
                    final String wineTypeReason = activity.getString(R.string.i_dont_drink_x, wineTypeName.toLowerCase());
                    reasons.add(new ReasonItem(signalInput, wineTypeReason));

                }

                // wine style

                if ((wine.getStyle_id() != null))
                {
                    // A style reason needs both a style id on the wine and a matching local
                    // WineStyle row, whose name is shown.
                    final WineStyle style = DatabaseHelper.getWineStyleDao2()
                            .load(wine.getStyle_id());
                    if ((style != null))
                    {
                        final SignalType.Name name = SignalType.Name.UWP_REGIONAL_STYLE_NEG;
                        final SignalInput signalInput = new SignalInput(name, wine.getStyle_id());
                        final String wineStyleReason = activity.getString(R.string.i_dont_drink_x, style.getName());
                        reasons.add(new ReasonItem(signalInput, wineStyleReason));
                    }
                }

                // grape type

                final Vintage vintage = DatabaseHelper.getVintageDao2()
                        .load(vintageId);
                // A grape reason is offered only when the vintage's local wine has exactly one
                // grape, and that grape must also exist locally to supply its name. A blend of two
                // grapes yields no grape reason.
                if ((vintage != null) && (vintage.getLocal_wine() != null))
                {
                    final List<Grape> grapes = vintage.getLocal_wine()
                            .getGrapeList();
                    if ((grapes != null) && (grapes.size() == 1))
                    {
                        final Long grapeId = grapes.get(0)
                                .getId();
                        if ((grapeId != null))
                        {
                            final Grape grape = DatabaseHelper.getGrapeDao2()
                                    .load(grapeId);
                            if ((grape != null))
                            {
                                final SignalType.Name name = SignalType.Name.UWP_GRAPE_TYPE_NEG;
                                final SignalInput signalInput = new SignalInput(name, grapeId);
                                final String grapeReason = activity.getString(R.string.i_dont_drink_x, grape.getName());
                                reasons.add(new ReasonItem(signalInput, grapeReason));
                            }
                        }
                    }
                }

            }

            // wine price

            if ((superCardItem != null) && (superCardItem.price != null) && (superCardItem.price.market != null) && (superCardItem.price.market.currency != null) && (superCardItem.price.vintages != null) && !superCardItem.price.vintages.isEmpty())
            {
                // fall back to the first vintage when the requested one is missing
                final PriceAvailabilityBackend priceAvailabilityBackend;
                // The super card price is used only when the model carries a market currency and a
                // nonempty vintage map. The requested vintage is preferred; otherwise the first
                // key in the map's iteration order is taken.
                if (superCardItem.price.vintages.containsKey(vintageId))
                {
                    priceAvailabilityBackend = superCardItem.price.vintages.get(vintageId);
                }
                else
                {
                    priceAvailabilityBackend = superCardItem.price.vintages.get(superCardItem.price.vintages.keySet().iterator().next());
                }
                // Only allowed price types produce a reason. When super card data is present but
                // fails this check, the checkout and local prices are not tried, because they sit
                // in else branches.
                if ((priceAvailabilityBackend != null) && (priceAvailabilityBackend.price != null) && (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailabilityBackend.price.type)))
                {
                    final String priceText = ConversionUtils.formatPrice(priceAvailabilityBackend.price.amount, superCardItem.price.market.currency);

                    final SignalType.Name name = SignalType.Name.UWP_WINE_PRICE;
                    // Price signals use the current user id as their object id, not a wine id.
                    final Long object_id = CoreApplication.getCurrentUserId();
                    final SignalInput signalInput = new SignalInput(name, object_id);
                    final String wineTypeReason = activity.getString(R.string.i_wont_spend_x, priceText);
                    reasons.add(new ReasonItem(signalInput, wineTypeReason));
                }
            }
            else if (price != null)
            {
                // Second source: the checkout price passed in the intent, formatted with its own
                // currency.
                final String priceText = ConversionUtils.formatPrice(price.amount, price.currency);

                final SignalType.Name name = SignalType.Name.UWP_WINE_PRICE;
                final Long object_id = CoreApplication.getCurrentUserId();
                final SignalInput signalInput = new SignalInput(name, object_id);
                final String wineTypeReason = activity.getString(R.string.i_wont_spend_x, priceText);
                reasons.add(new ReasonItem(signalInput, wineTypeReason));
            }
            else if ((priceId != -1))
            {
                // Third source, used only when a price id was passed (-1 means none). It loads the
                // local PriceAvailability row by vintageId and adds a reason only when that row
                // has both a market price and a currency.
                final PriceAvailability availability = DatabaseHelper.getPriceAvailabilityDao2()
                        .load(vintageId);
                if ((availability != null) && (availability.getMarketPrice() != null) && (availability.getCurrency() != null))
                {
                    final String priceText = ConversionUtils.formatPrice(availability.getMarketPrice()
                            .getAmount(), availability.getCurrency());

                    final SignalType.Name name = SignalType.Name.UWP_WINE_PRICE;
                    final Long object_id = CoreApplication.getCurrentUserId();
                    final SignalInput signalInput = new SignalInput(name, object_id);
                    final String wineTypeReason = activity.getString(R.string.i_wont_spend_x, priceText);
                    reasons.add(new ReasonItem(signalInput, wineTypeReason));
                }
            }

            // other

            if (!showMatchText)
            {
                // The catch-all reason is left out in the match-for-you variant. Otherwise it
                // comes last and signals against the wine's own id.
                final SignalType.Name name = SignalType.Name.UWP_WINE_NEG;
                final SignalInput signalInput = new SignalInput(name, wine.getId());
                final String wineTypeReason = activity.getString(R.string.other_reason);
                reasons.add(new ReasonItem(signalInput, wineTypeReason));
            }

        }

        @Override
        public final int getItemCount()
        {
            // The count is the number of reasons built. It can be zero in the match-for-you
            // variant when no type, style, grape or price applied.
            return reasons.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
        {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.negative_signal_list_item, parent, false);
            return new ReasonViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            final ReasonViewHolder reasonViewHolder = (ReasonViewHolder) holder;
            final ReasonItem reason = reasons.get(position);
            reasonViewHolder.textView.setText(reason.text);

            // set icon

            int iconRes = 0;
            // Each signal name the constructor builds maps to its own icon. An unmatched name
            // leaves iconRes at 0, which Android treats as no drawable.
            final SignalType.Name type_name = reason.signalInput.type_name;
            switch (type_name)
            {

                case UWP_WINE_TYPE:
                    iconRes = R.drawable.not_my_type;
                    break;

                case UWP_WINE_PRICE:
                    iconRes = R.drawable.not_my_price;
                    break;

                case UWP_WINE_NEG:
                    iconRes = R.drawable.not_my_thing;
                    break;

                case UWP_REGIONAL_STYLE_NEG:
                    iconRes = R.drawable.not_my_style;
                    break;

                case UWP_GRAPE_TYPE_NEG:
                    iconRes = R.drawable.not_my_grape;
                    break;
            }
            // Passing 0 for the other sides leaves them without a drawable. The click listener
            // attached next is replaced on every bind, so a recycled row always carries the reason
            // for its current position.
            reasonViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

            // set click

            reasonViewHolder.itemView.setOnClickListener(new ActionClickListener(18, this, reason));
        }

        /**
         * One reason row; its single text view carries both the label and the left icon.
         */
        public final class ReasonViewHolder extends RecyclerView.ViewHolder
        {
            public final TextView textView;

            public ReasonViewHolder(View itemView)
            {
                super(itemView);
                this.textView = itemView.findViewById(R.id.option);
            }
        }

        /**
         * Pairs the signal to send with the label shown. The activity's pendingSignal field holds
         * one of these.
         */
        public final class ReasonItem
        {
            public final SignalInput signalInput;
            public final String text;

            public ReasonItem(SignalInput signalInput, String text)
            {
                this.signalInput = signalInput;
                this.text = text;
            }
        }
    }

    /**
     * Single footer row from its own layout; nothing is bound into it.
     */
    public final static class FooterSection extends DataBinder
    {
        public FooterSection(DataBindAdapter binderContext)
        {
            super(binderContext);
        }

        @Override
        public final int getItemCount()
        {
            return 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
        {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.negative_signal_footer_item, parent, false);
            return new FooterViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
        }

        public final static class FooterViewHolder extends RecyclerView.ViewHolder
        {
            public FooterViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }

    /**
     * Binder order sets row order: header, then reasons, then footer. The super card's vintage id
     * overrides the VINTAGE_ID extra when present. The constructor reads activity fields, so it
     * must be created after onCreate has filled them.
     */
    public final class SignalAdapter extends ListBindAdapter
    {
        public SignalAdapter(Activity activity)
        {
            this.addBinder(new NegativeSignalActivity.HeaderSection(this, alternateVersion));
            this.addBinder(new NegativeSignalActivity.ReasonSection(this, activity, superCardModel, wine, ((superCardModel != null) && (superCardModel.vintage != null)) ? superCardModel.vintage.getId() : vintageId, checkoutPrice, priceId, alternateVersion));
            this.addBinder(new NegativeSignalActivity.FooterSection(this));
        }
    }

    /**
     * Filled from intent extras in onCreate. It may be null, in which case the wine comes from the
     * database.
     */
    public SuperCardAdapter.SuperCardItem superCardModel;
    public Wine wine;
    public long vintageId;
    public CheckoutPrice checkoutPrice;
    /**
     * Set to -1 when no price_id extra was given; ReasonSection then skips the local price lookup.
     */
    public long priceId;
    public String uuid;
    public boolean alternateVersion;
    /**
     * Reason awaiting a price range. onActivityResult sends its signal only while this field is
     * non-null.
     */
    public ReasonSection.ReasonItem pendingSignal;
    public String bandType;

    /**
     * Request code checked in onActivityResult to recognise the currency and price-range result.
     */
    private final static int RC_CURRENCY = 9002;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negative_signal);

        // extract args

        superCardModel = (SuperCardAdapter.SuperCardItem) getIntent().getSerializableExtra("super_card_model");
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
        final long wineId = getIntent().getLongExtra("wine_id", 0);
        checkoutPrice = (CheckoutPrice) getIntent().getSerializableExtra("checkout_price");
        priceId = getIntent().getLongExtra("price_id", -1);
        uuid = getIntent().getStringExtra("UUID");
        alternateVersion = getIntent().getBooleanExtra("alternate version", false);
        bandType = getIntent().getStringExtra("BAND_TYPE");

        // The screen closes only when both ids are missing; a VINTAGE_ID alone passes this check.
        if ((vintageId == 0) && (wineId == 0))
        {
            supportFinishAfterTransition();
            return;
        }

        // The super card's embedded wine avoids a database read. Otherwise the wine_id extra must
        // name a local wine, or the screen closes.
        if ((superCardModel != null) && (superCardModel.vintage != null) && (superCardModel.vintage.wine != null))
        {
            wine = superCardModel.vintage.wine;
        }
        else
        {
            wine = DatabaseHelper.getWineDao()
                    .load(wineId);
            if ((wine == null))
            {
                // invalid wine id
                supportFinishAfterTransition();
                return;
            }
        }

        // Makes the status bar transparent for this sheet-style screen.
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        // create adapter

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Swiping the sheet to hidden finishes the activity, so dismissing the sheet also leaves
        // the screen.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(recyclerView);
        bottomSheetBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback()
                {
                    @Override
                    public final void onStateChanged(View bottomSheet, int newState)
                    {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        {
                            supportFinishAfterTransition();
                        }
                    }

                    @Override
                    public final void onSlide(View bottomSheet, float slideOffset)
                    {
                    }
                }
        );

        // The adapter is built last because its constructor reads wine, vintageId, checkoutPrice,
        // priceId and alternateVersion, all set above.
        recyclerView.setAdapter(new SignalAdapter(this));

    }

    public final void sendSignal(SignalInput signalInput)
    {
        // Analytics records the band type from the intent and the chosen signal name.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, new Serializable[]{
                "Band type", bandType,
                "Action", "Signal-given",
                "Signal", signalInput.type_name
        });

        // Hands the signal to SendSignalWorker for sending.
        SendSignalWorker.enqueue(this, signalInput);

        // A sticky event is posted only when there is an id to tag it with, and the super card id
        // is preferred over the UUID extra. Because it is sticky, EventBus keeps it for
        // subscribers that register later.
        if ((superCardModel != null) || (uuid != null))
        {
            org.greenrobot.eventbus.EventBus.getDefault()
                    .postSticky(new SignalParams((superCardModel != null) ? superCardModel.id : uuid, signalInput.type_name));
        }

        // The result is set before finishing so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // All four conditions must hold; otherwise the result is not handled here and only goes on
        // to super.
        if ((pendingSignal != null) && (requestCode == RC_CURRENCY) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            final Currency currency = (Currency) data.getSerializableExtra("CurrencyCode");
            final float minPrice = data.getFloatExtra("ARG_MIN_PRICE", 0);
            final float maxPrice = data.getFloatExtra("ARG_MAX_PRICE", 0);

            // This metadata replaces whatever the pending signal carried. It holds the currency
            // code ("" when absent) and the min and max prices, each 0 when missing. For example,
            // a range of 10 to 30 in EUR gives {currency_code: "EUR", lower_limit: 10.0,
            // upper_limit: 30.0}.
            final HashMap<String, Object> metaData = new HashMap<>();
            metaData.put("currency_code", (currency != null) ? currency.getCurrencyCode() : "");
            metaData.put("lower_limit", minPrice);
            metaData.put("upper_limit", maxPrice);
            final SignalInput signalInput = pendingSignal.signalInput;
            signalInput.metadata = metaData;
            sendSignal(signalInput);
        }

        // super is called on every path, including after sendSignal has started finishing the
        // activity.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
