package app.livedata;

import androidx.lifecycle.LiveData;

import com.soltator.databasemanager.vivinomodels.LabelScanDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;

/**
 * Exposes DAO rows as LiveData. Every load runs on one static cached thread pool that all sources
 * share.
 */
public class DaoLiveDataSource<T, L> {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final AbstractDao<T, L> dao;

    public DaoLiveDataSource(LabelScanDao dao) {
        // This is an unchecked cast. T and L must match the DAO's real entity and key types.
        this.dao = (AbstractDao<T, L>) dao;
    }

    public final class QueryLiveData extends LiveData<T> {
        // Owning source, read by LoadTask to reach the DAO
        final DaoLiveDataSource<T, L> dataSource = DaoLiveDataSource.this;

        public QueryLiveData(Long key) {
            // The load starts in the constructor, before any observer attaches. LiveData keeps the
            // posted value, so a later observer still receives it.
            executor.execute(new LoadTask(this, key));
        }

        // Public so that LoadTask can post the loaded row from its worker thread.
        @Override
        public void postValue(T value) {
            super.postValue(value);
        }
    }
}
