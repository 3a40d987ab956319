/*
 * Injects fragments and dialogs by writing their public fields from providers held by the shared
 * appComponent, with one method per fragment type. Each method calls get() on the providers it
 * needs, drawn from seven in all, and assigns each result straight to a field. The class keeps no
 * state beyond the two references set in the constructor. View-model factories are not built here;
 * they are taken from the activity component, so a fragment and its host activity draw on the same
 * factory source.
 */
package com.soltator;

import com.soltator.checkout.fragments.LocationPickerFragment;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragment;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;
import com.soltator.dialogfragments.CreateNewPasswordDialogFragment;
import com.soltator.dialogfragments.NetPromoterDialogFragment;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.ProfileOnboardingPagerFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.fragments.ReviewActionsFragment;
import com.soltator.fragments.ScanningFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.fragments.ShopAlternativeBottomSheetFragment;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.fragments.sisu.GuestUserSignupFragment;
import com.soltator.fragments.sisu.SisuBaseFragment;
import com.soltator.fragments.sisu.UserLandingFragment;
import com.soltator.fragments.sisu.UserSignInFragment;
import com.soltator.fragments.sisu.UserSignupDetailsFragment;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;
import com.soltator.profile.TopRatedFragment;
import com.soltator.settings.SettingsBaseFragment;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;
import com.soltator.winedetails.WineActionsFragment;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Because this class is final and concrete, adding an interface to FragmentInjectorBase means
 * implementing its abstract methods here.
 */
public final class FragmentInjectorImpl extends FragmentInjectorBase {

    /**
     * Source of every value that this class writes into a fragment field.
     */
    public final AppComponent appComponent;

    /**
     * Used only by getHiltInternalFactoryFactory, which forwards to it.
     */
    public final ActivityInjector activityComponent;

    /**
     * No null check is made here, so a null argument only surfaces in the first method that uses
     * it.
     */
    public FragmentInjectorImpl(AppComponent appComponent,
            ActivityInjector activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    /**
     * Named plain inject rather than injectX, it sets three fields: analytics from
     * bindMelraRoSettingsProvider and userAnalysis from bindApplicationPreferencesProvider. Trace
     * values by provider, not by field name.
     */
    @Override
    public void inject(SettingsBaseFragment fragment) {
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.analytics = appComponent.bindMelraRoSettingsProvider.get();
        fragment.userAnalysis = appComponent.bindApplicationPreferencesProvider.get();
    }

    /**
     * Fills presenter, api and preferences from the MelraRo settings, iTokenStorage and
     * shared-preferences providers, in that order.
     */
    @Override
    public void injectTopListsDetailsFragment(TopListsDetailsFragment fragment) {
        fragment.presenter = appComponent.bindMelraRoSettingsProvider.get();
        fragment.api = appComponent.iTokenStorageProvider.get();
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
    }

    /**
     * The only method here that reads bindSettingsManagerProvider; its value goes into
     * sessionStore, next to viewModel.
     */
    @Override
    public void injectCreateNewPasswordDialogFragment(
            CreateNewPasswordDialogFragment fragment) {
        fragment.viewModel = appComponent.bindMelraRoSettingsProvider.get();
        fragment.sessionStore = appComponent.bindSettingsManagerProvider.get();
    }

    /**
     * Needs only the iTokenStorage value, which it stores as soltatorRestInterface.
     */
    @Override
    public void injectFragment(IxdaTixFAQTasteProfileFragment fragment) {
        fragment.soltatorRestInterface = appComponent.iTokenStorageProvider.get();
    }

    /**
     * The fragment argument is never touched, so nothing is assigned to a ScanningFragment here;
     * only the provider's get() runs.
     */
    @Override
    public void injectScanningFragment(ScanningFragment fragment) {
        // The experiment manager is resolved but not kept by the fragment.
        appComponent.bindExperimentManagerProvider.get();
    }

    /**
     * Sets one field, preferences, from bindSharedPreferencesProvider.
     */
    @Override
    public void injectNetPromoterDialogFragment(NetPromoterDialogFragment fragment) {
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
    }

    /**
     * This keeps only melraRoSettings, whereas injectAddEditPersonalNoteDialogFragment also
     * stores the experiment manager.
     */
    @Override
    public void injectAddEditPersonalNoteDialogFragmentSupport(
            AddEditPersonalNoteDialogFragmentSupport fragment) {
        // The experiment manager is resolved but not kept by the fragment.
        appComponent.bindExperimentManagerProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Has no body, as in the activity component: nothing is injected through this entry.
     */
    @Override
    public void inject2() {
    }

    /**
     * Forwards to the activity component instead of building a factory, so fragments reuse
     * whatever that component supplies.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /**
     * Sets tracker and then analysis, from the MelraRo settings and application-preferences
     * providers.
     */
    @Override
    public void injectShopAlternativeBottomSheetFragment(ShopAlternativeBottomSheetFragment fragment) {
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
        fragment.analysis = appComponent.bindApplicationPreferencesProvider.get();
    }

    /**
     * Sets three fields, each from a different provider: application preferences, shared
     * preferences and iTokenStorage.
     */
    @Override
    public void injectMerchandizingFragment(MerchandizingFragment fragment) {
        fragment.sessionInfo = appComponent.bindApplicationPreferencesProvider.get();
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.restInterface = appComponent.iTokenStorageProvider.get();
    }

    /**
     * This method and the sign-in, signup-details and guest-signup methods all set the same two
     * fields, sharedPreferences then melraRoSettings. Keep them in step when one changes.
     */
    @Override
    public void injectSisuBaseFragment(SisuBaseFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets the same two fields as the other sign-up fragments, plus analysis from
     * bindApplicationPreferencesProvider. Keep this method in step with that group as well.
     */
    @Override
    public void injectUserLandingFragment(UserLandingFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
        fragment.analysis = appComponent.bindApplicationPreferencesProvider.get();
    }

    /**
     * One of two methods here that set five fields. Every provider except bindAPIProvider and
     * bindSettingsManagerProvider feeds one of them.
     */
    @Override
    public void injectProfileFragment(ProfileFragment fragment) {
        fragment.api = appComponent.iTokenStorageProvider.get();
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.dataSource = appComponent.bindApplicationPreferencesProvider.get();
        fragment.eventTracker = appComponent.bindExperimentManagerProvider.get();
        fragment.analytics = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets only jobManager, from bindExperimentManagerProvider.
     */
    @Override
    public void injectWineAdventureLibraryFragment(
            WineAdventureLibraryFragment fragment) {
        fragment.jobManager = appComponent.bindExperimentManagerProvider.get();
    }

    @Override
    public void injectUserSignInFragment(UserSignInFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets only restInterface, from iTokenStorageProvider.
     */
    @Override
    public void injectDecimalReviewFragment(DecimalReviewFragment fragment) {
        fragment.restInterface = appComponent.iTokenStorageProvider.get();
    }

    @Override
    public void injectUserSignupDetailsFragment(UserSignupDetailsFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * One of three methods that read bindAPIProvider, here into settings. The other three fields
     * come from the MelraRo settings, iTokenStorage and shared-preferences providers.
     */
    @Override
    public void injectShoppingCartFragment(ShoppingCartFragment fragment) {
        fragment.settings = appComponent.bindAPIProvider.get();
        fragment.cartTracker = appComponent.bindMelraRoSettingsProvider.get();
        fragment.restInterface = appComponent.iTokenStorageProvider.get();
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
    }

    @Override
    public void injectFindFriendsFragment(FindFriendsFragment fragment) {
        fragment.restApi = appComponent.iTokenStorageProvider.get();
    }

    /**
     * Sets only trackingParams, from bindApplicationPreferencesProvider.
     */
    @Override
    public void injectQuantityPickerBottomSheetDialogFragment(QuantityPickerBottomSheetDialogFragment fragment) {
        fragment.trackingParams = appComponent.bindApplicationPreferencesProvider.get();
    }

    /**
     * Sets eventBus, restApi and prefs from the experiment-manager, iTokenStorage and
     * shared-preferences providers, in that order.
     */
    @Override
    public void injectHomeFeedFragment(HomeFeedFragment fragment) {
        fragment.eventBus = appComponent.bindExperimentManagerProvider.get();
        fragment.restApi = appComponent.iTokenStorageProvider.get();
        fragment.prefs = appComponent.bindSharedPreferencesProvider.get();
    }

    /**
     * Sets five fields, like injectProfileFragment, and draws on the same five providers, but
     * stores them under different field names.
     */
    @Override
    public void injectSearchAllSoltatorFragment(SearchAllSoltatorFragment fragment) {
        fragment.wineSearcher = appComponent.bindExperimentManagerProvider.get();
        fragment.restApi = appComponent.iTokenStorageProvider.get();
        fragment.prefs = appComponent.bindSharedPreferencesProvider.get();
        fragment.cacheStore = appComponent.bindApplicationPreferencesProvider.get();
        fragment.filterState = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Uses the same three providers as injectUserLandingFragment and writes them into
     * sharedPreferences, analysis and tracker.
     */
    @Override
    public void injectWineExplorerFragment(WineExplorerFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.analysis = appComponent.bindApplicationPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets only api, from iTokenStorageProvider.
     */
    @Override
    public void injectTopRated(TopRatedFragment fragment) {
        fragment.api = appComponent.iTokenStorageProvider.get();
    }

    /**
     * Sets only pagerHelper, from bindApplicationPreferencesProvider.
     */
    @Override
    public void injectProfileOnboardingPagerFragment(
            ProfileOnboardingPagerFragment fragment) {
        fragment.pagerHelper = appComponent.bindApplicationPreferencesProvider.get();
    }

    @Override
    public void injectUpsellingFragment(UpsellingFragment fragment) {
        fragment.priceFormatter = appComponent.bindAPIProvider.get();
        // The shared preferences are resolved but not kept by the fragment.
        appComponent.bindSharedPreferencesProvider.get();
    }

    /**
     * Sets only pickerState, from bindMelraRoSettingsProvider.
     */
    @Override
    public void injectLocationPickerFragment(LocationPickerFragment fragment) {
        fragment.pickerState = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets three fields from the experiment-manager, iTokenStorage and MelraRo settings providers.
     */
    @Override
    public void injectBaseWineListFragment(BaseWineListFragment fragment) {
        fragment.jobManager = appComponent.bindExperimentManagerProvider.get();
        fragment.restService = appComponent.iTokenStorageProvider.get();
        fragment.analyticsTracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * This stores both fields; the Support variant above keeps only melraRoSettings.
     */
    @Override
    public void injectAddEditPersonalNoteDialogFragment(
            AddEditPersonalNoteDialogFragment fragment) {
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
        fragment.jobManager = appComponent.bindExperimentManagerProvider.get();
    }

    @Override
    public void injectGuestUserSignupFragment(GuestUserSignupFragment fragment) {
        fragment.sharedPreferences = appComponent.bindSharedPreferencesProvider.get();
        fragment.tracker = appComponent.bindMelraRoSettingsProvider.get();
    }

    /**
     * Sets cartDisplayHelper from bindAPIProvider and preferences from
     * bindSharedPreferencesProvider.
     */
    @Override
    public void injectShoppingCartsOverviewFragment(ShoppingCartsOverviewFragment fragment) {
        fragment.cartDisplayHelper = appComponent.bindAPIProvider.get();
        fragment.preferences = appComponent.bindSharedPreferencesProvider.get();
    }

    /**
     * Sets only goRestInterface, from iTokenStorageProvider.
     */
    @Override
    public void injectReviewActionsFragment(ReviewActionsFragment fragment) {
        fragment.goRestInterface = appComponent.iTokenStorageProvider.get();
    }

    /**
     * Works as an injection entry like the others: it writes scanListener into the given
     * WineActionsFragment from bindExperimentManagerProvider.
     */
    @Override
    public void onActionSelected(WineActionsFragment fragment) {
        fragment.scanListener = appComponent.bindExperimentManagerProvider.get();
    }
}
