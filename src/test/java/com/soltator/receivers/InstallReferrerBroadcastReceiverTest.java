/*
 * Feeds install-referrer strings to InstallReferrerBroadcastReceiver and reads what lands in the
 * static Analytics.utmParams map. Strings go in either through onReceive with the referrer extra
 * or through the static storeReferrer. The map is static and outlives a test, so each test clears
 * it first.
 */
package com.soltator.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerBroadcastReceiverTest {
    @Before
    public void clear() {
        Analytics.utmParams.clear();
    }

    @Test
    public void keepsOnlyTheCampaignParametersDecoded() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        // The campaign value carries %20, which must come out as a space; gclid has no utm_ prefix
        // and must be left out.
        intent.putExtra("referrer", "utm_source=google&utm_campaign=red%20wine&gclid=123");
        new InstallReferrerBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        assertEquals("google", Analytics.utmParams.get("utm_source"));
        assertEquals("red wine", Analytics.utmParams.get("utm_campaign"));
        assertFalse(Analytics.utmParams.containsKey("gclid"));
    }

    @Test
    public void noReferrerKeepsNothing() {
        // Null and empty referrers are both passed; neither may throw or add an entry.
        InstallReferrerBroadcastReceiver.storeReferrer(null);
        InstallReferrerBroadcastReceiver.storeReferrer("");
        assertEquals(0, Analytics.utmParams.size());
    }
}
