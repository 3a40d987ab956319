/*
 * One parcel of an order: tracking link and number, and its dispatch and delivery times.
 */
package com.soltator.jsonModels;

public class Shipment implements java.io.Serializable {
    public String tracking_url;
    public String tracking_number;
    public java.util.Date dispatched_at;
    public java.util.Date delivered_at;
}
