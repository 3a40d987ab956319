/*
 * Copies service objects into the fields of activity instances, with one method for each activity
 * class. Each value comes from a get() call on a provider held by appComponent, made at the moment
 * of injection. Every method that takes an activity first sets the same six fields (preferences,
 * dataProvider, viewTracker, featureFlags, eventTracker, settings), then only the extras that
 * activity declares, such as a repository, a user session or an API object. sessionComponent is
 * only passed on, to the builder from fragmentComponentBuilder and to the view-model factory from
 * getHiltInternalFactoryFactory. The class keeps no mutable state, so its methods can run in any
 * order, but each must run on an activity before that activity reads the fields it fills.
 */
package com.soltator;

import com.soltator.activities.AverageRatingActivity;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.CompareWinesActivity;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.EngagementBaseActivity;
import com.soltator.activities.GuestUserSiSuActivity;
import com.soltator.activities.LikesActivity;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.NotificationsActivity;
import com.soltator.activities.OverrideTweaksActivity;
import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.activities.SelectShippingDestinationActivity;
import com.soltator.activities.SiSuActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.activities.TwitterAuthorizeActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.checkout.ShippingOptionsActivity;
import com.soltator.checkout.VCLinkActivity;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.checkout.activities.PlusIntermediateActivity;
import com.soltator.elbevik.activities.FetchVintageInfoActivity;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity;
import com.soltator.elbevik.activities.RegionBrowserActivity;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.settings.SettingsActivity;
import com.soltator.usercorrections.activities.ChangeWineryActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ActivityInjector extends AppInjectorBase
{
    /**
     * Always holds this same object. fragmentComponentBuilder passes it on, so every builder
     * created here points back to this injector.
     */
    public final ActivityInjector            self;
    /**
     * Source of every injected value. Each assignment below calls get() on one of its provider
     * fields when the inject method runs, so nothing is fetched ahead of time or cached in this
     * class.
     */
    public final AppComponent                appComponent;
    /**
     * The activity methods never read it. It is only handed to ActivityComponentBuilder and to
     * ViewModelCImpl.
     */
    public final ApplicationSubcomponent     sessionComponent;

    /**
     * Stores both components without checking them. A null appComponent shows up only later, as a
     * NullPointerException at the first provider access inside an inject method.
     */
    public ActivityInjector( AppComponent appComponent, ApplicationSubcomponent sessionComponent )
    {
        this.self = this;
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public final void inject2()
    {
    }

    /**
     * Sets eight fields, like MixedCaseActivity and SelectShippingDestinationActivity: the six
     * common ones, repository from repositoryProvider, and restInterface from
     * appComponent.restInterface.
     */
    @Override
    public final void inject( IxdaTixSubscriptionManagementActivity ixdaTixSubscriptionManagementActivity )
    {
        // These six opening assignments recur in every activity method. If the activity passed in
        // is null, this first assignment throws a NullPointerException before any field is set.
        ixdaTixSubscriptionManagementActivity.preferences = appComponent.preferencesProvider.get();
        ixdaTixSubscriptionManagementActivity.dataProvider = appComponent.dataProviderProvider.get();
        ixdaTixSubscriptionManagementActivity.viewTracker = appComponent.viewTrackerProvider.get();
        ixdaTixSubscriptionManagementActivity.featureFlags = appComponent.featureFlagsProvider.get();
        ixdaTixSubscriptionManagementActivity.eventTracker = appComponent.eventTrackerProvider.get();
        // settings is drawn from sessionStoreProvider. MagicLinkActivity uses the same provider a
        // second time for its loginSession field.
        ixdaTixSubscriptionManagementActivity.settings = appComponent.sessionStoreProvider.get();
        ixdaTixSubscriptionManagementActivity.repository = appComponent.repositoryProvider.get();
        // appComponent.restInterface is read through get() like the other providers, even though
        // its name lacks the Provider suffix.
        ixdaTixSubscriptionManagementActivity.restInterface = appComponent.restInterface.get();
    }

    /**
     * Six common fields plus repository and goRestInterface.
     */
    @Override
    public final void inject( AverageRatingActivity averageRatingActivity )
    {
        averageRatingActivity.preferences = appComponent.preferencesProvider.get();
        averageRatingActivity.dataProvider = appComponent.dataProviderProvider.get();
        averageRatingActivity.viewTracker = appComponent.viewTrackerProvider.get();
        averageRatingActivity.featureFlags = appComponent.featureFlagsProvider.get();
        averageRatingActivity.eventTracker = appComponent.eventTrackerProvider.get();
        averageRatingActivity.settings = appComponent.sessionStoreProvider.get();
        averageRatingActivity.repository = appComponent.repositoryProvider.get();
        // This is the same provider that fills the restInterface, api and restService fields of
        // other activities; only the target field name differs.
        averageRatingActivity.goRestInterface = appComponent.restInterface.get();
    }

    /**
     * Like the other methods, this only assigns fields: the six common ones, repository and
     * restInterface. It takes no destination and returns nothing.
     */
    @Override
    public final void onDestinationChosen( SelectShippingDestinationActivity selectShippingDestinationActivity )
    {
        selectShippingDestinationActivity.preferences = appComponent.preferencesProvider.get();
        selectShippingDestinationActivity.dataProvider = appComponent.dataProviderProvider.get();
        selectShippingDestinationActivity.viewTracker = appComponent.viewTrackerProvider.get();
        selectShippingDestinationActivity.featureFlags = appComponent.featureFlagsProvider.get();
        selectShippingDestinationActivity.eventTracker = appComponent.eventTrackerProvider.get();
        selectShippingDestinationActivity.settings = appComponent.sessionStoreProvider.get();
        selectShippingDestinationActivity.repository = appComponent.repositoryProvider.get();
        selectShippingDestinationActivity.restInterface = appComponent.restInterface.get();
    }

    /**
     * Sets only the six common fields. No repository or API object is assigned, and any other
     * field of the activity keeps whatever value it had before the call.
     */
    @Override
    public final void onTwitterAuthorize( TwitterAuthorizeActivity twitterAuthorizeActivity )
    {
        twitterAuthorizeActivity.preferences = appComponent.preferencesProvider.get();
        twitterAuthorizeActivity.dataProvider = appComponent.dataProviderProvider.get();
        twitterAuthorizeActivity.viewTracker = appComponent.viewTrackerProvider.get();
        twitterAuthorizeActivity.featureFlags = appComponent.featureFlagsProvider.get();
        twitterAuthorizeActivity.eventTracker = appComponent.eventTrackerProvider.get();
        twitterAuthorizeActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets the six common fields plus repository and restInterface, the same set used for the
     * region and style detail pages.
     */
    @Override
    public final void onMixedCaseChosen( MixedCaseActivity mixedCaseActivity )
    {
        mixedCaseActivity.preferences = appComponent.preferencesProvider.get();
        mixedCaseActivity.dataProvider = appComponent.dataProviderProvider.get();
        mixedCaseActivity.viewTracker = appComponent.viewTrackerProvider.get();
        mixedCaseActivity.featureFlags = appComponent.featureFlagsProvider.get();
        mixedCaseActivity.eventTracker = appComponent.eventTrackerProvider.get();
        mixedCaseActivity.settings = appComponent.sessionStoreProvider.get();
        mixedCaseActivity.repository = appComponent.repositoryProvider.get();
        mixedCaseActivity.restInterface = appComponent.restInterface.get();
    }

    /**
     * Only assigns fields, the six common ones plus repository and the REST api.
     */
    @Override
    public final void visit( CompareWinesActivity compareWinesActivity )
    {
        compareWinesActivity.preferences = appComponent.preferencesProvider.get();
        compareWinesActivity.dataProvider = appComponent.dataProviderProvider.get();
        compareWinesActivity.viewTracker = appComponent.viewTrackerProvider.get();
        compareWinesActivity.featureFlags = appComponent.featureFlagsProvider.get();
        compareWinesActivity.eventTracker = appComponent.eventTrackerProvider.get();
        compareWinesActivity.settings = appComponent.sessionStoreProvider.get();
        compareWinesActivity.repository = appComponent.repositoryProvider.get();
        compareWinesActivity.api = appComponent.restInterface.get();
    }

    /**
     * The single extra here is addressRepository, taken from addressRepositoryProvider. This
     * activity gets no value from repositoryProvider.
     */
    @Override
    public final void onBillingAddressRequested( BillingAddressActivity billingAddressActivity )
    {
        billingAddressActivity.preferences = appComponent.preferencesProvider.get();
        billingAddressActivity.dataProvider = appComponent.dataProviderProvider.get();
        billingAddressActivity.viewTracker = appComponent.viewTrackerProvider.get();
        billingAddressActivity.featureFlags = appComponent.featureFlagsProvider.get();
        billingAddressActivity.eventTracker = appComponent.eventTrackerProvider.get();
        billingAddressActivity.settings = appComponent.sessionStoreProvider.get();
        billingAddressActivity.addressRepository = appComponent.addressRepositoryProvider.get();
    }

    /**
     * Sets the six common fields plus repository and loginSession.
     */
    @Override
    public final void inject( MagicLinkActivity magicLinkActivity )
    {
        magicLinkActivity.preferences = appComponent.preferencesProvider.get();
        magicLinkActivity.dataProvider = appComponent.dataProviderProvider.get();
        magicLinkActivity.viewTracker = appComponent.viewTrackerProvider.get();
        magicLinkActivity.featureFlags = appComponent.featureFlagsProvider.get();
        magicLinkActivity.eventTracker = appComponent.eventTrackerProvider.get();
        magicLinkActivity.settings = appComponent.sessionStoreProvider.get();
        magicLinkActivity.repository = appComponent.repositoryProvider.get();
        // loginSession and settings both come from sessionStoreProvider, through two separate
        // get() calls. Whether they refer to one object depends on that provider, not on this
        // method.
        magicLinkActivity.loginSession = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets the six common fields plus repository. No API object is assigned.
     */
    @Override
    public final void onProfileReady( PreferenceProfileDetailBaseActivity preferenceProfileDetailBaseActivity )
    {
        preferenceProfileDetailBaseActivity.preferences = appComponent.preferencesProvider.get();
        preferenceProfileDetailBaseActivity.dataProvider = appComponent.dataProviderProvider.get();
        preferenceProfileDetailBaseActivity.viewTracker = appComponent.viewTrackerProvider.get();
        preferenceProfileDetailBaseActivity.featureFlags = appComponent.featureFlagsProvider.get();
        preferenceProfileDetailBaseActivity.eventTracker = appComponent.eventTrackerProvider.get();
        preferenceProfileDetailBaseActivity.settings = appComponent.sessionStoreProvider.get();
        preferenceProfileDetailBaseActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets the six common fields plus guestUserState from guestUserStateProvider, the same extra
     * that SiSuActivity receives.
     */
    @Override
    public final void onGuestUser( GuestUserSiSuActivity guestUserSiSuActivity )
    {
        guestUserSiSuActivity.preferences = appComponent.preferencesProvider.get();
        guestUserSiSuActivity.dataProvider = appComponent.dataProviderProvider.get();
        guestUserSiSuActivity.viewTracker = appComponent.viewTrackerProvider.get();
        guestUserSiSuActivity.featureFlags = appComponent.featureFlagsProvider.get();
        guestUserSiSuActivity.eventTracker = appComponent.eventTrackerProvider.get();
        guestUserSiSuActivity.settings = appComponent.sessionStoreProvider.get();
        guestUserSiSuActivity.guestUserState = appComponent.guestUserStateProvider.get();
    }

    /**
     * Sets the six common fields plus repository and soltatorGoApi.
     */
    @Override
    public final void onOrderSummaryRequested( OrderSummaryActivity orderSummaryActivity )
    {
        orderSummaryActivity.preferences = appComponent.preferencesProvider.get();
        orderSummaryActivity.dataProvider = appComponent.dataProviderProvider.get();
        orderSummaryActivity.viewTracker = appComponent.viewTrackerProvider.get();
        orderSummaryActivity.featureFlags = appComponent.featureFlagsProvider.get();
        orderSummaryActivity.eventTracker = appComponent.eventTrackerProvider.get();
        orderSummaryActivity.settings = appComponent.sessionStoreProvider.get();
        orderSummaryActivity.repository = appComponent.repositoryProvider.get();
        // soltatorGoApi is filled from iTokenStorageProvider, not restInterface.
        // DeliveryAddressActivity.api and ShoppingCartActivity.apiService draw from the same
        // provider.
        orderSummaryActivity.soltatorGoApi = appComponent.iTokenStorageProvider.get();
    }

    /**
     * Sets the six common fields plus repository and restInterface.
     */
    @Override
    public final void inject( RegionPageDetailActivity regionPageDetailActivity )
    {
        regionPageDetailActivity.preferences = appComponent.preferencesProvider.get();
        regionPageDetailActivity.dataProvider = appComponent.dataProviderProvider.get();
        regionPageDetailActivity.viewTracker = appComponent.viewTrackerProvider.get();
        regionPageDetailActivity.featureFlags = appComponent.featureFlagsProvider.get();
        regionPageDetailActivity.eventTracker = appComponent.eventTrackerProvider.get();
        regionPageDetailActivity.settings = appComponent.sessionStoreProvider.get();
        regionPageDetailActivity.repository = appComponent.repositoryProvider.get();
        regionPageDetailActivity.restInterface = appComponent.restInterface.get();
    }

    /**
     * Sets the six common fields plus repository and restService, which is drawn from
     * appComponent.restInterface.
     */
    @Override
    public final void inject( ScanningWineListImageActivity scanningWineListImageActivity )
    {
        scanningWineListImageActivity.preferences = appComponent.preferencesProvider.get();
        scanningWineListImageActivity.dataProvider = appComponent.dataProviderProvider.get();
        scanningWineListImageActivity.viewTracker = appComponent.viewTrackerProvider.get();
        scanningWineListImageActivity.featureFlags = appComponent.featureFlagsProvider.get();
        scanningWineListImageActivity.eventTracker = appComponent.eventTrackerProvider.get();
        scanningWineListImageActivity.settings = appComponent.sessionStoreProvider.get();
        scanningWineListImageActivity.repository = appComponent.repositoryProvider.get();
        scanningWineListImageActivity.restService = appComponent.restInterface.get();
    }

    /**
     * Returns a new builder on every call, carrying appComponent, sessionComponent and this
     * injector. Nothing is cached, so two calls give two distinct builders.
     */
    @Override
    public final ActivityComponentBuilder fragmentComponentBuilder()
    {
        // this.self and this are the same reference, so the builder receives this very injector.
        return new ActivityComponentBuilder( appComponent, sessionComponent, this.self );
    }

    /**
     * Sets the six common fields plus repository and api. As in OrderSummaryActivity, api comes
     * from iTokenStorageProvider rather than restInterface.
     */
    @Override
    public final void inject( DeliveryAddressActivity deliveryAddressActivity )
    {
        deliveryAddressActivity.preferences = appComponent.preferencesProvider.get();
        deliveryAddressActivity.dataProvider = appComponent.dataProviderProvider.get();
        deliveryAddressActivity.viewTracker = appComponent.viewTrackerProvider.get();
        deliveryAddressActivity.featureFlags = appComponent.featureFlagsProvider.get();
        deliveryAddressActivity.eventTracker = appComponent.eventTrackerProvider.get();
        deliveryAddressActivity.settings = appComponent.sessionStoreProvider.get();
        deliveryAddressActivity.repository = appComponent.repositoryProvider.get();
        deliveryAddressActivity.api = appComponent.iTokenStorageProvider.get();
    }

    /**
     * On each call, builds an ordered set of view-model class names and passes it, with a new
     * ViewModelCImpl, to Hilt's InternalFactoryFactory. Hilt's default factories use such a key
     * set to decide which view models are created through the supplied component. The keys are
     * plain strings, so a name that does not exactly match its class fails to match without any
     * compile-time error.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory()
    {
        // Holds the 26 names that fill slots 6 through 31 of keys. Its length must stay in step
        // with the count of 26 passed to arraycopy and with the array size of 32.
        String[] laterKeys = { "com.soltator.checkout.viewmodels.DeliveryIntermediateViewModel",
                "com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel",
                "com.soltator.viewModels.EditorNoteViewModel", "com.soltator.viewModels.EditorialArticleViewModel",
                "com.soltator.viewModels.FollowersViewModel", "com.soltator.viewModels.FriendsViewModel",
                "com.soltator.checkout.viewmodels.LocationPickerViewModel", "com.soltator.viewModels.MainViewModel",
                "com.soltator.viewModels.NotificationsViewModel", "com.soltator.checkout.viewmodels.OrderSummaryViewModel",
                "com.soltator.viewmodels.PostUserStoryViewModel", "com.soltator.viewModels.ProfileViewModel",
                "com.soltator.viewmodels.QuantityPickerViewModel", "com.soltator.viewModels.RankViewModel",
                "com.soltator.viewModels.ReviewViewModel", "com.soltator.viewModels.SearchWineViewModel",
                "com.soltator.viewmodels.SelectCountryViewModel", "com.soltator.viewModels.SettingsViewModel",
                "com.soltator.viewModels.SiSuViewModel", "com.soltator.viewModels.SplashViewModel",
                "com.soltator.viewModels.StoriesViewModel", "com.soltator.viewModels.TopListDetailsViewModel",
                "com.soltator.elbevik.viewmodels.UpsellingViewModel", "com.soltator.viewModels.UserProfileViewModel",
                "com.soltator.viewModels.VintageDetailsViewModel", "com.soltator.viewModels.WineryDetailsViewModel" };
        // six leading keys followed by the 26 above, 32 in total
        String[] keys = new String[32];
        // Slots 0 to 5 are written one at a time before the copy. Together with laterKeys, the
        // names run in order of their simple class names, from AboutViewModel to
        // WineryDetailsViewModel.
        keys[0] = "com.soltator.viewModels.AboutViewModel";
        keys[1] = "com.soltator.checkout.viewmodels.BillingAddressViewModel";
        keys[2] = "com.soltator.viewModels.BlockedUsersViewModel";
        keys[3] = "com.soltator.viewmodels.CapturePostPhotoViewModel";
        keys[4] = "com.soltator.usercorrections.viewModels.ChangeWineryViewModel";
        keys[5] = "com.soltator.viewmodels.CropPhotoViewModel";
        // Copies laterKeys[0..25] into keys[6..31], and 6 + 26 = 32 fills the array exactly. With
        // 25 entries in laterKeys, arraycopy would throw IndexOutOfBoundsException; with 27, the
        // last entry would be left out. A larger keys array would leave null slots, and those
        // would enter the set.
        System.arraycopy( laterKeys, 0, keys, 6, 26 );
        // LinkedHashSet keeps the array order and would merge duplicate names. The 32 names here
        // are all different, so the set ends up with 32 entries.
        java.util.Set<String> keySet = new java.util.LinkedHashSet<String>( java.util.Arrays.asList( keys ) );
        // A new ViewModelCImpl is built from both components on every call, so nothing from an
        // earlier factory is reused.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance( keySet, new ViewModelCImpl( appComponent, sessionComponent ) );
    }

    /**
     * Sets the six common fields plus repository, userSession and restService.
     */
    @Override
    public final void inject( LikesActivity likesActivity )
    {
        likesActivity.preferences = appComponent.preferencesProvider.get();
        likesActivity.dataProvider = appComponent.dataProviderProvider.get();
        likesActivity.viewTracker = appComponent.viewTrackerProvider.get();
        likesActivity.featureFlags = appComponent.featureFlagsProvider.get();
        likesActivity.eventTracker = appComponent.eventTrackerProvider.get();
        likesActivity.settings = appComponent.sessionStoreProvider.get();
        likesActivity.repository = appComponent.repositoryProvider.get();
        likesActivity.userSession = appComponent.userSessionProvider.get();
        // restService is the REST API the likes list loads from.
        likesActivity.restService = appComponent.restInterface.get();
    }

    /**
     * Sets the six common fields plus repository, userSession, and apiService taken from
     * iTokenStorageProvider.
     */
    @Override
    public final void injectShoppingCart( ShoppingCartActivity shoppingCartActivity )
    {
        shoppingCartActivity.preferences = appComponent.preferencesProvider.get();
        shoppingCartActivity.dataProvider = appComponent.dataProviderProvider.get();
        shoppingCartActivity.viewTracker = appComponent.viewTrackerProvider.get();
        shoppingCartActivity.featureFlags = appComponent.featureFlagsProvider.get();
        shoppingCartActivity.eventTracker = appComponent.eventTrackerProvider.get();
        shoppingCartActivity.settings = appComponent.sessionStoreProvider.get();
        shoppingCartActivity.repository = appComponent.repositoryProvider.get();
        shoppingCartActivity.userSession = appComponent.userSessionProvider.get();
        shoppingCartActivity.apiService = appComponent.iTokenStorageProvider.get();
    }

    /**
     * Despite the verb in its name, this only assigns fields: the six common ones plus repository.
     */
    @Override
    public final void handle( VCLinkActivity vcLinkActivity )
    {
        vcLinkActivity.preferences = appComponent.preferencesProvider.get();
        vcLinkActivity.dataProvider = appComponent.dataProviderProvider.get();
        vcLinkActivity.viewTracker = appComponent.viewTrackerProvider.get();
        vcLinkActivity.featureFlags = appComponent.featureFlagsProvider.get();
        vcLinkActivity.eventTracker = appComponent.eventTrackerProvider.get();
        vcLinkActivity.settings = appComponent.sessionStoreProvider.get();
        vcLinkActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets only the six common fields, with no repository or API object.
     */
    @Override
    public final void injectChangeWineryActivity( ChangeWineryActivity changeWineryActivity )
    {
        changeWineryActivity.preferences = appComponent.preferencesProvider.get();
        changeWineryActivity.dataProvider = appComponent.dataProviderProvider.get();
        changeWineryActivity.viewTracker = appComponent.viewTrackerProvider.get();
        changeWineryActivity.featureFlags = appComponent.featureFlagsProvider.get();
        changeWineryActivity.eventTracker = appComponent.eventTrackerProvider.get();
        changeWineryActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets the six common fields plus two extras from two different providers: translateApi from
     * translationRepositoryProvider and translateTokenApi from translationServiceProvider.
     */
    @Override
    public final void apply( TranslationActivity translationActivity )
    {
        translationActivity.preferences = appComponent.preferencesProvider.get();
        translationActivity.dataProvider = appComponent.dataProviderProvider.get();
        translationActivity.viewTracker = appComponent.viewTrackerProvider.get();
        translationActivity.featureFlags = appComponent.featureFlagsProvider.get();
        translationActivity.eventTracker = appComponent.eventTrackerProvider.get();
        translationActivity.settings = appComponent.sessionStoreProvider.get();
        translationActivity.translateApi = appComponent.translationRepositoryProvider.get();
        translationActivity.translateTokenApi = appComponent.translationServiceProvider.get();
    }

    /**
     * Sets the six common fields plus repository and api, the latter drawn from
     * appComponent.restInterface.
     */
    @Override
    public final void onGrapePageAvailable( GrapePageDetailActivity grapePageDetailActivity )
    {
        grapePageDetailActivity.preferences = appComponent.preferencesProvider.get();
        grapePageDetailActivity.dataProvider = appComponent.dataProviderProvider.get();
        grapePageDetailActivity.viewTracker = appComponent.viewTrackerProvider.get();
        grapePageDetailActivity.featureFlags = appComponent.featureFlagsProvider.get();
        grapePageDetailActivity.eventTracker = appComponent.eventTrackerProvider.get();
        grapePageDetailActivity.settings = appComponent.sessionStoreProvider.get();
        grapePageDetailActivity.repository = appComponent.repositoryProvider.get();
        grapePageDetailActivity.api = appComponent.restInterface.get();
    }

    /**
     * Sets the six common fields plus repository.
     */
    @Override
    public final void onQuestionnaireActivity( TasteProfileQuestionnaireActivity tasteProfileQuestionnaireActivity )
    {
        tasteProfileQuestionnaireActivity.preferences = appComponent.preferencesProvider.get();
        tasteProfileQuestionnaireActivity.dataProvider = appComponent.dataProviderProvider.get();
        tasteProfileQuestionnaireActivity.viewTracker = appComponent.viewTrackerProvider.get();
        tasteProfileQuestionnaireActivity.featureFlags = appComponent.featureFlagsProvider.get();
        tasteProfileQuestionnaireActivity.eventTracker = appComponent.eventTrackerProvider.get();
        tasteProfileQuestionnaireActivity.settings = appComponent.sessionStoreProvider.get();
        tasteProfileQuestionnaireActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets the six common fields plus repository. No API object is assigned.
     */
    @Override
    public final void onVintageInfoActivity( FetchVintageInfoActivity fetchVintageInfoActivity )
    {
        fetchVintageInfoActivity.preferences = appComponent.preferencesProvider.get();
        fetchVintageInfoActivity.dataProvider = appComponent.dataProviderProvider.get();
        fetchVintageInfoActivity.viewTracker = appComponent.viewTrackerProvider.get();
        fetchVintageInfoActivity.featureFlags = appComponent.featureFlagsProvider.get();
        fetchVintageInfoActivity.eventTracker = appComponent.eventTrackerProvider.get();
        fetchVintageInfoActivity.settings = appComponent.sessionStoreProvider.get();
        fetchVintageInfoActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Fills the most fields of any method here: the six common ones plus repository, userSession,
     * mainRepository and rankRepository.
     */
    @Override
    public final void injectMainActivity( MainActivity mainActivity )
    {
        mainActivity.preferences = appComponent.preferencesProvider.get();
        mainActivity.dataProvider = appComponent.dataProviderProvider.get();
        mainActivity.viewTracker = appComponent.viewTrackerProvider.get();
        mainActivity.featureFlags = appComponent.featureFlagsProvider.get();
        mainActivity.eventTracker = appComponent.eventTrackerProvider.get();
        mainActivity.settings = appComponent.sessionStoreProvider.get();
        mainActivity.repository = appComponent.repositoryProvider.get();
        mainActivity.userSession = appComponent.userSessionProvider.get();
        // mainRepository and repository both come from repositoryProvider, through separate get()
        // calls. Whether they are the same object depends on that provider's scope.
        mainActivity.mainRepository = appComponent.repositoryProvider.get();
        // rankRepository is the only field in this class filled from rankRepositoryProvider.
        mainActivity.rankRepository = appComponent.rankRepositoryProvider.get();
    }

    /**
     * Sets the six common fields plus repository and restInterface, the same set as
     * RegionPageDetailActivity.
     */
    @Override
    public final void visit( StylePageDetailActivity stylePageDetailActivity )
    {
        stylePageDetailActivity.preferences = appComponent.preferencesProvider.get();
        stylePageDetailActivity.dataProvider = appComponent.dataProviderProvider.get();
        stylePageDetailActivity.viewTracker = appComponent.viewTrackerProvider.get();
        stylePageDetailActivity.featureFlags = appComponent.featureFlagsProvider.get();
        stylePageDetailActivity.eventTracker = appComponent.eventTrackerProvider.get();
        stylePageDetailActivity.settings = appComponent.sessionStoreProvider.get();
        stylePageDetailActivity.repository = appComponent.repositoryProvider.get();
        stylePageDetailActivity.restInterface = appComponent.restInterface.get();
    }

    /**
     * Sets the six common fields plus repository and userSession, the same set
     * VintageDetailsActivity receives.
     */
    @Override
    public final void attachActivity( BaseFragmentActivity baseFragmentActivity )
    {
        baseFragmentActivity.preferences = appComponent.preferencesProvider.get();
        baseFragmentActivity.dataProvider = appComponent.dataProviderProvider.get();
        baseFragmentActivity.viewTracker = appComponent.viewTrackerProvider.get();
        baseFragmentActivity.featureFlags = appComponent.featureFlagsProvider.get();
        baseFragmentActivity.eventTracker = appComponent.eventTrackerProvider.get();
        baseFragmentActivity.settings = appComponent.sessionStoreProvider.get();
        baseFragmentActivity.repository = appComponent.repositoryProvider.get();
        baseFragmentActivity.userSession = appComponent.userSessionProvider.get();
    }

    @Override
    public final void inject( RegionBrowserActivity regionBrowserActivity )
    {
        regionBrowserActivity.preferences = appComponent.preferencesProvider.get();
        regionBrowserActivity.dataProvider = appComponent.dataProviderProvider.get();
        regionBrowserActivity.viewTracker = appComponent.viewTrackerProvider.get();
        regionBrowserActivity.featureFlags = appComponent.featureFlagsProvider.get();
        regionBrowserActivity.eventTracker = appComponent.eventTrackerProvider.get();
        regionBrowserActivity.settings = appComponent.sessionStoreProvider.get();
        // Draws from regionRepositoryProvider (the database the region search queries), not
        // repositoryProvider. The repository field is not set.
        regionBrowserActivity.daoSession = appComponent.regionRepositoryProvider.get();
    }

    /**
     * Only assigns fields, the same set as BaseFragmentActivity: the six common ones plus
     * repository and userSession.
     */
    @Override
    public final void handleDetails( VintageDetailsActivity vintageDetailsActivity )
    {
        vintageDetailsActivity.preferences = appComponent.preferencesProvider.get();
        vintageDetailsActivity.dataProvider = appComponent.dataProviderProvider.get();
        vintageDetailsActivity.viewTracker = appComponent.viewTrackerProvider.get();
        vintageDetailsActivity.featureFlags = appComponent.featureFlagsProvider.get();
        vintageDetailsActivity.eventTracker = appComponent.eventTrackerProvider.get();
        vintageDetailsActivity.settings = appComponent.sessionStoreProvider.get();
        vintageDetailsActivity.repository = appComponent.repositoryProvider.get();
        vintageDetailsActivity.userSession = appComponent.userSessionProvider.get();
    }

    @Override
    public final void inject()
    {
    }

    /**
     * Sets the six common fields plus repository, the same set WineAdventureActivity receives.
     */
    @Override
    public final void inject( WineAdventureCompareActivity wineAdventureCompareActivity )
    {
        wineAdventureCompareActivity.preferences = appComponent.preferencesProvider.get();
        wineAdventureCompareActivity.dataProvider = appComponent.dataProviderProvider.get();
        wineAdventureCompareActivity.viewTracker = appComponent.viewTrackerProvider.get();
        wineAdventureCompareActivity.featureFlags = appComponent.featureFlagsProvider.get();
        wineAdventureCompareActivity.eventTracker = appComponent.eventTrackerProvider.get();
        wineAdventureCompareActivity.settings = appComponent.sessionStoreProvider.get();
        wineAdventureCompareActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets only the six common fields.
     */
    @Override
    public final void onDecimalReview( DecimalReviewActivity decimalReviewActivity )
    {
        decimalReviewActivity.preferences = appComponent.preferencesProvider.get();
        decimalReviewActivity.dataProvider = appComponent.dataProviderProvider.get();
        decimalReviewActivity.viewTracker = appComponent.viewTrackerProvider.get();
        decimalReviewActivity.featureFlags = appComponent.featureFlagsProvider.get();
        decimalReviewActivity.eventTracker = appComponent.eventTrackerProvider.get();
        decimalReviewActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets only the six common fields, with no repository or API object.
     */
    @Override
    public final void inject( PlusIntermediateActivity plusIntermediateActivity )
    {
        plusIntermediateActivity.preferences = appComponent.preferencesProvider.get();
        plusIntermediateActivity.dataProvider = appComponent.dataProviderProvider.get();
        plusIntermediateActivity.viewTracker = appComponent.viewTrackerProvider.get();
        plusIntermediateActivity.featureFlags = appComponent.featureFlagsProvider.get();
        plusIntermediateActivity.eventTracker = appComponent.eventTrackerProvider.get();
        plusIntermediateActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets the six common fields plus repository.
     */
    @Override
    public final void injectWineAdventureActivity( WineAdventureActivity wineAdventureActivity )
    {
        wineAdventureActivity.preferences = appComponent.preferencesProvider.get();
        wineAdventureActivity.dataProvider = appComponent.dataProviderProvider.get();
        wineAdventureActivity.viewTracker = appComponent.viewTrackerProvider.get();
        wineAdventureActivity.featureFlags = appComponent.featureFlagsProvider.get();
        wineAdventureActivity.eventTracker = appComponent.eventTrackerProvider.get();
        wineAdventureActivity.settings = appComponent.sessionStoreProvider.get();
        wineAdventureActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets the six common fields plus tweaksUseCase, the only field in this class filled from
     * tweaksUseCaseProvider.
     */
    @Override
    public final void onTweaksReady( OverrideTweaksActivity overrideTweaksActivity )
    {
        overrideTweaksActivity.preferences = appComponent.preferencesProvider.get();
        overrideTweaksActivity.dataProvider = appComponent.dataProviderProvider.get();
        overrideTweaksActivity.viewTracker = appComponent.viewTrackerProvider.get();
        overrideTweaksActivity.featureFlags = appComponent.featureFlagsProvider.get();
        overrideTweaksActivity.eventTracker = appComponent.eventTrackerProvider.get();
        overrideTweaksActivity.settings = appComponent.sessionStoreProvider.get();
        overrideTweaksActivity.tweaksUseCase = appComponent.tweaksUseCaseProvider.get();
    }

    /**
     * Gets repository and prefs besides the six common fields.
     */
    @Override
    public final void inject( ShippingOptionsActivity shippingOptionsActivity )
    {
        shippingOptionsActivity.preferences = appComponent.preferencesProvider.get();
        shippingOptionsActivity.dataProvider = appComponent.dataProviderProvider.get();
        shippingOptionsActivity.viewTracker = appComponent.viewTrackerProvider.get();
        shippingOptionsActivity.featureFlags = appComponent.featureFlagsProvider.get();
        shippingOptionsActivity.eventTracker = appComponent.eventTrackerProvider.get();
        shippingOptionsActivity.settings = appComponent.sessionStoreProvider.get();
        shippingOptionsActivity.repository = appComponent.repositoryProvider.get();
        // prefs comes from preferencesProvider, the same provider as preferences, through a
        // separate get() call.
        shippingOptionsActivity.prefs = appComponent.preferencesProvider.get();
        // api is a third extra, drawn from appComponent.restInterface like the API fields of the
        // detail pages.
        shippingOptionsActivity.api = appComponent.restInterface.get();
    }

    /**
     * Sets the six common fields plus guestUserState, matching GuestUserSiSuActivity.
     */
    @Override
    public final void onSiSuResult( SiSuActivity siSuActivity )
    {
        siSuActivity.preferences = appComponent.preferencesProvider.get();
        siSuActivity.dataProvider = appComponent.dataProviderProvider.get();
        siSuActivity.viewTracker = appComponent.viewTrackerProvider.get();
        siSuActivity.featureFlags = appComponent.featureFlagsProvider.get();
        siSuActivity.eventTracker = appComponent.eventTrackerProvider.get();
        siSuActivity.settings = appComponent.sessionStoreProvider.get();
        siSuActivity.guestUserState = appComponent.guestUserStateProvider.get();
    }

    /**
     * Sets exactly the six common fields and nothing else. This is the minimal set that every
     * other activity method here also starts with.
     */
    @Override
    public final void inject( BaseActivity baseActivity )
    {
        baseActivity.preferences = appComponent.preferencesProvider.get();
        baseActivity.dataProvider = appComponent.dataProviderProvider.get();
        baseActivity.viewTracker = appComponent.viewTrackerProvider.get();
        baseActivity.featureFlags = appComponent.featureFlagsProvider.get();
        baseActivity.eventTracker = appComponent.eventTrackerProvider.get();
        baseActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets only the six common fields.
     */
    @Override
    public final void handleNotifications( NotificationsActivity notificationsActivity )
    {
        notificationsActivity.preferences = appComponent.preferencesProvider.get();
        notificationsActivity.dataProvider = appComponent.dataProviderProvider.get();
        notificationsActivity.viewTracker = appComponent.viewTrackerProvider.get();
        notificationsActivity.featureFlags = appComponent.featureFlagsProvider.get();
        notificationsActivity.eventTracker = appComponent.eventTrackerProvider.get();
        notificationsActivity.settings = appComponent.sessionStoreProvider.get();
    }

    /**
     * Sets the six common fields plus repository.
     */
    @Override
    public final void inject( SettingsActivity settingsActivity )
    {
        settingsActivity.preferences = appComponent.preferencesProvider.get();
        settingsActivity.dataProvider = appComponent.dataProviderProvider.get();
        settingsActivity.viewTracker = appComponent.viewTrackerProvider.get();
        settingsActivity.featureFlags = appComponent.featureFlagsProvider.get();
        settingsActivity.eventTracker = appComponent.eventTrackerProvider.get();
        settingsActivity.settings = appComponent.sessionStoreProvider.get();
        settingsActivity.repository = appComponent.repositoryProvider.get();
    }

    /**
     * Sets the six common fields plus repository, the last of the activity methods that read
     * repositoryProvider.
     */
    @Override
    public final void attachEngagement( EngagementBaseActivity engagementBaseActivity )
    {
        engagementBaseActivity.preferences = appComponent.preferencesProvider.get();
        engagementBaseActivity.dataProvider = appComponent.dataProviderProvider.get();
        engagementBaseActivity.viewTracker = appComponent.viewTrackerProvider.get();
        engagementBaseActivity.featureFlags = appComponent.featureFlagsProvider.get();
        engagementBaseActivity.eventTracker = appComponent.eventTrackerProvider.get();
        engagementBaseActivity.settings = appComponent.sessionStoreProvider.get();
        engagementBaseActivity.repository = appComponent.repositoryProvider.get();
    }
}
