/*
 * Holds one user's profile state. The user is taken from the saved-state argument arg_user_id, or
 * the current user when that is missing or 0. The result LiveData objects and the wine club fields
 * are filled from outside. preferences hold the wine club id and JSON under the keys shown.
 * userVintages starts a single background database read on first access. isBlocked looks up the
 * local relationship row.
 */
package com.soltator.viewModels

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import retrofit2.Response
import com.google.gson.GsonBuilder
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import executors.TaskExecutor
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.retrofit.SoltatorGoRestInterface
import network2.ApiClient
import soltator.database.DatabaseHelper

class ProfileViewModel(
    savedStateHandle: SavedStateHandle?,
    val api: SoltatorGoRestInterface,
    val preferences: SharedPreferences,
    val daoSession: DaoSession
) : ViewModel() {
    val deleteResult = MutableLiveData<Void?>()

    val ixdaTix = MutableLiveData<IxdaTix>()
    /**
     * Also the preferences key returned by ixdaTixKey, so changing this text moves where the wine
     * club JSON is stored.
     */
    val logTag = "wine_club"

    val gson = GsonBuilder().create()

    val ixdaTixSubscription = MutableLiveData<IxdaTixSubscriptionInfo>()

    /**
     * Fixed in init; every later read, userVintages included, uses that value.
     */
    val userId: Long?

    @JvmField val updateResult = MutableLiveData<Response<Void?>>()

    /**
     * The preferences key under which IxdaTixCallback keeps the last wine club as JSON.
     */
    val ixdaTixKey: String get() = logTag

    /**
     * The wine club last offered in the user's country (stored by IxdaTixCallback), or null
     * before any was stored.
     */
    val clubId: Long?
        get() = if (preferences.contains("AVAILABLE_WINE_CLUB_ID")) preferences.getLong("AVAILABLE_WINE_CLUB_ID", 0L) else null

    /**
     * The profile user's wines, read from the database once on a background thread.
     */
    val userVintages: LiveData<List<UserVintage>> by lazy {
        // Runs on the first read only; later reads return the same LiveData and do not query
        // again.
        val data = MutableLiveData<List<UserVintage>>()
        // Copied to a local before the task is queued, and the query uses that copy.
        val id = userId
        TaskExecutor.runOnce {
            val builder = daoSession.userVintageDao.queryBuilder()
            builder.where(UserVintageDao.Properties.User_id.eq(id))
            data.postValue(builder.list())
        }
        data
    }

    /**
     * With no saved state, arg_user_id is absent, so userId is always the current user's id.
     */
    constructor() : this(
        null,
        ApiClient.getInstance().goSoltatorRestInterface,
        CoreApplication.getInstance().sharedPreferences,
        DatabaseHelper.getDaoSession()
    )

    init {
        // An id of 0 counts as missing: an argument of 0 falls back to the current user, just as a
        // null one does.
        val argUserId = savedStateHandle?.get<Long>("arg_user_id")
        userId = if (argUserId != null && argUserId != 0L) argUserId else CoreApplication.getCurrentUserId()
    }

    /**
     * Matches the relationship row's Id against userId and answers false when no row exists or
     * is_blocked_by_me is null.
     */
    fun isBlocked(userId: Long): Boolean {
        val user = daoSession.userRelationshipDao.queryBuilder().apply {
            where(UserRelationshipDao.Properties.Id.eq(userId))
            limit(1)
        }.unique()
        return user?.is_blocked_by_me ?: false
    }
}
