/*
 * Holds the shipping and billing prefills, each a PrefillBase, behind getters and setters. A
 * setter replaces a form's whole PrefillBase and does not merge single field values. Either form
 * stays null until it is set or read from JSON.
 */
package com.soltator.jsonModels.address;

/** Prefilled shipping and billing forms of an address format. */
public class Prefill implements java.io.Serializable {
    public PrefillBase shipping;
    public PrefillBase billing;

    public PrefillBase getShipping() {
        return shipping;
    }

    public void setShipping(PrefillBase shipping) {
        this.shipping = shipping;
    }

    public PrefillBase getBilling() {
        return billing;
    }

    public void setBilling(PrefillBase billing) {
        this.billing = billing;
    }
}
