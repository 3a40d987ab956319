/*
 * Checks PlusSubscriptionUseCase.pickActiveSubscription on a list in this order: subscription 1
 * pending and expired a minute ago, subscription 2 pending but valid for another day, and
 * subscription 3 active with no end date. The pick is 2, ahead of the active 3, so a still-valid
 * subscription earlier in the list wins. The same id is read back from the preferences through
 * getSubscription. A list holding only the expired one saves nothing, and getSubscription then
 * returns null.
 */
package app.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PlusSubscriptionStatus;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

import retrofit2.Retrofit;

import sytavik.PlusSubscriptionRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlusSubscriptionUseCaseTest {
	private static PlusSubscription subscription(long id, PlusSubscriptionStatus status, Date validUntil) {
		PlusSubscription subscription = new PlusSubscription();
		subscription.setSubscriptionId(id);
		subscription.setStatus(status);
		subscription.setValidUntil(validUntil);
		return subscription;
	}

	@Test
	public void theFirstActiveOrStillValidSubscriptionIsSavedAndAnEmptyListClearsIt() {
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("plus", Context.MODE_PRIVATE);
		// The repository gets a Retrofit interface with only a localhost base URL; the preferences
		// are where the picked subscription is saved.
		PlusSubscriptionUseCase useCase = new PlusSubscriptionUseCase(new PlusSubscriptionRepositoryImpl(new Retrofit.Builder().baseUrl("http://localhost/").build().create(SoltatorGoRestInterface.class)), preferences);
		// 60_000 ms is one minute, so this subscription's validity ended a minute ago.
		PlusSubscription pending = subscription(1, PlusSubscriptionStatus.PENDING_ACTIVATION, new Date(System.currentTimeMillis() - 60_000));
		// 86_400_000 ms is one day, so this one is still paid for although its status is pending.
		PlusSubscription cancelledButPaid = subscription(2, PlusSubscriptionStatus.PENDING_ACTIVATION, new Date(System.currentTimeMillis() + 86_400_000));
		PlusSubscription active = subscription(3, PlusSubscriptionStatus.ACTIVE, null);

		PlusSubscription picked = useCase.pickActiveSubscription(Arrays.asList(pending, cancelledButPaid, active));

		// Subscription 3 is ACTIVE but comes later in the list, so the first qualifying entry is
		// the one chosen.
		assertEquals(Long.valueOf(2), picked.getSubscriptionId());
		assertEquals(Long.valueOf(2), PlusSubscriptionUseCase.getSubscription(preferences).getSubscriptionId());
		useCase.pickActiveSubscription(Arrays.asList(pending));
		// The earlier saved value is cleared, not kept, when nothing in the list qualifies.
		assertNull(PlusSubscriptionUseCase.getSubscription(preferences));
	}
}
