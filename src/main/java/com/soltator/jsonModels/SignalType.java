package com.soltator.jsonModels;

public class SignalType {

    public static class Name {
    }

    public String name;
    public boolean active;
}
