package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Wine;
import java.util.List;

public class WineBackend extends Wine {
    public WineryBackend winery;
    public WineImageBackend image;
    public List<Long> grapes;
    public RegionBackend region;
    /** The wine's flavours and structure as reviews describe them. */
    public com.soltator.jsonModels.TasteCharacteristics taste;
    /** The wine's vintages, as a winery's wine list sends them (WineryWinesJob stores them). */
    public List<VintageBackend> vintages;
}
