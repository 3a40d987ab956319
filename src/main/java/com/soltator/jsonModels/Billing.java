package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.Address;
import java.util.List;

public class Billing {
    public List<Address> address;
}
