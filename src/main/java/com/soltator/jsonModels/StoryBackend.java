package com.soltator.jsonModels;

public class StoryBackend implements java.io.Serializable {
}
