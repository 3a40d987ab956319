/*
 * Runnable queued by QueryLiveData's constructor: on an executor thread it loads the row for its
 * key through the owning source's DAO and posts it to that LiveData.
 */
package app.livedata;

public final class LoadTask implements Runnable {

    public final DaoLiveDataSource.QueryLiveData liveData;
    public final Object key;

    public LoadTask(DaoLiveDataSource.QueryLiveData liveData, Long key) {
        this.liveData = liveData;
        this.key = key;
    }

    @Override
    public final void run() {
        liveData.postValue(liveData.dataSource.dao.load(this.key));
    }

}
