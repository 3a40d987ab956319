/*
 * Builds a debug screen that shows device and configuration details and fires test push
 * notifications or opens screens on demand. onCreate inflates a scroll layout, checks each
 * required view through requireView, wraps them in a binding, and then wires the buttons. Most
 * notification buttons fill a Bundle of string extras and pass it to sendNotification, which pulls
 * out the "mp_message" text and hands the remaining keys as a map to a DispatchRunnable on a new
 * thread. The vintage, wine and year fields are prefilled from shared preferences, and the
 * show-details button saves them back before it creates or fetches a vintage through the API
 * client and opens its details.
 */
package com.soltator.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding3.SecretTestActivityBinding;
import app.campaign.OrderHistoryHelper;
import app.ui.EditorActionListener;
import app.ui.MultiEditorActionListener;
import app.ui.PushTestClickListener;
import app.ui.SecretTestClickListener;
import app.ui.TestNotificationClickListener;
import app.ui.helpers.WineNavigator;
import app.ui2.AppConfigManager;
import app.ui2.FeatureFlag;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import bundles.BundleUtils;
import app.util.ViewFinder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import network2.ApiClient;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.room.DispatchRunnable;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import soltator.web.app.R;

public class SecretTestActivity extends BaseActivity {

    /**
     * Passed as the mode argument to the shared listener classes; the same classes also receive 1
     * elsewhere in onCreate. DEFAULT_INT is only an alias of this value.
     */
    public static final int ZERO = 0;
    public static final int DEFAULT_INT = ZERO;

    /**
     * Assigned once in onCreate, before any listener is attached, so click handlers can read the
     * input fields through it.
     */
    public SecretTestActivityBinding binding;

    /**
     * Starts at 0 and is replaced at the end of onCreate by a random value in the range 0 to
     * Integer.MAX_VALUE - 1.
     */
    public int randomId = ZERO;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is later cast to ScrollView for the binding, so the layout's top element must
        // be a ScrollView or onCreate throws ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.activity_secret_test, null, false);
        Button acommentButton = (Button) requireView(view, R.id.acomment);
        EditText activityIdInput = (EditText) requireView(view, R.id.activity_id);
        Button boxContentButton = (Button) requireView(view, R.id.box_content);
        TextView brandModelText = (TextView) requireView(view, R.id.brand_model);
        EditText cartIdInput = (EditText) requireView(view, R.id.cart_id);
        // The results of this and the other bare lookups are discarded, but the calls still make
        // onCreate fail fast if those views are missing from the layout.
        requireView(view, com.facebook.R.id.center);
        Button clubButton = (Button) requireView(view, R.id.club);
        TextView daysSinceLastOrderText = (TextView) requireView(view, R.id.days_since_last_order);
        requireView(view, R.id.dummy);
        Button followRequestButton = (Button) requireView(view, R.id.follow_request);
        Button friendJoinedButton = (Button) requireView(view, R.id.friend_joined);
        Button goProfileButton = (Button) requireView(view, R.id.go_profile);
        Button thirdUserCommentButton = (Button) requireView(view, R.id.jay_comment);
        Button launchCartButton = (Button) requireView(view, R.id.launch_cart);
        Button likeButton = (Button) requireView(view, R.id.like);
        Button manualMatchingButton = (Button) requireView(view, R.id.manual_matching);
        EditText merchantIdInput = (EditText) requireView(view, R.id.merchant_id);
        Button notificationsButton = (Button) requireView(view, R.id.notifications);
        requireView(view, R.id.profile);
        EditText receiverUserIdInput = (EditText) requireView(view, R.id.receiver_user_id);
        TextView remoteConfigText = (TextView) requireView(view, R.id.remote_config);
        Button secondUserCommentButton = (Button) requireView(view, R.id.scott_comment);
        Button secondUserLikedButton = (Button) requireView(view, R.id.scott_liked);
        requireView(view, R.id.shopping_cart);
        Button shoppingCartsOverviewButton = (Button) requireView(view, R.id.shopping_carts_overview);
        Button showDetailsButton = (Button) requireView(view, R.id.show_details);
        Button sisuRemindButton = (Button) requireView(view, R.id.sisu_remind);
        Button streamActivityButton = (Button) requireView(view, R.id.stream_activity);
        Button testPushNotificationButton = (Button) requireView(view, R.id.test_push_notification);
        Button toplistsButton = (Button) requireView(view, R.id.toplists);
        EditText userIdInput = (EditText) requireView(view, R.id.user_id);
        EditText vintageIdInput = (EditText) requireView(view, R.id.vintage_id);
        requireView(view, R.id.vintage_wine_year);
        Button firstUserCommentButton = (Button) requireView(view, R.id.vita_comment);
        Button firstUserLikedButton = (Button) requireView(view, R.id.vita_liked);
        EditText wineIdInput = (EditText) requireView(view, R.id.wine_id);
        Button fourthUserCommentButton = (Button) requireView(view, R.id.yaryna_comment);
        EditText yearInput = (EditText) requireView(view, R.id.year);

        // Arguments are positional, so their order must match the binding constructor exactly;
        // swapping two views of the same type would compile but wire the wrong widgets.
        binding = new SecretTestActivityBinding((ScrollView) view, acommentButton, activityIdInput, boxContentButton,
                brandModelText, cartIdInput, clubButton, daysSinceLastOrderText, followRequestButton,
                friendJoinedButton, goProfileButton, thirdUserCommentButton, launchCartButton,
                likeButton, manualMatchingButton, merchantIdInput, notificationsButton,
                receiverUserIdInput, remoteConfigText, secondUserCommentButton, secondUserLikedButton,
                shoppingCartsOverviewButton, showDetailsButton, sisuRemindButton, streamActivityButton,
                testPushNotificationButton, toplistsButton, userIdInput, vintageIdInput,
                firstUserCommentButton, firstUserLikedButton, wineIdInput, fourthUserCommentButton,
                yearInput);

        // The content view has to be set before findViewById is used on the activity below,
        // because the dummy view has no binding field.
        setContentView(view);

        binding.brandModel.setText("brand: " + Build.BRAND + " model: " + Build.MODEL);
        // Reads -1 when no order time has been stored, so both the raw value and the derived day
        // count can be checked on screen.
        Long lastOrderCreatedAt = CoreApplication.instance.getPreferences().getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1L);
        Long daysSince = OrderHistoryHelper.daysSinceLastOrder(CoreApplication.instance.getPreferences());
        binding.daysSinceLastOrder.setText("lastOrderCreatedAtInMillis: " + lastOrderCreatedAt + " daysSinceLastOrder: " + daysSince);

        // Mode 0 of the three shared listener classes is attached here; the same classes with mode
        // 1 go on other buttons further down.
        binding.club.setOnClickListener(new TestNotificationClickListener(this, ZERO));
        binding.boxContent.setOnClickListener(new SecretTestClickListener(this, ZERO));
        findViewById(R.id.dummy).setOnClickListener(new PushTestClickListener(this, ZERO));

        // The activity-id field and the merchant-id field react to the keyboard action key rather
        // than to a click.
        binding.activityId.setOnEditorActionListener(new EditorActionListener( this, ZERO));
        binding.merchantId.setOnEditorActionListener(new MultiEditorActionListener(this, ZERO));

        // A missing key yields null, which the text field shows as empty.
        binding.vintageId.setText(CoreApplication.instance.getPreferences().getString("_vintage_id", null));
        binding.wineId.setText(CoreApplication.instance.getPreferences().getString("_wine_id", null));
        binding.year.setText(CoreApplication.instance.getPreferences().getString("_year", null));

        // Only a positive stored id is shown, because the default of 0 means nothing was saved.
        long activityId = CoreApplication.instance.getPreferences().getLong("activity_id", 0);
        if(activityId > 0){
            binding.activityId.setText(""+activityId);
        }

        // Like and comment buttons differ only in the user id and text they pass; the shared
        // helpers fill in the fixed activity id, category and notification id.
        binding.firstUserLiked.setOnClickListener(v -> sendLikeNotification(SecretTestActivity.this, 1830159L, "Anna liked the Solaia you just rated"));
        binding.secondUserLiked.setOnClickListener(v -> sendLikeNotification(SecretTestActivity.this, 2493187L, "Mark liked the Solaia you just rated"));
        binding.fourthUserComment.setOnClickListener(v -> sendCommentNotification(SecretTestActivity.this, 3254222L, "Olga Petrenko commented on the Solaia you just rated"));
        binding.thirdUserComment.setOnClickListener(v -> sendCommentNotification(SecretTestActivity.this, 2590430L, "Tom commented on the Solaia you just rated"));
        binding.secondUserComment.setOnClickListener(v -> sendCommentNotification(SecretTestActivity.this, 2493187L, "Mark Green commented on the Solaia you just rated"));
        binding.firstUserComment.setOnClickListener(v -> sendCommentNotification(SecretTestActivity.this, 1830159L, "Anna commented on the Solaia you just rated"));
        // Follows the helpers' payload layout but uses a different activity type and notification
        // id "4".
        binding.acomment.setOnClickListener(v -> {
            Bundle payload = BundleUtils.create("mp_message", "Anna also commented on Donald Trump's review");
            payload.putString("user_id", String.valueOf(1830159L));
            payload.putString("activity", NotificationActivityType.ACOMMENT.toString());
            payload.putString("activity_id", "141798205");
            payload.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
            payload.putString("id", "4");
            sendNotification(payload);
        });

        // This payload has no activity_id, unlike the helper-built like notification.
        binding.like.setOnClickListener(v -> {
            Bundle payload = BundleUtils.create("mp_message", "Anna likes you :)");
            payload.putString("user_id", String.valueOf(1830159L));
            payload.putString("activity", NotificationActivityType.LIKE.toString());
            payload.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
            payload.putString("id", "5");
            sendNotification(payload);
        });

        binding.notifications.setOnClickListener(v -> startActivity(new Intent(SecretTestActivity.this, NotificationsActivity.class)));

        binding.sisuRemind.setOnClickListener(new TestNotificationClickListener(this, 1));
        // Empty or non-numeric input, such as "abc", throws NumberFormatException and the click
        // does nothing.
        binding.goProfile.setOnClickListener(v -> {
            long userId;
            try {
                userId = Long.parseLong(binding.userId.getText().toString());
            } catch (NumberFormatException ignore) {
                return;
            }
            WineNavigator.openUserProfile(SecretTestActivity.this, userId);
        });

        binding.showDetails.setOnClickListener(v -> {
            // The raw texts are saved before parsing, so even invalid entries reappear the next
            // time onCreate prefills the fields.
            CoreApplication.instance.getPreferences().edit().putString("_vintage_id", binding.vintageId.getText().toString()).apply();
            CoreApplication.instance.getPreferences().edit().putString("_wine_id", binding.wineId.getText().toString()).apply();
            CoreApplication.instance.getPreferences().edit().putString("_year", binding.year.getText().toString()).apply();

            // A field that does not parse as a long leaves its id null, which removes that request
            // branch.
            Long vintageId = null;
            try {
                vintageId = Long.parseLong(binding.vintageId.getText().toString());
            } catch (Exception ignore) {
            }
            Long wineId = null;
            try {
                wineId = Long.parseLong(binding.wineId.getText().toString());
            } catch (Exception ignore) {
            }
            String year = binding.year.getText().toString();
            // A wine id takes priority when both ids parse: with wine "12" and vintage "34", a
            // vintage is created for wine 12 and the vintage id is ignored. The year is sent as
            // raw text and may be empty.
            if (wineId != null) {
                Call<VintageBackend> call = ApiClient.getApi().createNewVintage(wineId, year, new CreateNewVintageBody());
                call.enqueue(new Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        // On success the vintage is stored locally first and then opened with
                        // PUSH_NOTIFICATION as its source; any non-2xx response or network failure
                        // only shows a message.
                        if (response.isSuccessful()) {
                            VintageBackend vintageBackend = response.body();
                            VintageUtils.saveVintage(vintageBackend, false);

                            VintageLauncher vintageLauncher = new VintageLauncher(SecretTestActivity.this);
                            vintageLauncher.setVintageId(vintageBackend.getId());
                            vintageLauncher.screen = SearchSource.PUSH_NOTIFICATION;
                            vintageLauncher.openVintageDetails();
                        } else {
                            CoreApplication.showMessage("Unable to download vintage data...");
                        }
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                        CoreApplication.showMessage("Unable to download vintage data...");
                    }
                });
            } else if (vintageId != null) {
                // Yields null when no state has been stored.
                String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                // Looks up an existing vintage by its id, passed as a string, together with the
                // stored state.
                Call<VintageBackend> call =
                        ApiClient.getApi().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, state);
                call.enqueue(new Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        if (response.isSuccessful()) {
                            VintageBackend vintageBackend = response.body();
                            VintageUtils.saveVintage(vintageBackend, false);

                            VintageLauncher vintageLauncher = new VintageLauncher(SecretTestActivity.this);
                            vintageLauncher.setVintageId(vintageBackend.getId());
                            vintageLauncher.screen = SearchSource.PUSH_NOTIFICATION;
                            vintageLauncher.openVintageDetails();
                        } else {
                            CoreApplication.showMessage("Not found");
                        }
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                        CoreApplication.showMessage("Not found");
                    }
                });
            }
        });

        binding.streamActivity.setOnClickListener(new SecretTestClickListener(this, 1));

        // Built as a plain Bundle, but it uses the same key convention, so sendNotification still
        // separates out the message.
        binding.manualMatching.setOnClickListener(v -> {
            Bundle payload = new Bundle();
            payload.putString("mp_message", "Our Team at Corkly matched a wine you lately scanned");
            payload.putString("user_vintage_id", "274207733");
            payload.putString("category", NotificationCategory.MANUAL_MATCHING.toString());
            payload.putString("id", "7");
            sendNotification(payload);
        });

        binding.followRequest.setOnClickListener(v -> {
            Bundle payload = BundleUtils.create("mp_message", "Anna started following you.");
            payload.putString("user_id", String.valueOf(1830159L));
            // The category is a literal string here, while the other payloads use the enum's
            // toString.
            payload.putString("category", "FOLLOW_REQUEST");
            payload.putString("id", "8");
            sendNotification(payload);
        });

        binding.friendJoined.setOnClickListener(v -> {
            Bundle payload = new Bundle();
            payload.putString("mp_message", "Olga Petrenko is now following you on Corkly");
            payload.putString("owner_id", "19545072");
            payload.putString("user_id", String.valueOf(3254222L));
            payload.putString("category", NotificationCategory.FRIEND_JOINED.toString());
            payload.putString("id", "9");
            sendNotification(payload);
        });

        binding.toplists.setOnClickListener(v -> {
            Bundle payload = new Bundle();
            payload.putString("mp_message", "Check out this nice toplist");
            payload.putString("top_lists", "1");
            payload.putString("id", "10");
            sendNotification(payload);
        });

        // Any failure, such as an empty or non-numeric cart id making parseLong throw, is
        // swallowed and no screen opens.
        binding.launchCart.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(SecretTestActivity.this, ShoppingCartActivity.class);
                intent.putExtra("ARG_SHOPPING_CART_ID", Long.parseLong(binding.cartId.getText().toString()));
                startActivity(intent);
            } catch (Exception ignore) {
            }
        });

        // Opens the cart screen without the cart-id extra, unlike the launch-cart button.
        binding.shoppingCartsOverview.setOnClickListener(v -> startActivity(new Intent(SecretTestActivity.this, ShoppingCartActivity.class)));

        // 100 is only the initial capacity; the builder grows as more flags are appended.
        StringBuilder builder = new StringBuilder(100);
        builder.append("Firebase Remote Config\n");
        // Writes one "FLAG -> value" line per enum constant, using the constant's toString as the
        // remote config key.
        for (FeatureFlag featureFlag : FeatureFlag.values()) {
            builder.append(featureFlag.toString());
            builder.append(" -> ");
            builder.append(AppConfigManager.getInstance().getString(featureFlag.toString()));
            builder.append("\n");
        }
        binding.remoteConfig.setText(builder.toString());

        // Concatenating with "" turns the current user id into text for the field.
        binding.receiverUserId.setText(CoreApplication.getCurrentUserId() + "");

        // nextInt with an exclusive bound of Integer.MAX_VALUE gives a value from 0 to
        // Integer.MAX_VALUE - 1.
        randomId = new Random().nextInt(Integer.MAX_VALUE);
        // Mode 1 of the push test listener goes on this button, while mode 0 was attached to the
        // dummy view.
        binding.testPushNotification.setOnClickListener(new PushTestClickListener(this, 1));
    }

    // Looks up a view of the inflated layout and fails like a generated view binding when it is missing.
    private static View requireView(View root, int id) {
        View found = ViewFinder.findChildViewById(id, root);
        if (found == null) {
            // getResourceName gives the full resource name of the id, which tells which layout
            // entry is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return found;
    }

    /**
     * Static so lambdas can pass the activity in. Every comment notification shares notification
     * id "1" and the same fixed activity id; only the user id and text vary.
     */
    public static void sendCommentNotification(SecretTestActivity activity, long userId, String message) {
        Bundle payload = new Bundle();
        payload.putString("mp_message", message);
        payload.putString("user_id", String.valueOf(userId));
        payload.putString("activity", NotificationActivityType.COMMENT.toString());
        payload.putString("activity_id", String.valueOf(141798205L));
        payload.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
        payload.putString("id", "1");
        activity.sendNotification(payload);
    }

    /**
     * Mirrors the comment helper but sets the LIKE type and notification id "2", so like and
     * comment payloads stay distinguishable.
     */
    public static void sendLikeNotification(SecretTestActivity activity, long userId, String message) {
        Bundle payload = new Bundle();
        payload.putString("mp_message", message);
        payload.putString("user_id", String.valueOf(userId));
        payload.putString("activity", NotificationActivityType.LIKE.toString());
        payload.putString("activity_id", String.valueOf(141798205L));
        payload.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
        payload.putString("id", "2");
        activity.sendNotification(payload);
    }

    /**
     * Any payload key other than "mp_message" is copied into the map. If the payload has no
     * message key, the default text is sent.
     */
    public final void sendNotification(final Bundle payload) {
        final Map<String, String> map = new HashMap<>();
        String message = "Secret Test Message";
        for (String key : payload.keySet()) {
            // Bundle.getString returns null for a value that is not a String, so such keys reach
            // the map with a null value.
            String value = payload.getString(key);
            if ("mp_message".equals(key)) {
                message = value;
            } else {
                map.put(key, value);
            }
        }

        // Each call starts a new thread that is never joined, so dispatch runs off the main
        // thread. Rapid clicks start several threads that run at the same time.
        Thread thread = new Thread(new DispatchRunnable(4, this, message, map));
        thread.start();
    }
}
