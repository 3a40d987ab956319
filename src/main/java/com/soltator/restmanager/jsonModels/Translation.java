package com.soltator.restmanager.jsonModels;

public class Translation implements java.io.Serializable {

    public Translation() {
    }
}
