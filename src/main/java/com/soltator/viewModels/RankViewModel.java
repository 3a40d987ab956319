/*
 * Loads three ranking views for a user: a country's top users paged by offset and limit, the
 * user's friends, and the user's own rank, which RankingsCallback receives. Each request posts
 * RUNNING to its own state LiveData and skips itself while that state is RUNNING, then posts
 * SUCCESSFUL with the body, or FAILED. postValue reaches getValue only later on the main thread,
 * so the top-users request also holds the topLoading flag from start to callback. onLoadFinished
 * fills in whichever list is still empty, and refresh reloads both from offset 0.
 */
package com.soltator.viewModels;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Rankings;
import com.soltator.jsonModels.Ranks;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import app.paging.PagingState;
import app.viewmodel.callbacks.RankingsCallback;

public class RankViewModel extends ViewModel {

    public SoltatorGoRestInterface restInterface;
    public String countryCode;
    public final Long userId;
    public int topOffset = 0;
    /**
     * Page size for top users: with 3, loadNextPage moves the offset from 0 to 3 to 6.
     */
    public int topLimit = 3;
    public int friendsOffset = 0;
    /**
     * Nothing shown advances friendsOffset; refresh sets it back to 0.
     */
    public int friendsLimit = 3;

    public final MutableLiveData<PagingState> topState = new MutableLiveData<>();
    public final MutableLiveData<PagingState> friendsState = new MutableLiveData<>();
    public final MutableLiveData<PagingState> userState = new MutableLiveData<>();
    public final MutableLiveData<Ranks> topRanks = new MutableLiveData<>();
    public final MutableLiveData<Ranks> friendsRanks = new MutableLiveData<>();
    public final MutableLiveData<Rankings> rankings = new MutableLiveData<>();
    /**
     * Set by compareAndSet before a top-users request and cleared in both callbacks, so two quick
     * calls cannot both pass the guard.
     */
    private final AtomicBoolean topLoading = new AtomicBoolean(false);

    /**
     * Without arguments, userId comes from the current user while restInterface and countryCode
     * stay null, so they must be set before any load.
     */
    public RankViewModel() {
        this.userId = CoreApplication.getCurrentUserId();
    }

    public RankViewModel(SavedStateHandle stateHandle, SoltatorGoRestInterface api) {
        this.restInterface = api;
        this.countryCode = TextUtils.isEmpty((CharSequence) stateHandle.get("countryCode")) ? ApiClient.getDefaultCountry() : (String) stateHandle.get("countryCode");
        // May be null; friends and own-rank requests are then skipped.
        this.userId = (Long) stateHandle.get("arg_user_id");

    }

    public final void loadFriendsRankings() {
        if (PagingState.RUNNING == friendsState.getValue()) {
            return;
        }
        if (userId == null) {
            return;
        }
        friendsState.postValue(PagingState.RUNNING);
        restInterface.friendsRankings(userId, friendsOffset, friendsLimit).enqueue(new Callback<Ranks>() {
            @Override
            public void onResponse(Call<Ranks> call, Response<Ranks> response) {
                // A successful response with no body posts null, which onLoadFinished treats as
                // not yet loaded.
                if (response.isSuccessful()) {
                    Ranks rankings = response.body();
                    friendsState.postValue(PagingState.SUCCESSFUL);
                    friendsRanks.postValue(rankings);
                } else {
                    friendsState.postValue(PagingState.FAILED);
                }
            }

            @Override
            public void onFailure(Call<Ranks> call, Throwable t) {
                friendsState.postValue(PagingState.FAILED);
            }
        });
    }

    public final void loadTopUsers() {
        // The RUNNING check comes first, so the flag is only claimed when the state looks idle; a
        // flag already held also stops the request.
        if (PagingState.RUNNING == topState.getValue() || !topLoading.compareAndSet(false, true)) {
            return;
        }
        topState.postValue(PagingState.RUNNING);
        restInterface.topUsers(countryCode, topOffset, topLimit).enqueue(new Callback<Ranks>() {
            @Override
            public void onResponse(Call<Ranks> call, Response<Ranks> response) {
                topLoading.set(false);
                if (response.isSuccessful()) {
                    topState.postValue(PagingState.SUCCESSFUL);
                    Ranks rankings = response.body();
                    topRanks.postValue(rankings);
                } else {
                    topState.postValue(PagingState.FAILED);
                }
            }

            @Override
            public void onFailure(Call<Ranks> call, Throwable t) {
                topLoading.set(false);
                topState.postValue(PagingState.FAILED);
            }
        });
    }

    /** Loads both lists again from their first page. */
    public final void refresh() {
        // Offsets are reset before the loads so each request starts from the first page; a top
        // load already running makes loadTopUsers return without reloading.
        topOffset = 0;
        friendsOffset = 0;
        loadTopUsers();
        loadFriendsRankings();
    }

    /** Requests the user's own rank; skipped while a request runs or without a user id. */
    public final void loadRankings() {
        if (PagingState.RUNNING == userState.getValue() || userId == null) {
            return;
        }
        userState.postValue(PagingState.RUNNING);
        restInterface.getRankings(userId).enqueue(new RankingsCallback(this));
    }

    /** The user's own rank came or failed: the lists load too, unless they already have. */
    public final void onLoadFinished() {
        if (topRanks.getValue() == null) {
            loadTopUsers();
        }
        if (friendsRanks.getValue() == null) {
            loadFriendsRankings();
        }
    }

    /** The country's next page of top users. */
    public final void loadNextPage() {
        if (topLoading.get() || PagingState.RUNNING == topState.getValue()) {
            return;
        }
        // Checked here too, so the offset only moves when loadTopUsers will accept the request.
        topOffset += topLimit;
        loadTopUsers();
    }

    /** The country's previous page of top users; the first page stays the first. */
    public final void loadPreviousPage() {
        if (topLoading.get() || PagingState.RUNNING == topState.getValue()) {
            return;
        }
        // Example: with limit 3, offset 3 goes to 0 and offset 0 stays 0.
        topOffset = Math.max(0, topOffset - topLimit);
        loadTopUsers();
    }
}
