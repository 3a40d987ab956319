/*
 * Finds flavor keywords in free text and maps them to FlavorGroups with character offsets.
 * loadKeywords fills an alias-to-group map once from every DetectionRule, and the singleton keeps
 * it. findFlavorMatches then splits the text at word boundaries and slides a five-token window
 * over it. scanWindow tries the longest prefix of the window first, records a match or drops one
 * token, and advances a shared position counter. The position counter and the result list are
 * instance state that each call resets and reuses.
 */
package app.ui2;

import android.content.Context;

import app.analytics.DaoSessionProvider;
import app.util.ViewFinder;

import collect.MultiValueMap;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.databasemanager.vivinomodels.DetectionRule;
import com.soltator.jsonModels.FlavorKeyword;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * Detect keywords in a text and return the corresponding FlavorGroups together with their offsets.
 * Always return the longest match from the text (thus if red berry is found, do not return berry).
 */
public final class FlavorKeywordDetector {

    /**
     * A detected flavor group with its start and end offset in the text
     */
    public static final class FlavorMatch implements Serializable {
        public final FlavorGroup flavorGroup;
        /**
         * Offset of the first matched character; end is one past the last, so end - start equals
         * the matched length.
         */
        public final int start;
        public final int end;

        public FlavorMatch(FlavorGroup flavorGroup, int start, int end) {
            this.flavorGroup = flavorGroup;
            this.start = start;
            this.end = end;
        }
    }

    public static FlavorKeywordDetector instance;

    /**
     * Creates and loads the detector on the first call only, so the context matters just then;
     * later calls return the same instance with the keywords already loaded.
     */
    public static synchronized FlavorKeywordDetector getInstance(Context context) {
        if (instance == null) {
            instance = new FlavorKeywordDetector();
            instance.loadKeywords(context);
        }
        return instance;
    }

    /**
     * Keys are aliases exactly as stored, but lookups use lowercased text, so only aliases with no
     * uppercase letters can match.
     */
    public Map<String, FlavorGroup> aliasToGroup = new HashMap<>();
    public final MultiValueMap<FlavorGroup, FlavorKeyword> keywords = new MultiValueMap<>(new HashMap<>(), 3);
    /**
     * Largest number of space-separated words in any alias, never below 1.
     */
    public int maxAliasWords = 0;
    /**
     * Running character offset of the start of the current window within the text being scanned.
     */
    public int position;
    /**
     * The same list is cleared and returned by every findFlavorMatches call, so a caller's earlier
     * result changes when the detector runs again.
     */
    public final ArrayList matches = new ArrayList<>(10);

    /**
     * The example "Red berry" yields tokens "Red", " " and "berry", which never fill the window,
     * so the drain loop scans them and records one match for "red berry" covering 0 to 9.
     */
    public final ArrayList findFlavorMatches(String text) {
        position = 0;
        matches.clear();

        Scanner scanner = new Scanner(text);
        // The word-boundary delimiter makes words and the separators between them alternate as
        // tokens, so a two-word alias spans three tokens.
        scanner.useDelimiter("\\b");

        ArrayList buffer = new ArrayList<>(5);
        while (scanner.hasNext()) {
            buffer.add(scanner.next());
            // Keeps at most the last five tokens, enough for an alias of three words plus the two
            // separators between them.
            if (buffer.size() > 5) {
                buffer.remove(0);
            }

            if (buffer.size() == 5) {
                scanWindow(buffer);
            }
        }

        // Drains the tail, since scanWindow shrinks the buffer by at least one token per call, so
        // this loop ends.
        while (buffer.size() > 0) {
            scanWindow(buffer);
        }

        return matches;
    }

    /**
     * A rule whose alias repeats an earlier one replaces that alias's group in the map, while its
     * keyword is still added under its own group.
     */
    public final void loadKeywords(Context context) {
        Query queryBuilder = ((DaoSessionProvider) ViewFinder.get(context, DaoSessionProvider.class)).getDaoSession()
                .getDetectionRuleDao().queryBuilder().build();
        LazyList list = queryBuilder.listLazy();

        Iterator rules = list.iterator();
        while (rules.hasNext()) {
            DetectionRule rule = (DetectionRule) rules.next();
            aliasToGroup.put(rule.getAlias(), rule.getFlavor_group());
            FlavorKeyword keyword = new FlavorKeyword();
            keyword.name = rule.getAlias();
            keywords.put(rule.getFlavor_group(), keyword);
        }

        // Closes the lazy list, which reads its rows on demand, once all rules are consumed.
        list.close();
        Map maxWords = aliasToGroup;
        maxAliasWords = 1;
        Iterator entries = maxWords.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            int words = ((String) entry.getKey()).split(" ").length;
            if (words > maxAliasWords) {
                maxAliasWords = words;
            }
        }

    }

    /**
     * First concatenates the lowercased tokens and records the cumulative end offset of each
     * token. For the window "red", " ", "berry" these offsets are 3, 4 and 9.
     */
    public final void scanWindow(ArrayList buffer) {
        StringBuilder sb = new StringBuilder(40);
        int[] offsets = new int[buffer.size()];
        int index = 0;
        int offset = 0;
        for (Iterator items = buffer.iterator(); items.hasNext(); ++index) {
            String item = (String) items.next();
            sb.append(item.toLowerCase(Locale.US));
            offset += item.length();
            offsets[index] = offset;
        }

        index = -1;
        // Shrinks the candidate from all tokens down to the first one, so a longer alias wins over
        // a shorter one, which gives "red berry" rather than "berry".
        for (int i = buffer.size() - 1; i >= 0; --i) {
            sb.setLength(offsets[i]);
            // Rejects candidates ending in a space character, so a separator token is never part
            // of a match.
            if (!Character.isSpaceChar(sb.charAt(sb.length() - 1)) && aliasToGroup.containsKey(sb.toString())) {
                matches.add(new FlavorMatch(aliasToGroup.get(sb.toString()), position, position + sb.length()));
                position += sb.length();
                index = i + 1;
                break;
            }
        }

        // After a match, the matched tokens are dropped and the rest stay, so scanning resumes
        // right after the match.
        if (index >= 0) {
            ArrayList remaining = new ArrayList<>(3);

            for (int i = index; i < buffer.size(); ++i) {
                remaining.add(buffer.get(i));
            }

            buffer.clear();
            buffer.addAll(remaining);
        } else {
            // With no match, only the first token is dropped, and the position moves past its
            // characters.
            position += ((String) buffer.get(0)).length();
            buffer.remove(0);
        }
    }
}
