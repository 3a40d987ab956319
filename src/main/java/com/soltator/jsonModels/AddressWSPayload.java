package com.soltator.jsonModels;

public class AddressWSPayload {
    public String display_text;
    public String address_type;
    public Long address_id;
    public Long drilldown_id;
}
