package com.soltator.restmanager.jsonModels;

public class Translation {

    public Translation() {
    }
}
