package com.soltator.jsonModels;

public class StoryBackend {
}
