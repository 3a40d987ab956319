/*
 * Converts chat mentions between the stored form "@[type|id|name]" and the displayed form "@name",
 * and styles the displayed names with clickable, coloured spans. parseMentions fills two lists on
 * the shared instance: matches holds only the latest text's mentions, while mentions keeps growing
 * across calls. encodeMentions, highlightMentions and setMentionText search by the names held in
 * mentions, so a text must be parsed before its names can be encoded or styled.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch5.FontLoader;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TouchTextView;
import com.soltator.views.UserNameClickableSpan;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MentionTextHelper {

  public static final Pattern mentionPattern = Pattern.compile("@\\[([0-9]+)\\|([0-9]+)\\|([^]]+)]");
  public static MentionTextHelper instance;
  /**
   * Grows with every parseMentions call and is kept sorted by start offset.
   */
  public final ArrayList<MentionTextHelper.MentionMatch> mentions = new ArrayList<MentionTextHelper.MentionMatch>(1);
  /**
   * Cleared at the start of each parseMentions call and returned as is, so a caller that reorders
   * the result reorders this list.
   */
  public final ArrayList<MentionTextHelper.MentionMatch> matches = new ArrayList<MentionTextHelper.MentionMatch>(1);

  /**
   * Removes the clickable, typeface and foreground-colour spans from the whole text.
   */
  public static void removeMentionSpans(Editable text) {
    final Object[] spans = text.getSpans(0, text.length(), Object.class);
    for (final Object span : spans) {
      if (span instanceof ForegroundColorSpan || span instanceof SpannableTextView.CustomTypefaceSpan || span instanceof UserNameClickableSpan) {
        text.removeSpan(span);
      }
    }
  }

  public static MentionTextHelper getInstance() {
    if (instance == null) {
      instance = new MentionTextHelper();
    }
    return instance;
  }

  public static void insertPaddedText(final EditText autoCompleteTextView, final Integer maxLength, final String text, final boolean addDelimiters) {
    if (maxLength != null) {
      final int originalLength = autoCompleteTextView.length();
      final int expectedLength = originalLength + text.length();
      if (expectedLength > maxLength) {
        return;
      }
    }
    int position = autoCompleteTextView.getSelectionStart();
    if (addDelimiters && position > 0) {
      // A space goes in front only when the character before the cursor is not already a space;
      // position++ keeps the insert point after it.
      final char prevChar = autoCompleteTextView.getText().charAt(position - 1);
      if (!Character.isSpaceChar(prevChar)) {
        autoCompleteTextView.getText().insert(position++, " ");
      }
    }
    autoCompleteTextView.getText().insert(position, text);
    position += text.length();

    final char lastChar = autoCompleteTextView.getText().charAt(position - 1);
    if (addDelimiters && !Character.isSpaceChar(lastChar)) {
      autoCompleteTextView.getText().insert(position++, " ");
    }

    try {
      autoCompleteTextView.setSelection(position);
    } catch (Exception ex) {
      // If the autoCompleteTextView is not editable it doesn't matter.
    }
  }

  public static void applyMentionSpans(Context context, Spannable spannableString, long id, int start, int end) {
    // Exclusive on both ends, so typing right before or after a mention does not extend its
    // styling.
    int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    final UserNameClickableSpan clickableSpan = new UserNameClickableSpan(id);
    spannableString.setSpan(clickableSpan, start, end, flag);

    final Typeface typeface = FontLoader.getFont(context, R.font.graphik_medium);
    spannableString.setSpan(new SpannableTextView.CustomTypefaceSpan(typeface), start, end, flag);

    final int textColorRed = ContextCompat.getColor(context, R.color.ruby_bold);
    spannableString.setSpan(new ForegroundColorSpan(textColorRed), start, end, flag);

    final int textBackgroundColorRed = ContextCompat.getColor(context, R.color.glass_bright);
    spannableString.setSpan(new BackgroundColorSpan(textBackgroundColorRed), start, end, flag);
  }

  public void highlightMentions(Context context, Editable text) {
    if (text != null) {
      final String inputText = text.toString();
      for (final MentionTextHelper.MentionMatch mention : mentions) {
        // Only type 1 mentions get styled.
        if (mention.type == 1) {
          int index = 0;
          int start = index;
          // Scans for every occurrence of the name, including ones that were never encoded,
          // restarting the search after each hit.
          while (index != -1) {
            index = inputText.indexOf(mention.text, start);
            if (index != -1) {
              start = index;
              int end = start + mention.text.length();
              // Mention text is an user.
              applyMentionSpans(context, text, mention.id, start, end);
              start = end;
            }
          }
        }
      }
    }
  }

  /**
   * Locate and store all mentions in the supplied text.
   *
   * @return a list of all the {@link MentionTextHelper.MentionMatch}
   */
  public ArrayList<MentionTextHelper.MentionMatch> parseMentions(String mentionsString) {
    // Clear previous mentions.
    matches.clear();
    if (!TextUtils.isEmpty(mentionsString)) {
      final Matcher m = mentionPattern.matcher(mentionsString);
      // The regex already allows only digits, so parsing fails only when a number is too large: a
      // bad type skips the match, and a bad id leaves id null, which also drops it.
      while (m.find()) {

        Integer type = null;
        try {
          type = Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
          continue;
        }
        Long id = null;
        try {
          id = Long.parseLong(m.group(2));
        } catch (NumberFormatException e) {
          // Ignore.
        }
        if (type != null && id != null) {
          // start and end are offsets of the encoded "@[...]" form in mentionsString; the
          // displayed text keeps its leading "@".
          final MentionTextHelper.MentionMatch mention = new MentionTextHelper.MentionMatch(m.start(), m.end(), type, id, "@" + m.group(3));
          matches.add(mention);
          mentions.add(mention);
        }
      }

      // Keeps the accumulated list in text order after new entries are appended.
      Collections.sort(mentions, new Comparator<MentionTextHelper.MentionMatch>() {

        @Override
        public int compare(MentionTextHelper.MentionMatch o1, MentionTextHelper.MentionMatch o2) {
          return o1.start < o2.start ? -1 : o1.start == o2.start ? 0 : 1;
        }
      });
    }
    return matches;
  }

  public String encodeMentions(String message) {
    if (!TextUtils.isEmpty(message)) {
      // Longer texts go first so a shorter text never matches inside one of them.
      final ArrayList<MentionTextHelper.MentionMatch> ordered = new ArrayList<MentionTextHelper.MentionMatch>(mentions);
      Collections.sort(ordered, new Comparator<MentionTextHelper.MentionMatch>() {

        @Override
        public int compare(MentionTextHelper.MentionMatch o1, MentionTextHelper.MentionMatch o2) {
          return Integer.compare(o2.text.length(), o1.text.length());
        }
      });
      for (final MentionTextHelper.MentionMatch mention : ordered) {
        int i = 0;
        int start = i;
        while (i != -1) {
          i = message.indexOf(mention.text, start);
          if (i != -1) {
            start = i;
            // Example: type 1, id 5, text "@Al" turn "hi @Al" into "hi @[1|5|Al]".
            final String text = "@[" + mention.type + "|" + mention.id + "|" + mention.text.substring(1) + "]";
            final int endIndex = start + text.length();
            start = endIndex;
            // replace changes every occurrence at once, and start then jumps past the encoded
            // length before the next search.
            message = message.replace(mention.text, text);
          }
        }
      }
    }
    return message;
  }

  public void decodeMentions(Context context, Editable text) {
    final String inputText = text.toString();
    final ArrayList<MentionTextHelper.MentionMatch> matches = getInstance().parseMentions(inputText);
    if (!matches.isEmpty()) {
      // Replacing from the last match backwards keeps the offsets of earlier matches valid.
      // Replacing "@[1|5|Al]" first would shift every later match left by 6.
      Collections.reverse(matches);
      for (final MentionTextHelper.MentionMatch match : matches) {
        text.replace(match.start, match.end, match.text);
      }
    }
    // Bolden any mentions.
    highlightMentions(context, text);
  }

  /**
   * Decodes and highlights in place on the field's own Editable, so the EditText shows the result
   * directly.
   */
  public void loadMentions(EditText editText) {
    final Context context = editText.getContext();
    final Editable editable = editText.getEditableText();
    decodeMentions(context, editable);
  }

  public void setMentionText(TextView v, boolean mention) {
    final String body = v.getText().toString();
    String text = body;
    // Uses the same offsets and reverse order as decodeMentions, but builds a new String instead
    // of editing in place.
    final ArrayList<MentionTextHelper.MentionMatch> matches = getInstance().parseMentions(text);
    if (!matches.isEmpty()) {
      Collections.reverse(matches);
      for (final MentionTextHelper.MentionMatch match : matches) {
        text = text.substring(0, match.start) + match.text + text.substring(match.end);
      }
      if (mention) {
        final Context context = v.getContext();
        final SpannableString spannableString = new SpannableString(text);
        // Styles every accumulated mention name found in text, not only the ones parsed from this
        // view.
        for (final MentionTextHelper.MentionMatch mentionMatch : mentions) {
          if (mentionMatch.type == 1) {
            int index = 0;
            int start = index;
            while (index != -1) {
              index = text.indexOf(mentionMatch.text, start);
              if (index != -1) {
                start = index;
                final int end = start + mentionMatch.text.length();
                applyMentionSpans(context, spannableString, mentionMatch.id, start, end);
                start = end;
              }
            }
          }
        }
        // With spans applied, the touch listener built on the same SpannableString is attached,
        // and then the text is set.
        v.setOnTouchListener(new TouchTextView(spannableString));
        v.setText(spannableString);
      } else {
        v.setText(text);
      }
    } else {
      v.setText(text);
    }
  }

  public interface MentionPopupListener {

    void onStateChanged(boolean state);

    void onDismiss3();
  }

  public static final class MentionMatch {

    public final int start;
    public final int end;
    public final int type;
    public final long id;
    public final String text;

    public MentionMatch(int start, int end, int type, long id, String text) {
      this.start = start;
      this.end = end;
      this.type = type;
      this.id = id;
      this.text = text;
    }
  }
}
