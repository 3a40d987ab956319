package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.jsonModels.TopListItem;
import java.util.List;

public class TopListBackend {
    public Object image;
    public String author;
    public List<TopListItem> items;
    public long id;
    public String name;
    public String seo_name;
    public String description;
    public String short_description;
    public String country;
    public String state;
    public int level;
    public Long image_id;
    @SerializedName("local_author")
    public String localAuthor;
    @SerializedName("wine_image")
    public String wineImage;

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getState() {
        return state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_id(Long image_id) {
        this.image_id = image_id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocalAuthor(String localAuthor) {
        this.localAuthor = localAuthor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWineImage(String wineImage) {
        this.wineImage = wineImage;
    }
}
