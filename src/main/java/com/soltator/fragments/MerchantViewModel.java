package com.soltator.fragments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.ui.FilterPredicate;
import model.MerchantUtils;
import network2.ApiClient;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Tracks merchants by id, plus which ids are pending or selected. merchants starts from an empty
 * map.
 */
public final class MerchantViewModel extends ViewModel {
    /** How many merchants one request asks for. */
    public static final int PAGE_SIZE = 10;

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public final HashSet pendingIds = new HashSet();

    public final MutableLiveData<Map<Long, Merchant>> merchants = new MutableLiveData<>(new HashMap());

    public final HashSet selectedIds = new HashSet();

    /** Every merchant loaded so far, by id. */
    private final Map<Long, Merchant> known = new HashMap<>();

    public interface Callback {
        /** The merchants known so far, after a load; called on the view model's executor. */
        default void onMerchantsLoaded(Map<Long, Merchant> merchants) {
        }
    }

    /**
     * Loads the merchants of the first page of ids: those stored locally at once, the rest of the
     * page from the server. Ids already loading are skipped.
     */
    @SuppressWarnings("unchecked")
    public void getMerchants(final List<Long> ids, final Callback callback) {
        final List<Long> page = new ArrayList<>(ids.subList(0, Math.min(PAGE_SIZE, ids.size())));
        synchronized (pendingIds) {
            page.removeAll(pendingIds);
            pendingIds.addAll(page);
        }
        if (page.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            try {
                List<Long> missing = new ArrayList<>();
                Map<Long, Merchant> stored = new HashMap<>();
                for (Long id : page) {
                    Merchant merchant = DatabaseHelper.getMerchantDao().load(id);
                    if (merchant != null) {
                        stored.put(id, merchant);
                    } else {
                        missing.add(id);
                    }
                }
                if (!missing.isEmpty()) {
                    Map<Long, Merchant> fetched = fetch(missing);
                    if (fetched != null) {
                        stored.putAll(fetched);
                    }
                }
                Map<Long, Merchant> all = publish(stored);
                if (callback != null) {
                    callback.onMerchantsLoaded(all);
                }
            } finally {
                synchronized (pendingIds) {
                    pendingIds.removeAll(page);
                }
            }
        });
    }

    /**
     * Loads the merchants of a further page of facet ids (as the facet holds them, strings) that
     * were not asked for before. A failed request lets them be asked for again.
     */
    @SuppressWarnings("unchecked")
    public void loadSecondaries(final List<String> ids) {
        final List<Long> parsedIds = ids.stream().map(Long::parseLong).collect(Collectors.toList());
        final FilterPredicate notSelected = new FilterPredicate(this, 2);
        final List<Long> newIds = new ArrayList<>();
        synchronized (selectedIds) {
            for (Long id : parsedIds) {
                if (notSelected.test(id)) {
                    newIds.add(id);
                }
            }
            // Marked before the request, so a page scrolled past again is not asked for twice.
            selectedIds.addAll(newIds);
        }
        if (newIds.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            Map<Long, Merchant> fetched = fetch(newIds);
            if (fetched == null) {
                synchronized (selectedIds) {
                    selectedIds.removeAll(newIds);
                }
                return;
            }
            publish(fetched);
        });
    }

    /** Asks the server for the merchants and stores them; null when the request failed. */
    private static Map<Long, Merchant> fetch(List<Long> ids) {
        Response<List<MerchantBackend>> response;
        try {
            response = ApiClient.getService().getMerchants(ids).execute();
        } catch (IOException e) {
            return null;
        }
        if (!response.isSuccessful()) {
            return null;
        }
        Map<Long, Merchant> fetched = new HashMap<>();
        List<MerchantBackend> body = response.body();
        for (MerchantBackend merchantBackend : body != null ? body : Collections.<MerchantBackend>emptyList()) {
            Merchant saved = MerchantUtils.saveMerchant(merchantBackend);
            if (saved != null) {
                fetched.put(saved.getId(), saved);
            }
        }
        return fetched;
    }

    /**
     * Adds the merchants to those known and posts a copy to observers; returns the copy. The
     * known map, not the posted value, is added to, since a value posted just before may not be
     * set yet.
     */
    private Map<Long, Merchant> publish(Map<Long, Merchant> loaded) {
        synchronized (known) {
            if (loaded != null) {
                known.putAll(loaded);
            }
            Map<Long, Merchant> map = new HashMap<>(known);
            merchants.postValue(map);
            return map;
        }
    }
}
