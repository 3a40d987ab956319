package com.soltator.jsonModels.address;

/**
 * The address autocomplete service's name and the logo shown for it.
 */
public class AutocompleteFinder implements java.io.Serializable {
    public String service_logo;
    public String service;
}
