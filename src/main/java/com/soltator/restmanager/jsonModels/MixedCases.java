/*
 * A list of mixed cases, with the number of cases and a status, both as strings.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class MixedCases implements java.io.Serializable {
    public java.util.List<MixedCase> cases;
    @SerializedName("number_of_cases")
    public String numberOfCases;
    public String status;
}
