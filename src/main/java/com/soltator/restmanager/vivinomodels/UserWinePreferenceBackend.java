package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.google.gson.annotations.SerializedName;

public class UserWinePreferenceBackend extends UserWinePreference {
    public String source;
    public Object details;
}
