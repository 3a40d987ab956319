/*
 * One address suggestion: the text to display, its type and its two ids.
 */
package com.soltator.jsonModels;

public class AddressWSPayload implements java.io.Serializable {
    public String display_text;
    public String address_type;
    public Long address_id;
    public Long drilldown_id;
}
