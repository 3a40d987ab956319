package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Challenge;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.wine_adventure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import pritaro.AdventureHelper;

/** An adventure the user has shows its name and one page per chapter, drawn over its gradient; a tap on a chapter's cover opens it, with its texts below the bar and its bands' buttons on the screen. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WineAdventureActivityTest {
	static Adventure shareAdventure() {
		Adventure adventure = new Adventure();
		adventure.id = 7L;
		adventure.name = "Tour of Italy";
		Chapter first = new Chapter();
		first.id = 71L;
		first.name = "Piemonte";
		first.unlocked = true;
		Chapter second = new Chapter();
		second.id = 72L;
		second.name = "Toscana";
		adventure.chapters = Arrays.asList(first, second);
		UserAdventure userAdventure = new UserAdventure(7L);
		userAdventure.adventure = adventure;
		AdventureHelper.refreshUserAdventure(userAdventure);
		return adventure;
	}

	/** Adventures are the signed-in user's. */
	static void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
	}

	/** Draws the screen as a phone does, before and after its background's fade, and asserts that root_container shows the gradient's top colour (the data's adventures have no colours of their own). */
	static void drawsOverTheGradient(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(frame));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		decor.draw(new Canvas(frame));
		View root = screen.findViewById(R.id.root_container);
		int[] at = new int[2];
		root.getLocationInWindow(at);
		int top = AdventureHelper.gradientColors(null)[0];
		int drawn = frame.getPixel(at[0] + 2, at[1] + 2);
		assertTrue(Integer.toHexString(drawn), root.getHeight() > 0 && Math.abs(Color.red(drawn) - Color.red(top)) + Math.abs(Color.green(drawn) - Color.green(top)) + Math.abs(Color.blue(drawn) - Color.blue(top)) < 12);
	}

	/** Taps the window at the view's centre, as a finger does, once it is wholly on the screen. */
	static void tapAtCentre(View view) throws InterruptedException {
		SignedIn.wholeOnScreen(String.valueOf(view), view);
		SignedIn.tap(view);
	}

	@Test
	public void showsTheAdventureAndItsChapters() throws Exception {
		signIn();
		Challenge quiz = new Challenge();
		quiz.id = 713L;
		quiz.action = Challenge.Action.TAKE_QUIZ;
		quiz.active = true;
		shareAdventure().chapters.get(0).challenges = Arrays.asList(quiz);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineAdventureActivity.class)
				.putExtra("ARG_ADVENTURE_ID", 7L);
		WineAdventureActivity screen = Robolectric.buildActivity(WineAdventureActivity.class, intent).setup().visible().get();
		ShadowLooper.idleMainLooper();

		assertEquals(7L, screen.adventure.id);
		assertFalse(screen.isFinishing());
		assertEquals("Tour of Italy", ((TextView) screen.findViewById(R.id.header)).getText().toString());
		assertEquals(2, screen.viewPager.getAdapter().getCount());
		drawsOverTheGradient(screen);

		// A tap on the first chapter's cover opens it full screen: its texts start below the bar, which lies over its cover.
		tapAtCentre(screen.viewPager.findViewById(R.id.image_view));
		WineAdventureChapterActivity chapter = SignedIn.next(screen, WineAdventureChapterActivity.class);
		ShadowLooper.idleMainLooper();
		View name = SignedIn.findShownText(chapter.getWindow().getDecorView(), "Piemonte");
		View bar = chapter.findViewById(R.id.toolbar);
		int[] nameAt = new int[2], barAt = new int[2];
		name.getLocationInWindow(nameAt);
		bar.getLocationInWindow(barAt);
		assertTrue(nameAt[1] + " under the bar", nameAt[1] >= barAt[1] + bar.getHeight());

		// Its last bands, the quiz and the next chapter's hint, show their buttons; the quiz's opens the quiz.
		RecyclerView bands = chapter.findViewById(R.id.recycler_view);
		bands.scrollToPosition(bands.getAdapter().getItemCount() - 1);
		ShadowLooper.idleMainLooper();
		assertTrue(SignedIn.findShown(bands, R.id.continue_reading).getGlobalVisibleRect(new Rect()));
		tapAtCentre(SignedIn.findShown(bands, R.id.take_quiz));
		assertEquals(QuizActivity.class.getName(), org.robolectric.Shadows.shadowOf(chapter).getNextStartedActivity().getComponent().getClassName());
	}
}
