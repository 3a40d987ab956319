package com.soltator.jsonModels;

import java.util.List;

public class IxdaTixBox implements java.io.Serializable {
    public List<Status> status;
}
