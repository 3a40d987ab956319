/*
 * Runs the label-scan jobs against a mock server that answers by path. The server serves whatever
 * JSON the current test put in label at /api/labels/p1, serves a fixed vintage at
 * /api/vintages/101, and returns 404 for every other path. Each test inserts a scan and its user
 * vintage, injects the application context into the job by reflection, then calls onRun or
 * onCancel directly. Afterwards it reads the database, or the server's recorded requests, to see
 * the effect. The base-URL property and the user id preference must be in place before any job
 * runs.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.birbit.android.jobqueue.CancelReason;
import com.birbit.android.jobqueue.Job;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.database.DatabaseHelper;

/** The server's answer to an uploaded label is stored: a match brings its vintage into the scan. */
@RunWith(ManifestAppRunner.class)
public class ProcessLabelScanJobTest {
	/**
	 * A new server is made for each test instance, and start and stop bracket every test.
	 */
	private final MockWebServer server = new MockWebServer();
	/**
	 * The body of the label answer; each test sets it before it runs a job.
	 */
	String label;

	@Before
	public void start() throws Exception {
		// User id 3 matches the user_id that scan() gives both rows.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getPath();
				// startsWith lets query strings and sub-paths of the label through.
				if (path.startsWith("/api/labels/p1")) {
					return new MockResponse().setBody(label);
				}
				// The "?" requires a query after the id, so /api/vintages/1010 does not match.
				if (path.startsWith("/api/vintages/101?")) {
					return new MockResponse().setBody("{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\","
							+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"winery\":{\"id\":4,\"name\":\"Cantina Rossi\"}}}");
				}
				// The label image of the third test falls through to here, and its 404 is the
				// error answer under test.
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/api/").toString());
	}

	@After
	public void stop() throws Exception {
		System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		server.shutdown();
	}

	/**
	 * Builds a scan with processing id p1 and a user vintage that points to it by the scan's local
	 * id, and returns the user vintage.
	 */
	private static UserVintage scan() {
		LabelScan scan = new LabelScan();
		scan.setProcessing_id("p1");
		scan.setUser_id(3L);
		// The scan is inserted first so that its local id exists when the user vintage links to
		// it.
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage userVintage = new UserVintage();
		userVintage.setUser_id(3L);
		userVintage.setLocal_label_id(scan.getLocal_id());
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		return userVintage;
	}

	@Test
	public void aMatchedLabelGetsItsVintage() throws Throwable {
		// A completed, matched label with server id 55 and vintage 101, so the job should go on to
		// fetch /api/vintages/101.
		label = "{\"id\":55,\"upload_status\":\"Completed\",\"match_status\":\"Matched\",\"vintage_id\":101,\"image\":{\"location\":\"//images.example/labels/55.jpg\"}}";
		UserVintage userVintage = scan();

		ProcessLabelScanJob job = new ProcessLabelScanJob("p1", 1, userVintage.getLocal_id());
		// The app's JobManager hands each job the application context before running it.
		Field context = Job.class.getDeclaredField("applicationContext");
		// The field is private in Job, so it must be made accessible before it can be set.
		context.setAccessible(true);
		context.set(job, RuntimeEnvironment.getApplication());
		job.onRun();

		// Clearing the session drops cached entities, so the load below reads what the job
		// actually wrote.
		DatabaseHelper.getDaoSession().clear();
		LabelScan stored = DatabaseHelper.getUserVintageDao().load(userVintage.getLocal_id()).getLabelScan();
		assertEquals(MatchStatus.Matched, stored.getMatch_status());
		assertEquals(Long.valueOf(55), stored.getId());
		assertEquals("Barolo 2015", stored.getVintage().getName());
	}

	@Test
	public void aReUploadDeletesTheScansOldUserVintageOnTheServer() throws Throwable {
		label = "{}";
		UserVintage userVintage = scan();
		// Server id 77 stands for a copy of this user vintage already on the server; update()
		// writes it to the database.
		userVintage.setId(77L);
		userVintage.update();

		LabelScanUploadJob2 job = new LabelScanUploadJob2(userVintage.getLocal_label_id());
		Field context = Job.class.getDeclaredField("applicationContext");
		context.setAccessible(true);
		context.set(job, RuntimeEnvironment.getApplication());
		job.onRun();

		// Counting down from getRequestCount takes exactly the recorded requests, so takeRequest
		// never blocks.
		java.util.List<String> calls = new java.util.ArrayList<>();
		for (int i = server.getRequestCount(); i > 0; i--) {
			RecordedRequest request = server.takeRequest();
			calls.add(request.getMethod() + " " + request.getPath());
		}
		assertTrue(calls.toString(), calls.contains("DELETE /api/user_vintages/77"));
	}

	@Test
	public void aLabelImageAnsweredWithAnErrorIsNotUploaded() throws Throwable {
		label = "{}";
		long scanId = scan().getLocal_label_id();
		// The image lives on the mock server, where its path gets a 404.
		Uri image = Uri.parse(server.url("/images/label.jpg").toString());
		DatabaseHelper.getWineImageDao().insert(new WineImage("label.jpg", image, image, null, null, null, null));
		LabelScan scan = DatabaseHelper.getLabelScanDao().load(scanId);
		scan.setWineImage(DatabaseHelper.getWineImageDao().load("label.jpg"));
		scan.update();

		LabelScanUploadJob2 job = new LabelScanUploadJob2(scanId);
		Field context = Job.class.getDeclaredField("applicationContext");
		context.setAccessible(true);
		context.set(job, RuntimeEnvironment.getApplication());
		// The job may throw on the failed image download; the test only checks which requests went
		// out.
		try {
			job.onRun();
		} catch (java.io.IOException expected) {
		}

		for (int i = server.getRequestCount(); i > 0; i--) {
			RecordedRequest request = server.takeRequest();
			assertFalse(request.getPath(), "POST".equals(request.getMethod()) && request.getPath().startsWith("/api/labels"));
		}
	}

	@Test
	public void aCancelledUploadOfANewScanMarksItFailed() {
		long scanId = scan().getLocal_label_id();
		// onCancel is called without running the job, on a scan that was just inserted.
		new LabelScanUploadJob2(scanId).onCancel(CancelReason.REACHED_RETRY_LIMIT, null);
		DatabaseHelper.getDaoSession().clear();
		assertEquals(MatchStatus.Failed, DatabaseHelper.getLabelScanDao().load(scanId).getMatch_status());
	}

	@Test
	public void aCancelledPollOfAScanWithoutServerIdMarksItFailed() {
		long scanId = scan().getLocal_label_id();
		// The user vintage id here is 0, and the scan made above has processing id p1 and no
		// server id.
		new ProcessLabelScanJob("p1", 1, 0).onCancel(CancelReason.REACHED_RETRY_LIMIT, null);
		DatabaseHelper.getDaoSession().clear();
		assertEquals(MatchStatus.Failed, DatabaseHelper.getLabelScanDao().load(scanId).getMatch_status());
	}
}
