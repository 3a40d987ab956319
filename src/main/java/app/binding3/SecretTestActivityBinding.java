/*
 * Gives the test screen typed handles to its views: the root scroll view, the buttons for each
 * test, the EditText fields for ids and the year, and the TextViews for device, order and remote
 * config details. The constructor takes thirty-four views, root first, and stores each argument
 * unchanged in the field of the same name. Nothing is looked up or checked here, so whoever builds
 * the binding must pass the views in the declared parameter order. The fields are public and
 * final, so callers read them directly and cannot swap a view after construction.
 */
package app.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_secret_test: the test buttons and the id fields they read, and the
 * device, order and remote config texts.
 */
public final class SecretTestActivityBinding implements ViewBinding {
    public final ScrollView root;
    public final Button acomment;
    /**
     * The EditText fields only hold the views; reading and parsing their text is left to the code
     * that uses this binding.
     */
    public final EditText activityId;
    public final Button boxContent;
    public final TextView brandModel;
    public final EditText cartId;
    public final Button club;
    public final TextView daysSinceLastOrder;
    public final Button followRequest;
    public final Button friendJoined;
    public final Button goProfile;
    public final Button thirdUserComment;
    public final Button launchCart;
    public final Button like;
    public final Button manualMatching;
    public final EditText merchantId;
    public final Button notifications;
    public final EditText receiverUserId;
    public final TextView remoteConfig;
    /**
     * Each numbered comment and liked button has its own field rather than sharing a list, so
     * adding another button means adding a field, a constructor parameter and an assignment.
     */
    public final Button secondUserComment;
    public final Button secondUserLiked;
    public final Button shoppingCartsOverview;
    public final Button showDetails;
    public final Button sisuRemind;
    public final Button streamActivity;
    public final Button testPushNotification;
    public final Button toplists;
    public final EditText userId;
    public final EditText vintageId;
    public final Button firstUserComment;
    public final Button firstUserLiked;
    public final EditText wineId;
    public final Button fourthUserComment;
    public final EditText year;

    /**
     * Many parameters share a type (Button, EditText), so two swapped arguments would still
     * compile and bind the wrong view to a field; the parameter order has to match the layout's
     * views one for one.
     */
    public SecretTestActivityBinding(ScrollView root,
            Button acomment,
            EditText activityId,
            Button boxContent,
            TextView brandModel,
            EditText cartId,
            Button club,
            TextView daysSinceLastOrder,
            Button followRequest,
            Button friendJoined,
            Button goProfile,
            Button thirdUserComment,
            Button launchCart,
            Button like,
            Button manualMatching,
            EditText merchantId,
            Button notifications,
            EditText receiverUserId,
            TextView remoteConfig,
            Button secondUserComment,
            Button secondUserLiked,
            Button shoppingCartsOverview,
            Button showDetails,
            Button sisuRemind,
            Button streamActivity,
            Button testPushNotification,
            Button toplists,
            EditText userId,
            EditText vintageId,
            Button firstUserComment,
            Button firstUserLiked,
            EditText wineId,
            Button fourthUserComment,
            EditText year) {
        // Plain assignments with no null checks, so a null argument leaves that field null.
        this.root = root;
        this.acomment = acomment;
        this.activityId = activityId;
        this.boxContent = boxContent;
        this.brandModel = brandModel;
        this.cartId = cartId;
        this.club = club;
        this.daysSinceLastOrder = daysSinceLastOrder;
        this.followRequest = followRequest;
        this.friendJoined = friendJoined;
        this.goProfile = goProfile;
        this.thirdUserComment = thirdUserComment;
        this.launchCart = launchCart;
        this.like = like;
        this.manualMatching = manualMatching;
        this.merchantId = merchantId;
        this.notifications = notifications;
        this.receiverUserId = receiverUserId;
        this.remoteConfig = remoteConfig;
        this.secondUserComment = secondUserComment;
        this.secondUserLiked = secondUserLiked;
        this.shoppingCartsOverview = shoppingCartsOverview;
        this.showDetails = showDetails;
        this.sisuRemind = sisuRemind;
        this.streamActivity = streamActivity;
        this.testPushNotification = testPushNotification;
        this.toplists = toplists;
        this.userId = userId;
        this.vintageId = vintageId;
        this.firstUserComment = firstUserComment;
        this.firstUserLiked = firstUserLiked;
        this.wineId = wineId;
        this.fourthUserComment = fourthUserComment;
        this.year = year;
    }

    /**
     * Returns ScrollView rather than View, so callers get the scroll methods without casting.
     */
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
