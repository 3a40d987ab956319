package com.soltator.jsonModels.address;

/**
 * The address meanings a field can map to, from email to postal code.
 */
public enum AddressMappingField {
    EMAIL_ADDRESS,
    PHONE_NUMBER,
    NAME,
    COUNTRY_CODE,
    STATE,
    STREET,
    STREET2,
    CITY,
    POSTAL_CODE;
}
