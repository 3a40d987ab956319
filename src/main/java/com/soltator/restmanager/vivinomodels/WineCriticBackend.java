package com.soltator.restmanager.vivinomodels;

public class WineCriticBackend {
    public Object image;
    public Long image_id;

    public void setImage_id(Long image_id) {
        this.image_id = image_id;
    }
}
