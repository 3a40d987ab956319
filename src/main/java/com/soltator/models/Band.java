package com.soltator.models;

import java.io.Serializable;

/**
 * A band of the market screen that a takeover banner promotes; it travels to MainActivity as the
 * "takeover band" extra, which opens the band.
 */
public class Band implements Serializable {
    private static final long serialVersionUID = 1L;
}
