/*
 * Calls AdventureFetchCallback.onResponse directly with a successful Retrofit response and no real
 * call. It checks both the user adventures DAO and the list that the shared AdventureHelper keeps.
 * The reply lists a completed adventure before a started one, so the reversed order in the helper
 * shows the list was sorted rather than copied as received.
 */
package pritaro;

import static org.junit.Assert.assertEquals;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.jsonModels.WineAdventure;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import app.dispatch6.MultiTypeCallback;
import com.soltator.start.ManifestAppRunner;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/** A profile's adventures reply is stored, and the shared list holds it with started adventures first. */
@RunWith(ManifestAppRunner.class)
public class AdventureFetchCallbackTest {
	private static UserAdventure userAdventure(long id, Progress.ProgressStatus status) {
		Adventure adventure = new Adventure();
		adventure.id = id;
		Progress progress = new Progress();
		progress.status = status;
		return new UserAdventure(id, 7L, adventure, progress);
	}

	@Test
	public void aReplyIsStoredAndSharedInOrder() {
		WineAdventure.UserAdventures body = new WineAdventure.UserAdventures();
		body.adventures = new ArrayList<>();
		body.adventures.add(userAdventure(1, Progress.ProgressStatus.COMPLETED));
		body.adventures.add(userAdventure(2, Progress.ProgressStatus.STARTED));
		AdventureHelper helper = AdventureHelper.getInstance();

		// The profile screen's load listener, as ProfileFragment2 builds it (its cards are not shown yet).
		new AdventureFetchCallback(helper, new MultiTypeCallback(new ProfileFragment2(), 22)).onResponse(null, Response.success(body));

		// Both adventures are stored, whatever their status.
		assertEquals(2, DatabaseHelper.getUserAdventureDao2().loadAll().size());
		// The started adventure comes first even though the reply listed it second.
		assertEquals(2L, helper.userAdventures.get(0).adventure.id);
		assertEquals(1L, helper.userAdventures.get(1).adventure.id);
	}
}
