package com.soltator.fragments;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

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
public final class MerchantViewModel extends ViewModel {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public final HashSet pendingIds = new HashSet();

    public final MutableLiveData<Map<Long, Merchant>> merchants = new MutableLiveData<>(new HashMap());

    public final HashSet selectedIds = new HashSet();

    public interface Callback {}
}
