/*
 * Declares no members of its own beyond those UserRatedGrape has.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.google.gson.annotations.SerializedName;

public class UserRatedGrapeBackend extends UserRatedGrape {
}
