/*
 * These tests check WineryDetailsViewModel.getWineryId, which yields a pair of numeric id and SEO
 * name from a SavedStateHandle and an optional link. The expected order is the winery_id extra
 * first, then a numeric last path segment, then a named one; with none of them the result is (0,
 * null).
 */
package com.soltator.viewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.SavedStateHandle;

import com.soltator.retrofit.SoltatorGoRestInterface;

import java.lang.reflect.Proxy;
import java.util.Collections;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which winery the winery screen opens: the extra, else the link's id or SEO name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WineryDetailsViewModelTest {
	/**
	 * Throws on every call, so a test fails if resolving the id makes an API request.
	 */
	private static final SoltatorGoRestInterface NO_API = (SoltatorGoRestInterface) Proxy.newProxyInstance(
			SoltatorGoRestInterface.class.getClassLoader(), new Class<?>[] {SoltatorGoRestInterface.class},
			(proxy, method, args) -> {
				throw new UnsupportedOperationException(method.getName());
			});

	private static Pair<Long, String> idFor(SavedStateHandle state, String link) {
		// A null link passes a null Uri instead of parsing one.
		return new WineryDetailsViewModel(state, NO_API).getWineryId(link != null ? Uri.parse(link) : null);
	}

	@Test
	public void theExtraWinsOverTheLink() {
		// The extra of 42 beats the link's 7, and the name stays null.
		SavedStateHandle state = new SavedStateHandle(Collections.singletonMap("winery_id", 42L));
		Pair<Long, String> id = idFor(state, "https://www.example.com/wineries/7");
		assertEquals(Long.valueOf(42L), id.getFirst());
		assertNull(id.getSecond());
	}

	@Test
	public void aNumericLinkGivesTheId() {
		Pair<Long, String> id = idFor(new SavedStateHandle(), "https://www.example.com/wineries/7");
		assertEquals(Long.valueOf(7L), id.getFirst());
		assertNull(id.getSecond());
	}

	@Test
	public void aNamedLinkGivesTheSeoName() {
		Pair<Long, String> id = idFor(new SavedStateHandle(), "https://www.example.com/wineries/chateau-margaux");
		// A segment that is not a number gives id 0 together with the name.
		assertEquals(Long.valueOf(0L), id.getFirst());
		assertEquals("chateau-margaux", id.getSecond());
	}

	@Test
	public void noExtraAndNoLinkIsNoWinery() {
		// So 0 stands for no id.
		Pair<Long, String> id = idFor(new SavedStateHandle(), null);
		assertEquals(Long.valueOf(0L), id.getFirst());
		assertNull(id.getSecond());
	}
}
