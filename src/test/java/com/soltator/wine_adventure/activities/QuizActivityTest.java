/*
 * Starts QuizActivity on a one-question challenge built in memory and answers the question
 * correctly. It then checks that the progress held in AdventureHelper lists the challenge as
 * completed and that one unique sync job is queued. It also checks that the results screen fits a
 * phone's window. The two WineAdventureActivityTest helpers must run before the activity is built,
 * so that user adventure 7 exists when the quiz stores its progress.
 */
package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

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

/** A chapter's quiz, drawn over the adventure's gradient: answering it right and asking for the results stores the challenge as completed. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class QuizActivityTest {
	@Test
	public void aPassedQuizCompletesTheChallenge() throws Exception {
		WineAdventureActivityTest.signIn();
		WineAdventureActivityTest.shareAdventure();
		Option wrong = new Option();
		wrong.option = "Merlot";
		Option right = new Option();
		right.option = "Nebbiolo";
		right.correct = true;
		Question question = new Question();
		question.question = "Which grape makes Barolo?";
		question.options = Arrays.asList(wrong, right);
		Challenge challenge = new Challenge();
		challenge.id = 711L;
		// With a single question and one required answer, one right choice passes the quiz.
		challenge.answersRequired = 1;
		challenge.questions = new Question[] {question};
		// Adventure 7 and chapter 71 are the ids that shareAdventure registers, so the quiz's
		// result lands on an adventure the user has.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
				.putExtra("ARG_ADVENTURE_ID", 7L).putExtra("ARG_CHALLENGE", challenge).putExtra("ARG_CHAPTER_ID", 71L);
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().visible().get();
		// Idling first runs the posts made during setup, so the question list is bound before the
		// frame is drawn.
		ShadowLooper.idleMainLooper();
		WineAdventureActivityTest.drawsOverTheGradient(quiz);

		// The header counts questions from 1: first question of one.
		assertEquals("1 of 1", quiz.header.getText().toString());
		RecyclerView options = (RecyclerView) quiz.recyclerView.getChildAt(0).findViewById(com.soltator.wine_adventure.R.id.options_recycler_view);
		// Child 1 is the second option, Nebbiolo, the only option marked correct, because the rows
		// follow the order of the options list.
		options.getChildAt(1).findViewById(com.soltator.wine_adventure.R.id.option).performClick();
		assertEquals(View.VISIBLE, quiz.proceedButton.getVisibility());
		ShadowLooper.idleMainLooper();
		SignedIn.tap(quiz.proceedButton);
		// The clock is advanced a full second so that delayed work after proceeding, such as
		// showing the results and Done, has run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals(View.VISIBLE, quiz.doneButton.getVisibility());
		assertTrue(AdventureHelper.getInstance().getUserAdventure(7L).progress.completed_challenge_ids.contains(711L));
		// The progress sync is queued under the unique name "update_user_adventure", and exactly
		// one job under that name is expected.
		assertEquals(1, WorkManager.getInstance(quiz).getWorkInfosForUniqueWork("update_user_adventure").get().size());
		// On a phone the results and Done, with its word, show under the adventure's ring; Done closes the quiz.
		assertEquals("Done", quiz.doneButton.getText().toString());
		// The ring, Done and both result texts must all lie inside the 360 x 640 dp window.
		SignedIn.assertWithinWindow(quiz.progressIndicator, quiz.doneButton,
				SignedIn.findShownText(quiz.recyclerView, "1 out of 1"), SignedIn.findShownText(quiz.recyclerView, "Check your answers"));
		SignedIn.tap(quiz.doneButton);
		// Done finishes the activity rather than opening another screen.
		assertTrue(quiz.isFinishing());
	}
}
