/*
 * Routes a click on any view to one of about thirty actions, chosen by the integer `kind` given at
 * construction. The object that owns the action (an adapter, activity, fragment, view holder or
 * snackbar) sits in `target`, and one extra value (a view holder, model, listener or file) sits in
 * `argument`. Each branch casts both to the types it expects and then calls into that owner, so
 * one listener class serves many screens. `onClick` only reads the three fields and stores nothing
 * between clicks. Any `kind` not matched by 0 to 28 falls into the last branch, which treats
 * `target` as a `WinePreferenceAdapter`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.clicks

import analytics.Analytics
import android.view.View
import com.soltator.databasemanager.vivinomodels.ObjectTypeId
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend
import java.io.File
import soltator.web.app.R

/**
 * The three fields are fixed at construction and carry no type checks. If `kind` is paired with a
 * `target` or `argument` of the wrong type, a `ClassCastException` is thrown only when the view is
 * clicked. A null `argument` is tolerated only where the branch casts to a nullable type, as
 * branch 2 does with `File?`.
 */
class SwitchClickListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : View.OnClickListener {

    /**
     * The clicked view `v` is used by only a few branches. Branch 0 hands it to the wrapped
     * listener, branch 1 passes it to the reflected method, branch 11 uses it as the popup anchor,
     * and branch 23 takes its context. The other branches get everything they need from `target`
     * and `argument`.
     */
    override fun onClick(v: View) {
        when (kind) {
            // The wrapped listener gets the same view and runs first; the snackbar is dismissed
            // only after it returns. If the listener throws, `dismiss` is never reached.
            0 -> { val t = target as com.google.android.material.snackbar.Snackbar; val a = argument as View.OnClickListener; a.onClick(v); t.dismiss() }
            // The adapter's own private row-click step (selects the tapped payment method), reached
            // by reflection.
            1 -> com.stripe.android.view.PaymentMethodsAdapter::class.java
                .getDeclaredMethod("onBindViewHolder\$lambda\$3", com.stripe.android.view.PaymentMethodsAdapter::class.java, androidx.recyclerview.widget.RecyclerView.ViewHolder::class.java, View::class.java)
                .apply { isAccessible = true }
                .invoke(null, target as com.stripe.android.view.PaymentMethodsAdapter, argument as androidx.recyclerview.widget.RecyclerView.ViewHolder, v)
            // Only whether the file is null is checked here; the file itself is never read. The
            // crop view model receives one of two finish actions through its `action` holder.
            2 -> { val t = target as com.soltator.activities.CropPhotoActivity; val a = argument as File?
                        val viewModel = t.cropPhotoViewModel; val action = viewModel.action
                        // A null file posts the cancel action, and any non-null file posts the OK
                        // action.
                        if (a == null) {
                            action.postValue(com.soltator.viewmodels.CropPhotoViewModel.CropAction.FinishTransitionWithResultCancel)
                        } else {
                            action.postValue(com.soltator.viewmodels.CropPhotoViewModel.CropAction.FinishTransitionWithResultOk)
                        } }
            // The tapped review's author id is the only thing used from the review.
            3 -> { val t = target as com.soltator.activities.ReviewsByTasteActivity.ReviewAdapter; val a = argument as com.soltator.restmanager.vivinomodels.ReviewBackend
                        val userId = a.user.id
                        // The profile is opened from the adapter's own activity, not from the
                        // clicked view's context.
                        app.ui.helpers.WineNavigator.openUserProfile(t.activity, userId) }
            4 -> { val t = target as app.adapters.ReviewListAdapter; val a = argument as app.adapters.WineViewHolder
                        // The tracking fires only when viewing someone else's list that has a
                        // title. For example, a current user 5 looking at a list owned by user 9
                        // titled "Summer" is tracked, while the owner tapping their own list is
                        // not.
                        if (com.soltator.CoreApplication.getCurrentUserId() != t.userId && t.getListTitle()
                                != null
                        ) Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List",
                            t.getListTitle(), "Button", "User wishlist")
                        // The row's backend model is read from the item view's tag. A missing or
                        // differently typed tag throws here, before any database work starts.
                        val userVintageBackend = a.itemView.tag as UserVintageUnifiedBackend
                        // A row without a vintage does nothing at all, including the final
                        // `notifyDataSetChanged`.
                        if (userVintageBackend.vintage != null) {
                            // This finds the local user-vintage row for the current user and this
                            // vintage id. The query is limited to one result, so it yields either
                            // that row or null.
                            val userVintage: UserVintage? =
                                soltator.database.DatabaseHelper.getUserVintageDao().queryBuilder()
                                    .where(app.ui.AppHelpers.getCurrentUserEntity(com.soltator.databasemanager.vivinomodels.UserVintageDao.Properties.User_id),
                                        com.soltator.databasemanager.vivinomodels.UserVintageDao.Properties.Vintage_id.eq(userVintageBackend.vintage.id)).limit(
                                        1).list()
                                        ?.firstOrNull()
                            // When no local row exists, one is built and inserted before toggling.
                            // That way `WishlistToggle` always receives a row that exists in the
                            // database.
                            if (userVintage == null) {
                                // Create a new vintage to be saved in the db
                                val newUserVintage = com.soltator.databasemanager.vivinomodels.UserVintage()
                                newUserVintage.setUser_id(com.soltator.CoreApplication.getCurrentUserId())
                                newUserVintage.setVintage_id(userVintageBackend.vintage.id)
                                newUserVintage.setCreated_at(java.util.Date())
                                // With a backend image, a `LabelScan` is created from that image.
                                // It takes the backend label id, the image location and the
                                // adapter's `userId` as its owner, and is linked to the new
                                // vintage through its `local_id`.
                                if (userVintageBackend.image != null) {
                                    labelscan.LabelScanManager.storeImage(userVintageBackend.image)
                                    val mostRecentScanFromVintage =
                                        com.soltator.databasemanager.vivinomodels.LabelScan()
                                    mostRecentScanFromVintage.setImage_id(userVintageBackend.image.location)
                                    mostRecentScanFromVintage.setId(userVintageBackend.label_id)
                                    mostRecentScanFromVintage.setUser_id(t.userId)
                                    // `insertOrReplace` overwrites any existing scan that has the
                                    // same id. `local_id` is read only after this call.
                                    soltator.database.DatabaseHelper.getLabelScanDao()
                                        .insertOrReplace(mostRecentScanFromVintage)
                                    newUserVintage.setLocal_label_id(mostRecentScanFromVintage.local_id)
                                } else {
                                    // Without a backend image, the vintage's own image is stored
                                    // instead. A label scan is then created from the vintage by
                                    // `LabelScanManager`.
                                    labelscan.LabelScanManager.storeImage(userVintageBackend.vintage.image)
                                    val labelScan =
                                        labelscan.LabelScanManager.createLabelScan(userVintageBackend.vintage)
                                    newUserVintage.setLocal_label_id(labelScan.local_id)
                                }
                                soltator.database.DatabaseHelper.getUserVintageDao()
                                    .insert(newUserVintage)
                                app.ui2.WishlistToggle(newUserVintage).toggleWishlist()
                            } else {
                                app.ui2.WishlistToggle(userVintage).toggleWishlist()
                            }
                            // The whole list is redrawn because the toggled wishlist state may
                            // change how any row is shown.
                            t.notifyDataSetChanged()
                        } }
            5 -> { val t = target as app.adapters.WineStyleVintagesAdapter; val a = argument as com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend
                        // This uses the same rule as branch 4: it tracks only when the list
                        // belongs to another user and has a title.
                        if (com.soltator.CoreApplication.getCurrentUserId() != t.userId && t.getListTitle() != null) {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", t.getListTitle(), "Button", "Open review")
                        }
                        val context = t.activity
                        val intent = android.content.Intent(context, com.soltator.activities.CommentFeedActivity::class.java)
                        // The review id extra is optional and is added only when both the review
                        // and its id exist. `activity_id` is always added.
                        if (a.review != null && a.review.id != null) {
                            intent.putExtra("review_id", (a.review.id).toLong())
                        }
                        intent.putExtra("activity_id", a.activityId)
                        val fragment = t.fragment
                        // When a fragment is present, the comment feed is started for a result
                        // with request code 1007, so that fragment's result handler receives it.
                        // Without a fragment it is started from the activity and no result comes
                        // back.
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, 1007)
                        } else {
                            context.startActivity(intent)
                        } }
            6 -> { val t = target as app.adapters.WineListAdapter; val a = argument as app.adapters.WineViewHolder
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List",
                            t.title, "Button", "Edit review")
                        // The user vintage is resolved from the view holder by the adapter's
                        // static `loadVintage`.
                        val userVintage = app.adapters.WineListAdapter.loadVintage(a)
                        val localReview = userVintage.local_review
                        // With a local review, the decimal review editor opens, seeded with that
                        // review's rating. Without one, the holder's edit control is hidden
                        // instead, so this click does nothing further.
                        if (localReview != null) {
                            val localVintage = userVintage.local_vintage
                            app.ui.helpers.WineNavigator.openDecimalReview(t.activity, userVintage, localVintage, localReview.rating)
                        } else {
                            a.edit.visibility = View.GONE
                        } }
            7 -> { val t = target as app.adapters.TasteProfileAdapter; val a = argument as app.adapters.TasteProfileAdapter.ProfileViewHolder
                        val activity = t.activity
                        // The profile image is shared into the next screen under the transition
                        // name "shared_profile_image". The scene transition only animates if the
                        // started screen uses the same name.
                        activity.startActivity(android.content.Intent(activity, com.soltator.elbevik.activities.UserPreferenceActivity::class.java),
                            android.app.ActivityOptions.makeSceneTransitionAnimation(activity, a.profileImage, "shared_profile_image").toBundle()) }
            8 -> { val t = target as app.minelor.RecommendedVintagesAdapter; val a = argument as app.minelor.RecommendedVintagesAdapter.ContainerViewHolder
                        // The view holder is reduced to its item view before the adapter opens the
                        // vintage comparison.
                        t.openVintageComparison(a.itemView) }
            9 -> { val t = target as app.minelor.ReviewTabsAdapter; val a = argument as app.minelor.ReviewTabsAdapter.ReviewTabsViewHolder
                        // All tab logic is left to the adapter; this branch only forwards the
                        // holder.
                        t.showHelpfulTab(a) }
            10 -> { val t = target as app.minelor.SummaryTabsBinder; val a = argument as app.minelor.SummaryTabsBinder.SummaryTabsHolder
                        // `selectOnBind` is cleared before tracking and switching to the
                        // Highlights tab.
                        t.selectOnBind = false
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Summary tab: Highlights")
                        t.selectHighlightsTab(a) }
            // The argument list is not read here. It is handed unchanged, together with the
            // adapter, to the menu-item handler at the end of this branch.
            11 -> { val t = target as app.minelor.TasteSummaryAdapter; val a = argument as MutableList<Any?>
                        val context = t.context
                        // The popup is anchored to the tapped view itself, with gravity 0.
                        val popupMenu = androidx.appcompat.widget.PopupMenu(context, v, 0)
                        val menu = popupMenu.menu
                        popupMenu.menuInflater.inflate(R.menu.taste_characteristics_actions, menu)
                        // Exactly one of the two view toggles is shown: "show average" while the
                        // user's own input is displayed, otherwise "show my input". Edit and
                        // delete are shown in both cases.
                        if (t.displayState.showMyInput) {
                            t.showMenuItem(R.id.show_average, menu)
                        } else {
                            t.showMenuItem(R.id.show_my_input, menu)
                        }
                        t.showMenuItem(R.id.edit, menu)
                        t.showMenuItem(R.id.delete, menu)
                        popupMenu.setOnMenuItemClickListener(app.eventstore.MultiCallbackHandler(t, a))
                        popupMenu.show() }
            12 -> { val t = target as app.minelor.VintageComparisonAdapter; val a = argument as app.minelor.VintageComparisonAdapter.ComparisonViewHolder
                        val context = t.activity
                        val intent = android.content.Intent(context, com.soltator.activities.VintageComparisonActivity::class.java)
                        // The adapter's activity must implement `VintageDataSource`; otherwise
                        // this cast throws. The currently selected vintage id comes from that
                        // activity.
                        intent.putExtra("ARG_CURRENT_VINTAGE_ID", (context as app.ui2.VintageComparisonView.VintageDataSource).selectedVintageId)
                        intent.putExtra("ARG_WINE_ID", t.wineId)
                        // The holder's selected tab position is forwarded so the comparison screen
                        // can open on the same tab.
                        intent.putExtra("ARG_SELECTED_TAB", a.tabLayout.selectedTabPosition)
                        context.startActivity(intent) }
            13 -> { val t = target as app.minelor.VintageDetailsAdapter; val a = argument as com.soltator.restmanager.vivinomodels.MerchantBackend
                        // The merchant model is passed straight to the adapter, which opens it.
                        t.openMerchant(a) }
            14 -> { val t = target as app.minelor.VintageDetailsAdapter; val a = argument as com.soltator.databasemanager.vivinomodels.UserVintage
                        val context = t.activity
                        try {
                            // A failed refresh finishes the screen and ends the click there.
                            a.refresh()
                        } catch (e: org.greenrobot.greendao.DaoException) {
                            // The exception is logged under the tag "q0". The screen then finishes
                            // with its exit transition, and `return` skips the tracking and edit
                            // launch below.
                            android.util.Log.e("q0", "DaoException: $e")
                            context.supportFinishAfterTransition()
                            return
                        }
                        // Editing starts only when the network is connected and the user vintage
                        // has a server id. Offline or unsaved vintages stop here, after the
                        // refresh.
                        if (app.ui.AppUtils.isNetworkConnected() && a.id != null) {
                            // The "From" value is "Scan" only when the intent's `FROM_SCREEN`
                            // extra equals `SearchSource.SCAN`. A missing extra, or any other
                            // value, reports "Wine list".
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_EDIT, "Vintage id", a.vintage_id, "From", if (app.ui2.SearchSource.SCAN.equals(context.getIntent().getSerializableExtra("FROM_SCREEN"))) "Scan" else "Wine list")
                            val intent = android.content.Intent(context, com.soltator.usercorrections.activities.EditWineActivity::class.java)
                            intent.putExtra("LOCAL_USER_VINTAGE_ID", a.local_id)
                            // The edit screen is keyed by the local row id and started with
                            // request code 2005, so this activity receives its result.
                            context.startActivityForResult(intent, 2005)
                        } }
            // Here the roles are reversed: `target` is the view holder and `argument` is the
            // adapter.
            15 -> { val t = target as app.tallelia.holders.ShowAllShopsViewHolder; val a = argument as com.soltator.activities.TalleLiaActivity.OffersAdapter
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS)
                        //OffersAdapter items are split in lists within a Map, so we search for that item relative to the size of every list within the map
                        synchronized(a) {
                            // The flat adapter position is turned into a section and an index by
                            // subtracting each section's size in map iteration order. For example,
                            // with sections of sizes 3 and 4, position 5 skips the first (5 - 3 =
                            // 2) and removes index 2 of the second. A negative position, such as
                            // when the holder is no longer bound, never matches, so nothing is
                            // removed.
                            var calculatedPosition = t.getAdapterPosition()
                            for (entry in a.sections.entries) {
                                val size = entry.value.size
                                if (calculatedPosition < size && calculatedPosition >= 0) {
                                    entry.value.removeAt(calculatedPosition)
                                    // The removal is announced at the holder's flat position, not
                                    // at the per-section index computed above.
                                    a.notifyItemRemoved(t.getAdapterPosition())
                                    break
                                }
                                calculatedPosition = calculatedPosition - size
                            }
                        }
                        // After the "show all" row is gone, a merchant count and sort header is
                        // added, and then the online offers are added. Both calls pass `true`.
                        a.addItem(com.soltator.activities.TalleLiaActivity.OfferItem(com.soltator.activities.TalleLiaActivity.OfferType.MERCHANT_COUNT_AND_SORT_BY, R.layout.buying_option_merchant_count_and_sorting_option, null), true)
                        a.addOnlineItems(true) }
            16 -> { val t = target as com.soltator.checkout.activities.OrderSummaryBaseActivity; val a = argument as app.checkout5.PaymentMethodBase
                        // The cart is attached to the payment method before the network check, so
                        // it is set even when checkout does not start.
                        a.setCart(t.getCartBackend())
                        // With no network, an error is shown and checkout is not started.
                        if (!app.ui.AppUtils.isNetworkConnected()) {
                            t.showCheckoutError(t.getString(com.soltator.checkout.R.string.no_network))
                        } else {
                            // The simple class name of this activity is saved before checkout, so
                            // the payment flow can later tell which screen launched it.
                            t.preferences.edit().putString("ARG_PAYMENT_FLOW_LAUNCHED_FROM", t.javaClass.getSimpleName()).apply()
                            t.checkoutWithMethod(a)
                        } }
            17 -> { val t = target as app.checkout.adapters.ShippingOptionAdapter; val a = argument as viewholders.ShippingOptionViewHolder
                        // The tapped service is looked up by the holder's adapter position.
                        val selected = t.services.get(a.getAdapterPosition()) as com.soltator.databasemanager.othermodels.CarrierService
                        // The callback fires only when the tapped service differs from the one
                        // already in the cart, so re-tapping the current option does nothing.
                        if (!selected.carrierServiceSystemId.equals(t.cart.carrier_service_system_id)) {
                            t.callback.onServiceSelected(selected)
                        } }
            18 -> { val t = target as app.checkout.adapters2.FieldTypeAdapter; val a = argument as app.checkout.adapters2.FieldTypeAdapter.FieldTypeViewHolder
                        // The holder position is first mapped through the listener's
                        // `getBinderPosition` to pick a row. That row map's key is returned as
                        // `ARG_SELECTED_KEY`, together with the adapter's `fieldKey`, as an
                        // `RESULT_OK` result, and then the activity finishes.
                        for (key in t.rows.get(t.listener.getBinderPosition(a.getAdapterPosition())).keys) {
                            val intent = android.content.Intent()
                            intent.putExtra("ARG_FIELD_KEY", t.fieldKey)
                            intent.putExtra("ARG_SELECTED_KEY", key)
                            val activity = t.activity
                            activity.setResult(android.app.Activity.RESULT_OK, intent)
                            activity.supportFinishAfterTransition()
                        } }
            19 -> { val t = target as app.checkout.adapters.ShippingOptionAdapter; val a = argument as com.soltator.databasemanager.othermodels.CarrierService
                        val cb = t.callback
                        // Because the call is null-safe, nothing happens when no callback is set.
                        cb?.onServiceSelected(a) }
            20 -> { val t = target as com.soltator.fragments.ProfileOnboardingPagerFragment; val a = argument as app.ui2.OnboardingHelper.OnboardingStep
                        val activity = t.activity
                        // The action runs only while the activity is alive, not finishing, and the
                        // fragment still has a context. This check also keeps the later
                        // `requireContext` calls from throwing.
                        if (activity != null && !activity.isFinishing && t.context != null) {
                            val intent: android.content.Intent
                            // Branching is by the enum's ordinal, so reordering `OnboardingStep`
                            // constants changes which action runs. Ordinals 3 and 8 share a
                            // branch, and any ordinal above 8 opens nothing but is still tracked.
                            when (a.ordinal) {
                                0 -> {
                                    // When the pager's `unverified_users_alert` value is exactly
                                    // "on", the guest sign-in screen opens with the anonymous flag
                                    // set. Any other value opens registration.
                                    intent = if ("on" == t.pagerHelper.getString("unverified_users_alert")) {
                                        val guestIntent = android.content.Intent(t.requireContext(), com.soltator.activities.GuestUserSiSuActivity::class.java)
                                        guestIntent.putExtra("IS_ANONYMOUS_USER_SISU", true)
                                        guestIntent
                                    } else {
                                        android.content.Intent(t.requireContext(), com.soltator.activities.RegisterActivity::class.java)
                                    }
                                    t.startActivity(intent)
                                }
                                1 -> t.openCamera(app.scan.ScanType.SINGLE)
                                2 -> {
                                    intent = android.content.Intent(t.requireContext(), com.soltator.activities.MainActivity::class.java)
                                    // Ordinal 2 opens the main screen with `show_tab` set to 2.
                                    intent.putExtra("show_tab", 2)
                                    t.startActivity(intent)
                                }
                                3, 8 -> {
                                    intent = android.content.Intent(t.requireContext(), com.soltator.activities.MyWinesActivity::class.java)
                                    // The current user's id is passed so the wines screen shows
                                    // the user's own list.
                                    intent.putExtra("arg_user_id", com.soltator.CoreApplication.getCurrentUserId())
                                    t.startActivity(intent)
                                }
                                4 -> t.startActivity(android.content.Intent(t.requireContext(), com.soltator.elbevik.activities.UserPreferenceActivity::class.java))
                                5 -> t.openCamera(app.scan.ScanType.WINE_LIST)
                                6 -> t.openCamera(app.scan.ScanType.QUICK_COMPARE)
                                7 -> t.startActivity(android.content.Intent(t.requireContext(), com.soltator.activities.FindFriendsActivity::class.java))
                            }
                            // The analytics label follows the same ordinals as the actions above.
                            // Ordinal 0, and any unmatched ordinal, reports "CTA create profile".
                            val clickName = when (a.ordinal) {
                                //@formatter:off
                                1 -> "CTA scan label"
                                2 -> "CTA search wine"
                                3 -> "CTA rate wine"
                                4 -> "CTA set preferences"
                                5 -> "CTA scan list"
                                6 -> "CTA compare wines"
                                7 -> "CTA follow user"
                                8 -> "CTA wishlist wine"
                                else -> "CTA create profile"
                                //@formatter:on
                            }
                            // For example, a category titled "Discover" gives the type "Discover
                            // expanded".
                            val type = a.category.title + " expanded"
                            Analytics.getInstance().track(
                                Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                                "Type", type,
                                "Card", app.ui2.OnboardingHelper.titleOf(a),
                                "Action", clickName)
                        } }
            21 -> { val t = target as com.soltator.fragments.takeover.BaseFragment; val a = argument as com.soltator.jsonModels.Banner
                        // The banner is handed to the fragment, which records the action.
                        t.trackAction(a) }
            // The activity and listener are passed to `ActivityHelper.launch` without any other
            // work here.
            22 -> app.ui2.ActivityHelper.launch(target as android.app.Activity, argument as app.ui2.ActivityHelper.Listener)
            23 -> { val t = target as activityfeed.ActivityFeedAdapter<*>; val a = argument as activityfeed.ActivityFeedAdapter.ViewHolder
                        // The holder position is mapped through the adapter's own
                        // `getAdapterPosition` before the item is read.
                        val activityBackend: com.soltator.jsonModels.ActivityItem = t.getItem(t.getAdapterPosition(a.getAdapterPosition()))
                        val ctx = v.getContext()
                        // All four texts start empty. Object types or verbs that no branch handles
                        // leave them empty, and then nothing is shared.
                        var shareUrl = ""
                        var twitterText = ""
                        var facebookText = ""
                        var messageShare = ""
                        if (activityBackend.object_type != null) {
                            when (activityBackend.object_type) {
                                com.soltator.databasemanager.othermodels.ActivityObjectType.menu_scan,
                                com.soltator.databasemanager.othermodels.ActivityObjectType.web_content -> if (activityBackend.getObject() is com.soltator.jsonModels.WebContent) {
                                                    val webContent = activityBackend.getObject() as com.soltator.jsonModels.WebContent?
                                                    if (webContent != null && webContent.getId() != 0L) {
                                                        shareUrl = webContent.getTitle()
                                                        facebookText = webContent.getTitle() + " " + webContent.getUrl()
                                                        twitterText = webContent.getUrl()
                                                        messageShare = ""
                                                    }
                                                }
                                // Styles are shareable only for the reviewed or recommended verbs.
                                // The style is then loaded from the local database by the
                                // backend's id, so a style missing locally shares nothing.
                                com.soltator.databasemanager.othermodels.ActivityObjectType.style -> if (com.soltator.databasemanager.othermodels.ActivityVerb.reviewed == activityBackend.verb || com.soltator.databasemanager.othermodels.ActivityVerb.recommended == activityBackend.verb) {
                                                    var style: com.soltator.databasemanager.vivinomodels.WineStyle? = null
                                                    if (activityBackend.getObject() is com.soltator.restmanager.vivinomodels.WineStyleBackend) {
                                                        val styleFromActivityBackend = activityBackend.getObject() as com.soltator.restmanager.vivinomodels.WineStyleBackend
                                                        style = soltator.database.DatabaseHelper.getWineStyleDao().load((styleFromActivityBackend.id.toLong()))
                                                    }
                                                    if (style != null) {
                                                        shareUrl = ctx.getString(com.soltator.activityfeed.R.string.learn_about) + " " + style.name
                                                        // The message text links to the style by its numeric
                                                        // id, while the other two texts use its `seo_name`.
                                                        messageShare = style.name + " www.wineapp.example/wine-styles/" + style.id
                                                        facebookText = style.name + " www.wineapp.example/wine-styles/" + style.seo_name
                                                        twitterText = "www.wineapp.example/wine-styles/" + style.seo_name
                                                    }
                                                }
                                // Top lists are shared by name, with a link built from the list
                                // id.
                                com.soltator.databasemanager.othermodels.ActivityObjectType.toplist -> if (activityBackend.getObject() is com.soltator.databasemanager.vivinomodels.TopList) {
                                                    val topList = activityBackend.getObject() as com.soltator.databasemanager.vivinomodels.TopList?
                                                    if (topList != null) {
                                                        shareUrl = topList.name
                                                        facebookText = topList.name + " http://www.wineapp.example/toplists/" + topList.getId()
                                                        twitterText = "http://www.wineapp.example/toplists/" + topList.getId()
                                                        messageShare = ""
                                                    }
                                                }
                                // Users are shared only for the recommended verb, and only when
                                // the object is a `UserBackend`.
                                com.soltator.databasemanager.othermodels.ActivityObjectType.user -> if (com.soltator.databasemanager.othermodels.ActivityVerb.recommended == activityBackend.verb) {
                                                    val userBackend = if ((activityBackend.getObject() is com.soltator.restmanager.vivinomodels.UserBackend))(activityBackend.getObject() as com.soltator.restmanager.vivinomodels.UserBackend?) else null
                                                    if (userBackend != null) {
                                                        shareUrl = ctx.getString(com.soltator.activityfeed.R.string.you_should_follow) + " " + userBackend.getAlias()
                                                        facebookText = ctx.getString(com.soltator.activityfeed.R.string.follow) + " " + userBackend.getAlias() + " " + ctx.getString(com.soltator.activityfeed.R.string.at) + " www.wineapp.example/users/" + userBackend.getSeo_name()
                                                        twitterText = "www.wineapp.example/users/" + userBackend.getSeo_name()
                                                        messageShare = ""
                                                    }
                                                }
                                else -> {}
                            }
                            // `facebookText` is set in every branch that fills anything, so an
                            // empty value means there is nothing to share.
                            if (!android.text.TextUtils.isEmpty(facebookText)) {
                                val targetedShareIntents: MutableList<android.os.Parcelable> = mutableListOf()
                                val share = android.content.Intent(android.content.Intent.ACTION_SEND)
                                share.type = "text/plain"
                                // One targeted SEND intent is built for each app that can receive
                                // plain text. Each is pinned to that app's package, and `shareUrl`
                                // is its subject.
                                val resInfos = ctx.getPackageManager().queryIntentActivities(share, 0)
                                for (resInfo in resInfos) {
                                    val packageName = resInfo.activityInfo.packageName
                                    val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareUrl)
                                    // Two specific package names get a different text when that
                                    // text is non-empty. Every other app gets `facebookText`.
                                    if (android.text.TextUtils.equals(packageName, "com.facebook.katana") && !android.text.TextUtils.isEmpty(twitterText)) {
                                        intent.putExtra(android.content.Intent.EXTRA_TEXT, twitterText)
                                    } else if (android.text.TextUtils.equals(packageName, "com.twitter.android") && !android.text.TextUtils.isEmpty(messageShare)) {
                                        intent.putExtra(android.content.Intent.EXTRA_TEXT, messageShare)
                                    } else {
                                        intent.putExtra(android.content.Intent.EXTRA_TEXT, facebookText)
                                    }
                                    intent.`package` = packageName
                                    targetedShareIntents.add(intent)
                                }
                                try {
                                    // The first targeted intent becomes the chooser's main one,
                                    // and the rest are offered as extra initial choices. If no app
                                    // resolved, `removeAt(0)` throws, the exception is logged, and
                                    // no chooser appears.
                                    val chooserIntent = android.content.Intent.createChooser(targetedShareIntents.removeAt(0) as android.content.Intent, ctx.getString(com.soltator.activityfeed.R.string.share_using))
                                    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())
                                    ctx.startActivity(chooserIntent)
                                } catch (e: Exception) {
                                    android.util.Log.e("d", "Exception: ", e)
                                }
                            }
                        } }
            24 -> { val t = target as activityfeed.StoryFeedAdapter; val a = argument as activityfeed.StoryFeedAdapter.StoryViewHolder
                        val backend2 = t.getItem(t.getAdapterPosition(a.getAdapterPosition()))
                        // The comment feed opens only when the adapter has no callback. When a
                        // callback is set, this click does nothing here.
                        if (t.callback == null) {
                            activityfeed.ActivityFeedAdapter.openCommentFeed(a.itemView.getContext(), backend2.id)
                        } }
            25 -> { val t = target as activityfeed.UserRatedGroupAdapter; val a = argument as activityfeed.UserRatedGroupAdapter.UserRatedGroupHolder
                        val backend1: com.soltator.jsonModels.ActivityItem = t.getItem(t.getAdapterPosition(a.getAdapterPosition()))
                        // For a grouped item that has a story, the story's comment feed opens.
                        // Otherwise the item's own id is used. The `GroupedActivities` cast is
                        // evaluated only after the grouped type check succeeds.
                        if (com.soltator.databasemanager.othermodels.ActivityObjectType.grouped.equals(backend1.object_type) && (backend1.getObject() as com.soltator.jsonModels.GroupedActivities).story != null) {
                            activityfeed.ActivityFeedAdapter.openCommentFeed(a.itemView.getContext(), (backend1.getObject() as com.soltator.jsonModels.GroupedActivities).story.id)
                        } else {
                            activityfeed.ActivityFeedAdapter.openCommentFeed(a.itemView.getContext(), backend1.id)
                        } }
            26 -> { val t = target as com.soltator.elbevik.activities.StyleDetailActivity; val a = argument as com.soltator.databasemanager.vivinomodels.WineStyle
                        val name = a.name
                        // When the user has no data for this style, the rank screen gets a ratings
                        // count of 0. It is always opened on the "friends" view.
                        t.openRankActivity(t.userWineStyle?.ratings_count ?: 0, name, "friends") }
            27 -> { val t = target as app.orders.ExploreResultsAdapter; val a = argument as app.orders.ExploreResultsAdapter.FilterViewHolder
                        // The sort tracking is sent before the popup is built.
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORE_SEARCH_RESULTS_BUTTON_SORT, "Action", "Open")
                        val sort = a.sortContainer
                        val activity = t.activity
                        val popup = androidx.appcompat.widget.PopupMenu(activity, sort, 0)
                        val muSort = popup.menu
                        popup.menuInflater.inflate(com.soltator.elbevik.R.menu.we_sort_options, muSort)
                        // The best-picks sort option is made visible only when the price-tracking
                        // flag is on and the menu contains that item.
                        if (t.trackPriceViewsFlag) {
                            val action_best_picks = muSort.findItem(com.soltator.elbevik.R.id.action_best_picks)
                            if (action_best_picks != null) {
                                action_best_picks.setVisible(true)
                            }
                        }
                        // Menu selections are routed back to the adapter through
                        // `MultiCallbackAdapter`.
                        popup.setOnMenuItemClickListener(app.friends.adapters.MultiCallbackAdapter(t))
                        popup.show() }
            28 -> { val t = target as app.orders.OrderHistoryAdapter; val a = argument as com.soltator.jsonModels.PurchaseOrder
                        Analytics.getInstance().track(
                            Analytics.AnalyticsEvent.ORDER_HISTORY_ORDER_DETAILS,
                            "Screen", "Orders Overview",
                            "Order id", a.id)
                        val fragment = t.fragment
                        val purchaseId = a.id
                        // The details screen is started from the adapter's fragment with request
                        // code 4554, keyed by the order id.
                        val intent = android.content.Intent(fragment.getActivity(), com.soltator.elbevik.activities.OrderHistoryDetailsActivity::class.java)
                        intent.putExtra("purchase_id", purchaseId)
                        fragment.startActivityForResult(intent, 4554) }
            else -> { val t = target as app.orders.WinePreferenceAdapter; val a = argument as app.orders.WinePreferenceAdapter.PreferenceViewHolder
                        // Holder position 1 picks the region preference and position 2 picks the
                        // grape preference. Any other position, including 0 or a negative one,
                        // picks style. A missing map entry makes the cast throw.
                        val preference = when (a.getAdapterPosition()) {
                            1 -> t.preferences[ObjectTypeId.REGION] as app.orders.WinePreferenceAdapter.PreferenceItem
                            2 -> t.preferences[ObjectTypeId.GRAPE] as app.orders.WinePreferenceAdapter.PreferenceItem
                            else -> t.preferences[ObjectTypeId.STYLE] as app.orders.WinePreferenceAdapter.PreferenceItem
                        }
                        // `sIntroEnabled` is a static flag, so clearing it here also affects any
                        // later launch of the preference screen in this process.
                        com.soltator.elbevik.activities.UserPreferenceActivity.sIntroEnabled = false
                        val activity = t.activity
                        val intent = android.content.Intent(activity, com.soltator.elbevik.activities.UserPreferenceActivity::class.java)
                        intent.putExtra("object_type", preference.typeId)
                        // The adapter's callback value is sent as the `fragment_type` extra.
                        intent.putExtra("fragment_type", t.callback)
                        activity.startActivity(intent)
                        // The signup tracking is sent after the preference screen has been
                        // started. It includes the API country code, the club id, the page's FAQ
                        // title and the action.
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Country", network2.ApiClient.getCountryCode(), "Club ID", t.userId, "Type", "Signup", "Page", t.faqTitle, "Action", "Open preferences") }
        }
    }
}
