package com.soltator.restmanager.jsonModels;

public enum MerchandizingConfig {
    Section,
    Location;
}
