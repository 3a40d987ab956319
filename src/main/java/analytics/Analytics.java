/*
 * Every tracking call funnels into trackEvent. It first bumps the event's stored count, then
 * either appends the event to the static pending list when no subclass has registered, or drains
 * that list and replays it, followed by the new event, on the registered instance. State shared by
 * all instances lives in statics: delegate, pending (with its own lock), the forwarding
 * ThreadLocal and the "analytics_events" preferences file reached through counts(). The forwarding
 * flag ties trackEvent to countOccurrence so a handed-over event is counted once. Event,
 * EventName, FlowEvent and the three SEARCH_ fields add no events, only further names for
 * AnalyticsEvent constants.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soltator.CoreApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui2.ExperimentSettings;

/**
 * The screens' analytics. Analytics.getInstance() is the one every screen calls: it counts each
 * event (the counts survive restarts, callers send them as "eventOccurences"), keeps the last
 * events for the debug log, and hands every event to the tracker that the app component built
 * (MixpanelTracker, a subclass, which sends it to Mixpanel and Firebase). Events tracked before
 * that tracker exists are kept and handed over when it registers.
 */
public class Analytics {
    /**
     * Tag of the warning trackEvent logs when it is given a null event.
     */
    private static final String TAG = "Analytics";

    /**
     * Prefix of the keys under which each event's count is kept in the "analytics_events" file.
     */
    public static final String COUNT_KEY_PREFIX = "count_";

    /**
     * Events kept while no tracker has registered yet; older ones are dropped past this size.
     */
    public static final int MAX_PENDING = 100;

    /**
     * Lets callers write Analytics.SEARCH_ENTRY_SHOW and the like; each field is the enum constant
     * itself, so it compares == to the AnalyticsEvent constant and shares its count key.
     */
    public static final AnalyticsEvent SEARCH_SUGGESTION_ACTION = AnalyticsEvent.SEARCH_SUGGESTION_ACTION;
    public static final AnalyticsEvent SEARCH_EXPLORE_OPEN = AnalyticsEvent.SEARCH_EXPLORE_OPEN;
    public static final AnalyticsEvent SEARCH_ENTRY_SHOW = AnalyticsEvent.SEARCH_ENTRY_SHOW;

    /**
     * Campaign (utm_*) parameters of the link that opened the app. They go with every event as
     * shared properties; consumers is the same map.
     */
    public static final Map<String, String> utmParams = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /**
     * A second name for the same synchronized map, not a copy: a tag written through setTag lands
     * in utmParams, and removing a key here removes it there. Single get, put and remove calls
     * lock the map; iterating it needs a synchronized block on the map, as with any
     * Collections.synchronizedMap.
     */
    public static final Map<String, String> consumers = utmParams;

    /**
     * Set once by getInstance and never replaced. It is always a plain Analytics, so its
     * constructor never registers it as delegate, and its trackEvent is the one that queues or
     * forwards.
     */
    private static Analytics instance;

    /**
     * The tracker that sends events on (the last subclass instance created), or null.
     */
    private static volatile Analytics delegate;

    /**
     * Each entry is a two-slot array, the event then its properties array, in the order tracked.
     * Every access synchronizes on the list itself, and trackEvent drops the head before adding
     * once the list holds MAX_PENDING entries, so it never grows past that.
     */
    private static final List<Object[]> pending = new ArrayList<>();

    /**
     * True on the thread while the instance hands an event (already counted) to the tracker.
     */
    private static final ThreadLocal<Boolean> forwarding = new ThreadLocal<>();

    /**
     * The remote settings; set by the tracker.
     */
    public ExperimentSettings settings;

    /**
     * The Mixpanel client of the tracker; null when it could not be created.
     */
    public MixpanelAPI mixpanel;

    /**
     * A subclass (the real tracker) registers itself as the one that events are handed to. The
     * events tracked before it existed follow with the next event, once it is fully built.
     */
    public Analytics() {
        // This runs before any subclass constructor body, so delegate already points at the new
        // tracker while its own fields such as settings and mixpanel are still unset. A later
        // subclass instance replaces an earlier one, which then stops receiving handed-over
        // events. Nothing queued is sent from here; the queue drains on the next trackEvent call
        // made on another instance.
        if (getClass() != Analytics.class) {
            delegate = this;
        }
    }

    /**
     * Creates the shared instance lazily under the Analytics.class monitor, the same lock
     * increment uses, so two threads asking at once get one object. It returns the plain base
     * class, not the registered tracker.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Counts the event and hands it with its key/value pairs to the tracker; without one yet it
     * is kept (at most MAX_PENDING events).
     */
    public void trackEvent(AnalyticsEvent event, Serializable... properties) {
        // A null event is logged and returned on before anything else, so it is neither counted
        // nor queued.
        if (event == null) {
            Log.w(TAG, "No event provided!");
            return;
        }
        // A caller passing an explicit null array gets an empty one here, so neither the queue nor
        // the tracker receives a null properties array from this path.
        Serializable[] args = properties != null ? properties : new Serializable[0];
        // Counting comes before the choice between queueing and forwarding, so an event counts the
        // moment it is tracked. This holds even if it waits in the queue and is later dropped as
        // one of the oldest past MAX_PENDING.
        increment(event);
        Analytics target;
        List<Object[]> queued;
        // Reading delegate and taking the queue happen under one lock. Two threads therefore
        // cannot both drain the same queued events, and no event can slip into the queue between
        // another thread's copy and its clear.
        synchronized (pending) {
            target = delegate;
            // Either no tracker exists yet or this instance is the tracker. The second test stops
            // a tracker whose trackEvent calls up to this one from handing the event back to
            // itself and recursing without end.
            if (target == null || target == this) {
                // Keeps the newest MAX_PENDING events: with 100 already queued, the 101st removes
                // index 0 (the oldest) and is then appended, leaving 100.
                if (pending.size() >= MAX_PENDING) {
                    pending.remove(0);
                }
                pending.add(new Object[]{event, args});
                return;
            }
            // The snapshot and clear happen inside the lock, but the replay below runs after it is
            // released, so the tracker's work never blocks threads that are queueing. As a result,
            // an event tracked on another thread meanwhile can reach the tracker before this
            // replay finishes.
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        // Marks this thread as handing over events that were already counted, so countOccurrence
        // skips them. The flag also covers the replayed events, which were counted when first
        // queued.
        forwarding.set(Boolean.TRUE);
        try {
            // Replays queued events in the order they were tracked, then the current one: with A
            // and B queued, the tracker sees A, B, then this event. Each call dispatches virtually
            // to target's trackEvent.
            for (Object[] earlier : queued) {
                target.trackEvent((AnalyticsEvent) earlier[0], (Serializable[]) earlier[1]);
            }
            target.trackEvent(event, args);
        } finally {
            // Cleared in finally, so a throw from the tracker does not leave the flag set. A stuck
            // flag would stop countOccurrence from counting any later direct event on this thread.
            forwarding.remove();
        }
    }

    /**
     * For the tracker's own trackEvent: counts an event tracked on the tracker directly; one handed
     * over by Analytics.getInstance() was counted there already.
     */
    protected static void countOccurrence(AnalyticsEvent event) {
        // Both paths end at one count. Analytics.getInstance().trackEvent(X) increments X and sets
        // the flag, so a tracker calling this from its trackEvent finds the flag and skips. A call
        // made on the tracker directly finds no flag and increments here. The flag is
        // thread-local, so a hand-over on one thread does not stop counting on another.
        if (event != null && forwarding.get() == null) {
            increment(event);
        }
    }

    /**
     * Same as trackEvent, with the same counting and queueing; it adds nothing of its own.
     */
    public void track(AnalyticsEvent event, Serializable... properties) {
        trackEvent(event, properties);
    }

    /**
     * Another name for trackEvent; it behaves the same as track.
     */
    public void logEvent(AnalyticsEvent event, Serializable... properties) {
        trackEvent(event, properties);
    }

    /**
     * Sends the properties followed by the extra pairs, as one list.
     */
    public void logEventWithExtras(AnalyticsEvent event, Serializable[] properties, Serializable... extras) {
        // A null array on either side counts as empty. For example, 4 properties and 2 extras give
        // a 6-slot array, with the properties at 0 to 3 and the extras at 4 and 5. With both null,
        // the event goes out with no properties.
        int first = properties != null ? properties.length : 0;
        int second = extras != null ? extras.length : 0;
        Serializable[] all = new Serializable[first + second];
        if (first > 0) {
            System.arraycopy(properties, 0, all, 0, first);
        }
        if (second > 0) {
            System.arraycopy(extras, 0, all, first, second);
        }
        trackEvent(event, all);
    }

    /**
     * Sends a single key/value pair under the key "Value": trackEventWithValue(E, 3) reaches
     * trackEvent as E with ["Value", 3], so it is counted and queued like any other event.
     */
    public void trackEventWithValue(AnalyticsEvent event, Serializable value) {
        trackEvent(event, "Value", value);
    }

    /**
     * Sends the pair with every later event; a null value stops sending the key.
     */
    public void setTag(String key, String value) {
        // Removing a key that was never set does nothing. Because consumers and utmParams are one
        // map, a null value here also removes a campaign parameter with the same key.
        if (value == null) {
            consumers.remove(key);
        } else {
            consumers.put(key, value);
        }
    }

    /**
     * Sets a value of the user's Mixpanel profile.
     */
    public void trackValue(Object value, String key) {
        // Reads this instance's own mixpanel field; on the plain instance from getInstance it
        // stays null unless something assigns it, and then the call does nothing. Unlike events, a
        // value set while mixpanel is null is not kept for later.
        if (mixpanel != null) {
            mixpanel.getPeople().set(key, value);
        }
    }

    /**
     * How many times the event has been tracked on this install, 0 when never.
     */
    public Integer getCount(AnalyticsEvent event) {
        // Returns the stored int boxed. An event never counted reads 0 through the default, and so
        // does every event while CoreApplication.instance is unset. After three tracks of X since
        // the last clearCounts, it returns 3.
        SharedPreferences counts = counts();
        return counts != null ? counts.getInt(COUNT_KEY_PREFIX + event.name(), 0) : 0;
    }

    /**
     * Both trackEvent and countOccurrence reach here. The key is COUNT_KEY_PREFIX plus the
     * constant's name, so ADD_TO_CART is stored under count_ADD_TO_CART.
     */
    private static void increment(AnalyticsEvent event) {
        SharedPreferences counts = counts();
        if (counts != null) {
            // The lock makes the read and the write one step among increments in this process;
            // without it, two threads both reading 4 would each write 5 and one count would be
            // lost. apply() updates the in-memory values before returning and writes to disk
            // later, so the next read already sees 5.
            synchronized (Analytics.class) {
                String key = COUNT_KEY_PREFIX + event.name();
                counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
            }
        }
    }

    /**
     * Looks the file up through the application object on each call. Before
     * CoreApplication.instance is set it returns null, so increment skips counting and getCount
     * reports 0. MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences counts() {
        Context context = CoreApplication.instance;
        return context != null ? context.getSharedPreferences("analytics_events", Context.MODE_PRIVATE) : null;
    }

    /**
     * Clears the counts, on sign-out.
     */
    public static void clearCounts() {
        // clear() removes every key in the file, so the count of every event starts again at 0.
        SharedPreferences counts = counts();
        if (counts != null) {
            counts.edit().clear().apply();
        }
    }

    /**
     * The screens' events. eventName is what Mixpanel and Firebase receive.
     */
    public enum AnalyticsEvent {
        /**
         * eventName is the constant's own name(), so the spelling of each constant is both what is
         * sent and the suffix of its count key: ADD_TO_CART is sent as ADD_TO_CART and counted
         * under count_ADD_TO_CART. Renaming a constant changes the sent name and starts its count
         * again at 0. Inserting or reordering constants changes only ordinals, which nothing here
         * stores.
         */
        ADD_TO_CART,
        ADVENTURE_CHAPTER_ACTION,
        ADVENTURE_CHAPTER_OPEN,
        ALL_MERCHANTS_BUTTON_OPEN_MERCHANT,
        ALL_MERCHANTS_SCREEN_SHOW,
        ALTERNATIVE_WINE_DIALOG_ACTION,
        ALTERNATIVE_WINE_DIALOG_SHOW,
        ALTERNATIVE_WINE_EXCEPTION,
        ALTERNATIVE_WINE_SHOW_WINE,
        ANOTHER_PROFILE_SCREEN_SHOW,
        API_RESPONSES_ERROR,
        APP_AUDIT_REPORT,
        APP_CONTENT_REPORT,
        APP_LAUNCH,
        APP_LAUNCH_SHORTCUT,
        APP_LINK_HANDLE,
        APP_LOGIN_FIX,
        APP_NAVBAR_SHOPPING_CART,
        APP_PRITARO_ACTION,
        APP_PRITARO_SHOW,
        APP_UPDATED_REMINDER_NOTIFICATION_DISABLED,
        APP_UPDATED_REMINDER_SETUP,
        AUTHORIZATION_LAUNCH,
        /**
         * Mixed case is kept as written: App_Banner_Action is sent under that spelling and counted
         * under count_App_Banner_Action. Preference keys are case-sensitive, so this key is
         * separate from any upper-case spelling.
         */
        App_Banner_Action,
        App_Banner_Show,
        BLOCKED_USER,
        BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT,
        BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS,
        BUYING_OPTIONS_BUTTON_SORT,
        BUYING_OPTIONS_SCREEN_SHOW,
        CAMERA_FLOW_ANALYZING_FEEDBACK_HELP,
        CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE,
        CAMERA_FLOW_ANALYZING_FEEDBACK_SEARCH,
        CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN,
        CAMERA_FLOW_SCREEN_SHOW,
        CAMERA_FLOW_SEARCH_SUCCESS,
        /**
         * The double underscore is part of the name, so this is sent as
         * CAMERA_FLOW__BUTTON_CANCEL. A constant spelled with one underscore would be a different
         * event with its own count.
         */
        CAMERA_FLOW__BUTTON_CANCEL,
        CAMERA_FLOW__BUTTON_CONTINUE,
        CAMERA_FLOW__BUTTON_DISCARD,
        CAMERA_FLOW__BUTTON_HELP,
        CAMERA_FLOW__BUTTON_PHOTO_ALBUM,
        CAMERA_FLOW__BUTTON_RETAKE,
        CAMERA_FLOW__BUTTON_SCAN_RESULT,
        CAMERA_FLOW__BUTTON_SHOOT,
        CAMPAIGN_ACTION,
        CAMPAIGN_COUPON_BAZOOKA_ACTIVATE,
        CAMPAIGN_COUPON_BAZOOKA_SHOW,
        CAMPAIGN_SHOW,
        CAMPAIGN_VOUCHER_CODE_ACTION,
        CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_ACTION,
        CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_CLOSE,
        CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW,
        CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION,
        CAMPAIGN_VOUCHER_CODE_REMINDER_CLOSE,
        CAMPAIGN_VOUCHER_CODE_REMINDER_SHOW,
        CAMPAIGN_VOUCHER_CODE_SHOW,
        CARD_IO_FLOW_BUTTON_BACK,
        CARD_IO_FLOW_SCAN_COMPLETE,
        CARTS_OVERVIEW_BUTTON_BROWSE_MARKET,
        CARTS_OVERVIEW_SCREEN_GO_TO_CART,
        CARTS_OVERVIEW_SCREEN_SHOW,
        CART_BUTTON_BROWSER_MERCHANT,
        CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES,
        CART_BUTTON_CHECKOUT,
        CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART,
        CART_BUTTON_CONTINUE_SHOPPING_UPSELL,
        CART_BUTTON_DELETE_CART,
        CART_BUTTON_REMOVE_WINE,
        CART_SCREEN_SHOW,
        CART_UPSELL_BAND,
        CHECKOUT_ADDRESS_CONFIRMATION_CONTINUE,
        CHECKOUT_ADDRESS_CONFIRMATION_EDIT_ADDRESS,
        CHECKOUT_ALL_SHIPPING_OPTIONS,
        CHECKOUT_ALL_SHIPPING_OPTIONS_SHOW,
        CHECKOUT_FLOW_ANDROID_PAY_SUCCESS,
        CHECKOUT_FLOW_BUTTON_ADD_COUPON,
        CHECKOUT_FLOW_BUTTON_ANDROID_PAY,
        CHECKOUT_FLOW_BUTTON_APPLY_COUPON,
        CHECKOUT_FLOW_BUTTON_BACK,
        CHECKOUT_FLOW_BUTTON_NEXT,
        /**
         * Also reachable as Event.CHECKOUT_FLOW_BUTTON_PLACE_ORDER and
         * FlowEvent.CHECKOUT_FLOW_BUTTON_PLACE_ORDER; all three names are this one constant and
         * share its count.
         */
        CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
        CHECKOUT_FLOW_BUTTON_SCAN_YOUR_CARD,
        CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_FOUND,
        CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN,
        CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN,
        CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN,
        CHECKOUT_FLOW_SIGN_UP_COMPLETE,
        CHECKOUT_PICKUP_LOCATIONS_ACTION,
        CHECKOUT_PICKUP_LOCATIONS_SHOW,
        CHECKOUT_REVIEW_ORDER_SCREEN,
        /**
         * The COMPARE_CAMERA_FLOW_ events are separate constants from the CAMERA_FLOW_ ones above,
         * each with its own sent name and count, even where the endings match, as with
         * BUTTON_CANCEL and BUTTON_SHOOT.
         */
        COMPARE_CAMERA_FLOW_BUTTON_CANCEL,
        COMPARE_CAMERA_FLOW_BUTTON_COMPARE,
        COMPARE_CAMERA_FLOW_BUTTON_SHOOT,
        COMPARE_CAMERA_FLOW_COMPARE_ADD,
        COMPARE_CAMERA_FLOW_COMPARE_EDIT,
        COMPARE_CAMERA_FLOW_COMPARE_REMOVE,
        COMPARE_CAMERA_FLOW_COMPARE_RETRY,
        CONTENT_VIEW,
        CREATE_ACCOUNT_BUTTON_BACK,
        CREATE_ACCOUNT_BUTTON_FB,
        CREATE_ACCOUNT_BUTTON_FORGOT_PWD,
        CREATE_ACCOUNT_BUTTON_GOOGLE,
        CREATE_ACCOUNT_BUTTON_NEED_HELP,
        CREATE_ACCOUNT_BUTTON_NEXT,
        CREATE_ACCOUNT_ERROR_EMAIL_EXISTS,
        CREATE_ACCOUNT_ERROR_EMAIL_INVALID,
        CREATE_ACCOUNT_SCREEN_SHOW,
        CREATE_ACCOUNT_SOCIAL_FAIL,
        DISCOVER_ENTRY_ACTION,
        DISCOVER_ENTRY_SHOW,
        EMAIL_VALIDATION_REQUEST_SENT,
        EMAIL_VALIDATION_RESPONSE_RECEIVED,
        EMAIL_VALIDATION_TIMEOUT,
        ENGAGEMENT_CARD_BUTTON_ACTION,
        ENGAGEMENT_CARD_BUTTON_DISMISS,
        ENGAGEMENT_CARD_SCREEN_SHOW,
        EXPLORER_SEARCH_RESULTS_BUTTON_FILTER,
        EXPLORER_SEARCH_RESULTS_SCREEN_SHOW,
        EXPLORER_SEARCH_RESULTS_WINE_SHOW,
        EXPLORE_BUTTON_FIND_WINES,
        EXPLORE_BUTTON_MORE_FILTERS,
        EXPLORE_SEARCH_RESULTS_BUTTON_SORT,
        /**
         * Constants are not in strict alphabetical order here, since FEED_TOP_STORIES_OPEN comes
         * before FEED_ITEM_TAP. Counts are keyed by name, so the order has no effect on them.
         */
        FEED_TOP_STORIES_OPEN,
        /**
         * Event has no field of this name, so within Analytics this constant is reached only as
         * AnalyticsEvent.FEED_ITEM_TAP.
         */
        FEED_ITEM_TAP,
        FIREBASE_USER_PROPERTIES,
        FIRST_PURCHASE,
        FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW,
        FOLLOW_FRIENDS_ACTIVATIONS_UNFOLLOW,
        FOLLOW_FRIENDS_INVITE_BUTTON,
        FRIENDS_FEED_SCROLLED,
        FRIENDS_STORIES_NEW,
        FULL_FILTERS_LIST_BUTTON_FILTER_VALUE,
        FULL_FILTERS_LIST_BUTTON_FIND_WINES,
        FULL_FILTERS_LIST_BUTTON_ZERO_MODAL,
        GUEST_EMAIL_SCREEN_CONTINUE_CLICK,
        GUEST_EMAIL_SCREEN_SHOW,
        GUEST_EMAIL_SCREEN_VALIDATION_SENT,
        GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE,
        GUEST_EMAIL_SCREEN_VALIDATION_TIMEOUT,
        GUEST_FALLBACK_POPUP,
        GUEST_FALLBACK_POPUP_CREATE_ACCOUNT,
        GUEST_FALLBACK_POPUP_LOGIN,
        GUEST_LOGIN_SCREEN_FB_CLICK,
        GUEST_LOGIN_SCREEN_GOOGLE_CLICK,
        GUEST_LOGIN_SCREEN_LOGIN_CLICK,
        GUEST_LOGIN_SCREEN_MAGIC_LINK_CLICK,
        GUEST_LOGIN_SCREEN_SHOW,
        GUEST_MERGE_PROMPT_NO,
        GUEST_MERGE_PROMPT_SHOW,
        GUEST_MERGE_PROMPT_YES,
        GUEST_NEED_HELP_POPUP,
        GUEST_NEED_HELP_POPUP_CONTACT_SUPPORT,
        GUEST_NON_EXISTENT_EMAIL,
        GUEST_NON_EXISTENT_EMAIL_CLICK_CREATE,
        GUEST_PASSWORD_SCREEN_CHANGE_EMAIL,
        GUEST_PASSWORD_SCREEN_CONTINUE_CLICK,
        GUEST_PASSWORD_SCREEN_SHOW,
        GUEST_SIGNUP_DETAILS_CREATE_CLICK,
        GUEST_SIGNUP_DETAILS_SCREEN_SHOW,
        GUEST_SIGNUP_DETAILS_TNC_ACCEPT,
        GUEST_SIGNUP_ERROR,
        GUEST_SOCIAL_EXISTING_EMAIL_POPUP,
        GUEST_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN,
        GUEST_START_SCREEN_CLICK_EMAIL,
        /**
         * GUEST_START_SCREEN_CLICK_FACEBOOK and GUEST_START_SCREEN_CLICK_FB are two distinct
         * constants, each sent under its own name and counted under its own key.
         */
        GUEST_START_SCREEN_CLICK_FACEBOOK,
        GUEST_START_SCREEN_CLICK_FB,
        GUEST_START_SCREEN_CLICK_GOOGLE,
        GUEST_START_SCREEN_SHOW,
        HOME_ACTIVATIONS_COMMENTS,
        HOME_ACTIVATIONS_LIKE,
        HOME_ACTIVATIONS_WISHLISTED,
        HOME_BUTTON_EXPAND_ALL,
        HOME_BUTTON_WEB_CONTENT,
        HOME_PROMO_CARD_ACTION,
        MARKET_ACTION_BAND,
        MARKET_ONBOARDING_ACTION,
        MARKET_ONBOARDING_SHOW,
        MARKET_SHOW_BAND,
        MERCHANT_STOREFRONT_SHOW_BAND,
        MY_WINES_BUTTON_SEARCH,
        NEW_PASSWORD_BUTTON_CANCEL,
        NEW_PASSWORD_BUTTON_SEND,
        NEW_PASSWORD_SCREEN_SHOW,
        NEW_PROFILE_BUTTON_ADD_PHOTO,
        NEW_PROFILE_BUTTON_BACK,
        NEW_PROFILE_BUTTON_COUNTRY,
        NEW_PROFILE_BUTTON_DONE,
        NEW_PROFILE_BUTTON_LANGUAGE,
        NEW_PROFILE_BUTTON_LOGIN,
        NEW_PROFILE_BUTTON_STATE,
        NEW_PROFILE_ERROR_EMAIL_EXISTS,
        NEW_PROFILE_SCREEN_SHOW,
        NEW_PROFILE_SWITCH_RECEIVE_WINE_OFFERS,
        /**
         * Reachable three ways, through AnalyticsEvent, Event and EventName, and all three are
         * this same constant.
         */
        NOTIFICATION_CENTER_BUTTON_MARK_ALL_AS_READ,
        NOTIFICATION_CENTER_BUTTON_NOTIFICATION,
        NOTIFICATION_CENTER_BUTTON_SETTINGS,
        NOTIFICATION_CENTER_SCREEN_SHOW,
        ORDER_CONFIRMATION_LINK_ACTION,
        ORDER_CONFIRMATION_LINK_SHOW,
        ORDER_HISTORY_ACTION_BUTTON,
        ORDER_HISTORY_BUY_AGAIN,
        ORDER_HISTORY_CANCEL_DONE,
        ORDER_HISTORY_CARTS_OVERVIEW,
        ORDER_HISTORY_LINK_ACTION,
        ORDER_HISTORY_LINK_SHOW,
        ORDER_HISTORY_ORDERS_SHOW,
        ORDER_HISTORY_ORDER_DETAILS,
        ORDER_HISTORY_REORDER_DONE,
        PLUS_CHECKOUT_GOOGLE_PAY_SUBSCRIPTION,
        PLUS_LEARN_MORE_SHOW,
        PLUS_SUBSCRIPTION_BAND_SHOW,
        PLUS_SUBSCRIPTION_BAND_TOGGLE,
        PLUS_SUBSCRIPTION_CREDIT_CARD_SUBSCRIPTION_SUCCESS,
        PLUS_SUBSCRIPTION_GOOGLE_PAY_SUBSCRIPTION_SUCCESS,
        /**
         * Also named in Event and EventName; tracking any of the three names bumps this one count.
         */
        PROFILE_BAND_ACTION,
        PROFILE_BAND_SHOW,
        PROFILE_BUTTON_LIST_ITEM,
        PROFILE_BUTTON_REGISTER_NOW,
        PROFILE_BUTTON_SOCIAL,
        PROFILE_ONBOARDING_ACTION,
        PROFILE_ONBOARDING_SHOW,
        PROFILE_TASTE_ACTION,
        PROFILE_TASTE_SHOW,
        PURCHASE,
        PUSH_NOTIFICATION_OPEN,
        QUANTITY_PICKER_BUTTON_ADD_TO_CART,
        QUANTITY_PICKER_BUTTON_CANCEL,
        REFERRAL_SHARE,
        REGISTER_BUTTON_BACK,
        REGISTER_BUTTON_FB,
        REGISTER_BUTTON_GOOGLE,
        REGISTER_SCREEN_SHOW,
        REGISTER_SOCIAL_FAIL,
        REGISTRATION,
        REMINDERS_GUIDE_SHOW,
        REVIEW_BUTTON_TRANSLATE,
        SEARCH_BUTTON_CHANGE_VIEW,
        SEARCH_BUTTON_EXPLORE,
        SEARCH_BUTTON_LEARN,
        SEARCH_BUTTON_SEARCH,
        SEARCH_CARD_SHOW,
        SEARCH_ENTRY_ACTION,
        /**
         * SEARCH_ENTRY_SHOW, SEARCH_EXPLORE_OPEN and SEARCH_SUGGESTION_ACTION also have shortcuts
         * directly on Analytics, besides their Event aliases.
         */
        SEARCH_ENTRY_SHOW,
        SEARCH_EXPLORE_OPEN,
        SEARCH_QUERY_ACTION,
        SEARCH_SUGGESTION_ACTION,
        SEARCH_SUGGESTION_ALL_ACTION,
        SEARCH_SUGGESTION_SHOW,
        SEARCH_WINE_BAND_ACTION,
        SEARCH_WINE_BAND_SHOW,
        SEARCH_WINE_OPEN,
        SETTINGS_BUTTON_DELETE,
        SETTINGS_BUTTON_SIGN_OUT,
        SETTINGS_RATING_REMINDER_CHANGED,
        SETTINGS_RATING_REMINDER_SHOW,
        SETTINGS_SAVE_SCAN,
        SETTINGS_SHARE_APP,
        SETTINGS_START_IN_CHANGE,
        SET_PASSWORD_BUTTON_CANCEL,
        SET_PASSWORD_BUTTON_DONE,
        SET_PASSWORD_SCREEN_SHOW,
        SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT,
        SHOWCASE_SCREEN_BUTTON_EMAIL,
        SHOWCASE_SCREEN_BUTTON_FB,
        SHOWCASE_SCREEN_BUTTON_GOOGLE,
        SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT,
        SHOWCASE_SCREEN_SHOW,
        SHOWCASE_SOCIAL_FAILED,
        SIGN_IN_BUTTON_BACK,
        SIGN_IN_BUTTON_GOOGLE,
        SIGN_IN_BUTTON_NEED_HELP,
        SIGN_IN_BUTTON_NEW_ACCOUNT,
        SIGN_IN_BUTTON_SIGN_IN,
        SIGN_IN_ERROR_NON_EXIST_EMAIL,
        SIGN_IN_ERROR_NON_INVALID_EMAIL,
        SIGN_IN_SCREEN_SCREEN_SHOW,
        SIGN_IN_SOCIAL_FAIL,
        SIGN_IN_SUCCESS,
        SIGN_UP_SUCCESS,
        SIGN_UP_WITH_EMAIL_BUTTON_BACK,
        SIGN_UP_WITH_EMAIL_BUTTON_NEXT,
        /**
         * The SISU_ events run parallel to several GUEST_ ones, for example SISU_EMAIL_SCREEN_SHOW
         * and GUEST_EMAIL_SCREEN_SHOW, but they are separate constants with separate counts.
         */
        SISU_CHANGE_ACCOUNT_CONFIRM_CLICK,
        SISU_EMAIL_SCREEN_CONTINUE_CLICK,
        SISU_EMAIL_SCREEN_SHOW,
        SISU_EMAIL_SCREEN_VALIDATION_SENT,
        SISU_EMAIL_SCREEN_VALIDATION_RESPONSE,
        SISU_EMAIL_SCREEN_VALIDATION_TIMEOUT,
        SISU_FALLBACK_POPUP,
        SISU_FALLBACK_POPUP_CREATE_ACCOUNT,
        SISU_FALLBACK_POPUP_LOGIN,
        SISU_GUEST_WARNING_SCREEN_CONTINUE,
        SISU_GUEST_WARNING_SCREEN_SHOW,
        SISU_GUEST_WARNING_SCREEN_SIGNUP,
        SISU_LOGIN_SCREEN_FB_CLICK,
        SISU_LOGIN_SCREEN_GOOGLE_CLICK,
        SISU_LOGIN_SCREEN_LOGIN_CLICK,
        SISU_LOGIN_SCREEN_MAGIC_LINK_CLICK,
        SISU_LOGIN_SCREEN_SHOW,
        SISU_MAGIC_LINK_SAVE_PWD,
        SISU_MAGIC_LINK_SCREEN_DIDNT_GET_CLICK,
        SISU_MAGIC_LINK_SCREEN_GET_SUPPORT_CLICK,
        SISU_MAGIC_LINK_SCREEN_OPEN_EMAIL_CLICK,
        SISU_MAGIC_LINK_SCREEN_RESEND_CLICK,
        SISU_MAGIC_LINK_SCREEN_SHOW,
        SISU_MAGIC_POST_LOGIN_POPUP_CREATE_PWD,
        SISU_NEED_HELP_POPUP,
        SISU_NEED_HELP_POPUP_CONTACT_SUPPORT,
        SISU_NON_EXISTENT_EMAIL,
        SISU_NON_EXISTENT_EMAIL_CLICK_CREATE,
        SISU_PASSWORD_SCREEN_CHANGE_EMAIL,
        SISU_PASSWORD_SCREEN_CONTINUE_CLICK,
        SISU_PASSWORD_SCREEN_SHOW,
        SISU_SIGNUP_DETAILS_CREATE_CLICK,
        SISU_SIGNUP_DETAILS_SCREEN_SHOW,
        SISU_SIGNUP_DETAILS_TNC_ACCEPT,
        SISU_SIGNUP_ERROR,
        SISU_SOCIAL_AUTH_ERROR,
        SISU_SOCIAL_EXISTING_EMAIL_POPUP,
        SISU_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN,
        SISU_START_SCREEN_CLICK_EMAIL,
        SISU_START_SCREEN_CLICK_FB,
        SISU_START_SCREEN_CLICK_GOOGLE,
        SISU_START_SCREEN_CLICK_GUEST,
        SISU_START_SCREEN_SHOW,
        SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT,
        SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW,
        SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_COMPLETED,
        SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_OPENED,
        START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK,
        START_SCREEN_LOGIN_AUTOLOGIN,
        STATE_CODE_REQUEST_ACTION,
        STATE_CODE_REQUEST_SHOW,
        STORE_HOME_PAGE_EASTER_EGG,
        SURVEY_ACTION,
        SURVEY_SHOW,
        TAB_BAR_BUTTON_MY_WINES,
        TAKEOVER_BANNER_ACTION,
        TASTE_SUMMARY_CARD_SHOW,
        TASTE_SUMMARY_EDIT_SUBMIT,
        TASTE_SUMMARY_STRUCTURE_FEEDBACK_SUBMIT,
        TOP_LIST_SCREEN_SHOW,
        UNBLOCKED_USER,
        /**
         * Like App_Banner_Action, the VC_ constants keep their mixed case in both the sent name
         * and the count key.
         */
        VC_Landing_Page_Button_Popular_Search,
        VC_Promo_Button_Share,
        VC_Promo_Screen_Show,
        WHY_NOT_REGISTER_BUTTON_BACK,
        WHY_NOT_REGISTER_BUTTON_SKIP,
        WINESTYLE_ACTIVATIONS_LEVELUP,
        WINE_ACTIVATION_ADDED_PLACE,
        WINE_BUTTON_ADD_DRINKING_WINDOW,
        WINE_BUTTON_ADD_PERSONAL_NOTE,
        WINE_BUTTON_ADD_TO_COLLECTION,
        WINE_BUTTON_ADD_TO_WISHLIST,
        WINE_BUTTON_ALL_MERCHANTS,
        WINE_BUTTON_BUY,
        WINE_BUTTON_EDIT,
        WINE_BUTTON_GRAPES,
        WINE_BUTTON_REVIEW,
        WINE_BUTTON_TRANSLATE,
        WINE_BUTTON_WINERY,
        WINE_CLUB_MANAGEMENT_ACTION,
        WINE_CLUB_MANAGEMENT_SHOW,
        WINE_CLUB_SIGNUP_ACTION,
        WINE_CLUB_SIGNUP_DISCOUNT,
        WINE_CLUB_SIGNUP_SHOW,
        WINE_CLUB_TASTE_ACTION,
        WINE_CLUB_TASTE_SHOW,
        WINE_COUPON_ACTION,
        WINE_COUPON_SHOW,
        WINE_EDIT_ADD_WINE,
        WINE_EDIT_CANCEL,
        WINE_EDIT_CHANGE_WINERY,
        WINE_EDIT_CHOSEN_WINE,
        WINE_EDIT_CONFIRMATION_CANCEL,
        WINE_EDIT_CONFIRMATION_CONFIRM,
        WINE_EDIT_CONFIRMATION_SHOW,
        WINE_EDIT_SEARCH,
        WINE_EDIT_SEND_TO_EXPERTS,
        WINE_EDIT_WINERY_SHOW,
        WINE_EDIT_YEAR_EDITED,
        WINE_FEW_RATINGS_ACTIVATED,
        WINE_FOOTER_ACTION,
        WINE_FOOTER_SHOW,
        /**
         * Also named in Event and EventName, all three being this constant.
         */
        WINE_LIST_BUTTON_PRESS,
        WINE_LIST_BUTTON_SORT_AND_FILTER,
        WINE_LIST_SCREEN_SHOW,
        WINE_LOW_INVENTORY_SHOW,
        WINE_MEET_WINERY_OPEN,
        WINE_MEET_WINERY_SHOW,
        WINE_MERCHANDIZING_PRITARO_ACTION,
        WINE_MERCHANDIZING_PRITARO_CLOSE,
        WINE_MERCHANDIZING_PRITARO_SHOW,
        WINE_ONLINE_MERCHANTS_ANCHOR,
        WINE_RATING_ACTION,
        WINE_RATING_SHOW,
        WINE_RETAILERS_RESPONSE,
        WINE_SCREEN_ACTION,
        WINE_SCREEN_SCROLL,
        WINE_SCREEN_SHOW,
        WINE_SIMILAR_WINES_SHOW,
        WINE_SIMILAR_WINES_SHOW_ALL,
        WINE_SIMILAR_WINES_WINE,
        WINE_STYLE_SWITCH_INTERESTING_FACTS,
        WINE_SWITCH_RATE,
        WINE_TAB_CHANGE,
        WLS_CAMERA_FLOW_BUTTON_CANCEL,
        WLS_CAMERA_FLOW_BUTTON_DISCARD,
        WLS_CAMERA_FLOW_BUTTON_HELP,
        WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP,
        WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM,
        WLS_CAMERA_FLOW_BUTTON_RETAKE,
        WLS_CAMERA_FLOW_BUTTON_SHOOT,
        WLS_CAMERA_FLOW_BUTTON_USE,
        WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT,
        ZIP_CODE_REQUEST_ACTION,
        /**
         * The semicolon after the last constant ends the list, so a new constant goes before it.
         * To be usable as Event.X, it also needs an alias added to Event by hand.
         */
        ZIP_CODE_REQUEST_SHOW;

        /**
         * Set at construction to the same text as name() for every constant, since the constructor
         * takes no argument.
         */
        public final String eventName;

        /**
         * Runs once per constant when the enum class initialises; name() already holds the
         * constant's spelling at that point.
         */
        AnalyticsEvent() {
            this.eventName = name();
        }
    }

    /**
     * The same events, under the name some screens use (Analytics.Event.X).
     */
    public static final class Event {
        /**
         * Private and never called, since Event only holds static aliases.
         */
        private Event() { }

        /**
         * Each field holds the enum constant itself, not a string or copy: Event.ADD_TO_CART ==
         * AnalyticsEvent.ADD_TO_CART, and tracking either one bumps the same count. The fields are
         * set when Event is first used.
         */
        public static final AnalyticsEvent ADD_TO_CART = AnalyticsEvent.ADD_TO_CART;
        public static final AnalyticsEvent ADVENTURE_CHAPTER_ACTION = AnalyticsEvent.ADVENTURE_CHAPTER_ACTION;
        public static final AnalyticsEvent ADVENTURE_CHAPTER_OPEN = AnalyticsEvent.ADVENTURE_CHAPTER_OPEN;
        public static final AnalyticsEvent ALL_MERCHANTS_BUTTON_OPEN_MERCHANT = AnalyticsEvent.ALL_MERCHANTS_BUTTON_OPEN_MERCHANT;
        public static final AnalyticsEvent ALL_MERCHANTS_SCREEN_SHOW = AnalyticsEvent.ALL_MERCHANTS_SCREEN_SHOW;
        public static final AnalyticsEvent ALTERNATIVE_WINE_DIALOG_ACTION = AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_ACTION;
        public static final AnalyticsEvent ALTERNATIVE_WINE_DIALOG_SHOW = AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_SHOW;
        public static final AnalyticsEvent ALTERNATIVE_WINE_EXCEPTION = AnalyticsEvent.ALTERNATIVE_WINE_EXCEPTION;
        public static final AnalyticsEvent ALTERNATIVE_WINE_SHOW_WINE = AnalyticsEvent.ALTERNATIVE_WINE_SHOW_WINE;
        public static final AnalyticsEvent ANOTHER_PROFILE_SCREEN_SHOW = AnalyticsEvent.ANOTHER_PROFILE_SCREEN_SHOW;
        public static final AnalyticsEvent API_RESPONSES_ERROR = AnalyticsEvent.API_RESPONSES_ERROR;
        public static final AnalyticsEvent APP_AUDIT_REPORT = AnalyticsEvent.APP_AUDIT_REPORT;
        public static final AnalyticsEvent APP_CONTENT_REPORT = AnalyticsEvent.APP_CONTENT_REPORT;
        public static final AnalyticsEvent APP_LAUNCH = AnalyticsEvent.APP_LAUNCH;
        public static final AnalyticsEvent APP_LAUNCH_SHORTCUT = AnalyticsEvent.APP_LAUNCH_SHORTCUT;
        public static final AnalyticsEvent APP_LINK_HANDLE = AnalyticsEvent.APP_LINK_HANDLE;
        public static final AnalyticsEvent APP_LOGIN_FIX = AnalyticsEvent.APP_LOGIN_FIX;
        public static final AnalyticsEvent APP_NAVBAR_SHOPPING_CART = AnalyticsEvent.APP_NAVBAR_SHOPPING_CART;
        public static final AnalyticsEvent APP_PRITARO_ACTION = AnalyticsEvent.APP_PRITARO_ACTION;
        public static final AnalyticsEvent APP_PRITARO_SHOW = AnalyticsEvent.APP_PRITARO_SHOW;
        public static final AnalyticsEvent APP_UPDATED_REMINDER_NOTIFICATION_DISABLED = AnalyticsEvent.APP_UPDATED_REMINDER_NOTIFICATION_DISABLED;
        public static final AnalyticsEvent APP_UPDATED_REMINDER_SETUP = AnalyticsEvent.APP_UPDATED_REMINDER_SETUP;
        public static final AnalyticsEvent AUTHORIZATION_LAUNCH = AnalyticsEvent.AUTHORIZATION_LAUNCH;
        public static final AnalyticsEvent App_Banner_Action = AnalyticsEvent.App_Banner_Action;
        public static final AnalyticsEvent App_Banner_Show = AnalyticsEvent.App_Banner_Show;
        public static final AnalyticsEvent BLOCKED_USER = AnalyticsEvent.BLOCKED_USER;
        public static final AnalyticsEvent BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT = AnalyticsEvent.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT;
        public static final AnalyticsEvent BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS = AnalyticsEvent.BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS;
        public static final AnalyticsEvent BUYING_OPTIONS_BUTTON_SORT = AnalyticsEvent.BUYING_OPTIONS_BUTTON_SORT;
        public static final AnalyticsEvent BUYING_OPTIONS_SCREEN_SHOW = AnalyticsEvent.BUYING_OPTIONS_SCREEN_SHOW;
        public static final AnalyticsEvent CAMERA_FLOW_ANALYZING_FEEDBACK_HELP = AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_HELP;
        public static final AnalyticsEvent CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE = AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE;
        public static final AnalyticsEvent CAMERA_FLOW_ANALYZING_FEEDBACK_SEARCH = AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_SEARCH;
        public static final AnalyticsEvent CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN = AnalyticsEvent.CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN;
        public static final AnalyticsEvent CAMERA_FLOW_SCREEN_SHOW = AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW;
        public static final AnalyticsEvent CAMERA_FLOW_SEARCH_SUCCESS = AnalyticsEvent.CAMERA_FLOW_SEARCH_SUCCESS;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_CANCEL = AnalyticsEvent.CAMERA_FLOW__BUTTON_CANCEL;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_CONTINUE = AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_DISCARD = AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_HELP = AnalyticsEvent.CAMERA_FLOW__BUTTON_HELP;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_PHOTO_ALBUM = AnalyticsEvent.CAMERA_FLOW__BUTTON_PHOTO_ALBUM;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_RETAKE = AnalyticsEvent.CAMERA_FLOW__BUTTON_RETAKE;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_SCAN_RESULT = AnalyticsEvent.CAMERA_FLOW__BUTTON_SCAN_RESULT;
        public static final AnalyticsEvent CAMERA_FLOW__BUTTON_SHOOT = AnalyticsEvent.CAMERA_FLOW__BUTTON_SHOOT;
        public static final AnalyticsEvent CAMPAIGN_ACTION = AnalyticsEvent.CAMPAIGN_ACTION;
        public static final AnalyticsEvent CAMPAIGN_COUPON_BAZOOKA_ACTIVATE = AnalyticsEvent.CAMPAIGN_COUPON_BAZOOKA_ACTIVATE;
        public static final AnalyticsEvent CAMPAIGN_COUPON_BAZOOKA_SHOW = AnalyticsEvent.CAMPAIGN_COUPON_BAZOOKA_SHOW;
        public static final AnalyticsEvent CAMPAIGN_SHOW = AnalyticsEvent.CAMPAIGN_SHOW;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_ACTION = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_ACTION;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_ACTION = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_ACTION;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_CLOSE = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_CLOSE;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_REMINDER_CLOSE = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_REMINDER_CLOSE;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_REMINDER_SHOW = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_REMINDER_SHOW;
        public static final AnalyticsEvent CAMPAIGN_VOUCHER_CODE_SHOW = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_SHOW;
        public static final AnalyticsEvent CARD_IO_FLOW_BUTTON_BACK = AnalyticsEvent.CARD_IO_FLOW_BUTTON_BACK;
        public static final AnalyticsEvent CARD_IO_FLOW_SCAN_COMPLETE = AnalyticsEvent.CARD_IO_FLOW_SCAN_COMPLETE;
        public static final AnalyticsEvent CARTS_OVERVIEW_BUTTON_BROWSE_MARKET = AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET;
        public static final AnalyticsEvent CARTS_OVERVIEW_SCREEN_GO_TO_CART = AnalyticsEvent.CARTS_OVERVIEW_SCREEN_GO_TO_CART;
        public static final AnalyticsEvent CARTS_OVERVIEW_SCREEN_SHOW = AnalyticsEvent.CARTS_OVERVIEW_SCREEN_SHOW;
        public static final AnalyticsEvent CART_BUTTON_BROWSER_MERCHANT = AnalyticsEvent.CART_BUTTON_BROWSER_MERCHANT;
        public static final AnalyticsEvent CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES = AnalyticsEvent.CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES;
        public static final AnalyticsEvent CART_BUTTON_CHECKOUT = AnalyticsEvent.CART_BUTTON_CHECKOUT;
        public static final AnalyticsEvent CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART = AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART;
        public static final AnalyticsEvent CART_BUTTON_CONTINUE_SHOPPING_UPSELL = AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_UPSELL;
        public static final AnalyticsEvent CART_BUTTON_DELETE_CART = AnalyticsEvent.CART_BUTTON_DELETE_CART;
        public static final AnalyticsEvent CART_BUTTON_REMOVE_WINE = AnalyticsEvent.CART_BUTTON_REMOVE_WINE;
        public static final AnalyticsEvent CART_SCREEN_SHOW = AnalyticsEvent.CART_SCREEN_SHOW;
        public static final AnalyticsEvent CART_UPSELL_BAND = AnalyticsEvent.CART_UPSELL_BAND;
        public static final AnalyticsEvent CHECKOUT_ADDRESS_CONFIRMATION_CONTINUE = AnalyticsEvent.CHECKOUT_ADDRESS_CONFIRMATION_CONTINUE;
        public static final AnalyticsEvent CHECKOUT_ADDRESS_CONFIRMATION_EDIT_ADDRESS = AnalyticsEvent.CHECKOUT_ADDRESS_CONFIRMATION_EDIT_ADDRESS;
        public static final AnalyticsEvent CHECKOUT_ALL_SHIPPING_OPTIONS = AnalyticsEvent.CHECKOUT_ALL_SHIPPING_OPTIONS;
        public static final AnalyticsEvent CHECKOUT_ALL_SHIPPING_OPTIONS_SHOW = AnalyticsEvent.CHECKOUT_ALL_SHIPPING_OPTIONS_SHOW;
        public static final AnalyticsEvent CHECKOUT_FLOW_ANDROID_PAY_SUCCESS = AnalyticsEvent.CHECKOUT_FLOW_ANDROID_PAY_SUCCESS;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_ADD_COUPON = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_ADD_COUPON;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_ANDROID_PAY = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_ANDROID_PAY;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_APPLY_COUPON = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_APPLY_COUPON;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_BACK = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_BACK;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_NEXT = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_NEXT;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_PLACE_ORDER = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_PLACE_ORDER;
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_SCAN_YOUR_CARD = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_SCAN_YOUR_CARD;
        public static final AnalyticsEvent CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_FOUND = AnalyticsEvent.CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_FOUND;
        public static final AnalyticsEvent CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN = AnalyticsEvent.CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN;
        public static final AnalyticsEvent CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN = AnalyticsEvent.CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN;
        public static final AnalyticsEvent CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN = AnalyticsEvent.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN;
        public static final AnalyticsEvent CHECKOUT_FLOW_SIGN_UP_COMPLETE = AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE;
        public static final AnalyticsEvent CHECKOUT_PICKUP_LOCATIONS_ACTION = AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_ACTION;
        public static final AnalyticsEvent CHECKOUT_PICKUP_LOCATIONS_SHOW = AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_SHOW;
        public static final AnalyticsEvent CHECKOUT_REVIEW_ORDER_SCREEN = AnalyticsEvent.CHECKOUT_REVIEW_ORDER_SCREEN;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_BUTTON_CANCEL = AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_CANCEL;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_BUTTON_COMPARE = AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_COMPARE;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_BUTTON_SHOOT = AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_SHOOT;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_COMPARE_ADD = AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_ADD;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_COMPARE_EDIT = AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_EDIT;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_COMPARE_REMOVE = AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE;
        public static final AnalyticsEvent COMPARE_CAMERA_FLOW_COMPARE_RETRY = AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_RETRY;
        public static final AnalyticsEvent CONTENT_VIEW = AnalyticsEvent.CONTENT_VIEW;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_BACK = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_BACK;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_FB = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_FB;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_FORGOT_PWD = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_FORGOT_PWD;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_GOOGLE = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_GOOGLE;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_NEED_HELP = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_NEED_HELP;
        public static final AnalyticsEvent CREATE_ACCOUNT_BUTTON_NEXT = AnalyticsEvent.CREATE_ACCOUNT_BUTTON_NEXT;
        public static final AnalyticsEvent CREATE_ACCOUNT_ERROR_EMAIL_EXISTS = AnalyticsEvent.CREATE_ACCOUNT_ERROR_EMAIL_EXISTS;
        public static final AnalyticsEvent CREATE_ACCOUNT_ERROR_EMAIL_INVALID = AnalyticsEvent.CREATE_ACCOUNT_ERROR_EMAIL_INVALID;
        public static final AnalyticsEvent CREATE_ACCOUNT_SCREEN_SHOW = AnalyticsEvent.CREATE_ACCOUNT_SCREEN_SHOW;
        public static final AnalyticsEvent CREATE_ACCOUNT_SOCIAL_FAIL = AnalyticsEvent.CREATE_ACCOUNT_SOCIAL_FAIL;
        public static final AnalyticsEvent DISCOVER_ENTRY_ACTION = AnalyticsEvent.DISCOVER_ENTRY_ACTION;
        public static final AnalyticsEvent DISCOVER_ENTRY_SHOW = AnalyticsEvent.DISCOVER_ENTRY_SHOW;
        public static final AnalyticsEvent EMAIL_VALIDATION_REQUEST_SENT = AnalyticsEvent.EMAIL_VALIDATION_REQUEST_SENT;
        public static final AnalyticsEvent EMAIL_VALIDATION_RESPONSE_RECEIVED = AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED;
        public static final AnalyticsEvent EMAIL_VALIDATION_TIMEOUT = AnalyticsEvent.EMAIL_VALIDATION_TIMEOUT;
        public static final AnalyticsEvent ENGAGEMENT_CARD_BUTTON_ACTION = AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION;
        public static final AnalyticsEvent ENGAGEMENT_CARD_BUTTON_DISMISS = AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_DISMISS;
        public static final AnalyticsEvent ENGAGEMENT_CARD_SCREEN_SHOW = AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW;
        public static final AnalyticsEvent EXPLORER_SEARCH_RESULTS_BUTTON_FILTER = AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER;
        public static final AnalyticsEvent EXPLORER_SEARCH_RESULTS_SCREEN_SHOW = AnalyticsEvent.EXPLORER_SEARCH_RESULTS_SCREEN_SHOW;
        public static final AnalyticsEvent EXPLORER_SEARCH_RESULTS_WINE_SHOW = AnalyticsEvent.EXPLORER_SEARCH_RESULTS_WINE_SHOW;
        public static final AnalyticsEvent EXPLORE_BUTTON_FIND_WINES = AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES;
        public static final AnalyticsEvent EXPLORE_BUTTON_MORE_FILTERS = AnalyticsEvent.EXPLORE_BUTTON_MORE_FILTERS;
        public static final AnalyticsEvent EXPLORE_SEARCH_RESULTS_BUTTON_SORT = AnalyticsEvent.EXPLORE_SEARCH_RESULTS_BUTTON_SORT;
        public static final AnalyticsEvent FEED_TOP_STORIES_OPEN = AnalyticsEvent.FEED_TOP_STORIES_OPEN;
        public static final AnalyticsEvent FIREBASE_USER_PROPERTIES = AnalyticsEvent.FIREBASE_USER_PROPERTIES;
        public static final AnalyticsEvent FIRST_PURCHASE = AnalyticsEvent.FIRST_PURCHASE;
        public static final AnalyticsEvent FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW = AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
        public static final AnalyticsEvent FOLLOW_FRIENDS_ACTIVATIONS_UNFOLLOW = AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_UNFOLLOW;
        public static final AnalyticsEvent FOLLOW_FRIENDS_INVITE_BUTTON = AnalyticsEvent.FOLLOW_FRIENDS_INVITE_BUTTON;
        public static final AnalyticsEvent FRIENDS_FEED_SCROLLED = AnalyticsEvent.FRIENDS_FEED_SCROLLED;
        public static final AnalyticsEvent FRIENDS_STORIES_NEW = AnalyticsEvent.FRIENDS_STORIES_NEW;
        public static final AnalyticsEvent FULL_FILTERS_LIST_BUTTON_FILTER_VALUE = AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE;
        public static final AnalyticsEvent FULL_FILTERS_LIST_BUTTON_FIND_WINES = AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES;
        public static final AnalyticsEvent FULL_FILTERS_LIST_BUTTON_ZERO_MODAL = AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL;
        public static final AnalyticsEvent GUEST_EMAIL_SCREEN_CONTINUE_CLICK = AnalyticsEvent.GUEST_EMAIL_SCREEN_CONTINUE_CLICK;
        public static final AnalyticsEvent GUEST_EMAIL_SCREEN_SHOW = AnalyticsEvent.GUEST_EMAIL_SCREEN_SHOW;
        public static final AnalyticsEvent GUEST_EMAIL_SCREEN_VALIDATION_SENT = AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_SENT;
        public static final AnalyticsEvent GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE = AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE;
        public static final AnalyticsEvent GUEST_EMAIL_SCREEN_VALIDATION_TIMEOUT = AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_TIMEOUT;
        public static final AnalyticsEvent GUEST_FALLBACK_POPUP = AnalyticsEvent.GUEST_FALLBACK_POPUP;
        public static final AnalyticsEvent GUEST_FALLBACK_POPUP_CREATE_ACCOUNT = AnalyticsEvent.GUEST_FALLBACK_POPUP_CREATE_ACCOUNT;
        public static final AnalyticsEvent GUEST_FALLBACK_POPUP_LOGIN = AnalyticsEvent.GUEST_FALLBACK_POPUP_LOGIN;
        public static final AnalyticsEvent GUEST_LOGIN_SCREEN_FB_CLICK = AnalyticsEvent.GUEST_LOGIN_SCREEN_FB_CLICK;
        public static final AnalyticsEvent GUEST_LOGIN_SCREEN_GOOGLE_CLICK = AnalyticsEvent.GUEST_LOGIN_SCREEN_GOOGLE_CLICK;
        public static final AnalyticsEvent GUEST_LOGIN_SCREEN_LOGIN_CLICK = AnalyticsEvent.GUEST_LOGIN_SCREEN_LOGIN_CLICK;
        public static final AnalyticsEvent GUEST_LOGIN_SCREEN_MAGIC_LINK_CLICK = AnalyticsEvent.GUEST_LOGIN_SCREEN_MAGIC_LINK_CLICK;
        public static final AnalyticsEvent GUEST_LOGIN_SCREEN_SHOW = AnalyticsEvent.GUEST_LOGIN_SCREEN_SHOW;
        public static final AnalyticsEvent GUEST_MERGE_PROMPT_NO = AnalyticsEvent.GUEST_MERGE_PROMPT_NO;
        public static final AnalyticsEvent GUEST_MERGE_PROMPT_SHOW = AnalyticsEvent.GUEST_MERGE_PROMPT_SHOW;
        public static final AnalyticsEvent GUEST_MERGE_PROMPT_YES = AnalyticsEvent.GUEST_MERGE_PROMPT_YES;
        public static final AnalyticsEvent GUEST_NEED_HELP_POPUP = AnalyticsEvent.GUEST_NEED_HELP_POPUP;
        public static final AnalyticsEvent GUEST_NEED_HELP_POPUP_CONTACT_SUPPORT = AnalyticsEvent.GUEST_NEED_HELP_POPUP_CONTACT_SUPPORT;
        public static final AnalyticsEvent GUEST_NON_EXISTENT_EMAIL = AnalyticsEvent.GUEST_NON_EXISTENT_EMAIL;
        public static final AnalyticsEvent GUEST_NON_EXISTENT_EMAIL_CLICK_CREATE = AnalyticsEvent.GUEST_NON_EXISTENT_EMAIL_CLICK_CREATE;
        public static final AnalyticsEvent GUEST_PASSWORD_SCREEN_CHANGE_EMAIL = AnalyticsEvent.GUEST_PASSWORD_SCREEN_CHANGE_EMAIL;
        public static final AnalyticsEvent GUEST_PASSWORD_SCREEN_CONTINUE_CLICK = AnalyticsEvent.GUEST_PASSWORD_SCREEN_CONTINUE_CLICK;
        public static final AnalyticsEvent GUEST_PASSWORD_SCREEN_SHOW = AnalyticsEvent.GUEST_PASSWORD_SCREEN_SHOW;
        public static final AnalyticsEvent GUEST_SIGNUP_DETAILS_CREATE_CLICK = AnalyticsEvent.GUEST_SIGNUP_DETAILS_CREATE_CLICK;
        public static final AnalyticsEvent GUEST_SIGNUP_DETAILS_SCREEN_SHOW = AnalyticsEvent.GUEST_SIGNUP_DETAILS_SCREEN_SHOW;
        public static final AnalyticsEvent GUEST_SIGNUP_DETAILS_TNC_ACCEPT = AnalyticsEvent.GUEST_SIGNUP_DETAILS_TNC_ACCEPT;
        public static final AnalyticsEvent GUEST_SIGNUP_ERROR = AnalyticsEvent.GUEST_SIGNUP_ERROR;
        public static final AnalyticsEvent GUEST_SOCIAL_EXISTING_EMAIL_POPUP = AnalyticsEvent.GUEST_SOCIAL_EXISTING_EMAIL_POPUP;
        public static final AnalyticsEvent GUEST_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN = AnalyticsEvent.GUEST_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN;
        public static final AnalyticsEvent GUEST_START_SCREEN_CLICK_EMAIL = AnalyticsEvent.GUEST_START_SCREEN_CLICK_EMAIL;
        /**
         * Separate aliases for the two distinct constants GUEST_START_SCREEN_CLICK_FACEBOOK and
         * GUEST_START_SCREEN_CLICK_FB, so each keeps its own count.
         */
        public static final AnalyticsEvent GUEST_START_SCREEN_CLICK_FACEBOOK = AnalyticsEvent.GUEST_START_SCREEN_CLICK_FACEBOOK;
        public static final AnalyticsEvent GUEST_START_SCREEN_CLICK_FB = AnalyticsEvent.GUEST_START_SCREEN_CLICK_FB;
        public static final AnalyticsEvent GUEST_START_SCREEN_CLICK_GOOGLE = AnalyticsEvent.GUEST_START_SCREEN_CLICK_GOOGLE;
        public static final AnalyticsEvent GUEST_START_SCREEN_SHOW = AnalyticsEvent.GUEST_START_SCREEN_SHOW;
        public static final AnalyticsEvent HOME_ACTIVATIONS_COMMENTS = AnalyticsEvent.HOME_ACTIVATIONS_COMMENTS;
        public static final AnalyticsEvent HOME_ACTIVATIONS_LIKE = AnalyticsEvent.HOME_ACTIVATIONS_LIKE;
        public static final AnalyticsEvent HOME_ACTIVATIONS_WISHLISTED = AnalyticsEvent.HOME_ACTIVATIONS_WISHLISTED;
        public static final AnalyticsEvent HOME_BUTTON_EXPAND_ALL = AnalyticsEvent.HOME_BUTTON_EXPAND_ALL;
        public static final AnalyticsEvent HOME_BUTTON_WEB_CONTENT = AnalyticsEvent.HOME_BUTTON_WEB_CONTENT;
        public static final AnalyticsEvent HOME_PROMO_CARD_ACTION = AnalyticsEvent.HOME_PROMO_CARD_ACTION;
        public static final AnalyticsEvent MARKET_ACTION_BAND = AnalyticsEvent.MARKET_ACTION_BAND;
        public static final AnalyticsEvent MARKET_ONBOARDING_ACTION = AnalyticsEvent.MARKET_ONBOARDING_ACTION;
        public static final AnalyticsEvent MARKET_ONBOARDING_SHOW = AnalyticsEvent.MARKET_ONBOARDING_SHOW;
        public static final AnalyticsEvent MARKET_SHOW_BAND = AnalyticsEvent.MARKET_SHOW_BAND;
        public static final AnalyticsEvent MERCHANT_STOREFRONT_SHOW_BAND = AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND;
        public static final AnalyticsEvent MY_WINES_BUTTON_SEARCH = AnalyticsEvent.MY_WINES_BUTTON_SEARCH;
        public static final AnalyticsEvent NEW_PASSWORD_BUTTON_CANCEL = AnalyticsEvent.NEW_PASSWORD_BUTTON_CANCEL;
        public static final AnalyticsEvent NEW_PASSWORD_BUTTON_SEND = AnalyticsEvent.NEW_PASSWORD_BUTTON_SEND;
        public static final AnalyticsEvent NEW_PASSWORD_SCREEN_SHOW = AnalyticsEvent.NEW_PASSWORD_SCREEN_SHOW;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_ADD_PHOTO = AnalyticsEvent.NEW_PROFILE_BUTTON_ADD_PHOTO;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_BACK = AnalyticsEvent.NEW_PROFILE_BUTTON_BACK;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_COUNTRY = AnalyticsEvent.NEW_PROFILE_BUTTON_COUNTRY;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_DONE = AnalyticsEvent.NEW_PROFILE_BUTTON_DONE;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_LANGUAGE = AnalyticsEvent.NEW_PROFILE_BUTTON_LANGUAGE;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_LOGIN = AnalyticsEvent.NEW_PROFILE_BUTTON_LOGIN;
        public static final AnalyticsEvent NEW_PROFILE_BUTTON_STATE = AnalyticsEvent.NEW_PROFILE_BUTTON_STATE;
        public static final AnalyticsEvent NEW_PROFILE_ERROR_EMAIL_EXISTS = AnalyticsEvent.NEW_PROFILE_ERROR_EMAIL_EXISTS;
        public static final AnalyticsEvent NEW_PROFILE_SCREEN_SHOW = AnalyticsEvent.NEW_PROFILE_SCREEN_SHOW;
        public static final AnalyticsEvent NEW_PROFILE_SWITCH_RECEIVE_WINE_OFFERS = AnalyticsEvent.NEW_PROFILE_SWITCH_RECEIVE_WINE_OFFERS;
        public static final AnalyticsEvent NOTIFICATION_CENTER_BUTTON_MARK_ALL_AS_READ = AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_MARK_ALL_AS_READ;
        public static final AnalyticsEvent NOTIFICATION_CENTER_BUTTON_NOTIFICATION = AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_NOTIFICATION;
        public static final AnalyticsEvent NOTIFICATION_CENTER_BUTTON_SETTINGS = AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_SETTINGS;
        public static final AnalyticsEvent NOTIFICATION_CENTER_SCREEN_SHOW = AnalyticsEvent.NOTIFICATION_CENTER_SCREEN_SHOW;
        public static final AnalyticsEvent ORDER_CONFIRMATION_LINK_ACTION = AnalyticsEvent.ORDER_CONFIRMATION_LINK_ACTION;
        public static final AnalyticsEvent ORDER_CONFIRMATION_LINK_SHOW = AnalyticsEvent.ORDER_CONFIRMATION_LINK_SHOW;
        public static final AnalyticsEvent ORDER_HISTORY_ACTION_BUTTON = AnalyticsEvent.ORDER_HISTORY_ACTION_BUTTON;
        public static final AnalyticsEvent ORDER_HISTORY_BUY_AGAIN = AnalyticsEvent.ORDER_HISTORY_BUY_AGAIN;
        public static final AnalyticsEvent ORDER_HISTORY_CANCEL_DONE = AnalyticsEvent.ORDER_HISTORY_CANCEL_DONE;
        public static final AnalyticsEvent ORDER_HISTORY_CARTS_OVERVIEW = AnalyticsEvent.ORDER_HISTORY_CARTS_OVERVIEW;
        public static final AnalyticsEvent ORDER_HISTORY_LINK_ACTION = AnalyticsEvent.ORDER_HISTORY_LINK_ACTION;
        public static final AnalyticsEvent ORDER_HISTORY_LINK_SHOW = AnalyticsEvent.ORDER_HISTORY_LINK_SHOW;
        public static final AnalyticsEvent ORDER_HISTORY_ORDERS_SHOW = AnalyticsEvent.ORDER_HISTORY_ORDERS_SHOW;
        public static final AnalyticsEvent ORDER_HISTORY_ORDER_DETAILS = AnalyticsEvent.ORDER_HISTORY_ORDER_DETAILS;
        public static final AnalyticsEvent ORDER_HISTORY_REORDER_DONE = AnalyticsEvent.ORDER_HISTORY_REORDER_DONE;
        public static final AnalyticsEvent PLUS_CHECKOUT_GOOGLE_PAY_SUBSCRIPTION = AnalyticsEvent.PLUS_CHECKOUT_GOOGLE_PAY_SUBSCRIPTION;
        public static final AnalyticsEvent PLUS_LEARN_MORE_SHOW = AnalyticsEvent.PLUS_LEARN_MORE_SHOW;
        public static final AnalyticsEvent PLUS_SUBSCRIPTION_BAND_SHOW = AnalyticsEvent.PLUS_SUBSCRIPTION_BAND_SHOW;
        public static final AnalyticsEvent PLUS_SUBSCRIPTION_BAND_TOGGLE = AnalyticsEvent.PLUS_SUBSCRIPTION_BAND_TOGGLE;
        public static final AnalyticsEvent PLUS_SUBSCRIPTION_CREDIT_CARD_SUBSCRIPTION_SUCCESS = AnalyticsEvent.PLUS_SUBSCRIPTION_CREDIT_CARD_SUBSCRIPTION_SUCCESS;
        public static final AnalyticsEvent PLUS_SUBSCRIPTION_GOOGLE_PAY_SUBSCRIPTION_SUCCESS = AnalyticsEvent.PLUS_SUBSCRIPTION_GOOGLE_PAY_SUBSCRIPTION_SUCCESS;
        public static final AnalyticsEvent PROFILE_BAND_ACTION = AnalyticsEvent.PROFILE_BAND_ACTION;
        public static final AnalyticsEvent PROFILE_BAND_SHOW = AnalyticsEvent.PROFILE_BAND_SHOW;
        public static final AnalyticsEvent PROFILE_BUTTON_LIST_ITEM = AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM;
        public static final AnalyticsEvent PROFILE_BUTTON_REGISTER_NOW = AnalyticsEvent.PROFILE_BUTTON_REGISTER_NOW;
        public static final AnalyticsEvent PROFILE_BUTTON_SOCIAL = AnalyticsEvent.PROFILE_BUTTON_SOCIAL;
        public static final AnalyticsEvent PROFILE_ONBOARDING_ACTION = AnalyticsEvent.PROFILE_ONBOARDING_ACTION;
        public static final AnalyticsEvent PROFILE_ONBOARDING_SHOW = AnalyticsEvent.PROFILE_ONBOARDING_SHOW;
        public static final AnalyticsEvent PROFILE_TASTE_ACTION = AnalyticsEvent.PROFILE_TASTE_ACTION;
        public static final AnalyticsEvent PROFILE_TASTE_SHOW = AnalyticsEvent.PROFILE_TASTE_SHOW;
        public static final AnalyticsEvent PURCHASE = AnalyticsEvent.PURCHASE;
        public static final AnalyticsEvent PUSH_NOTIFICATION_OPEN = AnalyticsEvent.PUSH_NOTIFICATION_OPEN;
        public static final AnalyticsEvent QUANTITY_PICKER_BUTTON_ADD_TO_CART = AnalyticsEvent.QUANTITY_PICKER_BUTTON_ADD_TO_CART;
        public static final AnalyticsEvent QUANTITY_PICKER_BUTTON_CANCEL = AnalyticsEvent.QUANTITY_PICKER_BUTTON_CANCEL;
        public static final AnalyticsEvent REFERRAL_SHARE = AnalyticsEvent.REFERRAL_SHARE;
        public static final AnalyticsEvent REGISTER_BUTTON_BACK = AnalyticsEvent.REGISTER_BUTTON_BACK;
        public static final AnalyticsEvent REGISTER_BUTTON_FB = AnalyticsEvent.REGISTER_BUTTON_FB;
        public static final AnalyticsEvent REGISTER_BUTTON_GOOGLE = AnalyticsEvent.REGISTER_BUTTON_GOOGLE;
        public static final AnalyticsEvent REGISTER_SCREEN_SHOW = AnalyticsEvent.REGISTER_SCREEN_SHOW;
        public static final AnalyticsEvent REGISTER_SOCIAL_FAIL = AnalyticsEvent.REGISTER_SOCIAL_FAIL;
        public static final AnalyticsEvent REGISTRATION = AnalyticsEvent.REGISTRATION;
        public static final AnalyticsEvent REMINDERS_GUIDE_SHOW = AnalyticsEvent.REMINDERS_GUIDE_SHOW;
        public static final AnalyticsEvent REVIEW_BUTTON_TRANSLATE = AnalyticsEvent.REVIEW_BUTTON_TRANSLATE;
        public static final AnalyticsEvent SEARCH_BUTTON_CHANGE_VIEW = AnalyticsEvent.SEARCH_BUTTON_CHANGE_VIEW;
        public static final AnalyticsEvent SEARCH_BUTTON_EXPLORE = AnalyticsEvent.SEARCH_BUTTON_EXPLORE;
        public static final AnalyticsEvent SEARCH_BUTTON_LEARN = AnalyticsEvent.SEARCH_BUTTON_LEARN;
        public static final AnalyticsEvent SEARCH_BUTTON_SEARCH = AnalyticsEvent.SEARCH_BUTTON_SEARCH;
        public static final AnalyticsEvent SEARCH_CARD_SHOW = AnalyticsEvent.SEARCH_CARD_SHOW;
        public static final AnalyticsEvent SEARCH_ENTRY_ACTION = AnalyticsEvent.SEARCH_ENTRY_ACTION;
        public static final AnalyticsEvent SEARCH_ENTRY_SHOW = AnalyticsEvent.SEARCH_ENTRY_SHOW;
        public static final AnalyticsEvent SEARCH_EXPLORE_OPEN = AnalyticsEvent.SEARCH_EXPLORE_OPEN;
        public static final AnalyticsEvent SEARCH_QUERY_ACTION = AnalyticsEvent.SEARCH_QUERY_ACTION;
        public static final AnalyticsEvent SEARCH_SUGGESTION_ACTION = AnalyticsEvent.SEARCH_SUGGESTION_ACTION;
        public static final AnalyticsEvent SEARCH_SUGGESTION_ALL_ACTION = AnalyticsEvent.SEARCH_SUGGESTION_ALL_ACTION;
        public static final AnalyticsEvent SEARCH_SUGGESTION_SHOW = AnalyticsEvent.SEARCH_SUGGESTION_SHOW;
        public static final AnalyticsEvent SEARCH_WINE_BAND_ACTION = AnalyticsEvent.SEARCH_WINE_BAND_ACTION;
        public static final AnalyticsEvent SEARCH_WINE_BAND_SHOW = AnalyticsEvent.SEARCH_WINE_BAND_SHOW;
        public static final AnalyticsEvent SEARCH_WINE_OPEN = AnalyticsEvent.SEARCH_WINE_OPEN;
        public static final AnalyticsEvent SETTINGS_BUTTON_DELETE = AnalyticsEvent.SETTINGS_BUTTON_DELETE;
        public static final AnalyticsEvent SETTINGS_BUTTON_SIGN_OUT = AnalyticsEvent.SETTINGS_BUTTON_SIGN_OUT;
        public static final AnalyticsEvent SETTINGS_RATING_REMINDER_CHANGED = AnalyticsEvent.SETTINGS_RATING_REMINDER_CHANGED;
        public static final AnalyticsEvent SETTINGS_RATING_REMINDER_SHOW = AnalyticsEvent.SETTINGS_RATING_REMINDER_SHOW;
        public static final AnalyticsEvent SETTINGS_SAVE_SCAN = AnalyticsEvent.SETTINGS_SAVE_SCAN;
        public static final AnalyticsEvent SETTINGS_SHARE_APP = AnalyticsEvent.SETTINGS_SHARE_APP;
        public static final AnalyticsEvent SETTINGS_START_IN_CHANGE = AnalyticsEvent.SETTINGS_START_IN_CHANGE;
        public static final AnalyticsEvent SET_PASSWORD_BUTTON_CANCEL = AnalyticsEvent.SET_PASSWORD_BUTTON_CANCEL;
        public static final AnalyticsEvent SET_PASSWORD_BUTTON_DONE = AnalyticsEvent.SET_PASSWORD_BUTTON_DONE;
        public static final AnalyticsEvent SET_PASSWORD_SCREEN_SHOW = AnalyticsEvent.SET_PASSWORD_SCREEN_SHOW;
        public static final AnalyticsEvent SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT = AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT;
        public static final AnalyticsEvent SHOWCASE_SCREEN_BUTTON_EMAIL = AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_EMAIL;
        public static final AnalyticsEvent SHOWCASE_SCREEN_BUTTON_FB = AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_FB;
        public static final AnalyticsEvent SHOWCASE_SCREEN_BUTTON_GOOGLE = AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_GOOGLE;
        public static final AnalyticsEvent SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT = AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT;
        public static final AnalyticsEvent SHOWCASE_SCREEN_SHOW = AnalyticsEvent.SHOWCASE_SCREEN_SHOW;
        public static final AnalyticsEvent SHOWCASE_SOCIAL_FAILED = AnalyticsEvent.SHOWCASE_SOCIAL_FAILED;
        public static final AnalyticsEvent SIGN_IN_BUTTON_BACK = AnalyticsEvent.SIGN_IN_BUTTON_BACK;
        public static final AnalyticsEvent SIGN_IN_BUTTON_GOOGLE = AnalyticsEvent.SIGN_IN_BUTTON_GOOGLE;
        public static final AnalyticsEvent SIGN_IN_BUTTON_NEED_HELP = AnalyticsEvent.SIGN_IN_BUTTON_NEED_HELP;
        public static final AnalyticsEvent SIGN_IN_BUTTON_NEW_ACCOUNT = AnalyticsEvent.SIGN_IN_BUTTON_NEW_ACCOUNT;
        public static final AnalyticsEvent SIGN_IN_BUTTON_SIGN_IN = AnalyticsEvent.SIGN_IN_BUTTON_SIGN_IN;
        public static final AnalyticsEvent SIGN_IN_ERROR_NON_EXIST_EMAIL = AnalyticsEvent.SIGN_IN_ERROR_NON_EXIST_EMAIL;
        public static final AnalyticsEvent SIGN_IN_ERROR_NON_INVALID_EMAIL = AnalyticsEvent.SIGN_IN_ERROR_NON_INVALID_EMAIL;
        public static final AnalyticsEvent SIGN_IN_SCREEN_SCREEN_SHOW = AnalyticsEvent.SIGN_IN_SCREEN_SCREEN_SHOW;
        public static final AnalyticsEvent SIGN_IN_SOCIAL_FAIL = AnalyticsEvent.SIGN_IN_SOCIAL_FAIL;
        public static final AnalyticsEvent SIGN_IN_SUCCESS = AnalyticsEvent.SIGN_IN_SUCCESS;
        public static final AnalyticsEvent SIGN_UP_SUCCESS = AnalyticsEvent.SIGN_UP_SUCCESS;
        public static final AnalyticsEvent SIGN_UP_WITH_EMAIL_BUTTON_BACK = AnalyticsEvent.SIGN_UP_WITH_EMAIL_BUTTON_BACK;
        public static final AnalyticsEvent SIGN_UP_WITH_EMAIL_BUTTON_NEXT = AnalyticsEvent.SIGN_UP_WITH_EMAIL_BUTTON_NEXT;
        public static final AnalyticsEvent SISU_CHANGE_ACCOUNT_CONFIRM_CLICK = AnalyticsEvent.SISU_CHANGE_ACCOUNT_CONFIRM_CLICK;
        public static final AnalyticsEvent SISU_EMAIL_SCREEN_CONTINUE_CLICK = AnalyticsEvent.SISU_EMAIL_SCREEN_CONTINUE_CLICK;
        public static final AnalyticsEvent SISU_EMAIL_SCREEN_SHOW = AnalyticsEvent.SISU_EMAIL_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_EMAIL_SCREEN_VALIDATION_SENT = AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_SENT;
        public static final AnalyticsEvent SISU_EMAIL_SCREEN_VALIDATION_RESPONSE = AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE;
        public static final AnalyticsEvent SISU_EMAIL_SCREEN_VALIDATION_TIMEOUT = AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_TIMEOUT;
        public static final AnalyticsEvent SISU_FALLBACK_POPUP = AnalyticsEvent.SISU_FALLBACK_POPUP;
        public static final AnalyticsEvent SISU_FALLBACK_POPUP_CREATE_ACCOUNT = AnalyticsEvent.SISU_FALLBACK_POPUP_CREATE_ACCOUNT;
        public static final AnalyticsEvent SISU_FALLBACK_POPUP_LOGIN = AnalyticsEvent.SISU_FALLBACK_POPUP_LOGIN;
        public static final AnalyticsEvent SISU_GUEST_WARNING_SCREEN_CONTINUE = AnalyticsEvent.SISU_GUEST_WARNING_SCREEN_CONTINUE;
        public static final AnalyticsEvent SISU_GUEST_WARNING_SCREEN_SHOW = AnalyticsEvent.SISU_GUEST_WARNING_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_GUEST_WARNING_SCREEN_SIGNUP = AnalyticsEvent.SISU_GUEST_WARNING_SCREEN_SIGNUP;
        public static final AnalyticsEvent SISU_LOGIN_SCREEN_FB_CLICK = AnalyticsEvent.SISU_LOGIN_SCREEN_FB_CLICK;
        public static final AnalyticsEvent SISU_LOGIN_SCREEN_GOOGLE_CLICK = AnalyticsEvent.SISU_LOGIN_SCREEN_GOOGLE_CLICK;
        public static final AnalyticsEvent SISU_LOGIN_SCREEN_LOGIN_CLICK = AnalyticsEvent.SISU_LOGIN_SCREEN_LOGIN_CLICK;
        public static final AnalyticsEvent SISU_LOGIN_SCREEN_MAGIC_LINK_CLICK = AnalyticsEvent.SISU_LOGIN_SCREEN_MAGIC_LINK_CLICK;
        public static final AnalyticsEvent SISU_LOGIN_SCREEN_SHOW = AnalyticsEvent.SISU_LOGIN_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SAVE_PWD = AnalyticsEvent.SISU_MAGIC_LINK_SAVE_PWD;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SCREEN_DIDNT_GET_CLICK = AnalyticsEvent.SISU_MAGIC_LINK_SCREEN_DIDNT_GET_CLICK;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SCREEN_GET_SUPPORT_CLICK = AnalyticsEvent.SISU_MAGIC_LINK_SCREEN_GET_SUPPORT_CLICK;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SCREEN_OPEN_EMAIL_CLICK = AnalyticsEvent.SISU_MAGIC_LINK_SCREEN_OPEN_EMAIL_CLICK;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SCREEN_RESEND_CLICK = AnalyticsEvent.SISU_MAGIC_LINK_SCREEN_RESEND_CLICK;
        public static final AnalyticsEvent SISU_MAGIC_LINK_SCREEN_SHOW = AnalyticsEvent.SISU_MAGIC_LINK_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_MAGIC_POST_LOGIN_POPUP_CREATE_PWD = AnalyticsEvent.SISU_MAGIC_POST_LOGIN_POPUP_CREATE_PWD;
        public static final AnalyticsEvent SISU_NEED_HELP_POPUP = AnalyticsEvent.SISU_NEED_HELP_POPUP;
        public static final AnalyticsEvent SISU_NEED_HELP_POPUP_CONTACT_SUPPORT = AnalyticsEvent.SISU_NEED_HELP_POPUP_CONTACT_SUPPORT;
        public static final AnalyticsEvent SISU_NON_EXISTENT_EMAIL = AnalyticsEvent.SISU_NON_EXISTENT_EMAIL;
        public static final AnalyticsEvent SISU_NON_EXISTENT_EMAIL_CLICK_CREATE = AnalyticsEvent.SISU_NON_EXISTENT_EMAIL_CLICK_CREATE;
        public static final AnalyticsEvent SISU_PASSWORD_SCREEN_CHANGE_EMAIL = AnalyticsEvent.SISU_PASSWORD_SCREEN_CHANGE_EMAIL;
        public static final AnalyticsEvent SISU_PASSWORD_SCREEN_CONTINUE_CLICK = AnalyticsEvent.SISU_PASSWORD_SCREEN_CONTINUE_CLICK;
        public static final AnalyticsEvent SISU_PASSWORD_SCREEN_SHOW = AnalyticsEvent.SISU_PASSWORD_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_SIGNUP_DETAILS_CREATE_CLICK = AnalyticsEvent.SISU_SIGNUP_DETAILS_CREATE_CLICK;
        public static final AnalyticsEvent SISU_SIGNUP_DETAILS_SCREEN_SHOW = AnalyticsEvent.SISU_SIGNUP_DETAILS_SCREEN_SHOW;
        public static final AnalyticsEvent SISU_SIGNUP_DETAILS_TNC_ACCEPT = AnalyticsEvent.SISU_SIGNUP_DETAILS_TNC_ACCEPT;
        public static final AnalyticsEvent SISU_SIGNUP_ERROR = AnalyticsEvent.SISU_SIGNUP_ERROR;
        public static final AnalyticsEvent SISU_SOCIAL_AUTH_ERROR = AnalyticsEvent.SISU_SOCIAL_AUTH_ERROR;
        public static final AnalyticsEvent SISU_SOCIAL_EXISTING_EMAIL_POPUP = AnalyticsEvent.SISU_SOCIAL_EXISTING_EMAIL_POPUP;
        public static final AnalyticsEvent SISU_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN = AnalyticsEvent.SISU_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN;
        public static final AnalyticsEvent SISU_START_SCREEN_CLICK_EMAIL = AnalyticsEvent.SISU_START_SCREEN_CLICK_EMAIL;
        public static final AnalyticsEvent SISU_START_SCREEN_CLICK_FB = AnalyticsEvent.SISU_START_SCREEN_CLICK_FB;
        public static final AnalyticsEvent SISU_START_SCREEN_CLICK_GOOGLE = AnalyticsEvent.SISU_START_SCREEN_CLICK_GOOGLE;
        public static final AnalyticsEvent SISU_START_SCREEN_CLICK_GUEST = AnalyticsEvent.SISU_START_SCREEN_CLICK_GUEST;
        public static final AnalyticsEvent SISU_START_SCREEN_SHOW = AnalyticsEvent.SISU_START_SCREEN_SHOW;
        public static final AnalyticsEvent SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT = AnalyticsEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT;
        public static final AnalyticsEvent SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW = AnalyticsEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW;
        public static final AnalyticsEvent SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_COMPLETED = AnalyticsEvent.SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_COMPLETED;
        public static final AnalyticsEvent SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_OPENED = AnalyticsEvent.SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_OPENED;
        public static final AnalyticsEvent START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK = AnalyticsEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK;
        public static final AnalyticsEvent START_SCREEN_LOGIN_AUTOLOGIN = AnalyticsEvent.START_SCREEN_LOGIN_AUTOLOGIN;
        public static final AnalyticsEvent STATE_CODE_REQUEST_ACTION = AnalyticsEvent.STATE_CODE_REQUEST_ACTION;
        public static final AnalyticsEvent STATE_CODE_REQUEST_SHOW = AnalyticsEvent.STATE_CODE_REQUEST_SHOW;
        public static final AnalyticsEvent STORE_HOME_PAGE_EASTER_EGG = AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG;
        public static final AnalyticsEvent SURVEY_ACTION = AnalyticsEvent.SURVEY_ACTION;
        public static final AnalyticsEvent SURVEY_SHOW = AnalyticsEvent.SURVEY_SHOW;
        public static final AnalyticsEvent TAB_BAR_BUTTON_MY_WINES = AnalyticsEvent.TAB_BAR_BUTTON_MY_WINES;
        public static final AnalyticsEvent TAKEOVER_BANNER_ACTION = AnalyticsEvent.TAKEOVER_BANNER_ACTION;
        public static final AnalyticsEvent TASTE_SUMMARY_CARD_SHOW = AnalyticsEvent.TASTE_SUMMARY_CARD_SHOW;
        public static final AnalyticsEvent TASTE_SUMMARY_EDIT_SUBMIT = AnalyticsEvent.TASTE_SUMMARY_EDIT_SUBMIT;
        public static final AnalyticsEvent TASTE_SUMMARY_STRUCTURE_FEEDBACK_SUBMIT = AnalyticsEvent.TASTE_SUMMARY_STRUCTURE_FEEDBACK_SUBMIT;
        public static final AnalyticsEvent TOP_LIST_SCREEN_SHOW = AnalyticsEvent.TOP_LIST_SCREEN_SHOW;
        public static final AnalyticsEvent UNBLOCKED_USER = AnalyticsEvent.UNBLOCKED_USER;
        public static final AnalyticsEvent VC_Landing_Page_Button_Popular_Search = AnalyticsEvent.VC_Landing_Page_Button_Popular_Search;
        public static final AnalyticsEvent VC_Promo_Button_Share = AnalyticsEvent.VC_Promo_Button_Share;
        public static final AnalyticsEvent VC_Promo_Screen_Show = AnalyticsEvent.VC_Promo_Screen_Show;
        public static final AnalyticsEvent WHY_NOT_REGISTER_BUTTON_BACK = AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_BACK;
        public static final AnalyticsEvent WHY_NOT_REGISTER_BUTTON_SKIP = AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_SKIP;
        public static final AnalyticsEvent WINESTYLE_ACTIVATIONS_LEVELUP = AnalyticsEvent.WINESTYLE_ACTIVATIONS_LEVELUP;
        public static final AnalyticsEvent WINE_ACTIVATION_ADDED_PLACE = AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE;
        public static final AnalyticsEvent WINE_BUTTON_ADD_DRINKING_WINDOW = AnalyticsEvent.WINE_BUTTON_ADD_DRINKING_WINDOW;
        public static final AnalyticsEvent WINE_BUTTON_ADD_PERSONAL_NOTE = AnalyticsEvent.WINE_BUTTON_ADD_PERSONAL_NOTE;
        public static final AnalyticsEvent WINE_BUTTON_ADD_TO_COLLECTION = AnalyticsEvent.WINE_BUTTON_ADD_TO_COLLECTION;
        public static final AnalyticsEvent WINE_BUTTON_ADD_TO_WISHLIST = AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST;
        public static final AnalyticsEvent WINE_BUTTON_ALL_MERCHANTS = AnalyticsEvent.WINE_BUTTON_ALL_MERCHANTS;
        public static final AnalyticsEvent WINE_BUTTON_BUY = AnalyticsEvent.WINE_BUTTON_BUY;
        public static final AnalyticsEvent WINE_BUTTON_EDIT = AnalyticsEvent.WINE_BUTTON_EDIT;
        public static final AnalyticsEvent WINE_BUTTON_GRAPES = AnalyticsEvent.WINE_BUTTON_GRAPES;
        public static final AnalyticsEvent WINE_BUTTON_REVIEW = AnalyticsEvent.WINE_BUTTON_REVIEW;
        public static final AnalyticsEvent WINE_BUTTON_TRANSLATE = AnalyticsEvent.WINE_BUTTON_TRANSLATE;
        public static final AnalyticsEvent WINE_BUTTON_WINERY = AnalyticsEvent.WINE_BUTTON_WINERY;
        public static final AnalyticsEvent WINE_CLUB_MANAGEMENT_ACTION = AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;
        public static final AnalyticsEvent WINE_CLUB_MANAGEMENT_SHOW = AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW;
        public static final AnalyticsEvent WINE_CLUB_SIGNUP_ACTION = AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION;
        public static final AnalyticsEvent WINE_CLUB_SIGNUP_DISCOUNT = AnalyticsEvent.WINE_CLUB_SIGNUP_DISCOUNT;
        public static final AnalyticsEvent WINE_CLUB_SIGNUP_SHOW = AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW;
        public static final AnalyticsEvent WINE_CLUB_TASTE_ACTION = AnalyticsEvent.WINE_CLUB_TASTE_ACTION;
        public static final AnalyticsEvent WINE_CLUB_TASTE_SHOW = AnalyticsEvent.WINE_CLUB_TASTE_SHOW;
        public static final AnalyticsEvent WINE_COUPON_ACTION = AnalyticsEvent.WINE_COUPON_ACTION;
        public static final AnalyticsEvent WINE_COUPON_SHOW = AnalyticsEvent.WINE_COUPON_SHOW;
        public static final AnalyticsEvent WINE_EDIT_ADD_WINE = AnalyticsEvent.WINE_EDIT_ADD_WINE;
        public static final AnalyticsEvent WINE_EDIT_CANCEL = AnalyticsEvent.WINE_EDIT_CANCEL;
        public static final AnalyticsEvent WINE_EDIT_CHANGE_WINERY = AnalyticsEvent.WINE_EDIT_CHANGE_WINERY;
        public static final AnalyticsEvent WINE_EDIT_CHOSEN_WINE = AnalyticsEvent.WINE_EDIT_CHOSEN_WINE;
        public static final AnalyticsEvent WINE_EDIT_CONFIRMATION_CANCEL = AnalyticsEvent.WINE_EDIT_CONFIRMATION_CANCEL;
        public static final AnalyticsEvent WINE_EDIT_CONFIRMATION_CONFIRM = AnalyticsEvent.WINE_EDIT_CONFIRMATION_CONFIRM;
        public static final AnalyticsEvent WINE_EDIT_CONFIRMATION_SHOW = AnalyticsEvent.WINE_EDIT_CONFIRMATION_SHOW;
        public static final AnalyticsEvent WINE_EDIT_SEARCH = AnalyticsEvent.WINE_EDIT_SEARCH;
        public static final AnalyticsEvent WINE_EDIT_SEND_TO_EXPERTS = AnalyticsEvent.WINE_EDIT_SEND_TO_EXPERTS;
        public static final AnalyticsEvent WINE_EDIT_WINERY_SHOW = AnalyticsEvent.WINE_EDIT_WINERY_SHOW;
        public static final AnalyticsEvent WINE_EDIT_YEAR_EDITED = AnalyticsEvent.WINE_EDIT_YEAR_EDITED;
        public static final AnalyticsEvent WINE_FEW_RATINGS_ACTIVATED = AnalyticsEvent.WINE_FEW_RATINGS_ACTIVATED;
        public static final AnalyticsEvent WINE_FOOTER_ACTION = AnalyticsEvent.WINE_FOOTER_ACTION;
        public static final AnalyticsEvent WINE_FOOTER_SHOW = AnalyticsEvent.WINE_FOOTER_SHOW;
        public static final AnalyticsEvent WINE_LIST_BUTTON_PRESS = AnalyticsEvent.WINE_LIST_BUTTON_PRESS;
        public static final AnalyticsEvent WINE_LIST_BUTTON_SORT_AND_FILTER = AnalyticsEvent.WINE_LIST_BUTTON_SORT_AND_FILTER;
        public static final AnalyticsEvent WINE_LIST_SCREEN_SHOW = AnalyticsEvent.WINE_LIST_SCREEN_SHOW;
        public static final AnalyticsEvent WINE_LOW_INVENTORY_SHOW = AnalyticsEvent.WINE_LOW_INVENTORY_SHOW;
        public static final AnalyticsEvent WINE_MEET_WINERY_OPEN = AnalyticsEvent.WINE_MEET_WINERY_OPEN;
        public static final AnalyticsEvent WINE_MEET_WINERY_SHOW = AnalyticsEvent.WINE_MEET_WINERY_SHOW;
        public static final AnalyticsEvent WINE_MERCHANDIZING_PRITARO_ACTION = AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_ACTION;
        public static final AnalyticsEvent WINE_MERCHANDIZING_PRITARO_CLOSE = AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_CLOSE;
        public static final AnalyticsEvent WINE_MERCHANDIZING_PRITARO_SHOW = AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_SHOW;
        public static final AnalyticsEvent WINE_ONLINE_MERCHANTS_ANCHOR = AnalyticsEvent.WINE_ONLINE_MERCHANTS_ANCHOR;
        public static final AnalyticsEvent WINE_RATING_ACTION = AnalyticsEvent.WINE_RATING_ACTION;
        public static final AnalyticsEvent WINE_RATING_SHOW = AnalyticsEvent.WINE_RATING_SHOW;
        public static final AnalyticsEvent WINE_RETAILERS_RESPONSE = AnalyticsEvent.WINE_RETAILERS_RESPONSE;
        public static final AnalyticsEvent WINE_SCREEN_ACTION = AnalyticsEvent.WINE_SCREEN_ACTION;
        public static final AnalyticsEvent WINE_SCREEN_SCROLL = AnalyticsEvent.WINE_SCREEN_SCROLL;
        public static final AnalyticsEvent WINE_SCREEN_SHOW = AnalyticsEvent.WINE_SCREEN_SHOW;
        public static final AnalyticsEvent WINE_SIMILAR_WINES_SHOW = AnalyticsEvent.WINE_SIMILAR_WINES_SHOW;
        public static final AnalyticsEvent WINE_SIMILAR_WINES_SHOW_ALL = AnalyticsEvent.WINE_SIMILAR_WINES_SHOW_ALL;
        public static final AnalyticsEvent WINE_SIMILAR_WINES_WINE = AnalyticsEvent.WINE_SIMILAR_WINES_WINE;
        public static final AnalyticsEvent WINE_STYLE_SWITCH_INTERESTING_FACTS = AnalyticsEvent.WINE_STYLE_SWITCH_INTERESTING_FACTS;
        public static final AnalyticsEvent WINE_SWITCH_RATE = AnalyticsEvent.WINE_SWITCH_RATE;
        public static final AnalyticsEvent WINE_TAB_CHANGE = AnalyticsEvent.WINE_TAB_CHANGE;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_CANCEL = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_DISCARD = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_HELP = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_HELP;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_RETAKE = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_SHOOT = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_SHOOT;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_BUTTON_USE = AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_USE;
        public static final AnalyticsEvent WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT = AnalyticsEvent.WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT;
        public static final AnalyticsEvent ZIP_CODE_REQUEST_ACTION = AnalyticsEvent.ZIP_CODE_REQUEST_ACTION;
        /**
         * A constant added to AnalyticsEvent becomes reachable as Event.X only once a line like
         * this one is added.
         */
        public static final AnalyticsEvent ZIP_CODE_REQUEST_SHOW = AnalyticsEvent.ZIP_CODE_REQUEST_SHOW;
    }

    /**
     * The same events, under another name some screens use.
     */
    public static final class EventName {
        /**
         * Private, since EventName only holds aliases.
         */
        private EventName() { }

        /**
         * The same object as AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_NOTIFICATION and
         * Event.NOTIFICATION_CENTER_BUTTON_NOTIFICATION; any of the three counts the same event.
         */
        public static final AnalyticsEvent NOTIFICATION_CENTER_BUTTON_NOTIFICATION = AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_NOTIFICATION;
        public static final AnalyticsEvent PROFILE_BAND_ACTION = AnalyticsEvent.PROFILE_BAND_ACTION;
        public static final AnalyticsEvent WINE_LIST_BUTTON_PRESS = AnalyticsEvent.WINE_LIST_BUTTON_PRESS;
    }

    /**
     * Checkout flow events, under the name the checkout uses.
     */
    public static final class FlowEvent {
        /**
         * Private, since FlowEvent only holds an alias.
         */
        private FlowEvent() { }

        /**
         * Identical to Event.CHECKOUT_FLOW_BUTTON_PLACE_ORDER; both point at the one enum
         * constant.
         */
        public static final AnalyticsEvent CHECKOUT_FLOW_BUTTON_PLACE_ORDER = AnalyticsEvent.CHECKOUT_FLOW_BUTTON_PLACE_ORDER;
    }

    /**
     * How the user signed up or in; methodName is sent as the "Method" property.
     */
    public enum LoginMethod {
        /**
         * methodName is free text separate from name(): NONE has methodName "None", while its
         * name() is NONE.
         */
        NONE("None"),
        EMAIL("Email"),
        FACEBOOK("Facebook"),
        GOOGLE("Google"),
        /**
         * This text holds a space, so MAGIC_LINK gives "Magic link", while name() gives
         * MAGIC_LINK.
         */
        MAGIC_LINK("Magic link"),
        UNREGISTERED("Unregistered");

        /**
         * Holds the text passed to the constructor, which differs from the constant's spelling in
         * case and, for MAGIC_LINK, in spacing.
         */
        public final String methodName;

        LoginMethod(String methodName) {
            this.methodName = methodName;
        }
    }

    /**
     * Where a promotion was shown from.
     */
    public enum PromotionLocation {
        /**
         * PromotionLocation has a single constant; its locationName is the text in parentheses,
         * not name().
         */
        WINE_CLUB_ENGAGEMENT("Wine club engagement");

        public final String locationName;

        PromotionLocation(String locationName) {
            this.locationName = locationName;
        }
    }
}
