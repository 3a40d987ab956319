package htmlstyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Internal API that helps to handle any leaf or block tag in uniform way
 */
public interface HtmlTag {

    boolean isBlock();

    @NonNull
    Map<String, String> attributes();

    @NonNull
    String name();

    int start();

    /**
     * @return end position of this tag. Negative value means the tag is not closed yet
     */
    int end();

    /**
     * Indicates either this tag was closed or not
     */
    boolean isClosed();

    /**
     * Null when no block encloses the tag.
     */
    @Nullable
    BlockTag parent();

    /**
     * Block Tag, might have children tags
     */
    interface BlockTag extends HtmlTag {
        @Nullable
        HtmlElement.BlockElement getStyle();

        @Nullable
        List<BlockTag> getChildren();
    }

    /**
     * Leaf Tag can't have any children
     */
    interface LeafTag extends HtmlTag {
    }
}
