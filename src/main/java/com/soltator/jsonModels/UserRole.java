package com.soltator.jsonModels;

public class UserRole implements java.io.Serializable {

    public static class Role implements java.io.Serializable {
    }

    public long id;
}
