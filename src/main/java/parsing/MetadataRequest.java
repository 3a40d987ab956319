package parsing;

import app.linkpreview.MetadataParser;
import app.task2.TaskResultSetter;

import concurrency.ImageSource;

/**
 * Finds the address of a page's preview image (og:image, else twitter:image) in its HTML; yields
 * nothing when the page names none.
 */
public final class MetadataRequest implements ImageSource<String> {

    public final String html;

    public MetadataRequest(String html) {
        this.html = html;
    }

    @Override
    public void execute(TaskResultSetter<String> setter) {
        MetadataParser parser = new MetadataParser();
        String image = parser.metaContent(html, "og:image");
        if (image == null) {
            image = parser.metaContent(html, "twitter:image");
        }
        setter.setResult(image);
    }
}
