/*
 * Builds request URIs. build joins an origin and an endpoint and appends a query string only when
 * one is given; encodePath percent-encodes an account as one path segment and places it under a
 * fixed segments endpoint. The encoder first scans for a character outside the escaper's safe set,
 * and if there is none the account is used unchanged. Otherwise it copies safe runs and escape
 * sequences into a per-thread character buffer, growing a local copy when needed, and joins
 * surrogate pairs so each code point is written as its percent-encoded UTF-8 bytes.
 */
package app.http;

import androidx.appcompat.widget.l1_2;

import app.ui.AppHelpers;

import buffers.CharBuffers;
import escaping.Escapers;
import escaping.UrlEscaper;
import strings.StringChecks;

import java.net.URI;
import java.net.URISyntaxException;

public final class UriBuilder {

    public static URI build(final String origin, final String endpoint, final String parameters) throws URISyntaxException {

        String url = AppHelpers.concatStrings(origin, endpoint);
        // A null or empty parameter string adds no question mark, so the URL never ends in a bare
        // '?'.
        if (StringChecks.isNullOrEmpty(parameters)) {
            return new URI(url);
        }
        return new URI(url + "?" + parameters);
    }

    public static final URI encodePath(final String domainName, final String account) throws URISyntaxException {

        String segment = account;
        if (account != null) {
            // percent-encode the account as a URL path segment
            UrlEscaper escaper = Escapers.PATH_SEGMENT;
            int length = account.length();
            int index = 0;
            // Safe characters are stepped over without allocating; the first unsafe one enters the
            // escaping loop at its own index, with the chars before it still counted as an
            // uncopied safe run.
            while (index < length) {
                char c = account.charAt(index);
                boolean[] safeChars = escaper.safeChars;
                if (c < safeChars.length && safeChars[c]) {
                    index++;
                    continue;
                }
                int end = account.length();
                // Starts from the shared per-thread buffer; when more room is needed a larger
                // array replaces it only in this local variable, and the shared buffer is never
                // swapped.
                char[] dest = CharBuffers.THREAD_LOCAL_BUFFER.get();
                // unescapedStart marks the first input char not yet copied into dest, and
                // destIndex is the next free position in dest.
                int unescapedStart = 0;
                int destIndex = 0;
                while (index < end) {
                    if (index >= end) {
                        throw new IndexOutOfBoundsException("Index exceeds specified range");
                    }
                    int next = index + 1;
                    int cp = account.charAt(index);
                    // 55296 to 57343 is the UTF-16 surrogate range and 56319 the last high
                    // surrogate, so a value above it here is a low surrogate with no high
                    // surrogate before it.
                    if (cp >= 55296 && cp <= 57343) {
                        if (cp > 56319) {
                            next--;
                            throw new IllegalArgumentException("Unexpected low surrogate character '" + (char) cp
                                    + "' with value " + cp + " at index " + next + " in '" + account + "'");
                        }
                        // A high surrogate as the final char has no partner; negating it flags
                        // that case for the exception below.
                        if (next == end) {
                            cp = -cp;
                        } else {
                            char low = account.charAt(next);
                            if (!Character.isLowSurrogate(low)) {
                                throw new IllegalArgumentException("Expected low surrogate but got char '" + low
                                        + "' with value " + (int) low + " at index " + next + " in '" + account + "'");
                            }
                            // A valid pair becomes one supplementary code point, which later
                            // advances the index by two chars.
                            cp = Character.toCodePoint((char) cp, low);
                        }
                    }
                    if (cp < 0) {
                        throw new IllegalArgumentException("Trailing high surrogate at end of input");
                    }
                    char[] escaped;
                    // Safe code points are left for the bulk copy of the run, so null means there
                    // is nothing to insert.
                    if (cp < safeChars.length && safeChars[cp]) {
                        escaped = null;
                    } else if (cp == 32 && escaper.plusForSpace) {
                        escaped = UrlEscaper.PLUS_SIGN;
                    } else {
                        char[] hex = UrlEscaper.HEX_DIGITS;
                        // Code points up to 127 take one byte, up to 2047 two, up to 65535 three,
                        // and above that four, matching UTF-8 lengths.
                        if (cp > 127) {
                            if (cp <= 2047) {
                                // two UTF-8 bytes
                                escaped = new char[6];
                                // For example, cp 233 picks hex indices 12 and 3 for the lead byte
                                // and 10 and 9 for the continuation byte, the bytes 0xC3 0xA9.
                                escaped[0] = '%';
                                escaped[3] = '%';
                                escaped[5] = hex[cp & 0xf];
                                int rest = cp >>> 4;
                                // rest & 3 | 8 gives the high nibble of a continuation byte, whose
                                // top two bits are always 10.
                                escaped[4] = hex[rest & 3 | 8];
                                rest >>>= 2;
                                escaped[2] = hex[rest & 0xf];
                                // A two-byte lead byte starts with 110, hence the 0xc put into its
                                // high nibble.
                                escaped[1] = hex[rest >>> 4 | 0xc];
                            } else if (cp > 65535) {
                                // Nothing above 1114111, which is U+10FFFF, is a Unicode code
                                // point, so such values are rejected.
                                if (cp > 1114111) {
                                    String message = l1_2.b(43, "Invalid unicode character value ", cp);
                                    throw new IllegalArgumentException(message);
                                }
                                // four UTF-8 bytes
                                escaped = new char[12];
                                escaped[0] = '%';
                                // F is the fixed high nibble of a four-byte lead byte, 11110xxx,
                                // so only three code point bits go into its low nibble, hence the
                                // final & 7.
                                escaped[1] = 'F';
                                escaped[3] = '%';
                                escaped[6] = '%';
                                escaped[9] = '%';
                                escaped[11] = hex[cp & 0xf];
                                int rest = cp >>> 4;
                                escaped[10] = hex[rest & 3 | 8];
                                rest >>>= 2;
                                escaped[8] = hex[rest & 0xf];
                                rest >>>= 4;
                                escaped[7] = hex[rest & 3 | 8];
                                rest >>>= 2;
                                escaped[5] = hex[rest & 0xf];
                                rest >>>= 4;
                                escaped[4] = hex[rest & 3 | 8];
                                escaped[2] = hex[rest >>> 2 & 7];
                            } else {
                                // three UTF-8 bytes
                                escaped = new char[9];
                                escaped[0] = '%';
                                // E is the fixed high nibble of a three-byte lead byte, 1110xxxx;
                                // for example cp 8364 gives the bytes 0xE2 0x82 0xAC.
                                escaped[1] = 'E';
                                escaped[3] = '%';
                                escaped[6] = '%';
                                escaped[8] = hex[cp & 0xf];
                                int rest = cp >>> 4;
                                escaped[7] = hex[rest & 3 | 8];
                                rest >>>= 2;
                                escaped[5] = hex[rest & 0xf];
                                rest >>>= 4;
                                escaped[4] = hex[rest & 3 | 8];
                                escaped[2] = hex[rest >>> 2];
                            }
                        } else {
                            // One-byte code points become a single %XX of their two hex digits; a
                            // space (32) becomes %20 here whenever the escaper does not map it to
                            // a plus sign.
                            escaped = new char[3];
                            escaped[0] = '%';
                            escaped[2] = hex[cp & 0xf];
                            escaped[1] = hex[cp >>> 4];
                        }
                    }
                    // A supplementary code point used two input chars, so the index must move past
                    // both.
                    int charCount = Character.isSupplementaryCodePoint(cp) ? 2 : 1;
                    int nextIndex = charCount + index;
                    if (escaped != null) {
                        // The safe run from unescapedStart to index goes into dest before the
                        // escape sequence, keeping the output in input order.
                        int charsSkipped = index - unescapedStart;
                        int skippedEnd = destIndex + charsSkipped;
                        int sizeNeeded = escaped.length + skippedEnd;
                        if (dest.length < sizeNeeded) {
                            // Grows to fit the escape plus all remaining input plus 32 spare
                            // chars, so later escapes seldom need another copy; a negative size
                            // means the int sum overflowed.
                            int newSize = end - index + sizeNeeded + 32;
                            if (newSize < 0) {
                                throw new AssertionError("Cannot increase internal buffer any further");
                            }
                            char[] grown = new char[newSize];
                            if (destIndex > 0) {
                                System.arraycopy(dest, 0, grown, 0, destIndex);
                            }
                            dest = grown;
                        }
                        if (charsSkipped > 0) {
                            account.getChars(unescapedStart, index, dest, destIndex);
                            destIndex = skippedEnd;
                        }
                        if (escaped.length > 0) {
                            System.arraycopy(escaped, 0, dest, destIndex, escaped.length);
                            destIndex += escaped.length;
                        }
                        unescapedStart = nextIndex;
                    }
                    // Skips ahead over safe chars so they are copied later as one run; the scan
                    // stops at the next char that needs escaping.
                    for (index = nextIndex; index < end; index++) {
                        char following = account.charAt(index);
                        if (following >= safeChars.length || !safeChars[following]) {
                            break;
                        }
                    }
                }
                // Copies the safe run left after the last escape, growing the buffer to exactly
                // the size needed.
                int charsSkipped = end - unescapedStart;
                if (charsSkipped > 0) {
                    int endIndex = charsSkipped + destIndex;
                    if (dest.length < endIndex) {
                        if (endIndex < 0) {
                            throw new AssertionError("Cannot increase internal buffer any further");
                        }
                        char[] grown = new char[endIndex];
                        if (destIndex > 0) {
                            System.arraycopy(dest, 0, grown, 0, destIndex);
                        }
                        dest = grown;
                    }
                    account.getChars(unescapedStart, end, dest, destIndex);
                    destIndex = endIndex;
                }
                // Only the written prefix of dest becomes the segment, since the buffer may be
                // longer than the output.
                segment = new String(dest, 0, destIndex);
                // The escaping loop has consumed the rest of the input, so the outer scan must
                // stop here.
                break;
            }
        } else {
            segment = null;
        }
        String endpoint = "/mySegments/" + segment;
        return UriBuilder.build(domainName, endpoint, null);
    }
}
