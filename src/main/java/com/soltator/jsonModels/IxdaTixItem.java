package com.soltator.jsonModels;

public class IxdaTixItem implements java.io.Serializable {

    public IxdaTixItem() {
    }
}
