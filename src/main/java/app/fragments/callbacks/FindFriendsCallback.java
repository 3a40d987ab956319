/*
 * Lets an implementer receive a find-friends fragment handed to it.
 */
package app.fragments.callbacks;

import com.soltator.fragments.FindFriendsFragment;

public interface FindFriendsCallback {
   void injectFindFriendsFragment(FindFriendsFragment fragment);
}
