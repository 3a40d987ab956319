package com.soltator.jsonModels.address;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Field implements java.io.Serializable {

    /** A condition: the field named {@code field} holds one of {@code values}. */
    public static class FieldValue implements java.io.Serializable {
        public String field;
        public ArrayList<String> values;
    }


    /** Kinds of address fields: free text, a choice from a list, a phone number or a number. */
    public enum Type {
        @SerializedName("text")
        TEXT,
        @SerializedName("list")
        LIST,
        @SerializedName("phone")
        PHONE,
        @SerializedName("numerical")
        NUMERICAL
    }

    public FieldListEntry list;
    @SerializedName("available_locations_list")
    public FieldListEntry availableLocationsList;
    public ExternalPrefills external_prefills;
    public String mask;
    public boolean required;
    public ArrayList<String> prefill_fields;
    public Type type;
    public String title;
    public Integer max_length;
    public ArrayList<FieldValue> enable_by_fields_and_values;
    public boolean must_validate;
    public String accessible;
    /** The address meaning of the field (an AddressMappingField name), when its key does not say it. */
    public String mapping;

    public void setAccessible(String accessible) {
        this.accessible = accessible;
    }
}
