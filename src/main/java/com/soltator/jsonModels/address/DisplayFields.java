package com.soltator.jsonModels.address;

import java.util.List;

/** How an address format shows the shipping and billing forms: field groups in order. */
public class DisplayFields implements java.io.Serializable {
    public Form shipping;
    public Form billing;

    /** One form: its groups of fields, and whether the server must validate the address. */
    public static class Form implements java.io.Serializable {
        public List<Group> groups;
        public boolean must_validate;
    }
}
