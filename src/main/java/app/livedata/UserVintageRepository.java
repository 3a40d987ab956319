/*
 * Specializes the generic DAO-backed LiveData loader for UserVintage rows, passing null as DAO.
 */
package app.livedata;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class UserVintageRepository extends DaoLiveDataSource<UserVintage, Long> {

    protected UserVintageRepository() {
        super(null);
    }

}
