/*
 * Builds the feed's adapter by hand and adds one crazy top story under CrazyStoryType's layout id.
 * It then creates and binds that story's holder and checks that the card shows the title and a
 * visible rating.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.TopStory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.adapters.MultiTypeAdapter;
import app.adapters.TrackedAdapterFactory;
import app.analytics.TrackerProvider;
import com.soltator.start.ManifestAppRunner;
import dagger.hilt.android.EntryPointAccessors;

/** The feed's crazy top story card, built from its own layout, shows the story's title and rating. */
@RunWith(ManifestAppRunner.class)
public class CrazyStoryTypeTest {
	@Test
	public void theCardShowsTheStorysTitleAndRating() {
		// get() without setup() skips the lifecycle, so the activity serves only as a context.
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
		// A MaterialComponents theme is set so the card's layout can inflate.
		activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
		// The tracker comes from the application's Hilt graph through the TrackerProvider entry
		// point.
		TrackedAdapterFactory adapter = new TrackedAdapterFactory(EntryPointAccessors.fromApplication(activity.getApplication(), TrackerProvider.class).getTracker(), activity);
		TopStory story = new TopStory();
		story.type = TopStory.Type.CRAZY;
		story.title = "A crazy find";
		story.rating = 4.5f;
		// The layout id doubles as the view type, so onCreateViewHolder with it yields a
		// CrazyStoryType holder.
		adapter.addItem(CrazyStoryType.layoutId, story);

		MultiTypeAdapter.BindingViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), CrazyStoryType.layoutId);
		adapter.onBindViewHolder(holder, 0);

		assertEquals(CrazyStoryType.class, holder.getClass());
		View card = holder.itemView;
		assertEquals("A crazy find", ((TextView) card.findViewById(com.soltator.activityfeed.R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(com.soltator.activityfeed.R.id.rating).getVisibility());
	}
}
