package com.soltator.restmanager.vivinomodels;

public class WineTypeBackend {
}
