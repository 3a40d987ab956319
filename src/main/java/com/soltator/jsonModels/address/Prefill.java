package com.soltator.jsonModels.address;

import com.soltator.jsonModels.Billing;
import com.soltator.jsonModels.Shipping;

public class Prefill {
    public Shipping shipping;
    public Billing billing;

    public Billing getBilling() {
        return billing;
    }

    public Shipping getShipping() {
        return shipping;
    }
}
