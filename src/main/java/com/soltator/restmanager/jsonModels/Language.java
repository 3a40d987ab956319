package com.soltator.restmanager.jsonModels;

import java.util.List;

public class Language implements java.io.Serializable {
    public List<Translation> translation;
}
