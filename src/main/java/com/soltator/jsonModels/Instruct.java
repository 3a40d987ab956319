package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Instruct {
    @SerializedName("restore_data")
    public boolean restoreData;

    public boolean getRestoreData() {
        return restoreData;
    }
}
