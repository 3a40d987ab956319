package com.soltator.models;

import java.util.List;

/** A grid of banners, each a picture with a title that opens a link. */
public class BannerGrid extends ChapterContentItemBase {

    public static class Banner {
        public String title;
        public String image;
        public String link;
    }

    public List<Banner> banners;
}
