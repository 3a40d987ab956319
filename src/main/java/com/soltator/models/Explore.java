package com.soltator.models;

/** An explore search shown in a chapter; its results are loaded once per item. */
public class Explore extends ChapterContentItemBase {
}
