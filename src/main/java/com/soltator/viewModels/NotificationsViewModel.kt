package com.soltator.viewModels

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui2.Result
import com.soltator.databasemanager.vivinomodels.UserNotification
import com.soltator.databasemanager.vivinomodels.UserNotificationDao
import com.soltator.jsonModels.Notification
import com.soltator.retrofit.SoltatorGoRestInterface
import rx.android.schedulers.AndroidSchedulers
import soltator.database.DatabaseHelper

/**
 * Holds LiveData for notifications from the server and for notifications stored on the device. The
 * static loadNotifications reads stored notifications through RxJava. On the main thread it first
 * passes them to onLoaded and then calls the Handler.Callback.
 */
class NotificationsViewModel(val api: SoltatorGoRestInterface) : ViewModel() {
    val notifications = MutableLiveData<Result<List<Notification>?>>()
    val userNotifications = MutableLiveData<Result<List<UserNotification>>>()

    companion object {

        // Static so it can be called without a view model instance; the subscription is not
        // returned, so callers cannot cancel it.
        @JvmStatic
        fun loadNotifications(callback: Handler.Callback, onLoaded: (List<UserNotification>) -> Unit) {
            // Reads at most 1000 stored notifications, newest created_at first.
            DatabaseHelper.getUserNotificationDao().queryBuilder()
                .orderDesc(UserNotificationDao.Properties.Created_at)
                .limit(1000)
                .rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                // A failed read shows no notifications instead of failing the stream.
                .onErrorReturn { emptyList<UserNotification>() }
                .subscribe { myNotifications ->
                    onLoaded(myNotifications)
                    // Called after onLoaded with a blank Message whose what is 0, so the callback
                    // cannot tell results apart by message.
                    callback.handleMessage(Message())
                }
        }
    }
}
