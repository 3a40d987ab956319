/*
 * Specializes the generic DAO-backed LiveData loader for LabelScan rows keyed by Long, handing the
 * given DAO to the base class.
 */
package app.livedata;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;

public final class LabelScanRepository extends DaoLiveDataSource<LabelScan, Long> {

    public LabelScanRepository(LabelScanDao dao) {
        super(dao);
    }

}
