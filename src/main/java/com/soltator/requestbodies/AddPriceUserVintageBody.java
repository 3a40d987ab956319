package com.soltator.requestbodies;

/** Sets what was paid for a user vintage. */
public class AddPriceUserVintageBody implements java.io.Serializable {
    public Price price;

    public AddPriceUserVintageBody(Price price) {
        this.price = price;
    }
}
