/*
 * Fetches the current user's notification settings once, in the API constructor, and hands this
 * view model to SettingsNotificationsCallback; notifications is the LiveData it exposes for them.
 * The no-arg constructor makes no request and leaves restInterface null.
 */
package com.soltator.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.List;

import app.viewmodel.callbacks.SettingsNotificationsCallback;

public class SettingsViewModel extends ViewModel {

    public final MutableLiveData<List<Notification>> notifications = new MutableLiveData<>();

    public SoltatorGoRestInterface restInterface;

    public SettingsViewModel() { }

    public SettingsViewModel(SoltatorGoRestInterface api) {
        this.restInterface = api;

        api.getUserNotificationsSettings(CoreApplication.getCurrentUserId()).enqueue(new SettingsNotificationsCallback(this));
    }
}
