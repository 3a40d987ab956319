package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import java.util.List;

public class WineStyleBackend extends WineStyle {

    public static class MyGrape {
    }

    public String grapes;
    public List<String> interesting_facts;
    public String related_wine_styles;
    public String food;
    public List<Long> region;
    public Long background_image_id;

    public void setBackground_image_id(Long background_image_id) {
        this.background_image_id = background_image_id;
    }
}
