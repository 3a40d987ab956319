package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.soltator.fragments.BubbleGameFragment;
import com.soltator.fragments.GatekeeperFragment;
import com.soltator.start.ManifestAppRunner;
import com.soltator.views.BubblesGameTextureView;
import com.soltator.views.SineScrollerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import soltator.web.app.R;

/** The easter-egg games as their openers start them: the shop bubbles' fifth burst and the net easter egg. */
@RunWith(ManifestAppRunner.class)
public class ProjectOrangeGamesTest {
	private static ActivityProjectOrange open(String extra) {
		// As BubblesTextureView and EasterEggLongClickListener build it: the class by name, the game's extra.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
			"com.soltator.activities.ActivityProjectOrange").putExtra(extra, true);
		return Robolectric.buildActivity(ActivityProjectOrange.class, intent).setup().get();
	}

	@Test
	public void theBubbleBurstOpensTheBubbleGameAndTheNetEasterEggTheGatekeeper() {
		BubbleGameFragment bubbles = (BubbleGameFragment) open("from_bubble_texture_view").getSupportFragmentManager()
			.findFragmentById(R.id.fragment_container_view);
		assertTrue(bubbles.binding.firstView instanceof BubblesGameTextureView && bubbles.binding.firstView.isShown());
		assertEquals(View.GONE, bubbles.binding.secondView.getVisibility());

		GatekeeperFragment gatekeeper = (GatekeeperFragment) open("the_net_easter_egg").getSupportFragmentManager()
			.findFragmentById(R.id.fragment_container_view);
		assertTrue(((SineScrollerView) gatekeeper.binding.contentView).getText().contains("found the secret"));
	}
}
