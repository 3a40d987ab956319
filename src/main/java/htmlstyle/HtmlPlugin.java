/*
 * Markwon plugin that renders raw HTML embedded in markdown. configureConfiguration registers tag
 * handlers on a PluginRenderer.Builder, builds the span renderer once and creates the shared
 * HtmlRenderer. configureVisitor routes HtmlInline and HtmlBlock nodes to visitors that call
 * appendHtml. appendHtml tokenises each fragment, appends its text to the visitor's
 * SpannableBuilder and records element ranges on the HtmlRenderer: leaf stack, open block chain,
 * newline and preformatted flags. afterRender then passes that HtmlRenderer to the built
 * TagSpanRenderer, so configureConfiguration must run before both appendHtml and afterRender.
 */
package htmlstyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.TagSpanRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.MarkwonVisitorImpl;
import io.noties.markwon.SpannableBuilder;

import org.commonmark.node.HtmlInline;
import org.commonmark.node.HtmlBlock;

import actions.ClickActionResolver;

import spans.SpanManager;

import io.noties.markwon.html.tag.StrongEmphasisHandler;
import taghandlers.FormatTagHandler;
import io.noties.markwon.html.tag.HeadingHandler;
import io.noties.markwon.html.tag.ImageSizeParserImpl;
import io.noties.markwon.html.tag.ImageHandler;
import io.noties.markwon.html.tag.LinkHandler;
import io.noties.markwon.html.tag.ListHandler;
import io.noties.markwon.html.tag.BlockquoteHandler;
import io.noties.markwon.html.tag.StrikeHandler;
import io.noties.markwon.html.tag.SubScriptHandler;
import io.noties.markwon.html.tag.UnderlineHandler;

import app.xml.ErrorList;
import io.noties.markwon.html.jsoup.parser.Token;
import io.noties.markwon.html.jsoup.parser.Token.EndTagToken;
import io.noties.markwon.html.jsoup.parser.Token.StartTagToken;
import io.noties.markwon.html.jsoup.parser.Token.TagToken;
import io.noties.markwon.html.jsoup.parser.Token.TextToken;
import io.noties.markwon.html.jsoup.parser.Tokeniser;
import app.xml.TokenReader;

public final class HtmlPlugin extends MarkwonPlugin {

    /**
     * Passed to the HtmlRenderer created in configureConfiguration.
     */
    public final SpanManager spans = new SpanManager();
    /**
     * Collects tag handlers; its built flag stops the handler map from being built twice.
     */
    public final PluginRenderer.Builder builder = new PluginRenderer.Builder();
    /**
     * Created in configureConfiguration. Its state carries over between appendHtml calls, so an
     * element can open in one fragment and close in a later one.
     */
    public HtmlRenderer renderer;
    /**
     * Null until configureConfiguration runs; afterRender throws while it is null.
     */
    public TagSpanRenderer textRenderer;

    @Override
    public final void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        // The image handler reads sizes through an ImageSizeParserImpl built on a StyleAttribute
        // instance.
        this.builder.add(
                new ImageHandler(
                        new ImageSizeParserImpl(
                                new CssDeclarations.StyleAttribute())));
        this.builder.add(new LinkHandler());
        this.builder.add(new BlockquoteHandler());
        this.builder.add(new SubScriptHandler());
        this.builder.add(new FormatTagHandler(1));
        this.builder.add(new StrongEmphasisHandler());
        this.builder.add(new StrikeHandler());
        this.builder.add(new UnderlineHandler());
        this.builder.add(new ListHandler());
        this.builder.add(new FormatTagHandler(0));
        this.builder.add(new HeadingHandler());
        final TextAppender.TextOptions options = new TextAppender.TextOptions();
        this.renderer = new HtmlRenderer(this.spans, options);
        // A second configureConfiguration call on the same plugin throws here. It does so after
        // the handlers were added again and renderer was replaced.
        if (this.builder.built) {
            throw new IllegalStateException("Builder has been already built");
        }
        this.builder.built = true;
        final HashMap handlers = this.builder.handlers;
        final TagSpanRenderer textRenderer;
        // An empty handler map falls back to NoTagsRenderer; otherwise the renderer gets a
        // read-only view of the builder's map.
        if (handlers.size() > 0) {
            textRenderer = new PluginRenderer(Collections.unmodifiableMap(handlers));
        } else {
            textRenderer = new NoTagsRenderer();
        }
        this.textRenderer = textRenderer;
    }

    @Override
    public final void configureVisitor(@NonNull MarkwonVisitorImpl.Builder builder) {
        // Inline HTML and HTML blocks both end up in appendHtml; the two visitors differ only in
        // the node type they read the literal from.
        builder.on(HtmlInline.class, new TagVisitor(this));
        builder.on(HtmlBlock.class, new TextVisitor(this));
    }

    /**
     * A null html is ignored. The visitor must be a MarkwonVisitorImpl because of the cast below,
     * and plugin.renderer must already exist.
     */
    public static void appendHtml(@NonNull HtmlPlugin plugin, @NonNull MarkwonVisitor visitor, @Nullable String html) {
        if (null != html) {
            final HtmlRenderer renderer = plugin.renderer;
            final SpannableBuilder target = ((MarkwonVisitorImpl) visitor).builder;
            // Each fragment gets a new tokeniser, but output state lives on the shared renderer.
            // So "<b>" and "</b>" arriving as separate HtmlInline nodes still close the same leaf.
            final Tokeniser tokenizer = new Tokeniser(new TokenReader(html), new ErrorList());
            while (true) {
                final Token token;
                // Buffered text is emitted before pending text, and pending text before the tag
                // token. When nothing is ready, the tokeniser's current state reads more input.
                if (tokenizer.hasToken) {
                    // what kind of token we have?
                    final StringBuilder textBuffer = tokenizer.textBuffer;
                    final int textLength = textBuffer.length();
                    if (textLength > 0) {
                        // text token?
                        final TextToken textToken = tokenizer.textToken;
                        final String text = textBuffer.toString();
                        // Emptying the buffer and dropping pendingText keeps the same text from
                        // being emitted twice.
                        textBuffer.delete(0, textBuffer.length());
                        tokenizer.pendingText = null;
                        textToken.text = text;
                        token = textToken;
                    } else if (tokenizer.pendingText != null) {
                        // text token
                        final TextToken textToken = tokenizer.textToken;
                        final String text = tokenizer.pendingText;
                        tokenizer.pendingText = null;
                        textToken.text = text;
                        token = textToken;
                    } else {
                        // Clearing hasToken makes the next pass read more input instead of
                        // returning this token again.
                        tokenizer.hasToken = false;
                        token = tokenizer.token;
                    }
                } else {
                    tokenizer.state.read(tokenizer, tokenizer.reader);
                    // continue reading
                    continue;
                }
                // kind 6 ends the input
                if (6 == token.kind) {
                    break;
                }
                // the token is reset at the end of each iteration
                switch (ClickActionResolver.ordinalOf(token.kind)) {
                    // Cases 1, 2 and 4 are handled as start tag, end tag and text, as their casts
                    // show. Any other kind is skipped but still reset.
                    case 1: {
                        final StartTagToken startTag = (StartTagToken) token;
                        // Tags in elementTags become LeafElements on renderer.stack; every other
                        // tag becomes a BlockElement in the tree rooted at renderer.openElement.
                        if (HtmlRenderer.elementTags.contains(
                                startTag.name)) {
                            final HtmlElement leaf = new HtmlElement.LeafElement(startTag.name, target.length(), HtmlRenderer.attributesOf(startTag));
                            // pendingNewline is set when a block that produced text closes. The
                            // next content then starts on a new line, but no newline is ever added
                            // at the very start of the output.
                            if (renderer.pendingNewline) {
                                // enforce new line
                                final int endLength = target.length();
                                if (endLength > 0 && '\n' != target.charAt(endLength - 1)) {
                                    TagSpanRenderer.appendChar(target, '\n');
                                }
                                renderer.pendingNewline = false;
                            }
                            // Content is serialized right away and the leaf closed. A self-closing
                            // leaf at length 10 whose serialized text has 3 characters gets start
                            // 10 and end 13.
                            if (HtmlRenderer.alwaysFlushTags.contains(startTag.name) || (startTag.selfClosing)) {
                                final String out = SpanManager.serialize(leaf);
                                if (out != null && out.length() > 0) {
                                    target.append(out);
                                }
                                // set end only if it wasn't set yet
                                final int end = target.length();
                                if (!leaf.isClosed()) {
                                    leaf.end = end;
                                }
                            }
                            // Every leaf is pushed, including ones already closed; end-tag
                            // matching skips those by their end value.
                            renderer.stack.add(leaf);
                        } else {
                            HtmlElement.BlockElement parentBlock;
                            final HtmlElement.BlockElement block;
                            {
                                // an open 'p' is closed by the next block tag, an open 'li' by the next 'li'
                                if ("p".equals(renderer.openElement.tagName)) {
                                    renderer.openElement.close(target.length());
                                    TagSpanRenderer.appendChar(target, '\n');
                                    // Popping to the parent keeps openElement at the innermost
                                    // open block. This code relies on openElement never being
                                    // null.
                                    renderer.openElement = renderer.openElement.parent;
                                } else if ("li".equals(startTag.name) && "li".equals(renderer.openElement.tagName)) {
                                    renderer.openElement.close(target.length());
                                    renderer.openElement = renderer.openElement.parent;
                                }
                                parentBlock = renderer.openElement;
                                if (HtmlRenderer.blockTags.contains(startTag.name)) {
                                    // Any block tag start sets the flag, so opening another block
                                    // inside "pre" turns preformatted text off.
                                    renderer.preformatted = "pre".equals(startTag.name);
                                    // new line _BEFORE_ the block, if has not enforced it yet
                                    final int endLength = target.length();
                                    if (endLength > 0 && '\n' != target.charAt(endLength - 1)) {
                                        TagSpanRenderer.appendChar(target, '\n');
                                    }
                                } else if (renderer.pendingNewline) {
                                    // enforce new line
                                    final int endLength = target.length();
                                    if (endLength > 0 && '\n' != target.charAt(endLength - 1)) {
                                        TagSpanRenderer.appendChar(target, '\n');
                                    }
                                    renderer.pendingNewline = false;
                                }
                                final int start = target.length();
                                block = new HtmlElement.BlockElement(startTag.name, start, HtmlRenderer.attributesOf(startTag), parentBlock);
                            }
                            // A flushed or self-closing block is closed at once and never becomes
                            // openElement, so later content belongs to its parent.
                            boolean flush = HtmlRenderer.alwaysFlushTags.contains(startTag.name);
                            if (flush || (startTag.selfClosing)) {
                                flush = true;
                                final String out = SpanManager.serialize(block);
                                if (out != null && out.length() > 0) {
                                    target.append(out);
                                }
                                block.close(target.length());
                            }
                            // The child list is created lazily with room for two children.
                            ArrayList children = parentBlock.children;
                            if (children == null) {
                                children = new ArrayList<>(2);
                                parentBlock.children = (children);
                            }
                            children.add(block);
                            if (!flush) {
                                renderer.openElement = block;
                            }
                        }
                        break;
                    }
                    case 2: {
                        final TagToken endTag = (EndTagToken) token;
                        if (HtmlRenderer.elementTags.contains(endTag.name)) {
                            HtmlElement leaf = null;
                            // Searches from the top of the stack for the newest unclosed leaf with
                            // this name, so "<b><b>x</b>" closes the inner one. An end tag with no
                            // match is ignored.
                            for (int i = renderer.stack.size() - 1; i > -1; i--) {
                                HtmlElement etm = (HtmlElement.LeafElement) renderer.stack.get(i);
                                if (endTag.name.equals(etm.tagName) && etm.end < 0) {
                                    leaf = etm;
                                    break;
                                }
                            }
                            if (leaf != null) {
                                // When no text was appended since the element started, its
                                // serialized output is appended now, so an element with nothing
                                // between its tags still yields text.
                                final boolean forceEvaluation = leaf.start == target.length();
                                if (forceEvaluation) {
                                    final String out = SpanManager.serialize(leaf);
                                    if (out != null) {
                                        target.append(out);
                                    }
                                }
                                final int end = target.length();
                                if (!leaf.isClosed()) {
                                    leaf.end = end;
                                }
                            }
                        } else {
                            // Walks up from the innermost open block toward a block with this
                            // name. When it runs out (null), the end tag is ignored.
                            HtmlElement.BlockElement block = renderer.openElement;
                            while (true) {
                                if (block == null || endTag.name.equals(block.tagName)) {
                                    break;
                                }
                                if (block.isClosed()) {
                                    break;
                                }
                                block = block.parent;
                            }
                            if (block != null) {
                                if ("pre".equals(endTag.name)) {
                                    renderer.preformatted = false;
                                }
                                final boolean forceEvaluation = block.start == target.length();
                                if (forceEvaluation) {
                                    final String out = SpanManager.serialize(block);
                                    if (out != null) {
                                        target.append(out);
                                    }
                                }
                                block.close(target.length());
                                // pendingNewline changes only when the block covered some text; it
                                // becomes true for tags in blockTags and false otherwise.
                                final boolean evaluated = block.start == block.end;
                                if (!evaluated) {
                                    renderer.pendingNewline = HtmlRenderer.blockTags.contains(block.tagName);
                                }
                                // A closing "p" always adds a newline, even if the pending-newline
                                // rule above also applies later.
                                if ("p".equals(endTag.name)) {
                                    TagSpanRenderer.appendChar(target, '\n');
                                }
                                // Moving to the closed block's parent also leaves behind any inner
                                // blocks that were still open.
                                renderer.openElement = block.parent;
                            }
                        }
                        break;
                    }
                    case 4: {
                        final TextToken textToken = (TextToken) token;
                        // Text inside "pre" is appended verbatim, with no whitespace collapsing
                        // and no pending-newline handling.
                        if (renderer.preformatted) {
                            target.append(textToken.text);
                        } else {
                            if (renderer.pendingNewline) {
                                // enforce new line
                                final int endLength = target.length();
                                if (endLength > 0 && '\n' != target.charAt(endLength - 1)) {
                                    TagSpanRenderer.appendChar(target, '\n');
                                }
                                renderer.pendingNewline = false;
                            }
                            final String string = textToken.text;
                            final int length = target.length();
                            boolean whiteSpace = false;
                            char character;
                            // Runs of whitespace collapse to one space, added only when the output
                            // does not already end in whitespace. The text "  a \n b " after "x"
                            // gives "x a b ".
                            for (int i = 0, size = string.length(); i < size; i += 1) {
                                character = string.charAt(i);
                                if (Character.isWhitespace(character)) {
                                    // set space/whitespace state, next non space char should
                                    // append space first
                                    whiteSpace = true;
                                } else {

                                    if (whiteSpace) {
                                        final int endLength = target.length();
                                        if (endLength > 0 && !Character.isWhitespace(target.charAt(endLength - 1))) {
                                            TagSpanRenderer.appendChar(target, ' ');
                                        }
                                        whiteSpace = false;
                                    }
                                    TagSpanRenderer.appendChar(target, character);
                                }
                            }
                            // trailing whitespace collapses into a single space
                            if (whiteSpace && length < target.length()) {
                                TagSpanRenderer.appendChar(target, ' ');
                            }
                        }
                        break;
                    }
                }
                token.reset();
            }
        }
    }

    @Override
    public final void afterRender(@NonNull MarkwonVisitorImpl visitor) {

        final TagSpanRenderer textRenderer = this.textRenderer;
        if (textRenderer == null) {
            throw new IllegalStateException("Unexpected state, html-renderer is not defined");
        }

        // Runs after all nodes were visited; the built renderer applies spans from the ranges
        // collected in renderer.
        textRenderer.render(visitor, this.renderer);
    }
}
