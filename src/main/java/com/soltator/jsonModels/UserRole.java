package com.soltator.jsonModels;

public class UserRole {

    public static class Role {
    }

    public long id;
}
