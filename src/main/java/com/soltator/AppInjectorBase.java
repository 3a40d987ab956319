package com.soltator;

import component.ComponentMarker;

import extras.ExtraActivityInjector;

import features.FeatureActivityInjector;
import features.FeatureScreenInjector;

import flows.FlowActivityInjector;
import flows.FlowEntryInjector;
import flows.FlowFormInjector;
import flows.FlowHostInjector;
import flows.FlowPageInjector;
import flows.FlowPanelInjector;
import flows.FlowScreenInjector;
import flows.FlowStartInjector;
import flows.FlowStepInjector;
import flows.FlowViewInjector;

import app.checkout3.DeliveryAddressInjector;
import app.checkout2.VCLinkInjector;

import app.settings.SettingsActivityInjector;
import settings.SettingsScreenInjector;

import app.elbevik.ui.RegionBrowserInjector;
import shop.RegionPageDetailInjector;
import shop.ShoppingCartActivityInjector;
import app.elbevik.ui.StylePageDetailCallback;
import app.elbevik.ui.TasteProfileQuestionnaireCallback;

import ui.AppInjector;
import ui.BaseActivityInjector;
import app.ui.BaseFragmentCallback;
import app.ui.CompareWinesVisitor;
import ui.DecimalReviewActivityCallback;
import app.ui.EngagementCallback;
import app.ui.GuestUserCallback;
import app.ui.LikesActivityInjector;
import app.ui.MagicLinkInjector;
import app.ui.MainActivityCallback;
import app.ui.NotificationsCallback;
import app.ui.ScanningActivityInjector;
import app.ui.ShippingDestinationCallback;
import app.ui.SiSuCallback;
import app.ui.TranslationAction;
import app.ui.TweaksActivityListener;
import app.ui.TwitterAuthorizeCallback;
import app.ui.VintageDetailsCallback;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * This class is abstract and empty; it only gathers the injector and callback interfaces the
 * app-level component must satisfy. A concrete subclass has to implement every method of every
 * interface listed. Adding an interface here forces that subclass to add a matching method.
 * Interfaces declaring the same signature share one implementation, and conflicting return types
 * fail to compile. ActivityFactoryAccess parallels FragmentFactoryAccess in FragmentInjectorBase.
 */
public abstract class AppInjectorBase implements
    AppInjector,
    BaseActivityInjector,
    BaseFragmentCallback,
    CompareWinesVisitor,
    DecimalReviewActivityCallback,
    EngagementCallback,
    GuestUserCallback,
    LikesActivityInjector,
    MagicLinkInjector,
    MainActivityCallback,
    NotificationsCallback,
    TweaksActivityListener,
    ScanningActivityInjector,
    ShippingDestinationCallback,
    SiSuCallback,
    TranslationAction,
    TwitterAuthorizeCallback,
    VintageDetailsCallback,
    VCLinkInjector,
    DeliveryAddressInjector,
    app.checkout3.BillingAddressActivityListener,
    app.checkout3.OrderSummaryActivityListener,
    app.checkout3.LocationPickerInjector,
    app.checkout3.PlusIntermediateInjector,
    RegionBrowserInjector,
    RegionPageDetailInjector,
    ShoppingCartActivityInjector,
    StylePageDetailCallback,
    TasteProfileQuestionnaireCallback,
    FlowActivityInjector,
    FlowScreenInjector,
    FlowPageInjector,
    FlowStepInjector,
    FlowHostInjector,
    FlowViewInjector,
    FlowFormInjector,
    FlowPanelInjector,
    FlowEntryInjector,
    FlowStartInjector,
    SettingsActivityInjector,
    SettingsScreenInjector,
    ExtraActivityInjector,
    FeatureActivityInjector,
    FeatureScreenInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ComponentMarker {
}
