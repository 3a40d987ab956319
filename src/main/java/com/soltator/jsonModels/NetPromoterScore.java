package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore {
    public float last_score;
    public List<Object> answers;
}
