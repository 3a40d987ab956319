// Stand-in for input-mask-android (com.redmadrobot:input-mask-android, MaskedTextChangedListener), not served by any registry.
package mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats an EditText's text with a mask while the user types. In a format, "[0]" takes a digit,
 * "[9]" an optional digit, "[A]" a letter, "[a]" an optional letter, "[_]" a letter or digit and
 * "[-]" an optional one; any other character is written as is. For example "[0][0][0]-[0][0]"
 * turns the input "12345" into "123-45". Of the primary and affine formats, the one that takes
 * the typed characters best is used, the primary one on a tie.
 */
public class MaskedTextWatcher implements TextWatcher, View.OnFocusChangeListener {

    /** Told of every change: whether the mask is filled, the typed characters alone, and the text. */
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public final String primaryFormat;
    public final List<String> affineFormats;
    public final EditText field;
    public final ValueListener listener;

    private boolean formatting;

    public MaskedTextWatcher(String primaryFormat, List<String> affineFormats, EditText field, ValueListener listener) {
        this.primaryFormat = primaryFormat;
        this.affineFormats = affineFormats != null ? affineFormats : new ArrayList<String>();
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) {
            return;
        }
        Result result = apply(editable.toString());
        if (!result.formatted.equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), result.formatted);
            formatting = false;
            field.setSelection(editable.length());
        }
        if (listener != null) {
            listener.onTextChanged(result.complete, result.extracted, result.formatted);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus an empty field shows the characters the mask starts with, ready for input.
        if (hasFocus && field.getText().length() == 0) {
            String prefix = leadingLiterals(parse(primaryFormat));
            if (!prefix.isEmpty()) {
                formatting = true;
                field.setText(prefix);
                formatting = false;
                field.setSelection(prefix.length());
            }
        }
    }

    /** The formatted text, the typed characters kept and whether every required slot is filled. */
    public final Result apply(String text) {
        Result best = format(parse(primaryFormat), text);
        for (String format : affineFormats) {
            Result candidate = format(parse(format), text);
            if (candidate.extracted.length() > best.extracted.length()
                    || (candidate.complete && !best.complete && candidate.extracted.length() == best.extracted.length())) {
                best = candidate;
            }
        }
        return best;
    }

    public static final class Result {
        public final String formatted;
        public final String extracted;
        public final boolean complete;

        Result(String formatted, String extracted, boolean complete) {
            this.formatted = formatted;
            this.extracted = extracted;
            this.complete = complete;
        }
    }

    private static final class Token {
        final char kind; // '0', '9', 'A', 'a', '_', '-' for slots, 0 for a literal
        final char literal;

        Token(char kind, char literal) {
            this.kind = kind;
            this.literal = literal;
        }

        boolean isSlot() {
            return kind != 0;
        }

        boolean isOptional() {
            return kind == '9' || kind == 'a' || kind == '-';
        }

        boolean accepts(char c) {
            switch (kind) {
                case '0':
                case '9':
                    return Character.isDigit(c);
                case 'A':
                case 'a':
                    return Character.isLetter(c);
                default:
                    return Character.isLetterOrDigit(c);
            }
        }
    }

    private static List<Token> parse(String format) {
        List<Token> tokens = new ArrayList<>();
        if (format == null) {
            return tokens;
        }
        boolean inSlot = false;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '[') {
                inSlot = true;
            } else if (c == ']') {
                inSlot = false;
            } else if (inSlot) {
                tokens.add(new Token(c, c));
            } else if (c != '{' && c != '}') {
                tokens.add(new Token((char) 0, c));
            }
        }
        return tokens;
    }

    private static String leadingLiterals(List<Token> tokens) {
        StringBuilder prefix = new StringBuilder();
        for (Token token : tokens) {
            if (token.isSlot()) {
                break;
            }
            prefix.append(token.literal);
        }
        return prefix.toString();
    }

    private static Result format(List<Token> tokens, String text) {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        StringBuilder pendingLiterals = new StringBuilder();
        int pos = 0;
        int t = 0;
        for (; t < tokens.size(); t++) {
            Token token = tokens.get(t);
            if (!token.isSlot()) {
                // A typed copy of the literal is consumed, so "123-4" and "1234" format alike.
                if (pos < text.length() && text.charAt(pos) == token.literal) {
                    pos++;
                }
                pendingLiterals.append(token.literal);
                continue;
            }
            // Skip typed characters this slot does not take, such as spaces or separators.
            while (pos < text.length() && !token.accepts(text.charAt(pos))) {
                pos++;
            }
            if (pos >= text.length()) {
                break;
            }
            formatted.append(pendingLiterals);
            pendingLiterals.setLength(0);
            char c = text.charAt(pos++);
            formatted.append(c);
            extracted.append(c);
        }
        boolean complete = true;
        for (int i = t; i < tokens.size(); i++) {
            if (tokens.get(i).isSlot() && !tokens.get(i).isOptional()) {
                complete = false;
                break;
            }
        }
        if (complete) {
            // Literals that close the mask are written once every required slot is filled.
            formatted.append(pendingLiterals);
            for (int i = t; i < tokens.size(); i++) {
                if (!tokens.get(i).isSlot()) {
                    formatted.append(tokens.get(i).literal);
                }
            }
        }
        if (extracted.length() == 0) {
            return new Result(text.isEmpty() ? "" : leadingLiterals(tokens), "", complete && tokens.isEmpty());
        }
        return new Result(formatted.toString(), extracted.toString(), complete);
    }
}
