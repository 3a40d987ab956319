/*
 * Holds a facet's id strings and its integer result counts as two lists.
 */
package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class Facet implements java.io.Serializable {
    public List<String> ids;
    public java.util.List<Integer> results;
}
