/*
 * Robolectric tests of the case list screen: one checks the empty view and the recycler's adapter
 * when nothing has been sent, the other runs SalesforceCaseHelper.startSupportForm from a plain
 * activity before opening the list. Resetting CaseUI.instance before each test keeps case state
 * from one test out of the next.
 */
package caselist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.ui.CaseUI;
import com.salesforce.android.cases.ui.internal.features.caselist.CaseListActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.chat.launch.SalesforceCaseHelper;
import soltator.web.app.R;

/** The case list shows the cases the case form has sent, or its empty state. */
@RunWith(ManifestAppRunner.class)
public class CaseListPresenterImplTest {
	@Before
	public void newProcess() {
		// The case UI is one per process; each test starts a new one.
		CaseUI.instance = null;
	}

	@Test
	public void withoutCasesTheListIsEmpty() {
		// setup() runs the activity through create, start and resume, so the list has loaded
		// before the asserts.
		CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();

		assertEquals(View.VISIBLE, list.findViewById(R.id.case_list_empty_view).getVisibility());
		assertEquals(0, ((RecyclerView) list.findViewById(R.id.case_list_recycler)).getAdapter().getItemCount());
	}

	@Test
	public void aCaseTheFormSentIsListed() {
		Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		SalesforceCaseHelper.startSupportForm(from, "42");
		// Runs the main-thread work the helper posted, so it is done before the list opens.
		ShadowLooper.idleMainLooper();
		// Takes the activity the helper started off the shadow's queue; that form screen is never
		// built here.
		shadowOf(from).getNextStartedActivity();

		CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		View screen = list.getWindow().getDecorView();
		// Without an explicit 480x800 measure and layout the RecyclerView has no size and attaches
		// no children, so getChildAt(0) below would find no row.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		RecyclerView rows = list.findViewById(R.id.case_list_recycler);
		// One item only: the single startSupportForm call above yields exactly one listed case.
		assertEquals(1, rows.getAdapter().getItemCount());
		assertEquals(View.GONE, list.findViewById(R.id.case_list_empty_view).getVisibility());
		// "New" is the status the first row shows for the case just created.
		assertEquals("New", ((TextView) rows.getChildAt(0).findViewById(R.id.case_list_item_status)).getText().toString());
	}
}
