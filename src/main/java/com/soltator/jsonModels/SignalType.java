package com.soltator.jsonModels;

public class SignalType implements java.io.Serializable {

    public static class Name implements java.io.Serializable {
    }

    public String name;
    public boolean active;
}
