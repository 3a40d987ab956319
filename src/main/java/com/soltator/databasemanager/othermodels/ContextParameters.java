package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** The numbers of an activity's context: which milestone was reached, or which style level. */
public class ContextParameters implements Serializable {
    /** The milestone count, e.g. 100 for a user's 100th rating. */
    public int value;
    public long style_id;
    public long level_id;
}
