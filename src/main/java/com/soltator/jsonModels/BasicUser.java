package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.UserStatisticsBackend;
import java.util.List;

public class BasicUser implements java.io.Serializable {
    public long id;
    public String alias;
    public com.soltator.restmanager.vivinomodels.WineImageBackend image;
    @SerializedName("user_statistics")
    public List<UserStatisticsBackend> userStatistics;
    public String visibility;
    @SerializedName("user_relationship")
    public String userRelationship;
}
