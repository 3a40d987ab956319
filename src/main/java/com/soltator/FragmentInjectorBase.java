/*
 * Abstract and empty, it gathers the fragment injector and callback interfaces together with
 * Hilt's FragmentComponent and the fragment view-model entry point, so one concrete class can act
 * as the whole fragment component. FragmentInjectorImpl in this package extends it. A fragment's
 * Hilt base casts its component to one of these interfaces and calls the matching inject method
 * with itself.
 */
package com.soltator;

import adventure.AdventureLibraryInjector;

import app.fragments.callbacks.DecimalReviewCallback;
import app.fragments.callbacks.FindFriendsCallback;
import app.fragments.callbacks.HomeFeedCallback;
import app.fragments.callbacks.ProfileFragmentListener;
import app.fragments.callbacks.ProfileOnboardingCallback;
import app.fragments.callbacks.QuantityPickerInjector;
import app.fragments.callbacks.ScanningFragmentListener;
import app.fragments.callbacks.SearchAllSoltatorInjector;
import app.fragments.callbacks.ShopAlternativeSheetInjector;
import app.fragments.callbacks.TopListDetailsInjector;
import app.fragments.callbacks.WineListInjector;

import app.checkout3.LocationPickerInjector;
import app.locationpicker.LocationPickerFragmentInjector;

import component.ComponentMarker;

import app.scan.ui.WineActionsCallback;

import dialogs.NetPromoterDialogInjector;
import dialogs.NewPasswordDialogInjector;
import dialogs.PersonalNoteDialogInjector;
import dialogs.PersonalNoteDialogSupportInjector;

import explorer.WineExplorerInjector;

import app.fragments.MerchandizingFragmentCallback;
import app.fragments.ShoppingCartFragmentCallback;
import app.fragments.ShoppingCartsOverviewCallback;
import app.fragments.UpsellingFragmentCallback;

import ixdatix.tasteprofile.IxdaTixTasteProfileInjector;

import profile.TopRatedInjector;

import app.settings.SettingsFragmentInjector;

import signup.GuestUserSignupInjector;
import signup.UserSignupDetailsInjector;
import signup.SisuBaseInjector;
import signup.UserLandingInjector;
import signup.UserSignInInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * DecimalReviewCallback here comes from app.fragments.callbacks, not the app.ui type that the
 * activity side lists. ReviewActionsFragment_GeneratedInjector is not imported, so it resolves
 * from package com.soltator. LocationPickerInjector is the same app.checkout3 type that
 * AppInjectorBase lists, so the concrete activity and fragment classes both implement its methods.
 * Interfaces declaring the same signature share one implementation.
 */
public abstract class FragmentInjectorBase implements
    LocationPickerInjector,
    LocationPickerFragmentInjector,
    PersonalNoteDialogInjector,
    PersonalNoteDialogSupportInjector,
    NewPasswordDialogInjector,
    NetPromoterDialogInjector,
    WineListInjector,
    DecimalReviewCallback,
    FindFriendsCallback,
    HomeFeedCallback,
    ProfileFragmentListener,
    ProfileOnboardingCallback,
    QuantityPickerInjector,
    ReviewActionsFragment_GeneratedInjector,
    ScanningFragmentListener,
    SearchAllSoltatorInjector,
    ShopAlternativeSheetInjector,
    TopListDetailsInjector,
    GuestUserSignupInjector,
    SisuBaseInjector,
    UserLandingInjector,
    UserSignInInjector,
    UserSignupDetailsInjector,
    MerchandizingFragmentCallback,
    ShoppingCartFragmentCallback,
    ShoppingCartsOverviewCallback,
    UpsellingFragmentCallback,
    IxdaTixTasteProfileInjector,
    TopRatedInjector,
    SettingsFragmentInjector,
    AdventureLibraryInjector,
    WineActionsCallback,
    WineExplorerInjector,
    dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ComponentMarker {
}
