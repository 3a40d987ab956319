/*
 * Callback that receives a loaded UserBackend through onUserLoaded.
 */
package app.ui2;

import com.soltator.restmanager.vivinomodels.UserBackend;

public interface UserLoadListener {
    void onUserLoaded(UserBackend user);
}
