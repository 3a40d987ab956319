/*
 * Checks whether constructing a TabTransferAnimator lays a snapshot view over the root
 * FrameLayout. Both tests use a real Robolectric activity whose root holds one laid-out content
 * view. With one item to hand over, the root gains a second child as wide as the content. With an
 * empty list the snapshot stays null and the root keeps its single child.
 */
package animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The tab's content is handed over through a snapshot laid over the root, only when there is something to hand over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabTransferAnimatorTest {

	/**
	 * Adds a 200 by 100 view, then measures and lays out the root at exactly 400 by 400, so the
	 * content has a real size before the animator reads it; without layout its size would be 0.
	 */
	private static View laidOutContent(Activity activity, FrameLayout root) {
		View content = new View(activity);
		root.addView(content, new FrameLayout.LayoutParams(200, 100));
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 400);
		return content;
	}

	@Test
	public void itemsToHandOverLayASnapshotOverTheRoot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		View content = laidOutContent(activity, root);

		// A single string in the list is enough to count as something to hand over.
		TabTransferAnimator animator = new TabTransferAnimator(activity, root, content, Collections.singletonList("challenge"));

		assertNotNull(animator.snapshotView);
		assertEquals(2, root.getChildCount());
		// The snapshot is 200 px wide, matching the content rather than the 400 px root.
		assertEquals(200, animator.snapshotView.getLayoutParams().width);
	}

	@Test
	public void nothingToHandOverLeavesTheRootAlone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		View content = laidOutContent(activity, root);

		TabTransferAnimator animator = new TabTransferAnimator(activity, root, content, Collections.emptyList());

		assertNull(animator.snapshotView);
		// Only the content view remains.
		assertEquals(1, root.getChildCount());
	}
}
