package htmlstyle;

import androidx.annotation.NonNull;

import markdown.MarkdownVisitor;

import nodes.HtmlTagNode;
import nodes.MarkdownNode;

/**
 * @see HtmlPlugin#appendHtml(HtmlPlugin, MarkdownVisitor, String)
 */
public final class TagVisitor implements MarkdownVisitor.NodeVisitor {

    public final HtmlPlugin renderer;

    public TagVisitor(HtmlPlugin renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void visit(
            @NonNull MarkdownVisitor visitor,
            @NonNull MarkdownNode node) {
        // The element state lives in the renderer across calls, so a tag opened in one node can be
        // closed by a later one.
        HtmlPlugin.appendHtml(this.renderer, visitor, ((HtmlTagNode) node).literal);
    }
}
