/*
 * Creates a fresh FeaturedUsersDataSource each time paging asks for one and publishes it, so
 * observers can reach the current source's loadState.
 */
package app.paging;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;

import androidx.paging.DataSource;

public class FeaturedUsersFactory extends DataSource.Factory<Long, User> {

    /**
     * Holds only the latest source; each create() replaces it.
     */
    public final MutableLiveData<FeaturedUsersDataSource> sourceLiveData = new MutableLiveData<>();

    /** A new source for each (re)load; observers of sourceLiveData get it. */
    @Override
    public DataSource<Long, User> create() {
        FeaturedUsersDataSource source = new FeaturedUsersDataSource();
        sourceLiveData.postValue(source);
        return source;
    }
}
