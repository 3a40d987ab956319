/*
 * Specializes the generic DAO-backed LiveData loader for User rows, passing null as DAO.
 */
package app.livedata;

import com.soltator.databasemanager.vivinomodels.User;

public final class UserRepository extends DaoLiveDataSource<User, Long> {

    protected UserRepository() {
        super(null);
    }

}
