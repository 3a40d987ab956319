package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A notification record: category, message, the user it is for, type and group ids, the related
 * object, the server id and the read state. It also records whether to deliver by email and on the
 * device. The boxed ids read null when they are absent, while the two delivery flags default to
 * false.
 */
public class Notification implements java.io.Serializable {

    /**
     * Empty, so Gson drops any fields that such an object carries.
     */
    public static class BigPictureStyle implements java.io.Serializable {
    }

    public String category;
    public String message;
    @SerializedName("user_id")
    public Long userId;
    @SerializedName("user_notification_type_id")
    public Long userNotificationTypeId;
    @SerializedName("related_object_id")
    public Long relatedObjectId;
    @SerializedName("deliver_email")
    public boolean deliverEmail;
    @SerializedName("group_id")
    public Long groupId;
    @SerializedName("type_id")
    public Long typeId;
    @SerializedName("deliver_device")
    public boolean deliverDevice;
    @SerializedName("server_id")
    public Long serverId;
    /**
     * The read state is kept as a string and is replaced whole through setRead.
     */
    public String read;

    public Long getGroupId() {
        return groupId;
    }

    public Long getServerId() {
        return serverId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public boolean isDeliverDevice() {
        return deliverDevice;
    }

    public boolean isDeliverEmail() {
        return deliverEmail;
    }

    public void setDeliverDevice(boolean deliverDevice) {
        this.deliverDevice = deliverDevice;
    }

    public void setDeliverEmail(boolean deliverEmail) {
        this.deliverEmail = deliverEmail;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }
}
