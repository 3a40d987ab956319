package com.soltator;

import adventure.compare.CompareActivityInjector;

import component.ComponentMarker;

import correction.ChangeWineryInjector;

import app.checkout2.ShippingOptionsInjector;
import app.checkout3.DeliveryAddressInjector;
import app.checkout2.VCLinkInjector;

import app.settings.PrivacySettingsInjector;
import app.settings.SettingsActivityInjector;

import app.elbevik.ui.FetchVintageInfoCallback;
import app.elbevik.ui.GrapePageCallback;
import app.elbevik.ui.MixedCaseActionListener;
import app.elbevik.ui.PreferenceProfileCallback;
import app.elbevik.ui.RegionBrowserInjector;
import app.elbevik.ui.RegionPageDetailActivityInjector;
import app.elbevik.ui.SearchAllSoltatorFragmentInjector;
import app.elbevik.ui.ShoppingCartActivityInjector;
import app.elbevik.ui.StylePageDetailCallback;
import app.elbevik.ui.TasteProfileQuestionnaireCallback;

import app.ui.ActivityInjector;
import app.ui.AddressUtils;
import app.ui.BaseFragmentCallback;
import app.ui.CompareWinesVisitor;
import app.ui.DecimalReviewCallback;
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

import com.soltator.wine_adventure.activities.WineAdventureInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * This class is abstract and empty; it only gathers the injector and callback interfaces the
 * activity component must satisfy: each is the type a screen's Hilt base casts its component to
 * before injecting itself. A concrete subclass has to implement every method of every interface
 * listed. Interfaces declaring the same signature share one implementation.
 */
public abstract class AppInjectorBase implements
    ActivityInjector,
    AddressUtils,
    BaseFragmentCallback,
    CompareWinesVisitor,
    DecimalReviewCallback,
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
    ShippingOptionsInjector,
    RegionBrowserInjector,
    RegionPageDetailActivityInjector,
    ShoppingCartActivityInjector,
    StylePageDetailCallback,
    TasteProfileQuestionnaireCallback,
    GrapePageCallback,
    FetchVintageInfoCallback,
    MixedCaseActionListener,
    PreferenceProfileCallback,
    SearchAllSoltatorFragmentInjector,
    ChangeWineryInjector,
    CompareActivityInjector,
    WineAdventureInjector,
    SettingsActivityInjector,
    PrivacySettingsInjector,
    dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ComponentMarker {
}
