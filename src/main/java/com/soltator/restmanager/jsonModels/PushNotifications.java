package com.soltator.restmanager.jsonModels;

public class PushNotifications {

    public static class Parameters {
    }


    public static class Notification {
    }


    public PushNotifications() {
    }
}
