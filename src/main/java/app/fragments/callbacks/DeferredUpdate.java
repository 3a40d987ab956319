/*
 * Runnable with two unrelated jobs, chosen by the constructor that built it. Mode 0 swaps the
 * onboarding adapter's list for a new one, animates the change with DiffUtil and, for the BASIC
 * onboarding type, moves the progress indicator. Any other mode loads an image URL with Picasso as
 * a square, center-cropped, bordered profile picture into a DrawableTarget. The fields target,
 * payload and index are shared by both modes and change meaning with kind, so the casts in run()
 * depend on which constructor was used.
 */
package app.fragments.callbacks;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.fragments.ProfileOnboardingFragment;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

import app.adapters.OnboardingAdapter;
import app.adapters.OnboardingDiffCallback;
import app.clubs.binders.DrawableTarget;
import app.ui2.OnboardingHelper;
import com.squareup.picasso.Picasso;

public final class DeferredUpdate implements Runnable {
    /**
     * In mode 0 this is the count used as the progress numerator; in the image mode it is the side
     * length passed to resize.
     */
    public final int index;
    public final Object target; //reference to the thing we want to update.
    public final Object payload;

    /**
     * 0 selects the list update; any other value reaches the default branch and is treated as an
     * image load.
     */
    public final int kind;


    public DeferredUpdate(ProfileOnboardingFragment fragment, ArrayList list, int percentage) {
        this.kind = 0;
        this.target = fragment;

        this.payload = list;
        this.index = percentage;
    }

    public DeferredUpdate(String url, int size, DrawableTarget target) {
        this.kind = 1;
        this.target = url;

        this.payload = target;
        this.index = size;
    }

    @Override
    public final void run() {
        com.squareup.picasso.RequestCreator request;

        switch(kind) {
            case 0:
                ProfileOnboardingFragment fragment = (ProfileOnboardingFragment)this.target;
                List<OnboardingAdapter.OnboardingItem> items = (List<OnboardingAdapter.OnboardingItem>)this.payload;

                OnboardingAdapter adapter = fragment.adapter;
                // The old list is captured before the swap so the diff can compare old against new
                // items.
                List<OnboardingAdapter.OnboardingItem> originItems = adapter.items;

                // The new list is installed before the diff is dispatched, so rows rebound by the
                // notifications read the new items.
                adapter.items = items;

                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new OnboardingDiffCallback(originItems, items));
                result.dispatchUpdatesTo(adapter);

                if(OnboardingHelper.OnboardingCategory.BASIC.equals(fragment.onboardingType)) {
                    // Progress is index divided by the new item count, as a percentage; for
                    // example, index 3 with 12 items gives 3 / 12 * 100 = 25.
                    fragment.progressIndicator.setPercentage((float) index / items.size() * 100f);
                }
                return;

            default:
                String url = (String)this.target;
                com.squareup.picasso.Target target = (com.squareup.picasso.Target)this.payload;

                // Picasso.get() returns the shared instance, and into() below starts the load
                // asynchronously.
                request = Picasso.get().load(url);
                request.centerCrop();

                // Apply resize, placeholder and transformation to the picasso request.
                // The same value is used for width and height, so the image is square.
                request.resize(this.index, this.index);

                // The round placeholder is shown until the download finishes.
                request.placeholder(R.drawable.user_placeholder_round_32);
                request.transform(PicassoHelper.borderedProfileImageTransformation);

                request.into(target);
                return;
        }
    }
}
