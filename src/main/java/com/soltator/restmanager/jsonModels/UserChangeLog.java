/*
 * A page of a user's vintages, with the values for asking for the next page: a timestamp string
 * and a list of ids to exclude.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import java.util.List;

public class UserChangeLog implements java.io.Serializable {
    @SerializedName("next_page_timestamp")
    public String nextPageTimestamp;
    @SerializedName("next_page_exclude_ids")
    public List<Long> nextPageExcludeIds;
    @SerializedName("user_vintage_backend_list")
    public List<UserVintageBackend> userVintageBackendList;
}
