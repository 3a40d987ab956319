/*
 * Checks RatingBreakdown.starLevel, which turns a rating into a whole star level. It also checks
 * bindRatingBreakdown, which fills a real rating breakdown layout from a count per star level and
 * the user's own review. The layout is inflated through view binding against a Robolectric
 * activity.
 */
package ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.databinding.RatingBreakdownLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The rating graph row of a wine's reviews: counts per star level and the user's own row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingBreakdownTest {
	@Test
	public void halfStarsRoundUpAndStayWithinOneToFive() {
		// 3.5 becomes 4 and 3.4 becomes 3, so halves round up. 0.2 would round to 0 but is raised
		// to 1, and 5 stays 5.
		assertEquals(4, RatingBreakdown.starLevel(3.5f));
		assertEquals(3, RatingBreakdown.starLevel(3.4f));
		assertEquals(1, RatingBreakdown.starLevel(0.2f));
		assertEquals(5, RatingBreakdown.starLevel(5f));
	}

	@Test
	public void eachRowShowsItsCountScaledToAllRatingsAndTheUsersRowIsSelected() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RatingBreakdownLayoutBinding binding = RatingBreakdownLayoutBinding.inflate(LayoutInflater.from(activity));

		// Four ratings in all: two at five stars, one at four and one at two, with none at three
		// or one.
		Map<Integer, Integer> distribution = new HashMap<>();
		distribution.put(5, 2);
		distribution.put(4, 1);
		distribution.put(2, 1);

		Review review = new Review();
		review.setRating(4.5f);
		UserVintage userVintage = new UserVintage();
		userVintage.setLocal_review(review);

		RatingBreakdown.bindRatingBreakdown(binding, userVintage, new Vintage(7L), distribution);

		// Every bar's maximum is the total of 4, and its progress is that level's count, so the
		// five-star bar shows 2 of 4.
		assertEquals(4, binding.progressBarForFiveStar.getMax());
		assertEquals(2, binding.progressBarForFiveStar.getProgress());
		assertEquals("2", binding.txtRatingFive.getText().toString());
		assertEquals(1, binding.progressBarForTwoStar.getProgress());
		// A level missing from the map shows 0.
		assertEquals("0", binding.txtRatingThree.getText().toString());
		// 4.5 stars counts as five.
		assertTrue(binding.starLayoutFive.isSelected());
		assertFalse(binding.starLayoutFour.isSelected());
	}
}
