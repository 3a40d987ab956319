/*
 * Node visitor for block HTML: it passes each HtmlBlock node's literal text to
 * HtmlPlugin.appendHtml, with the plugin it was built for.
 */
package htmlstyle;

import androidx.annotation.NonNull;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.HtmlBlock;
import org.commonmark.node.Node;

public final class TextVisitor implements MarkwonVisitor.NodeVisitor {

    /**
     * The plugin whose shared state receives the block's output.
     */
    public final HtmlPlugin renderer;

    public TextVisitor(HtmlPlugin renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void visit(
            @NonNull MarkwonVisitor visitor,
            @NonNull Node node) {
        HtmlPlugin.appendHtml(this.renderer, visitor, ((HtmlBlock) node).getLiteral());
    }
}
