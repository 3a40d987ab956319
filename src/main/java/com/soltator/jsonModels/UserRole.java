package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/** A role the signed-in user has (staff, beta tester, ...). */
public class UserRole implements java.io.Serializable {
    public Role id;

    /** The roles the backend knows. */
    public enum Role {
        @SerializedName("admin")
        ADMIN,
        @SerializedName("employee")
        EMPLOYEE,
        @SerializedName("customer_support")
        CUSTOMER_SUPPORT,
        @SerializedName("beta")
        BETA
    }
}
