package com.soltator.jsonModels;

public class Shipment implements java.io.Serializable {
    public String tracking_url;
    public String dispatched_at;
    public String delivered_at;
}
