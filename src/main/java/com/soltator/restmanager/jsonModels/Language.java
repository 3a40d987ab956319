package com.soltator.restmanager.jsonModels;

import java.util.List;

public class Language {
    public List<Translation> translation;
}
