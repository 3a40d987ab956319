/*
 * One entry of a mixed case: an item and how many of it.
 */
package com.soltator.restmanager.jsonModels;

public class MixedContent implements java.io.Serializable {
    public MixedCaseItem item;
    public int quantity;
}
