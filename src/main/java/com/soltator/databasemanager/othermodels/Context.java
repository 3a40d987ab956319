package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** What an activity happened in, e.g. a milestone. */
public class Context implements Serializable {
    public ActivityContextType type;
    public ContextParameters parameters;
}
