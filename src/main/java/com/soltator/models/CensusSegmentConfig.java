package com.soltator.models;

import java.io.Serializable;

/** Texts of the dialog that asks the user to join a census segment. */
public class CensusSegmentConfig implements Serializable {
    public String headline;
    public String message;
    public String action_button;
}
