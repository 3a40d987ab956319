package com.soltator.restmanager.vivinomodels;

public class PickupLocations {
}
