/*
 * Shows the wines of a mixed case in a pager for a club flow, using the case that
 * BaseMixedCaseActivity reads from the extras. setupContent reads the club id, club object, price
 * tier and case source. It closes the screen when the club id is missing, and it wires the two
 * buttons. The tracking action comes from the "TRACKING_EVENT_ACTION" extra, so the same screen
 * labels its events "Signup" or "Subscription management" depending on what the caller passed.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.dispatch6.MultiTypeCallback;
import app.checkout3.ClickActionHandler;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.orders.MixedCasePagerAdapter;
import app.minelor.ClickDispatcher;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;

import java.io.Serializable;
import java.util.ArrayList;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

public class BoxedContentActivity extends BaseMixedCaseActivity {

    public static final int DEFAULT_START2 = 0;
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity starts.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new StartActivityForResult(), (androidx.activity.result.ActivityResultCallback) new MultiTypeCallback(this, 26));
    public long ixdaTixId;
    public IxdaTix ixdaTix;
    public View continueButton;
    public View whyTheseWinesButton;
    public int priceTier;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_boxed_content;
    }

    @Override
    public final int getNavigationIconResId() {
        return R.drawable.ic_close_smoke_24dp;
    }

    @Override
    public final void setupContent(Bundle args) {
        // -1 marks a missing club id, which sends the branch below to close the screen.
        ixdaTixId = args.getLong("wine_club_id", -1L);
        ixdaTix = (IxdaTix) args.getSerializable("wine_club");
        // Defaults to 1 when the extra is absent.
        priceTier = args.getInt("price_tier", 1);
        mixedCaseSource = args.getString("mixed_case_source", "Mixed-case");

        if (ixdaTixId != -1L && mixedCase != null) {
            // Alternating key and value entries for the pager adapter, such as "Club ID" followed
            // by the id, then "Type" and "Page".
            ArrayList<Serializable> dataObjects = new ArrayList<>();
            dataObjects.add("Club ID");
            dataObjects.add(Long.valueOf(ixdaTixId));
            dataObjects.add("Type");
            dataObjects.add(getTrackingType());
            dataObjects.add("Page");
            dataObjects.add("Box content");
            contentViewPager.setAdapter(new MixedCasePagerAdapter(getSupportFragmentManager(), mixedCase, source, getTrackingAction(), dataObjects));
        } else {
            supportFinishAfterTransition();
        }

        // This runs on both branches, so the show event is also sent when the screen is closing,
        // with id -1 if the club id was missing.
        Analytics.getInstance().trackEvent((AnalyticsEvent) this.getIntent().getSerializableExtra("TRACKING_EVENT_SHOW"), "Club ID", Long.valueOf(ixdaTixId), "Type", getTrackingType(), "Page", "Box content");
        continueButton.setOnClickListener(new ClickActionHandler(this, 26));
        whyTheseWinesButton.setOnClickListener(new ClickDispatcher(this, 23));
    }

    @Override
    public final void bindViews() {
        continueButton = findViewById(R.id.txt_continue);
        whyTheseWinesButton = findViewById(R.id.btn_why_these_wines);
    }

    /**
     * An intent with data therefore gets no content on this screen.
     */
    @Override
    public final void handleDataUri() {
    }

    public final AnalyticsEvent getTrackingAction() {
        return (AnalyticsEvent) this.getIntent().getSerializableExtra("TRACKING_EVENT_ACTION");
    }

    public final String getTrackingType() {
        // Any other action gives an empty string, including a missing extra.
        return AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION.equals(this.getTrackingAction()) ? "Signup" : (AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION.equals(this.getTrackingAction()) ? "Subscription management" : "");
    }
}
