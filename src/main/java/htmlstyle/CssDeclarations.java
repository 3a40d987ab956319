/*
 * Splits the text of an inline style attribute into key and value pairs, lazily. StyleIterable
 * holds the source string, and each StyleIterator walks it from a saved position. hasNext does the
 * parsing and fills one reused CssProperty, which next returns. hasNext must therefore be called
 * before each next. A caller that keeps a returned property must copy its fields, because the
 * following hasNext clears and overwrites them.
 */
package htmlstyle;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class CssDeclarations {

    public static final class StyleAttribute extends CssDeclarations {

        public static final class StyleIterable implements Iterable<CssProperty> {

            public final String source;

            @Override
            @NonNull
            public final Iterator<CssProperty> iterator() {
                return new StyleIterator();
            }

            public StyleIterable(@NonNull String source) {
                this.source = source;
            }

            public final class StyleIterator implements Iterator<CssProperty> {

                /**
                 * The single holder returned by every next call of this iterator; it is cleared at
                 * the start of each hasNext.
                 */
                public final CssProperty current = new CssProperty();
                public final int end;
                public final StringBuilder buffer = new StringBuilder();
                /**
                 * Index of the first unread character. It moves just past the ';' that ends each
                 * returned pair, or to end after the last pair.
                 */
                public int position;

                public StyleIterator() {
                    this.end = StyleIterable.this.source.length();
                }

                @Override
                public final boolean hasNext() {
                    // Clearing first means that once the input is used up, a later next throws
                    // NoSuchElementException.
                    current.key = "";
                    current.value = "";
                    buffer.setLength(0);
                    String cKey = null;
                    String cValue = null;
                    char c;
                    boolean wasWhiteSpace = false;
                    for (int start = this.position; start < end; start += 1) {
                        c = StyleIterable.this.source.charAt(start);
                        if (cKey == null) {
                            // The key ends at the first ':'. If nothing was buffered before it,
                            // cKey stays null and the search for a key goes on.
                            if (':' == c) {
                                if (buffer.length() > 0) {
                                    cKey = buffer.toString()
                                            .trim();
                                }
                                buffer.setLength(0);
                            } else if (';' == c) {
                                buffer.setLength(0);
                            } else if (Character.isWhitespace(c)) {
                                if (buffer.length() > 0) {
                                    wasWhiteSpace = true;
                                }
                            } else {
                                if (wasWhiteSpace) {
                                    buffer.setLength(0);
                                    wasWhiteSpace = false;
                                }
                                buffer.append(c);
                            }
                        } else if (cValue == null) {
                            // Whitespace before a value is skipped, while whitespace inside a
                            // value is kept and trimmed at the end.
                            if (Character.isWhitespace(c)) {
                                if (buffer.length() > 0) {
                                    buffer.append(c);
                                }
                            } else if (';' == c) {
                                // A ';' ends the value. The pair is returned, and position moves
                                // past the ';', only when both key and value are non-empty.
                                cValue = buffer.toString()
                                        .trim();
                                buffer.setLength(0);
                                if (!TextUtils.isEmpty(cKey) && !TextUtils.isEmpty(cValue)) {
                                    this.position = start + 1;
                                    current.key = cKey;
                                    current.value = cValue;
                                    return true;
                                }
                            } else {
                                buffer.append(c);
                            }
                        }
                    }
                    // Handles a last declaration with no closing ';': "color: red" gives color and
                    // red, and position jumps to end.
                    if (cKey != null && buffer.length() > 0) {
                        cValue = buffer.toString()
                                .trim();
                        current.key = cKey;
                        current.value = cValue;
                        this.position = end;
                        return true;
                    }
                    // Reached only when no pair was found. current was cleared at the top and not
                    // set since, so this yields false.
                    return !TextUtils.isEmpty(current.key) && !TextUtils.isEmpty(current.value);
                }

                @Override
                @NonNull
                public final CssProperty next() {
                    // next does no parsing; it only hands back what the preceding hasNext stored.
                    if (TextUtils.isEmpty(current.key) || TextUtils.isEmpty(current.value)) {
                        throw new NoSuchElementException();
                    }
                    return current;
                }
            }
        }
    }
}
