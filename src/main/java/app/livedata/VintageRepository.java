/*
 * Specializes the generic DAO-backed LiveData loader for Vintage rows, passing null as DAO.
 */
package app.livedata;

import com.soltator.databasemanager.vivinomodels.Vintage;

public final class VintageRepository extends DaoLiveDataSource<Vintage, Long> {

    protected VintageRepository() {
        super(null);
    }

}
