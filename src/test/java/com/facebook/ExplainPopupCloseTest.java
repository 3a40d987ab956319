/*
 * Tests PopupCloseClickListener against the two explain-price popup activities, built but not set
 * up, so isFinishing changes only through the listener. Kinds 10 and 11 finish their popup on
 * click; kind 99 is expected to end in IllegalStateException.
 */
package com.facebook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltator.activities.ExplainMarketPricePopupActivity;
import com.soltator.activities.ExplainUserPricePopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on an explain-price popup closes it; a kind with no action is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExplainPopupCloseTest {

    @Test
    public void tapClosesEachExplainPopup() {
        ExplainMarketPricePopupActivity market = Robolectric.buildActivity(ExplainMarketPricePopupActivity.class).get();
        ExplainUserPricePopupActivity user = Robolectric.buildActivity(ExplainUserPricePopupActivity.class).get();
        assertFalse(market.isFinishing());

        // The view passed is null, so for these kinds the listener acts on the activity it holds
        // and never touches the clicked view.
        new PopupCloseClickListener(market, 10).onClick(null);
        new PopupCloseClickListener(user, 11).onClick(null);

        assertTrue(market.isFinishing());
        assertTrue(user.isFinishing());
    }

    /**
     * The test passes whether the constructor or onClick throws IllegalStateException for kind 99.
     */
    @Test(expected = IllegalStateException.class)
    public void unknownKindIsRefused() {
        ExplainMarketPricePopupActivity market = Robolectric.buildActivity(ExplainMarketPricePopupActivity.class).get();
        new PopupCloseClickListener(market, 99).onClick(null);
    }
}
