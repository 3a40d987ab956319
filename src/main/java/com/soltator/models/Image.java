package com.soltator.models;

import java.io.Serializable;

/** A picture given at two resolutions: the low one shows (blurred) while the high one loads. */
public class Image implements Serializable {
    public String low_res;
    public String hi_res;
}
