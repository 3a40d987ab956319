package app.ui2;

import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.html.HtmlPlugin;

/**
 * The app's markdown look: Graphik fonts for emphasis and headings, no thematic breaks, links that
 * can point at a vintage video, list items in the medium font and underlined, the small HTML tag,
 * and smoke-coloured links.
 */
public final class RenderPlugin extends AbstractMarkwonPlugin {

    @Override
    public final void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        // Both entries must already be registered (by the core plugin), otherwise this throws.
        // They are read before providers are registered under the same node types below.
        SpanFactory linkFactory = builder.requireFactory(Link.class);
        SpanFactory listItemFactory = builder.requireFactory(ListItem.class);
        builder.setFactory(StrongEmphasis.class, new GraphikMediumSpanProvider());
        builder.setFactory(Emphasis.class, new GraphikMediumSpanProviderCopy());
        builder.setFactory(ThematicBreak.class, new NullResultProvider());
        builder.setFactory(Heading.class, new TypefaceSpanProvider());
        builder.setFactory(Link.class, new LinkSpanProvider(linkFactory));
        builder.setFactory(ListItem.class, new ListItemSpanProvider(listItemFactory));
    }

    @Override
    public final void configure(MarkwonPlugin.Registry registry) {
        // Throws when the HTML plugin was not added.
        registry.require(HtmlPlugin.class).addHandler(new SmallTypefaceStyle(CoreApplication.appContext));
    }

    @Override
    public final void beforeRender(Node document) {
        Node node = document.getFirstChild();
        while (node != null) {
            Node child = node.getFirstChild();
            if (child instanceof Link) {
                Link link = (Link) child;
                String destination = link.getDestination();
                Node linkChild = link.getFirstChild();
                if (linkChild instanceof Text && destination != null) {
                    String text = ((Text) linkChild).getLiteral();
                    // Link texts of the form "vid <id>" map the destination to a vintage id.
                    if (text.startsWith("vid ")) {
                        String vintageId = text.replaceFirst("vid ", "");
                        RichTextRenderer.cache.put(destination, vintageId);
                    }
                }
            }

            // Only the first child of each top-level block is looked at; nothing nested deeper.
            node = node.getNext();
        }
    }

    @Override
    public final void configureTheme(MarkwonTheme.Builder theme) {
        theme.headingTextSizeMultipliers(new float[]{1.32F, 1.2F, 1.17F, 1.0F, 0.83F, 0.67F});
        // No line under headings.
        theme.headingBreakHeight(0);
        theme.headingBreakColor(0);
        theme.linkColor(ContextCompat.getColor(CoreApplication.appContext, R.color.smoke));
    }
}
