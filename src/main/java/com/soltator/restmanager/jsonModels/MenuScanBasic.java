/*
 * A menu scan reduced to its id, the one field here.
 */
package com.soltator.restmanager.jsonModels;

public class MenuScanBasic implements java.io.Serializable {
    public long id;

    public long getId() {
        return id;
    }
}
