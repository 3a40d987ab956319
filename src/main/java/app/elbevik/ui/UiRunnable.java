/*
 * Runs one of nine small jobs on a target, picked by a type code given with it. The jobs show a
 * loading bar, style a seek bar thumb, expand a preference layout and fetch subscription info for
 * the UI thread. Others prefetch user data, invalidate or render custom views, and refresh chapter
 * adapter bands. run casts the target by type, so the code and the target class must match or a
 * ClassCastException follows.
 */
package app.elbevik.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

import pritaro.AdventureServiceProvider;
import adventure.ui.ChapterAdapter;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteCharacteristicsStructureFeedbackFragment;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.views.KenBurnsButton;
import com.soltator.views.StardustTextureView;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;
import app.dispatch5.DeferredAction;
import app.ixdatix.UserDataPrefetchViewModel;
import app.checkout4.ClubDiscountHelper;

public final class UiRunnable implements Runnable {
    /**
     * Codes 0 to 7 select the explicit cases; any other value runs the default branch, which
     * expects a ChapterAdapter target.
     */
    public final int type;
    public final Object target;

    public UiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((MixedCaseCheckoutActivity.ProgressListener) this.target).outer.loadingBar.show();
                return;
            case 1:
                TasteCharacteristicsStructureFeedbackFragment.DimensionAdapter.DimensionViewHolder dimensionViewHolder = (TasteCharacteristicsStructureFeedbackFragment.DimensionAdapter.DimensionViewHolder) this.target;
                Context context = dimensionViewHolder.itemView.getContext();
                // This is 8dp in pixels. At density 2.0 that gives a 16px corner
                // radius and a 32px thumb height.
                float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
                // The eight radii give each corner an equal x and y radius, and the null inset
                // makes the shape a solid rounded rectangle.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{applyDimension, applyDimension, applyDimension, applyDimension, applyDimension, applyDimension, applyDimension, applyDimension}, null, null));
                shapeDrawable.getPaint().setColor(androidx.core.content.ContextCompat.getColor(context, R.color.ruby_bold_247));
                shapeDrawable.setIntrinsicHeight((int) (applyDimension * 2.0f));
                // The thumb is a fifth of the seek bar's current width, which is 0 before layout
                // and would then give a zero-width thumb and zero padding.
                shapeDrawable.setIntrinsicWidth(dimensionViewHolder.seekBar.getWidth() / 5);
                // Example: a 500px seek bar gives a 100px thumb, 50px horizontal padding and
                // (int)(50 / 1.5) = 33px vertical padding, so the thumb fits inside the track
                // ends.
                int intrinsicWidth = shapeDrawable.getIntrinsicWidth() / 2;
                int i = (int) (intrinsicWidth / 1.5f);
                dimensionViewHolder.seekBar.setPadding(intrinsicWidth, i, intrinsicWidth, i);
                dimensionViewHolder.seekBar.setThumb(shapeDrawable);
                return;
            case 2:
                UserPreferenceActivity userPreferenceActivity = (UserPreferenceActivity) this.target;
                userPreferenceActivity.binding.expandableLayout.setExpanded(true);
                // The content fades to full opacity once the layout is expanded.
                userPreferenceActivity.binding.contentView.animate().alpha(1.0f).start();
                return;
            case 3:
                SignalSendCallback signalSendCallback = (SignalSendCallback) this.target;
                IxdaTixSubscriptionManagementActivity2 ixdaTixSubscriptionManagementActivity2 = signalSendCallback.activity;
                IxdaTixSubscriptionInfo fetchSubscriptionInfo = ClubDiscountHelper.fetchSubscriptionInfo(ixdaTixSubscriptionManagementActivity2.ixdaTix.id, ixdaTixSubscriptionManagementActivity2.subscriptionInfo.id);
                // The fetched info and the callback go to the UI thread together in a
                // DeferredAction with code 23, so the fetch runs on the caller's thread and the
                // result is handled on the UI thread.
                ixdaTixSubscriptionManagementActivity2.runOnUiThread(new app.dispatch5.DeferredAction(23, signalSendCallback, fetchSubscriptionInfo));
                return;
            case 4:
                UserDataPrefetchViewModel userDataPrefetchViewModel = (UserDataPrefetchViewModel) this.target;
                int i2 = UserDataPrefetchViewModel.defaultValue;
                UserDataPrefetchViewModel.prefetchUserData(CoreApplication.getCurrentUserId());
                // Completion is posted only after prefetchUserData returns for the current user.
                userDataPrefetchViewModel.completion.postValue(null);
                return;
            case 5:
                ((KenBurnsButton) this.target).invalidate();
                return;
            case 6:
                StardustTextureView.renderFrame((StardustTextureView) this.target);
                return;
            case 7:
                WineAdventureChapterFragment wineAdventureChapterFragment = (WineAdventureChapterFragment) this.target;
                ChapterAdapter chapterAdapter = wineAdventureChapterFragment.adapter;
                // Both adapter refreshes lock the ChapterAdapter instance, so a refresh never
                // overlaps other code that synchronises on the same adapter.
                synchronized (chapterAdapter) {
                    chapterAdapter.wineBandAdapter.refresh();
                }
                return;
            default:
                ChapterAdapter chapterAdapter2 = (ChapterAdapter) this.target;
                int i3 = AdventureServiceProvider.mode;
                synchronized (chapterAdapter2) {
                    chapterAdapter2.exploreBandAdapter.refresh();
                }
                return;
        }
    }
}
