package com.soltator.restmanager.jsonModels;

public class PushNotifications implements java.io.Serializable {

    public static class Parameters implements java.io.Serializable {
    }


    public static class Notification implements java.io.Serializable {
    }


    public PushNotifications() {
    }
}
