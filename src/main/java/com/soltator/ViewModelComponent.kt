/*
 * Supplies every view model the app's screens can request through one integer-keyed provider
 * class. ViewModelComponent holds one SwitchingProvider field per view model, each tagged with a
 * distinct id from 0 to 31, and getHiltViewModelMap publishes those providers under each view
 * model's fully qualified class name. No view model exists until a provider's get() runs. Then the
 * id selects a branch that pulls the needed dependencies from AppComponent, and sometimes the
 * component's SavedStateHandle, and constructs the view model. The field's id, the branch number
 * in get() and the map key are matched only by convention, so all three must be changed together.
 */
package com.soltator

import androidx.lifecycle.SavedStateHandle
import app.ui2.CampaignManager
import com.soltator.checkout.viewmodels.BillingAddressViewModel
import com.soltator.checkout.viewmodels.DeliveryIntermediateViewModel
import com.soltator.checkout.viewmodels.LocationPickerViewModel
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.elbevik.viewmodels.UpsellingViewModel
import com.soltator.usercorrections.viewModels.ChangeWineryViewModel
import com.soltator.viewModels.AboutViewModel
import com.soltator.viewModels.BlockedUsersViewModel
import com.soltator.viewModels.EditorNoteViewModel
import com.soltator.viewModels.EditorialArticleViewModel
import com.soltator.viewModels.FollowersViewModel
import com.soltator.viewModels.FriendsViewModel
import com.soltator.viewModels.MainViewModel
import com.soltator.viewModels.NotificationsViewModel
import com.soltator.viewModels.ProfileViewModel
import com.soltator.viewModels.RankViewModel
import com.soltator.viewModels.ReviewViewModel
import com.soltator.viewModels.SearchWineViewModel
import com.soltator.viewModels.SettingsViewModel
import com.soltator.viewModels.SiSuViewModel
import com.soltator.viewModels.SplashViewModel
import com.soltator.viewModels.StoriesViewModel
import com.soltator.viewModels.TopListDetailsViewModel
import com.soltator.viewModels.UserProfileViewModel
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.viewModels.WineryDetailsViewModel
import com.soltator.viewmodels.CapturePostPhotoViewModel
import com.soltator.viewmodels.CropPhotoViewModel
import com.soltator.viewmodels.PostUserStoryViewModel
import com.soltator.viewmodels.QuantityPickerViewModel
import com.soltator.viewmodels.SelectCountryViewModel
import com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel
import androidx.lifecycle.ViewModel
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.internal.MapBuilder
import javax.inject.Provider

/**
 * Each instance is tied to one SavedStateHandle. Every branch that needs saved state reads it back
 * through this component, so all view models built from the same component receive the same
 * handle. All other dependencies come from applicationComponent.
 */
class ViewModelComponent(
  val applicationComponent: AppComponent,
  activityRetainedComponent: ActivityRetainedComponent,
  val savedStateHandle: SavedStateHandle,
) : ViewModelComponentBase() {
  /**
   * The id passed here is the only thing telling SwitchingProvider what to build, so it must equal
   * the matching branch number in SwitchingProvider.get(); for example, id 0 builds
   * AboutViewModel. The fields are var and getHiltViewModelMap reads them each time it runs, so
   * replacing one changes what maps built afterwards contain.
   */
  var aboutViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 0)

  var billingAddressViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 1)

  var blockedUsersViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 2)

  var capturePostPhotoViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 3)

  var changeWineryViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 4)

  var cropPhotoViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 5)

  /**
   * Id 6 selects a branch that also passes this component's savedStateHandle to
   * DeliveryIntermediateViewModel.
   */
  var deliveryIntermediateViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(applicationComponent, this, 6)

  var discoverSectionViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 7)

  var editorNoteViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 8)

  var editorialArticleViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 9)

  var followersViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 10)

  var friendsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 11)

  var locationPickerViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 12)

  var mainViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 13)

  var notificationsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 14)

  var orderSummaryViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 15)

  var postUserStoryViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 16)

  var profileViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 17)

  var quantityPickerViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 18)

  var rankViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 19)

  var reviewViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 20)

  var searchWineViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 21)

  var selectCountryViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 22)

  var settingsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 23)

  var siSuViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 24)

  var splashViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 25)

  var storiesViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 26)

  var topListDetailsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 27)

  var upsellingViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 28)

  var userProfileViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 29)

  var vintageDetailsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 30)

  /**
   * This is the highest id, 31. With ids counted from 0 that makes 32 providers, which matches the
   * size given to MapBuilder below.
   */
  var wineryDetailsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(applicationComponent, this, 31)

  /**
   * Builds a fresh map on every call, pairing each view model's fully qualified class name with
   * its provider. The cast from SwitchingProvider<Any> to Provider<ViewModel> is unchecked. It
   * holds only because every branch of SwitchingProvider.get() constructs a ViewModel subclass.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
    // The 32 is the expected entry count, one for each provider field above, and sizes the map for
    // that many entries.
    val builder = MapBuilder.newMapBuilder<String, Provider<ViewModel>>(32)
    // A key must be the exact fully qualified class name, including each package's own casing,
    // such as viewModels versus viewmodels. For example, a lookup for
    // com.soltator.viewModels.AboutViewModel finds aboutViewModelProvider, whose id 0 builds
    // AboutViewModel from the rest interface, preferences and database helper. Entries follow the
    // alphabetical order of the simple class names, the same order as the fields and ids.
    builder.put("com.soltator.viewModels.AboutViewModel", aboutViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.checkout.viewmodels.BillingAddressViewModel", billingAddressViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.BlockedUsersViewModel", blockedUsersViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewmodels.CapturePostPhotoViewModel", capturePostPhotoViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.usercorrections.viewModels.ChangeWineryViewModel", changeWineryViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewmodels.CropPhotoViewModel", cropPhotoViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.checkout.viewmodels.DeliveryIntermediateViewModel", deliveryIntermediateViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel", discoverSectionViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.EditorNoteViewModel", editorNoteViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.EditorialArticleViewModel", editorialArticleViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.FollowersViewModel", followersViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.FriendsViewModel", friendsViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.checkout.viewmodels.LocationPickerViewModel", locationPickerViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.MainViewModel", mainViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.NotificationsViewModel", notificationsViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.checkout.viewmodels.OrderSummaryViewModel", orderSummaryViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewmodels.PostUserStoryViewModel", postUserStoryViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.ProfileViewModel", profileViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewmodels.QuantityPickerViewModel", quantityPickerViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.RankViewModel", rankViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.ReviewViewModel", reviewViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.SearchWineViewModel", searchWineViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewmodels.SelectCountryViewModel", selectCountryViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.SettingsViewModel", settingsViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.SiSuViewModel", siSuViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.SplashViewModel", splashViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.StoriesViewModel", storiesViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.TopListDetailsViewModel", topListDetailsViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.elbevik.viewmodels.UpsellingViewModel", upsellingViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.UserProfileViewModel", userProfileViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.VintageDetailsViewModel", vintageDetailsViewModelProvider as Provider<ViewModel>)
    builder.put("com.soltator.viewModels.WineryDetailsViewModel", wineryDetailsViewModelProvider as Provider<ViewModel>)
    // A view model class whose name has no entry in the returned map gets no provider from this
    // component.
    return builder.build()
  }

  /**
   * A single Provider class serves all 32 view models by dispatching on id, so no separate class
   * is needed per view model. It keeps both components so each branch can reach AppComponent's
   * dependencies and this component's SavedStateHandle.
   */
  class SwitchingProvider<T : Any>(
    val applicationComponent: AppComponent,
    val viewModelComponent: ViewModelComponent,
    val id: Int,
  ) : Provider<T> {
    /**
     * Each call constructs a new view model and caches nothing here. Repeated calls with the same
     * id therefore return distinct instances and fetch their dependencies from AppComponent again
     * each time.
     */
    override fun `get`(): T {
      // Any id outside 0 to 31 reaches the else branch and throws an AssertionError carrying that
      // id. For example, a provider built with id 32 fails on its first get() instead of returning
      // a value.
      val result: Any = when (id) {
        0 -> {
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          val databaseHelper = applicationComponent.databaseHelper.get()
          AboutViewModel(api,
          preferences,
          databaseHelper) as T
        }
        1 -> {
          val api = applicationComponent.restInterface.get()
          BillingAddressViewModel(api) as T
        }
        2 -> {
          val api = applicationComponent.restInterface.get()
          // The DAO session is taken only by the branches for ids 2, 10, 17, 18 and 29.
          val daoSession = applicationComponent.daoSession.get()
          BlockedUsersViewModel(api,
          daoSession) as T
        }
        // Ids 3, 5 and 16 build view models whose constructors take no arguments, so these
        // branches read nothing from either component.
        3 -> CapturePostPhotoViewModel() as T
        4 -> {
          val api = applicationComponent.restInterface.get()
          ChangeWineryViewModel(api) as T
        }
        5 -> CropPhotoViewModel() as T
        // Saved state is read from viewModelComponent, not applicationComponent, because the
        // handle belongs to this component instance.
        6 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          DeliveryIntermediateViewModel(savedStateHandle, api) as T
        }
        7 -> {
          val api = applicationComponent.restInterface.get()
          DiscoverSectionViewModel(api) as T
        }
        8 -> {
          val api = applicationComponent.restInterface.get()
          EditorNoteViewModel(api) as T
        }
        // This branch takes no rest interface, only saved state, settings and preferences, in that
        // argument order.
        9 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val settings = applicationComponent.settings.get()
          val preferences = applicationComponent.preferences.get()
          EditorialArticleViewModel(savedStateHandle, 
                  settings, preferences) as T
        }
        10 -> {
          val api = applicationComponent.restInterface.get()
          val daoSession = applicationComponent.daoSession.get()
          FollowersViewModel(api,
          daoSession) as T
        }
        11 -> {
          val api = applicationComponent.restInterface.get()
          FriendsViewModel(api) as T
        }
        12 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          LocationPickerViewModel(
              api
          )
        }
        13 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          val settings = applicationComponent.settings.get()
          MainViewModel(api, preferences, settings) as T
        }
        14 -> {
          val api = applicationComponent.restInterface.get()
          NotificationsViewModel(api) as T
        }
        15 -> {
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          OrderSummaryViewModel(api,
          preferences) as T
        }
        16 -> PostUserStoryViewModel() as T
        17 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          val daoSession = applicationComponent.daoSession.get()
          ProfileViewModel(savedStateHandle, api, preferences, daoSession) as T
        }
        18 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val settings = applicationComponent.settings.get()
          val daoSession = applicationComponent.daoSession.get()
          QuantityPickerViewModel(savedStateHandle, settings, daoSession) as T
        }
        19 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          RankViewModel(savedStateHandle, api) as T
        }
        20 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val model = ReviewViewModel(savedStateHandle)
          viewModelComponent.applicationComponent.experimentManager.get()
          model as T
        }
        21 -> {
          val api = applicationComponent.restInterface.get()
          SearchWineViewModel(api) as T
        }
        22 -> {
          val api = applicationComponent.restInterface.get()
          SelectCountryViewModel(api) as T
        }
        23 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          SettingsViewModel(api) as T
        }
        // Takes five dependencies, passed by position in the order preferences, tracker, api,
        // experiment manager, subscription manager. Reordering the locals has no effect, but
        // reordering the arguments would.
        24 -> {
          val preferences = applicationComponent.preferences.get()
          val tracker = applicationComponent.analyticsTracker.get()
          val api = applicationComponent.restInterface.get()
          val experimentManager = applicationComponent.experimentManager.get()
          val subscriptionManager = applicationComponent.subscriptionManager.get()
          SiSuViewModel(preferences, tracker, api,
                  experimentManager, subscriptionManager) as T
        }
        // Only this branch and the one for id 24 take the analytics tracker. Here saved state
        // comes first, followed by preferences, experiment manager, tracker and api.
        25 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val preferences = applicationComponent.preferences.get()
          val experimentManager = applicationComponent.experimentManager.get()
          val tracker = applicationComponent.analyticsTracker.get()
          val api = applicationComponent.restInterface.get()
          SplashViewModel(savedStateHandle, preferences, experimentManager, tracker,
                  api) as T
        }
        26 -> {
          val api = applicationComponent.restInterface.get()
          StoriesViewModel(api) as T
        }
        27 -> {
          val api = applicationComponent.restInterface.get()
          TopListDetailsViewModel(api) as T
        }
        28 -> {
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          UpsellingViewModel(api,
          preferences) as T
        }
        29 -> {
          val api = applicationComponent.restInterface.get()
          val daoSession = applicationComponent.daoSession.get()
          UserProfileViewModel(api,
          daoSession) as T
        }
        30 -> {
          val savedStateHandle = viewModelComponent.savedStateHandle
          val api = applicationComponent.restInterface.get()
          val preferences = applicationComponent.preferences.get()
          val settings = applicationComponent.settings.get()
          // Besides the constructor arguments, the apply block sets api, sharedPreferences and
          // savedStateHandle as properties from new AppComponent lookups. It also attaches a
          // CampaignManager built from the constructor's api, preferences and settings, so every
          // VintageDetailsViewModel instance gets its own CampaignManager.
          VintageDetailsViewModel(savedStateHandle, api, preferences, settings).apply {
            this.api = viewModelComponent.applicationComponent.restInterface.get()
            this.sharedPreferences = viewModelComponent.applicationComponent.preferences.get()
            this.savedStateHandle = viewModelComponent.savedStateHandle
            // The wine page's campaigns (page winepage), as MainViewModel makes its own.
            this.campaignListener = CampaignManager(api, preferences, settings)
          } as T
        }
        // The rest interface is fetched first, but WineryDetailsViewModel takes savedStateHandle
        // as its first argument and api second.
        31 -> {
          val api = applicationComponent.restInterface.get()
          val savedStateHandle = viewModelComponent.savedStateHandle
          WineryDetailsViewModel(savedStateHandle, api) as T
        }
        else -> throw AssertionError(id)
      }
      // The when expression yields Any, so this cast gives callers the provider's T. The cast is
      // unchecked, so a mismatch between T and the class actually built surfaces only where the
      // caller uses the value.
      return result as T
    }
  }
}
