package pritaro;

import android.graphics.Color;

import app.ui2.Factorial;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.WineAdventure;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.UpdateUserAdventureWorker;
import androidx.work.Data;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the current user's adventures in memory (shared under the helper's lock) and answers the
 * questions the adventure screens ask about them: progress, chapters, challenges and colours.
 */
public final class AdventureHelper {

    /** Receives the user adventures once they are loaded. */
    public interface LoadListener {
        void applyItems(List<?> items);
    }

    /** A listener that the profile screens implement. */
    public interface Callback extends LoadListener {
    }

    /** Badge grids lay out three columns; the span math works on 3! so any row remainder divides it. */
    public static final Factorial gridFactorial = new Factorial(3);

    /** How long a start, unlock or completion counts as recent. */
    private static final long RECENT_MILLIS = TimeUnit.DAYS.toMillis(1);

    /** Fallback gradient when an adventure names fewer than two colours. */
    private static final int DEFAULT_START_COLOR = 0xFF6A1B4D;
    private static final int DEFAULT_END_COLOR = 0xFFB0305C;

    /**
     * Started adventures first, then not started ones, then completed ones; ties by adventure id.
     */
    public static final Comparator<UserAdventure> comparator = new Comparator<UserAdventure>() {
        @Override
        public int compare(UserAdventure first, UserAdventure second) {
            int byRank = Integer.compare(rank(first), rank(second));
            if (byRank != 0) {
                return byRank;
            }
            return Long.compare(adventureId(first), adventureId(second));
        }
    };

    private static AdventureHelper instance;

    /** The user's adventures, sorted by {@link #comparator}. */
    public final List<UserAdventure> userAdventures = new ArrayList<>();
    /** The same list under the name the logout code clears. */
    public final List<UserAdventure> entries = userAdventures;
    /** Adventures by id, as last read; cleared when the language changes so texts are reread. */
    public final Map<Long, Adventure> cache = new HashMap<>();

    private AdventureHelper() {
    }

    public static synchronized AdventureHelper getInstance() {
        if (instance == null) {
            instance = new AdventureHelper();
        }
        return instance;
    }

    public static AdventureHelper instance() {
        return getInstance();
    }

    /** Adventures are per user, so they are on only for a signed-in user. */
    public static boolean isEnabled() {
        return CoreApplication.getCurrentUserId() > 0;
    }

    public static boolean isRecent(Date date) {
        if (date == null) {
            return false;
        }
        long age = System.currentTimeMillis() - date.getTime();
        return age >= 0 && age <= RECENT_MILLIS;
    }

    private static Progress.ProgressStatus status(UserAdventure userAdventure) {
        if (userAdventure == null || userAdventure.progress == null || userAdventure.progress.status == null) {
            return Progress.ProgressStatus.NOT_STARTED;
        }
        return userAdventure.progress.status;
    }

    private static int rank(UserAdventure userAdventure) {
        if (isCompleted(userAdventure)) {
            return 2;
        }
        return status(userAdventure) == Progress.ProgressStatus.STARTED ? 0 : 1;
    }

    private static long adventureId(UserAdventure userAdventure) {
        return userAdventure.adventure == null ? 0L : userAdventure.adventure.id;
    }

    /** Not started yet (and not finished). */
    public static boolean isNew(UserAdventure userAdventure) {
        return status(userAdventure) == Progress.ProgressStatus.NOT_STARTED && !isCompleted(userAdventure);
    }

    public static boolean isCompleted(UserAdventure userAdventure) {
        Progress.ProgressStatus status = status(userAdventure);
        if (status == Progress.ProgressStatus.COMPLETED || status == Progress.ProgressStatus.VOTED) {
            return true;
        }
        return userAdventure != null && userAdventure.adventure != null && userAdventure.adventure.completed;
    }

    /** An auto-activated adventure runs without the user starting it, until it is completed. */
    public static boolean isActive(UserAdventure userAdventure) {
        if (userAdventure == null || userAdventure.adventure == null || isCompleted(userAdventure)) {
            return false;
        }
        Adventure adventure = userAdventure.adventure;
        return Adventure.Type.AUTO_ACTIVATE.equals(adventure.type) && adventure.started;
    }

    public static boolean isChallengeCompleted(long challengeId, UserAdventure userAdventure) {
        if (userAdventure == null || userAdventure.progress == null
                || userAdventure.progress.completed_challenge_ids == null) {
            return false;
        }
        return userAdventure.progress.completed_challenge_ids.contains(challengeId);
    }

    /** The adventure's colours ("#RRGGBB" strings), parsed; unparsable entries are skipped. */
    public static int[] getColors(Adventure adventure) {
        List<Integer> parsed = new ArrayList<>();
        if (adventure != null && adventure.colors != null) {
            for (String color : adventure.colors) {
                if (color == null) {
                    continue;
                }
                String value = color.trim();
                if (!value.startsWith("#")) {
                    value = "#" + value;
                }
                try {
                    parsed.add(Color.parseColor(value));
                } catch (IllegalArgumentException e) {
                    // not a colour; skipped
                }
            }
        }
        int[] colors = new int[parsed.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = parsed.get(i);
        }
        return colors;
    }

    /** Always at least two colours: a single colour is repeated, none gives the default pair. */
    public static int[] getGradientColors(Adventure adventure) {
        int[] colors = getColors(adventure);
        if (colors.length >= 2) {
            return colors;
        }
        if (colors.length == 1) {
            return new int[]{colors[0], colors[0]};
        }
        return new int[]{DEFAULT_START_COLOR, DEFAULT_END_COLOR};
    }

    public static int[] gradientColors(Adventure adventure) {
        return getGradientColors(adventure);
    }

    /** Puts the user adventure into the shared list, replacing the entry of the same adventure. */
    public static void refreshUserAdventure(UserAdventure userAdventure) {
        if (userAdventure == null) {
            return;
        }
        AdventureHelper helper = getInstance();
        synchronized (helper) {
            long id = adventureId(userAdventure);
            for (int i = 0; i < helper.userAdventures.size(); i++) {
                if (adventureId(helper.userAdventures.get(i)) == id) {
                    helper.userAdventures.remove(i);
                    break;
                }
            }
            helper.userAdventures.add(userAdventure);
            Collections.sort(helper.userAdventures, comparator);
            if (userAdventure.adventure != null) {
                helper.cache.put(id, userAdventure.adventure);
            }
        }
    }

    /** Stores the user adventure and shares it. */
    public void saveUserAdventure(UserAdventure userAdventure) {
        DatabaseHelper.getUserAdventureDao().insertOrReplace(userAdventure);
        refreshUserAdventure(userAdventure);
    }

    /** Stores the adventures of a reply, replacing the rows of the same ids, in one transaction. */
    public static void saveUserAdventures(WineAdventure.UserAdventures userAdventures) {
        DatabaseHelper.getUserAdventureDao().insertOrReplaceInTx(userAdventures.adventures);
    }

    /** Marks the adventure as started (see {@link #saveProgress}). */
    public static void start(UserAdventure userAdventure, WineAdventure.ProgressBackend progress) {
        saveProgress(userAdventure, progress);
    }

    /** Sets a new status on the adventure (see {@link #saveProgress}). */
    public static void updateProgress(UserAdventure userAdventure, WineAdventure.ProgressBackend progress) {
        saveProgress(userAdventure, progress);
    }

    /**
     * Merges the progress into the user adventure (its status, and its completed challenges
     * without repeats), stores and shares it, then queues the update for the server; the
     * updates of all adventures go out one after another.
     */
    public static void saveProgress(UserAdventure userAdventure, WineAdventure.ProgressBackend progress) {
        if (userAdventure == null || progress == null) {
            return;
        }
        Progress current = userAdventure.progress != null ? userAdventure.progress : new Progress();
        if (progress.status != null) {
            current.status = progress.status;
        }
        if (progress.completed_challenge_ids != null) {
            if (current.completed_challenge_ids == null) {
                current.completed_challenge_ids = new ArrayList<>();
            }
            for (Long challengeId : progress.completed_challenge_ids) {
                if (!current.completed_challenge_ids.contains(challengeId)) {
                    current.completed_challenge_ids.add(challengeId);
                }
            }
        }
        userAdventure.progress = current;
        getInstance().saveUserAdventure(userAdventure);
        Data data = new Data.Builder()
                .putLong("adventure_id", adventureId(userAdventure))
                .putByteArray("adventure_progress", ConnectedWorker.serialize(progress))
                .build();
        ConnectedWorker.enqueueAppend(data, UpdateUserAdventureWorker.class, "update_user_adventure");
    }

    /** In memory only. */
    public synchronized UserAdventure findAdventure(long adventureId) {
        for (UserAdventure userAdventure : userAdventures) {
            if (adventureId(userAdventure) == adventureId) {
                return userAdventure;
            }
        }
        return null;
    }

    /** From memory, else from the database rows of the current user; null when unknown. */
    public UserAdventure getUserAdventure(long adventureId) {
        UserAdventure found = findAdventure(adventureId);
        if (found != null) {
            return found;
        }
        found = loadUserAdventure(adventureId);
        if (found != null) {
            refreshUserAdventure(found);
        }
        return found;
    }

    private static UserAdventure loadUserAdventure(long adventureId) {
        List<UserAdventure> rows = DatabaseHelper.getUserAdventureDao().queryBuilder()
                .where(UserAdventureDao.Properties.UserId.eq(CoreApplication.getCurrentUserId()))
                .list();
        for (UserAdventure row : rows) {
            row.adventure = row.getAdventure();
            if (adventureId(row) == adventureId) {
                return row;
            }
        }
        return null;
    }

    public Adventure getAdventure(long adventureId) {
        synchronized (this) {
            Adventure cached = cache.get(adventureId);
            if (cached != null) {
                return cached;
            }
        }
        UserAdventure userAdventure = getUserAdventure(adventureId);
        return userAdventure == null ? null : userAdventure.adventure;
    }

    private static Chapter chapterOf(Adventure adventure, long chapterId) {
        if (adventure == null || adventure.chapters == null) {
            return null;
        }
        for (Chapter chapter : adventure.chapters) {
            if (chapter.id == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    public Chapter getChapter(long adventureId, long chapterId) {
        return chapterOf(getAdventure(adventureId), chapterId);
    }

    /** Like {@link #getChapter} but read again from the database, so it reflects stored progress. */
    public Chapter loadChapter(long adventureId, long chapterId) {
        UserAdventure stored = loadUserAdventure(adventureId);
        if (stored == null) {
            return getChapter(adventureId, chapterId);
        }
        refreshUserAdventure(stored);
        return chapterOf(stored.adventure, chapterId);
    }

    /** Adventures the user hasn't started yet. */
    public synchronized ArrayList<UserAdventure> getNewAdventures() {
        ArrayList<UserAdventure> result = new ArrayList<>();
        for (UserAdventure userAdventure : userAdventures) {
            if (isNew(userAdventure)) {
                result.add(userAdventure);
            }
        }
        return result;
    }

    /** Session cards: adventures in progress (started or auto-activated, not completed). */
    public ArrayList<Object> sessionsOf(List<?> items) {
        ArrayList<Object> sessions = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof UserAdventure) {
                UserAdventure userAdventure = (UserAdventure) item;
                if (!isCompleted(userAdventure)
                        && (status(userAdventure) == Progress.ProgressStatus.STARTED || isActive(userAdventure))) {
                    sessions.add(userAdventure);
                }
            }
        }
        return sessions;
    }

    /** Badges: completed adventures. */
    public ArrayList<Object> badgesOf(List<?> items) {
        ArrayList<Object> badges = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof UserAdventure && isCompleted((UserAdventure) item)) {
                badges.add(item);
            }
        }
        return badges;
    }

    public ArrayList<Object> buildCards(List<?> items) {
        return sessionsOf(items);
    }

    public ArrayList<Object> buildBands(List<?> items) {
        return badgesOf(items);
    }

    /**
     * Open challenges of the given action that the user's wine can complete: active, not yet
     * completed, in unlocked chapters of adventures in progress.
     */
    public synchronized List<Challenge> findChallenges(UserVintage userVintage, Challenge.Action action) {
        List<Challenge> found = new ArrayList<>();
        if (userVintage == null) {
            return found;
        }
        for (UserAdventure userAdventure : userAdventures) {
            if (isCompleted(userAdventure)
                    || (status(userAdventure) != Progress.ProgressStatus.STARTED && !isActive(userAdventure))
                    || userAdventure.adventure == null || userAdventure.adventure.chapters == null) {
                continue;
            }
            for (Chapter chapter : userAdventure.adventure.chapters) {
                if (!chapter.unlocked || chapter.challenges == null) {
                    continue;
                }
                for (Challenge challenge : chapter.challenges) {
                    if (challenge.active && action == challenge.action
                            && !isChallengeCompleted(challenge.id, userAdventure)) {
                        found.add(challenge);
                    }
                }
            }
        }
        return found;
    }
}
