/*
 * One preference entry as the backend sends it: the kind and id of the object it targets, its
 * type_of classification, its source, and optional details.
 */
package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;

public class UserWinePreferenceBackend implements java.io.Serializable {
    @SerializedName("object_type_id")
    public ObjectTypeId objectTypeId;
    @SerializedName("type_of")
    public TypeOf typeOf;
    /**
     * A primitive long, so it is 0 when the key is absent.
     */
    @SerializedName("object_id")
    public long objectId;
    public long id;
    public Source source;
    public Details details;

    /** Optional extra data of a preference; wine types carry their share as ratio. */
    public static class Details implements java.io.Serializable {
        /**
         * A primitive float; it stays 0 when details arrive without a ratio.
         */
        public float ratio;
    }
}
