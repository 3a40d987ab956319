// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition): the served library (16.0.1 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The text found in an image, as blocks (separated by blank lines) of lines of elements (words).
 * This stand-in carries no geometry, so bounding boxes are null.
 */
public class Text {
    private final String text;
    private final List<TextBlock> blocks = new ArrayList<>();

    public Text(String text) {
        this.text = text;
        for (String block : text.split("\\n\\s*\\n")) {
            if (!block.trim().isEmpty()) {
                blocks.add(new TextBlock(block.trim()));
            }
        }
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(blocks);
    }

    /** A block of lines. */
    public static class TextBlock {
        private final String text;
        private final List<Line> lines = new ArrayList<>();

        TextBlock(String text) {
            this.text = text;
            for (String line : text.split("\\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(new Line(line.trim()));
                }
            }
        }

        public String getText() {
            return text;
        }

        public List<Line> getLines() {
            return lines;
        }

        public Rect getBoundingBox() {
            return null;
        }
    }

    /** A line of elements. */
    public static class Line {
        private final String text;
        private final List<Element> elements = new ArrayList<>();

        Line(String text) {
            this.text = text;
            for (String word : text.split("\\s+")) {
                elements.add(new Element(word));
            }
        }

        public String getText() {
            return text;
        }

        public List<Element> getElements() {
            return elements;
        }

        public Rect getBoundingBox() {
            return null;
        }
    }

    /** One word. */
    public static class Element {
        private final String text;

        Element(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return null;
        }
    }
}
