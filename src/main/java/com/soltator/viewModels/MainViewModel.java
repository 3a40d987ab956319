package com.soltator.viewModels;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.Announcement;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import app.checkout4.ClubDiscountHelper;

import app.ui2.CampaignManager;
import app.ui2.Result;
import app.ui2.ExperimentSettings;

import app.viewmodel.callbacks.MainIxdaTixCallback;
import app.viewmodel.callbacks.MainWidgetListener;

/**
 * Requests wine clubs for the default region and the app launch's campaigns once, at construction,
 * and hands this view model to the callbacks. The no-arg constructor makes no request and leaves the
 * fields null.
 */
public class MainViewModel extends ViewModel {

    public final MutableLiveData<Announcement> announcementLiveData = new MutableLiveData<>();
    public final MutableLiveData<Result<ContentWidget>> resultLiveData = new MutableLiveData<>();

    public SoltatorGoRestInterface restInterface;
    public int index;
    public SharedPreferences preferences;
    public ExperimentSettings settings;
    public CampaignManager campaignManager;
    /** The theme picked in the dark mode dialog: 0 the device's choice, 1 dark, 2 light. */
    public int themeMode;

    public MainViewModel() { }

    public MainViewModel(SoltatorGoRestInterface api, SharedPreferences sharedPreferences, ExperimentSettings settings) {
        this.restInterface = api;
        this.preferences = sharedPreferences;
        this.settings = settings;

        api.getWineClubs(ApiClient.getDefaultRegion(), ClubDiscountHelper.acquisitionSource).enqueue(new MainIxdaTixCallback(this));
        this.campaignManager = new CampaignManager(api, sharedPreferences, settings);
        campaignManager.loadCampaigns("app_launch", null, null, new MainWidgetListener(this));
    }
}
