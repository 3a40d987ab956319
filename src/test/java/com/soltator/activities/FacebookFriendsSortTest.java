/*
 * Sorts three friends, one with an empty alias, with the friends screen's alias comparator and
 * checks the resulting order of aliases.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Facebook friends list is sorted by alias before its letter sections are made. */
@RunWith(ManifestAppRunner.class)
public class FacebookFriendsSortTest {
	@Test
	public void aFriendWithoutAnAliasLeavesTheOthersInAlphabeticalOrder() {
		List<UserBackend> friends = new ArrayList<>();
		for (String alias : new String[] {"Bo", "", "Ann"}) {
			UserBackend friend = new UserBackend();
			friend.setAlias(alias);
			friends.add(friend);
		}

		// The comparator is an inner class, so it needs a screen instance, made here with new
		// outside any Android lifecycle.
		Collections.sort(friends, new FacebookFriendsActivity().new AliasComparator());

		List<String> aliases = new ArrayList<>();
		for (UserBackend friend : friends) {
			aliases.add(friend.getAlias());
		}
		// The empty alias sorts first, and Ann and Bo keep their alphabetical order.
		assertEquals(List.of("", "Ann", "Bo"), aliases);
	}
}
