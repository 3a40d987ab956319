package com.soltator.restmanager.jsonModels;

import java.util.Map;

public class Language implements java.io.Serializable {
    /** Keyed by language code; the values (names and scripts) are not read. */
    public Map<String, Object> translation;
}
