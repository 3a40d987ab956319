package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class Facet {
    public List<String> ids;
    public String results;
}
