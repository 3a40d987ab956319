package com.soltator.restmanager.vivinomodels;

/**
 * A user as the backend sends it: the profile fields plus the nested image, background image
 * and statistics objects that the local user keeps as references.
 */
public class UserBackend {
    public long id;
    public String alias;
    public String email;
    public String first_name;
    public String last_name;
    public String bio;
    public String website;
    public boolean is_featured;
    public Integer purchase_order_count;
    public String image_id;
    public String background_image_id;
    public WineImageBackend image;
    public WineImageBackend background_image;
    public UserStatisticsBackend statistics;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public Integer getPurchase_order_count() {
        return purchase_order_count;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }
}
