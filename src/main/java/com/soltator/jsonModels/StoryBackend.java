package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

/** A user's story as the backend sends it: the stored story plus its image. */
public class StoryBackend extends Story {
    public WineImageBackend image;
    public ActivityItem activity;
}
