package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import java.util.List;

/**
 * A wine style as the server sends it: the stored style plus its grapes, facts, related styles,
 * foods, region and background image, which are saved to their own tables.
 */
public class WineStyleBackend extends WineStyle {

    public static class MyGrape implements java.io.Serializable {
        public Long id;
        /** Whether the grape is typical of the style. */
        public Boolean typically;

        public Long getId() {
            return id;
        }
    }

    public List<MyGrape> grapes;
    public List<String> interesting_facts;
    public List<Long> related_wine_styles;
    public List<FoodBackend> food;
    public RegionBackend region;
    public WineImageBackend background_image;
}
