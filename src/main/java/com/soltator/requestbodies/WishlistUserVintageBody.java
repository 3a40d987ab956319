package com.soltator.requestbodies;

public class WishlistUserVintageBody {
}
