package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.soltator.fragments.BubbleGameFragment;
import com.soltator.fragments.GatekeeperFragment;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.BubblesGameTextureView;
import com.soltator.views.SineScrollerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** The easter-egg games as their openers start them: the shop bubbles' fifth burst and the net easter egg. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ProjectOrangeGamesTest {
	private static ActivityProjectOrange open(String extra) {
		// As BubblesTextureView and EasterEggLongClickListener build it: the class by name, the game's extra.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
			"com.soltator.activities.ActivityProjectOrange").putExtra(extra, true);
		return Robolectric.buildActivity(ActivityProjectOrange.class, intent).setup().visible().get();
	}

	@Test
	public void theBubbleBurstOpensTheBubbleGameAndTheNetEasterEggTheGatekeeper() throws Exception {
		BubbleGameFragment bubbles = (BubbleGameFragment) open("from_bubble_texture_view").getSupportFragmentManager()
			.findFragmentById(R.id.fragment_container_view);
		assertTrue(bubbles.binding.firstView instanceof BubblesGameTextureView && bubbles.binding.firstView.isShown());
		assertEquals(View.GONE, bubbles.binding.secondView.getVisibility());
		// Game over, as the game view tells the fragment's listener: on a phone the score reads light on the game's black,
		// and a finger on Retry plays again.
		new app.dispatch6.MultiTypeCallback(bubbles, 19).onGameOver(7);
		ShadowLooper.idleMainLooper();
		TextView score = (TextView) bubbles.binding.thirdView;
		SignedIn.assertWithinWindow(score);
		assertTrue(Integer.toHexString(score.getCurrentTextColor()), "7".contentEquals(score.getText()) && Color.luminance(score.getCurrentTextColor()) > 0.5f);
		SignedIn.tap(bubbles.binding.secondView);
		assertEquals(View.GONE, score.getVisibility());

		GatekeeperFragment gatekeeper = (GatekeeperFragment) open("the_net_easter_egg").getSupportFragmentManager()
			.findFragmentById(R.id.fragment_container_view);
		assertTrue(((SineScrollerView) gatekeeper.binding.contentView).getText().contains("found the secret"));
	}
}
