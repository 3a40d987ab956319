package com.soltator.jsonModels.address;

/**
 * A group of form fields shown together: its type, the field keys, their size ratios and its
 * visibility.
 */
public class Group implements java.io.Serializable {
    public String type;
    public java.util.List<String> fields;
    public java.util.List<String> size_ratios;
    public String visibility;

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
