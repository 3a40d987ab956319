/*
 * Declares no members of its own beyond those UserRatedRegion has.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.google.gson.annotations.SerializedName;

public class UserRatedRegionBackend extends UserRatedRegion {
}
