package com.soltator.jsonModels.address;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The options of a list field, each option a map of string keys to string values.
 */
public class FieldListEntry implements java.io.Serializable {
    public ArrayList<HashMap<String, String>> entries;
}
