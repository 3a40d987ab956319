package com.soltator.fragments.sisu

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

import com.soltator.viewModels.SiSuViewModel

import dagger.hilt.android.AndroidEntryPoint

import com.badoo.mobile.util.WeakHandler

import javax.inject.Inject

import app.analytics.AnalyticsTracker

@AndroidEntryPoint(Fragment::class)
abstract class SisuBaseFragment : Hilt_SisuBaseFragment() {

    // Shared with the hosting activity
    val viewModel: SiSuViewModel by createViewModelLazy(SiSuViewModel::class, StoreProvider(this), ExtrasProvider(this), FactoryProvider(this))
    lateinit var sessionHelper: WeakHandler
    @Inject
    lateinit var tracker: AnalyticsTracker
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated on every onCreate. Reading it earlier throws, because it is lateinit.
        sessionHelper = WeakHandler()
    }

    abstract fun setupViews()
    open fun prepareViews() {

    }

    /**
     * The hooks run before super and before the subclass gets its view, so subclasses must assign
     * binding first. prepareViews always runs ahead of setupViews, and both run again whenever the
     * view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        prepareViews()
        setupViews()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
