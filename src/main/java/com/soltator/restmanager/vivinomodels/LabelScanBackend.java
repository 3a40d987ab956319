package com.soltator.restmanager.vivinomodels;

public class LabelScanBackend {
    public WineImageBackend image;
    public long id;
    public String upload_status;
    public String match_status;
    public Long vintage_id;
    public Long location_id;
    public String match_message;
    public Long user_vintage_id;
    public Long local_id;

    public long getId() {
        return id;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public Long getLocation_id() {
        return location_id;
    }

    public String getMatch_message() {
        return match_message;
    }

    public String getMatch_status() {
        return match_status;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }
}
