package search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import model.VintageUtils;
import network.RequestError;
import network2.ApiClient;
import retrofit2.Response;

/**
 * Pages of the wine text search. The server answers a query with every vintage it matches; they
 * are stored locally, grouped by wine (in the server's order) and handed out a page at a time.
 * The first page (offset 0) asks the server, later pages come from that answer. Answers arrive
 * on the main thread, and not at all once the callbacks report finishing.
 */
public final class SearchLoader {

    /** Told about the pages of a search. */
    public interface LoaderCallbacks {
        void onError(RequestError error);

        /** One page: the ResultItems from offset on for query. */
        void onResults(long offset, String query, ArrayList results);

        boolean isFinishing();
    }

    /** The vintages of one wine the search found, and the words of the query it matched. */
    public static final class WineResult {
        public final long wineId;
        public final ArrayList<Vintage> vintages = new ArrayList<>();
        public final List<String> matchedWords;

        public WineResult(long wineId, List<String> matchedWords) {
            this.wineId = wineId;
            this.matchedWords = matchedWords;
        }
    }

    /** One row of a result page. */
    public static final class ResultItem {
        public final WineResult result;

        public ResultItem(WineResult result) {
            this.result = result;
        }
    }

    public final LoaderCallbacks callbacks;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Future<?> pending;
    private String loadedQuery;
    private ArrayList<ResultItem> loadedItems = new ArrayList<>();

    public SearchLoader(LoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Starts loading the page of pageSize rows at offset; returns whether a load started. A
     * blank query, or a later page past the end of the last answer, starts none.
     */
    public synchronized boolean loadPage(final String query, final int pageSize, final long offset) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return false;
        }
        if (offset > 0) {
            if (!query.equals(loadedQuery) || offset >= loadedItems.size()) {
                return false;
            }
            final ArrayList<ResultItem> page = page(loadedItems, offset, pageSize);
            deliver(offset, query, page);
            return true;
        }
        cancel();
        pending = executor.submit(() -> search(query, pageSize));
        return true;
    }

    /** Drops the load under way; its answer is not delivered. */
    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    private void search(String query, int pageSize) {
        Response<List<VintageBackend>> response;
        try {
            response = ApiClient.getApi().findVintages(query.trim()).execute();
        } catch (IOException e) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            post(() -> callbacks.onError(new RequestError(e)));
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            final RequestError error = new RequestError(response.code(), response.message());
            post(() -> callbacks.onError(error));
            return;
        }
        List<String> words = Arrays.asList(query.trim().toLowerCase(Locale.getDefault()).split("\\s+"));
        LinkedHashMap<Long, WineResult> byWine = new LinkedHashMap<>();
        for (VintageBackend backend : response.body()) {
            Vintage vintage = VintageUtils.saveVintage(backend, false);
            if (vintage == null || vintage.getWine_id() == null) {
                continue;
            }
            WineResult result = byWine.get(vintage.getWine_id());
            if (result == null) {
                result = new WineResult(vintage.getWine_id(), words);
                byWine.put(vintage.getWine_id(), result);
            }
            result.vintages.add(vintage);
        }
        ArrayList<ResultItem> items = new ArrayList<>();
        for (WineResult result : byWine.values()) {
            items.add(new ResultItem(result));
        }
        synchronized (this) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            loadedQuery = query;
            loadedItems = items;
        }
        deliver(0, query, page(items, 0, pageSize));
    }

    private static ArrayList<ResultItem> page(List<ResultItem> items, long offset, int pageSize) {
        int from = (int) Math.min(offset, items.size());
        int to = pageSize > 0 ? Math.min(items.size(), from + pageSize) : items.size();
        return new ArrayList<>(items.subList(from, to));
    }

    private void deliver(final long offset, final String query, final ArrayList<ResultItem> page) {
        post(() -> callbacks.onResults(offset, query, page));
    }

    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            if (!callbacks.isFinishing()) {
                runnable.run();
            }
        });
    }

    /** The vintage whose year the query names (e.g. "rioja 2015"), else the first one, else null. */
    public static Vintage findVintage(String query, List<Vintage> vintages) {
        if (vintages == null || vintages.isEmpty()) {
            return null;
        }
        Vintage named = findYearVintage(query, vintages);
        return named != null ? named : vintages.get(0);
    }

    /** The vintage whose year is one of the query's words, or null. */
    public static Vintage findYearVintage(String query, List<Vintage> vintages) {
        if (query == null || vintages == null) {
            return null;
        }
        List<String> words = Arrays.asList(query.trim().split("\\s+"));
        for (Vintage vintage : vintages) {
            if (!TextUtils.isEmpty(vintage.getYear()) && words.contains(vintage.getYear())) {
                return vintage;
            }
        }
        return null;
    }

    /** Result rows for vintages found by an explore query, each with its price when one came. */
    public static ArrayList<ProfileSearchHelper> mapResults(List<Vintage> vintages, LongSparseArray<PriceAvailabilityResponse.Price> prices) {
        ArrayList<ProfileSearchHelper> rows = new ArrayList<>(vintages.size());
        for (Vintage vintage : vintages) {
            rows.add(new SearchItem(vintage, prices != null ? prices.get(vintage.getId()) : null));
        }
        return rows;
    }
}
