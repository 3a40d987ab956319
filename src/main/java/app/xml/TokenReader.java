/*
 * Reads XML text through a sliding 4096-char window over a StringReader. pos indexes into that
 * window, and fill() slides the window forward once pos passes validLength, adding the old pos to
 * consumed, so consumed + pos is the absolute offset. The scanning methods each call fill() first,
 * then read from pos, and return substrings through a 128-slot cache for short strings. End of
 * input shows up as pos >= limit, and peek and nextChar return 0xFFFF there.
 */
package app.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

import java.io.UncheckedIOException;

/*
   Extracts Tokens from our buffer.
 */
public final class TokenReader {
    /**
     * The cache length must stay a power of two, because cachedString masks the hash with length -
     * 1.
     */
    public final String[] stringCache = new String[128]; // holds interned string.

    public final Reader reader;
    public final char[] buffer = new char[4096];
    public int pos;
    public int markOffset;
    public int validLength; // if stay within this and don't advance, can guarantee can rewind without requiring a skip
    public int consumed; // total length of string consumed from all buffers thus far. Directly maps to value of pos when consumed
    public int limit; // number of chars currently read into the buffer

    public TokenReader(String source) {
        Reader reader = new StringReader(source);
        if (!reader.markSupported())
            throw new IllegalArgumentException("Must be true");

        this.reader = reader;
        fill();
    }

    /**
     * Returns a string for charBuf[start, start+count). Strings of 1 to 12 chars are shared
     * through the cache, keyed by the String.hashCode formula. For "ab" the hash is 31*97+98 =
     * 3105, and 3105 & 127 gives slot 33. Each slot holds one entry, so a collision replaces the
     * older string.
     */
    public static String cachedString(char[] charBuf, String[] stringCache, int start, int count) {
        // limit caching to strings not exceeding 12 chars
        if (count > 12)
            return new String(charBuf, start, count);
        // return empty string for zero
        if (count < 1)
            return "";

        // calculate hash code
        int hash = 0;
        int offset = start;
        for (int i = 0; i < count; i++) {
            hash = 31 * hash + charBuf[offset++];
        }

        // get from cache
        final int index = hash & (stringCache.length - 1);
        String cached = stringCache[index];

        if (cached == null) { // miss, add
            cached = new String(charBuf, start, count);
            stringCache[index] = cached;
        } else { // hashcode hit, check equality
            if (rangeEquals(charBuf, start, count, cached)) { // hit
                return cached;
            } else { // hashcode conflict
                cached = new String(charBuf, start, count);
                stringCache[index] = cached; // update the cache
            }
        }
        return cached;
    }

    private static boolean rangeEquals(final char[] charBuf, final int start, final int count, final String cached) {
        if (count == cached.length()) {
            int i = start;
            int j = 0;
            int remaining = count;
            while (remaining-- != 0) {
                if (charBuf[i++] != cached.charAt(j++))
                    return false;
            }
            return true;
        }
        return false;
    }
    public final void advance() { pos++; }

    public final void fill() {
        // While pos is below validLength no reload happens, which keeps the lookahead in the
        // current window stable.
        if (pos < validLength) return;

        int read;
        try {
            // The reader was reset to the current window's start, so skipping pos moves it to the
            // new window's start. mark and reset then leave it there again after the read.
            reader.skip(pos); // read to end of buffer
            reader.mark(4096);
            read = reader.read(buffer);
            reader.reset();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // At end of input nothing changes, so pos stays at or past limit and isAtEnd() reports
        // true.
        if (read != -1) {
            limit = read;
            consumed += pos;
            pos = 0;
            markOffset = 0;
            // Capping the refill threshold at 3072 keeps at least 1024 buffered chars ahead of pos
            // for matchExact and the other lookahead methods.
            validLength = (read > 3072) ? 3072 : read; // 3k leaves room for skip
        }
    }

    /**
     Returns the next character in the stream.
     @return next character, or 0xFFFF if and only if the end is reached.
     */
    public final char nextChar() {
        fill();
        char value = (pos >= limit) ? (char) 0xFFFF : buffer[pos];
        // pos moves forward even at the end, so pos can pass limit. back() undoes one step.
        pos++;
        return value;
    }

    public final String nextWord() {
        fill();
        final int start = pos;
        while (pos < limit) {
            char c = buffer[pos];
            // ASCII letters are tested first as a fast path, with Character.isLetter for the rest.
            // If pos is not on a letter the result is "".
            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && !Character.isLetter(c))
                break;
            pos++;
        }
        return cachedString(buffer, stringCache, start, pos - start);
    }

    /**
     * Consumes text up to but not including until. If until is not in the window, it returns the
     * rest of the buffered text and leaves pos at limit.
     */
    public final String nextUntil(char until) {
        fill();
        int offset = pos;
        // search for the target char
        int i = -1;
        while (offset < limit) {
            if (until == buffer[offset]) {
                // i is relative to pos, so it doubles as the length of the returned string.
                i = offset - pos;
                break;
            }
            offset++;
        }

        String data;
        if (i != -1) {
            data = cachedString(buffer, stringCache, pos, i);
            pos += i;
            return data;
        }
        else {
            fill();
            data = cachedString(buffer, stringCache, pos, limit - pos);
            pos = limit;
            return data;
        }
    }

    /**
     * Stops at the first char in anyOf without consuming it, and returns "" when already there.
     */
    public final String nextUntilAny(char... anyOf) {
        fill();
        final int start = pos;
        OUTER: while (pos < limit) {
            for (char seek : anyOf)
                if (buffer[pos] == seek) break OUTER;

            pos++;
        }

        return pos > start ? cachedString(buffer, stringCache, start, pos - start) : "";
    }

    /**
     * sortedChars must be in ascending order for binarySearch. For example, {'&', '<'} works
     * because 38 < 60.
     */
    public final String nextUntilSorted(char... sortedChars) {
        fill();
        int start = pos;
        while (pos < limit) {
            char val = buffer[pos];
            if (Arrays.binarySearch(sortedChars, val) >= 0)
                break;
            pos++;
        }

        return (pos > start) ? cachedString(buffer, stringCache, start, pos - start) : "";
    }

    public final char peek() {
        fill();

        return (pos >= limit) ? 0xFFFF : buffer[pos];
    }

    public final boolean isAtEnd() {
        fill();
        return pos >= limit; }

    /**
     * Consumes seq only on a full match. It returns false when fewer than seq.length() chars are
     * buffered.
     */
    public final boolean matchExact(String seq) {
        fill();
        fill();

        final int scanLength = seq.length();
        boolean found = true;
        if (scanLength <= limit - pos) {
            for (int offset = 0; offset < scanLength; offset++) {
                if (seq.charAt(offset) != buffer[pos + offset]) {
                    found = false;
                    break;
                }
            }
        }
        else
            found = false;

        if (found) {
            pos += seq.length();
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean matchIgnoreCase(String seq) {
        fill();
        final int scanLength = seq.length();
        boolean found = true;
        if (scanLength <= limit - pos) {
            for (int offset = 0; offset < scanLength; offset++)
                if (Character.toUpperCase(seq.charAt(offset)) != Character.toUpperCase(buffer[pos + offset])) {
                    found = false;
                    break;
                }
        }
        else
            found = false;

        if (found) {
            pos += seq.length();
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean peekIs(char c) {
        // isAtEnd() runs fill() first, so buffer[pos] is read from the current window.
        return !isAtEnd() && buffer[pos] == c;
    }

    public final boolean peekAnyOf(char... seq) {
        if (isAtEnd())
            return false;

        fill();
        final char c = buffer[pos];
        for (char seek : seq)
            if (seek == c)
                return true;
        return false;
    }

    public final boolean peekIsLetter() {
        if (isAtEnd())
            return false;

        char c = buffer[pos];
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || Character.isLetter(c);
    }

    /**
     * Returns the offset of find relative to pos, or -1 if it is not in the loaded window. With
     * "a-->" buffered at pos 0, finding "-->" returns 1. An empty find throws on charAt(0).
     */
    public final int indexOfString(String find) {
        fill();
        char firstChar = find.charAt(0);
        for (int i = pos; i < limit; i++)
        {
            if (firstChar != buffer[i]) {
                while ((++i < limit) && (firstChar != buffer[i])) ;
            }
            int end = i + find.length();
            if ((i < limit) && (end <= limit)) {
                int j = i + 1;
                int k = 1;
                while (j < end && find.charAt(k) == buffer[j]) {
                    j++;
                    k++;
                }

                if (j == end) {
                    return i - pos;
                }
            }
        }
        return -1;
    }

    /**
     * back() calls no fill(), so it should only undo a step taken in the same window.
     */
    public final void back() { pos--; }

    @Override
    public final String toString() {
        // Shows the unread buffered text from pos onward, which helps when debugging.
        return new String(buffer, pos, limit - pos);
    }
}
