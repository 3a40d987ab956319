package com.soltator.requestbodies;

/** Puts a user vintage on the wishlist or takes it off. */
public class WishlistUserVintageBody implements java.io.Serializable {
    public boolean wishlist;

    public WishlistUserVintageBody(boolean wishlist) {
        this.wishlist = wishlist;
    }
}
