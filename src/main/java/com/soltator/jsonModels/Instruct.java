package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * An instruction from the server. The restoreData flag is false when the JSON omits it.
 */
public class Instruct implements java.io.Serializable {
    @SerializedName("restore_data")
    public boolean restoreData;

    public boolean getRestoreData() {
        return restoreData;
    }
}
