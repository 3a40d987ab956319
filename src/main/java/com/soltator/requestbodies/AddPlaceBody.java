package com.soltator.requestbodies;

public class AddPlaceBody {

    public static class Type {
    }

    public String external_reference_type;
    public Long external_reference_id;
}
