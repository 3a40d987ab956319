/*
 * Serves as the callback for three interfaces, and each method reads the constructor's four
 * untyped values differently. onToggle and onResult open a vintage's details from a search result,
 * casting the values to a search context, a search helper and a wine holder. onSuccess updates a
 * like count kept as an Integer in a view's tag, queues a like or unlike worker for the review's
 * activity, and rewrites the checkbox text. Kind 2 reads the checkbox from a review holder's
 * binding; any other kind holds the checkbox directly.
 */
package app.orders;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import app.locale.LocaleProvider;
import app.learn.ReviewSearchContext;
import app.learn.WineViewHolder;
import app.scan.ui.ReviewViewHolder;
import app.ui.binding.PickupLocationBinding;
import search.ProfileSearchHelper;
import app.ui2.GuestRegistrationGate;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

public final class ReviewLikeListener implements SearchDialogController.SearchToggleCallback, ProfileSearchHelper.ProfileSearchCallback, GuestRegistrationGate.GateCallback {
    /**
     * Chooses the onSuccess branch; only 2 is singled out, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object view;
    public final Object data;

    public ReviewLikeListener(int kind, Object target, Object view, Object data) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.data = data;
    }

    @Override // app.orders.SearchDialogController.SearchToggleCallback
    public final void onToggle(boolean isChecked) {
        ReviewSearchContext searchContext = (ReviewSearchContext) this.target;
        ProfileSearchHelper builder = (ProfileSearchHelper) this.view;
        WineViewHolder holder = (WineViewHolder) this.data;
        AppCompatActivity appCompatActivity = searchContext.outer.activity;
        VintageLauncher vintageLauncher = new VintageLauncher(appCompatActivity);
        // The vintage id comes from the search helper stored in the view slot.
        vintageLauncher.setVintageId(builder.getId());
        // The wine image of the search row is handed over as the shared view for the transition.
        vintageLauncher.sharedView = holder.wineImage;
        vintageLauncher.screen = SearchSource.GLOBAL_SEARCH;
        // The toggle state decides whether the details screen skips loading from the server.
        vintageLauncher.skipLoadFromServer = isChecked;
        vintageLauncher.openVintageDetails();
    }

    /** The picked search result is ready: it opens as onToggle does. */
    @Override
    public final void onResult(boolean success) {
        onToggle(success);
    }

    @Override // up.ProfileSearchHelper.ProfileSearchCallback
    public final void onSuccess() {
        switch (this.kind) {
            case 2:
                final ReviewViewHolder reviewHolder = (ReviewViewHolder) this.target;
                View view = (View) this.view;
                final Review review = (Review) this.data;
                CheckBox likeView = (CheckBox) ((PickupLocationBinding) reviewHolder.binding.binding).checkBox;
                if (likeView.isChecked()) {
                    // The view's tag must already hold an Integer count. Checked adds one and
                    // unchecked subtracts one, so a tag of 5 becomes 6 or 4.
                    view.setTag(Integer.valueOf(((Integer) view.getTag()).intValue() + 1));
                    ActivityLikeWorker.enqueue(review.getActivityId());
                } else {
                    view.setTag(Integer.valueOf(((Integer) view.getTag()).intValue() - 1));
                    ActivityUnlikeWorker.enqueue(review.getActivityId(), null);
                }
                ((CheckBox) ((PickupLocationBinding) reviewHolder.binding.binding).checkBox).setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", view.getTag()));
                return;
            default:
                CheckBox likeBox = (CheckBox) this.target;
                View view2 = (View) this.view;
                final Review review2 = (Review) this.data;
                boolean liked = likeBox.isChecked();
                if (likeBox.isChecked()) {
                    view2.setTag(Integer.valueOf(((Integer) view2.getTag()).intValue() + 1));
                    ActivityLikeWorker.enqueue(review2.getActivityId());
                } else {
                    view2.setTag(Integer.valueOf(((Integer) view2.getTag()).intValue() - 1));
                    ActivityUnlikeWorker.enqueue(review2.getActivityId(), null);
                }
                // Here a count of zero or less clears the text, so unliking a count of 1 shows an
                // empty label rather than 0.
                if (((Integer) view2.getTag()).intValue() > 0) {
                    likeBox.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", view2.getTag()));
                } else {
                    likeBox.setText("");
                }
                return;
        }
    }
}
