package com.soltator.restmanager.vivinomodels;

public class PickupLocations implements java.io.Serializable {
}
