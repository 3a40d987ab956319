package htmlstyle;

import androidx.annotation.NonNull;

import markdown.MarkdownVisitor;

import nodes.HtmlTextNode;
import nodes.MarkdownNode;

/**
 * Sends the literal of an HtmlTextNode through appendHtml, the same path tags take.
 */
public final class TextVisitor implements MarkdownVisitor.NodeVisitor {

    public final HtmlPlugin renderer;

    public TextVisitor(HtmlPlugin renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void visit(
            @NonNull MarkdownVisitor visitor,
            @NonNull MarkdownNode node) {
        HtmlPlugin.appendHtml(this.renderer, visitor, ((HtmlTextNode) node).literal);
    }
}
