package com.soltator.models;

import java.util.List;

/** Images shown one after another, by URL. */
public class Slideshow extends ChapterContentItemBase {
    public List<String> images;
}
