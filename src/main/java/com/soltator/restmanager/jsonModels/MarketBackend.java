/*
 * A market as the backend describes it, holding only its currency.
 */
package com.soltator.restmanager.jsonModels;

public class MarketBackend implements java.io.Serializable {
    public java.util.Currency currency;
}
