package com.soltator.jsonModels;

import java.util.List;

/**
 * An IxdaTix: its id, its list of options and an untyped list of states.
 */
public class IxdaTix implements java.io.Serializable {
    public long id;
    public List<IxdaTixOptions> options;
    public List<Object> states;
}
