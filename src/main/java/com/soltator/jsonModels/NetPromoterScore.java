package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore implements java.io.Serializable {
    public float last_score;
    public List<Object> answers;
}
