package com.soltator.fragments.sisu

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy

import com.soltator.viewModels.SiSuViewModel

import dagger.hilt.android.AndroidEntryPoint

import com.badoo.mobile.util.WeakHandler

import javax.inject.Inject

import app.analytics.AnalyticsTracker

@AndroidEntryPoint(Fragment::class)
abstract class SisuBaseFragment : Hilt_SisuBaseFragment() {

    // Shared with the hosting activity
    val viewModel: SiSuViewModel by ViewModelLazy(SiSuViewModel::class, StoreProvider(this), FactoryProvider(this), ExtrasProvider(this))
    lateinit var sessionHelper: WeakHandler
    @Inject
    lateinit var tracker: AnalyticsTracker
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    // The names the screens use for the shared view model, the tracker, the preferences and the
    // handler.
    val siSuViewModel: SiSuViewModel
        get() = viewModel
    val sisuViewModel: SiSuViewModel
        get() = viewModel
    val analytics: AnalyticsTracker
        get() = tracker
    val analyticsController: AnalyticsTracker
        get() = tracker
    val preferences: SharedPreferences
        get() = sharedPreferences
    val prefs: SharedPreferences
        get() = sharedPreferences
    val weakHandler: WeakHandler
        get() = sessionHelper

    fun viewModel(): SiSuViewModel = viewModel
    fun analytics(): AnalyticsTracker = tracker
    fun tracker(): AnalyticsTracker = tracker
    fun preferences(): SharedPreferences = sharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated on every onCreate. Reading it earlier throws, because it is lateinit.
        sessionHelper = WeakHandler()
    }

    open fun setupViews() {

    }
    open fun prepareViews() {

    }

    open fun initViews() {

    }

    open fun setupListeners() {

    }

    open fun observeViewModel() {

    }

    /**
     * The hooks run before super and before the subclass gets its view, so subclasses must assign
     * binding first. prepareViews always runs ahead of setupViews, and all run again whenever the
     * view is recreated: prepareViews, initViews, setupViews, setupListeners, observeViewModel.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        prepareViews()
        initViews()
        setupViews()
        setupListeners()
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
