package app.paging;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;

import d4.c0_2;

public class FeaturedUsersFactory extends c0_2.b_2<Long, User> {

    /**
     * Exposes the current FeaturedUsersDataSource to observers; this class never assigns it.
     */
    public final MutableLiveData<FeaturedUsersDataSource> sourceLiveData = new MutableLiveData<>();
}
