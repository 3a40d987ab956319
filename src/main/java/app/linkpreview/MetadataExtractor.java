/*
 * Parses a downloaded page's HTML into LinkMetadata as a job: the builder supplies the page text
 * and the parser, and execute passes the parser's result to the setter.
 */
package app.linkpreview;

import app.task2.TaskResultSetter;

import concurrency.ImageSource;

/**
 * Reads the metadata of a downloaded page on the job queue.
 */
public final class MetadataExtractor implements ImageSource<LinkMetadata> {

    public final String html;
    public final MetadataParser parser;

    public MetadataExtractor(Builder builder) {
        this.html = builder.html;
        this.parser = builder.parser;
    }

    @Override
    public void execute(TaskResultSetter<LinkMetadata> setter) {
        // A page without matching tags still gives a result, with null fields.
        setter.setResult(parser.parse(html));
    }

    public static final class Builder {
        public String html;
        public MetadataParser parser;
    }
}
