package com.soltator.databasemanager.othermodels;

/** Groups of flavours that tasting notes fall into; the backend names them by constant. */
public enum FlavorGroup {
    red_fruit,
    black_fruit,
    citrus_fruit,
    tree_fruit,
    tropical_fruit,
    dried_fruit,
    floral,
    spices,
    vegetal,
    earth,
    microbio,
    oak,
    non_oak
}
