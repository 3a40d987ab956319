package com.soltator.databasemanager.othermodels;

import android.content.res.Resources;

import java.io.Serializable;

import soltator.web.app.R;

/** A postal address as the backend sends it, and the US state names and codes it uses. */
public class Address implements Serializable {
    public String name;
    public String street;
    public String street2;
    public String city;
    public String zip;
    public String state;
    public String country;

    /**
     * The two-letter code of a US state given by name or code ("California" or "ca" give "CA").
     * Anything that is neither comes back unchanged, and null stays null.
     */
    public static String getStateCode(String state, Resources resources) {
        if (state == null) {
            return null;
        }
        String[] names = resources.getStringArray(R.array.us_states);
        String[] codes = resources.getStringArray(R.array.us_state_codes);
        for (int i = 0; i < names.length && i < codes.length; i++) {
            if (names[i].equalsIgnoreCase(state) || codes[i].equalsIgnoreCase(state)) {
                return codes[i];
            }
        }
        return state;
    }

    /**
     * The name of a US state given by code or name ("CA" gives "California"). Anything that is
     * neither comes back unchanged, and null stays null.
     */
    public static String getStateName(String state, Resources resources) {
        if (state == null) {
            return null;
        }
        String[] names = resources.getStringArray(R.array.us_states);
        String[] codes = resources.getStringArray(R.array.us_state_codes);
        for (int i = 0; i < names.length && i < codes.length; i++) {
            if (codes[i].equalsIgnoreCase(state) || names[i].equalsIgnoreCase(state)) {
                return names[i];
            }
        }
        return state;
    }
}
