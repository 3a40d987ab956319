/*
 * Node visitor for inline HTML that passes each HtmlInline node's literal text to
 * HtmlPlugin.appendHtml, together with the plugin it was created with.
 */
package htmlstyle;

import androidx.annotation.NonNull;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.HtmlInline;
import org.commonmark.node.Node;

/**
 * @see HtmlPlugin#appendHtml(HtmlPlugin, MarkdownVisitor, String)
 */
public final class TagVisitor implements MarkwonVisitor.NodeVisitor {

    /**
     * The plugin whose shared HtmlRenderer state collects the output; it is not a renderer itself
     * despite the name.
     */
    public final HtmlPlugin renderer;

    public TagVisitor(HtmlPlugin renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void visit(
            @NonNull MarkwonVisitor visitor,
            @NonNull Node node) {
        HtmlPlugin.appendHtml(this.renderer, visitor, ((HtmlInline) node).getLiteral());
    }
}
