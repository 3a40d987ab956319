package com.soltator.jsonModels;

public class SignalInput implements java.io.Serializable {
    public String type_name;
    public String metadata;

    public SignalInput() {
    }
}
