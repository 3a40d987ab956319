/*
 * Checks that QueryParamListConsumer, used as the consumer of a forEach over a Uri's query
 * parameter names, appends each name and then its value, taken from the same Uri, to a list. The
 * list keeps the entries it already held in front.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app-link event of LauncherActivity lists each query parameter as a name, value pair. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryParamListConsumerTest {
	@Test
	public void addsEachParameterNameFollowedByItsValue() {
		Uri uri = Uri.parse("https://www.soltator.example/wines/12?utm_source=mail&tab=reviews");
		List<Object> values = new ArrayList<>(Arrays.asList("URL", "https://www.soltator.example/wines/12"));

		// The expected list depends on the names arriving in query-string order, so utm_source and
		// its value come before tab.
		uri.getQueryParameterNames().forEach(new QueryParamListConsumer(values, uri));

		assertEquals(Arrays.asList("URL", "https://www.soltator.example/wines/12",
				"utm_source", "mail", "tab", "reviews"), values);
	}
}
