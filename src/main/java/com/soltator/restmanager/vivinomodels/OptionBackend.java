/*
 * A named choice with a numeric id, as listed in delivery instructions.
 */
package com.soltator.restmanager.vivinomodels;

public class OptionBackend implements java.io.Serializable {
    public String name;
    public long id;
}
