package com.soltator.jsonModels;

/**
 * The country manager, sent as the user account that holds the role.
 */
public class CountryManager implements java.io.Serializable {
    public com.soltator.restmanager.vivinomodels.UserBackend user;
}
