package com.soltator.jsonModels;

public class IxdaTixBody implements java.io.Serializable {

    public IxdaTixBody() {
    }
}
