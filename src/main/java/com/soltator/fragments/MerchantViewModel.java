package com.soltator.fragments;

import androidx.lifecycle.g1_2;
import androidx.lifecycle.o0_2;

import com.soltator.databasemanager.vivinomodels.Merchant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracks merchants by id, plus which ids are pending or selected. merchants starts from an empty
 * map.
 */
public final class MerchantViewModel extends g1_2 {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public final HashSet pendingIds = new HashSet();

    public final o0_2<Map<Long, Merchant>> merchants = new o0_2<>(new HashMap());

    public final HashSet selectedIds = new HashSet();

    public interface Callback {}
}
