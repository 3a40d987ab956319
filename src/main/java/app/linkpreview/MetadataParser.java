package app.linkpreview;

import android.text.Html;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a page's metadata from its HTML: Open Graph and plain meta tags, the title element and
 * the icon links.
 */
public final class MetadataParser {

    private static final Pattern TAG = Pattern.compile("<(meta|link)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Title: og:title, else the title element. Description: og:description, else the description
     * meta tag. Image: the page icon (apple-touch-icon, else icon or shortcut icon).
     */
    public LinkMetadata parse(String html) {
        String title = metaContent(html, "og:title");
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            if (matcher.find()) {
                title = clean(matcher.group(1));
            }
        }
        String description = metaContent(html, "og:description");
        if (description == null) {
            description = metaContent(html, "description");
        }
        String icon = linkHref(html, "apple-touch-icon");
        if (icon == null) {
            icon = linkHref(html, "icon");
        }
        if (icon == null) {
            icon = linkHref(html, "shortcut icon");
        }
        return new LinkMetadata(title, description, icon);
    }

    /**
     * The content of the first meta tag whose property or name is key, such as "og:image".
     */
    public String metaContent(String html, String key) {
        Matcher tags = TAG.matcher(html);
        while (tags.find()) {
            if (!"meta".equalsIgnoreCase(tags.group(1))) {
                continue;
            }
            Map<String, String> attributes = attributes(tags.group(2));
            String name = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
            if (name != null && name.equalsIgnoreCase(key) && attributes.get("content") != null) {
                String content = clean(attributes.get("content"));
                return content.isEmpty() ? null : content;
            }
        }
        return null;
    }

    private String linkHref(String html, String rel) {
        Matcher tags = TAG.matcher(html);
        while (tags.find()) {
            if (!"link".equalsIgnoreCase(tags.group(1))) {
                continue;
            }
            Map<String, String> attributes = attributes(tags.group(2));
            String value = attributes.get("rel");
            if (value != null && value.trim().equalsIgnoreCase(rel) && attributes.get("href") != null) {
                return clean(attributes.get("href"));
            }
        }
        return null;
    }

    private static Map<String, String> attributes(String tagBody) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(tagBody);
        while (matcher.find()) {
            String value = matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
            attributes.put(matcher.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    /** Character references decoded ("&amp;" is "&", "&acirc;" is "â") and runs of space made one. */
    private static String clean(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\\s+", " ").trim();
    }
}
