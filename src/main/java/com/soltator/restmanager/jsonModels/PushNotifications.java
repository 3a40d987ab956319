/*
 * JSON bodies for sending push notifications. A batch wraps a list of notifications. Each is
 * addressed by user id and has a category, a message, a type id, a related object id and the
 * parameters of what it shows.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A batch of push notifications to send (a test tool of the app). */
public class PushNotifications implements java.io.Serializable {
    public List<Notification> notifications;

    /**
     * The given list is kept as passed, so later changes to it show in the batch.
     */
    public PushNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    /** What a notification shows and opens. */
    public static class Parameters implements java.io.Serializable {
        public String title;
        public String url;
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("cta_text")
        public String ctaText;
        @SerializedName("cta_url")
        public String ctaUrl;
    }

    /** One notification to one user. */
    public static class Notification implements java.io.Serializable {
        public Parameters parameters;
        public String category;
        public String message;
        /**
         * The boxed ids and type id stay null unless set, and Gson by default leaves null fields
         * out of the JSON it writes.
         */
        @SerializedName("user_id")
        public Long userId;
        @SerializedName("user_notification_type_id")
        public Integer userNotificationTypeId;
        @SerializedName("related_object_id")
        public Long relatedObjectId;

        /**
         * Only parameters is set here; every other field starts null.
         */
        public Notification(Parameters parameters) {
            this.parameters = parameters;
        }
    }
}
