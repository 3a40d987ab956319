package app.dispatch6;

import android.view.View;

import app.adapters.SocialFriendsAdapter;
import app.campaign.CampaignUtils;
import app.checkout3.OrderSummaryActivity2;
import app.checkout4.ClubDiscountHelper;
import app.checkout4.LegalTermsHelper;
import app.checkout5.PaymentMethodBase;
import app.ui.helpers.WineNavigator;
import app.ui2.GuestRegistrationGate;

import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.ClickSpan;
import com.soltator.workers.SendFriendActionWorker;

import preferences.ChoiceLevel;
import preferences.FortificationLevel;
import soltator.web.app.R;

/**
 * Deferred action built with a kind, a target and a payload. It serves as the callback of a
 * registration gate, a legal-terms check, a clickable text span, a price picker and an animation
 * end; the kind picks what runs.
 */
public final class ClickTask implements GuestRegistrationGate.GateCallback, LegalTermsHelper.LegalAcceptListener,
        ClickSpan.OnClickListener, ClubDiscountHelper.PriceSelectionListener, CampaignUtils.AnimationEndListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /** The registration gate let the user through, or the legal terms were accepted. */
    @Override
    public void onSuccess() {
        switch (kind) {
            case 2: {
                // SocialFriendsAdapter: the follow control of the row whose position the view
                // carries. A followed user is unfollowed; otherwise a private user gets a follow
                // request and a public one is followed.
                SocialFriendsAdapter adapter = (SocialFriendsAdapter) target;
                View view = (View) payload;
                int position = (Integer) view.getTag(R.id.position);
                UserBackend user = adapter.users.get(position);
                UserRelationship relationship = user.relationship;
                if (relationship.getIs_followed_by_me()) {
                    relationship.setIs_followed_by_me(false);
                    SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.UNFOLLOW);
                } else if (UserVisibility.authorized.equals(user.getVisibility())) {
                    relationship.setFollow_requested(true);
                    SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
                } else {
                    relationship.setIs_followed_by_me(true);
                    relationship.setFollow_requested(false);
                    SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.FOLLOWING);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                // OrderSummaryActivity2: terms accepted, so the chosen payment method makes the
                // purchase order; the screen's callback submits it.
                OrderSummaryActivity2 activity = (OrderSummaryActivity2) target;
                PaymentMethodBase method = (PaymentMethodBase) payload;
                activity.onLoadingStarted();
                method.createPayment(new OrderSummaryActivity2.PurchaseOrderCallback(activity), activity);
                return;
            }
            default:
                return;
        }
    }

    /** The name in a review text was tapped. */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                // ReviewTextBinder: the reviewer's name opens their profile.
                ReviewBackend review = (ReviewBackend) target;
                WineListResultActivity activity = (WineListResultActivity) payload;
                if (review.user != null && review.user.getId() != null) {
                    WineNavigator.openUserProfile(activity, review.user.getId());
                }
                return;
            }
            default:
                return;
        }
    }

    /** A price tier was picked. */
    @Override
    public void onPriceSelected(int index) {
        switch (kind) {
            case 9: {
                // IxdaTixMaximumPricePickerBottomSheetDialogFragment: the picked tier becomes the
                // fragment's chosen option.
                IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment = (IxdaTixMaximumPricePickerBottomSheetDialogFragment) target;
                IxdaTix club = (IxdaTix) payload;
                fragment.ixdaTixOptions = club.options.get(index);
                return;
            }
            default:
                return;
        }
    }

    /** The selection animation ended. */
    @Override
    public void run() {
        switch (kind) {
            case 7: {
                // TasteProfileQuestionnaireAlternativeStyleFragment: the answer is handed on once
                // the chosen option has animated.
                TasteProfileQuestionnaireAlternativeStyleFragment fragment = (TasteProfileQuestionnaireAlternativeStyleFragment) target;
                fragment.listener.onAlternativeStyleAnswered(fragment.alternativeStyle, (ChoiceLevel) payload);
                return;
            }
            case 8: {
                // TasteProfileQuestionnairePreferredStyleFragment: the style is handed on once the
                // pulse has ended.
                TasteProfileQuestionnairePreferredStyleFragment fragment = (TasteProfileQuestionnairePreferredStyleFragment) target;
                fragment.listener.onStyleSelected((FortificationLevel) payload);
                return;
            }
            default:
                return;
        }
    }
}
