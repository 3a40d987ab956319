package com.soltator.jsonModels;

import java.util.List;

public class IxdaTixBox {
    public List<Status> status;
}
