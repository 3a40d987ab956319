/*
 * Checks the click listener on the online-shops header holder with two action codes. Each test
 * builds a holder whose shop message is visible and clicks with a code: 1 hides the message and
 * stores the hide flag in the application preferences, while 2 changes neither. Robolectric gives
 * each test fresh preferences.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.soltator.CoreApplication;
import com.soltator.start.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tallelia.holders.OnlineHeaderViewHolder;

/** The "hide" button of the online-shops header on the buying options screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class HolderClickListenerTest {
	/**
	 * The message starts visible, so a change to GONE can only come from the click.
	 */
	private OnlineHeaderViewHolder shownHeader() {
		OnlineHeaderViewHolder holder = new OnlineHeaderViewHolder(new FrameLayout(CoreApplication.instance));
		holder.externalShopMessage.setVisibility(View.VISIBLE);
		return holder;
	}

	@Test
	public void hidingTheMessageIsRememberedForLaterVisits() {
		OnlineHeaderViewHolder holder = shownHeader();

		// The clicked view does not matter here; the action code 1 selects the hiding.
		new HolderClickListener(holder, 1).onClick(holder.itemView);

		assertEquals(View.GONE, holder.externalShopMessage.getVisibility());
		// The flag is read with a default of false, so true means it was written.
		assertTrue(CoreApplication.instance.getPreferences().getBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", false));
	}

	@Test
	public void anotherActionLeavesTheMessageAlone() {
		OnlineHeaderViewHolder holder = shownHeader();

		// Action code 2 must leave both the view and the preference unchanged.
		new HolderClickListener(holder, 2).onClick(holder.itemView);

		assertEquals(View.VISIBLE, holder.externalShopMessage.getVisibility());
		assertFalse(CoreApplication.instance.getPreferences().getBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", false));
	}
}
