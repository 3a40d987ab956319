package com.soltator.restmanager.vivinomodels;

/**
 * A merchant's delivery instructions option: support is 0 when not offered, 1 when optional and
 * 2 when required.
 */
public class DeliveryInstructionsBackend implements java.io.Serializable {
    public static final int NOT_SUPPORTED = 0;
    public static final int OPTIONAL = 1;
    public static final int REQUIRED = 2;

    public int support;
    public java.util.List<OptionBackend> options;
}
