/*
 * LiveData observer for the rank screen whose constructor type picks what it handles. Type 0 takes
 * paging states and shows the offline error on failure; any other type takes a rankings result and
 * builds the user's own-rank row as a list header. The header path inflates the row and checks
 * that every required child view exists. It then fills in the label, photo, badge, alias,
 * description, rank number and rank-change icon, and throws if a view is missing.
 */
package app.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.paging.PagingState;
import app.ui2.DateFormats;
import model.VintageUtils;
import app.util.ViewFinder;

import com.soltator.activities.RankActivity;
import com.soltator.jsonModels.Rankings;
import com.soltator.views.PicassoHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.web.app.R;

public final class RankObserver implements Observer {
    /**
     * 0 selects paging-state handling and every other value selects rankings handling. The
     * observed value must have the matching type, or the cast fails.
     */
    public final int type;
    public final RankActivity activity;

    public RankObserver(RankActivity rankActivity, int type) {
        this.type = type;
        this.activity = rankActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        RankActivity rankActivity = this.activity;
        switch (this.type) {
            case 0:
                PagingState pagingState = (PagingState) obj;
                int noValue = RankActivity.NO_VALUE;
                // Only FAILED reacts; every other paging state is ignored.
                if (PagingState.FAILED.equals(pagingState)) {
                    rankActivity.showOfflineError();
                    return;
                }
                return;
            default:
                Rankings rankings = (Rankings) obj;
                String tag = rankActivity.TAG;
                // A user id of 0 or less builds no header and returns quietly.
                if (rankings.getRanking().user.getId() > 0) {
                    // Stays null when the user has no image or no usable variation, and is then
                    // passed to Picasso as it is.
                    Uri uri = null;
                    if (rankings.getRanking().user.image != null && VintageUtils.getImageUri(rankings.getRanking().user.image.variations) != null) {
                        uri = VintageUtils.getImageUri(rankings.getRanking().user.image.variations);
                    }
                    // Inflated with the list as parent but not attached, so the row gets list
                    // layout params before addHeaderView adds it.
                    View inflate = rankActivity.getLayoutInflater().inflate(R.layout.rankings_own_rank_layout, (ListView) rankActivity.viewBinding.listView, false);
                    // Holds the id of the first required view that could not be found
                    int missingId = R.id.image_layout;
                    // Each successful lookup moves missingId on to the next id before searching,
                    // so when a lookup fails, missingId names the view that was not found.
                    // Example: if txtRank is absent, the exception names txtRank's resource.
                    if (((RelativeLayout) ViewFinder.findView(R.id.image_layout, inflate)) != null) {
                        missingId = R.id.imgForRank_1;
                        ImageView rankChangeImage = (ImageView) ViewFinder.findView(R.id.imgForRank_1, inflate);
                        if (rankChangeImage != null) {
                            missingId = R.id.imgUserPhoto;
                            ImageView userPhotoImage = (ImageView) ViewFinder.findView(R.id.imgUserPhoto, inflate);
                            if (userPhotoImage != null) {
                                missingId = R.id.rightLayout;
                                if (((RelativeLayout) ViewFinder.findView(R.id.rightLayout, inflate)) != null) {
                                    missingId = R.id.txtRank;
                                    TextView rankText = (TextView) ViewFinder.findView(R.id.txtRank, inflate);
                                    if (rankText != null) {
                                        missingId = R.id.txtReviews;
                                        TextView reviewsText = (TextView) ViewFinder.findView(R.id.txtReviews, inflate);
                                        if (reviewsText != null) {
                                            missingId = R.id.txtUserName;
                                            TextView userNameText = (TextView) ViewFinder.findView(R.id.txtUserName, inflate);
                                            if (userNameText != null) {
                                                missingId = R.id.txtYourRank;
                                                TextView yourRankText = (TextView) ViewFinder.findView(R.id.txtYourRank, inflate);
                                                if (yourRankText != null) {
                                                    missingId = R.id.userType_ImageView;
                                                    ImageView userTypeImage = (ImageView) ViewFinder.findView(R.id.userType_ImageView, inflate);
                                                    if (userTypeImage != null) {
                                                        // The inflated root is itself the RelativeLayout
                                                        // used as the header row.
                                                        RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                                        relativeLayout.setOnTouchListener(new ConsumeTouchListener());
                                                        // The label reads your_rank only when currentUserId
                                                        // equals userId; otherwise it shows the plain rank
                                                        // label.
                                                        if (rankActivity.currentUserId == rankActivity.userId) {
                                                            yourRankText.setText(rankActivity.getString(R.string.your_rank));
                                                        } else {
                                                            yourRankText.setText(rankActivity.getString(R.string.rank));
                                                        }
                                                        ((ListView) rankActivity.viewBinding.listView).addHeaderView(relativeLayout);
                                                        // The photo loads after the header is already in the
                                                        // list. Fit, centre crop and the profile
                                                        // transformation shape it to the image view, and no
                                                        // completion callback is passed.
                                                        RequestCreator request = Picasso.get().load(uri);
                                                        request.fit();
                                                        com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
                                                        request.transform(PicassoHelper.profileImageTransformation);
                                                        request.into(userPhotoImage, null);
                                                        // The badge is hidden first and shown again only for
                                                        // a featured user, so other users show no badge.
                                                        userTypeImage.setVisibility(View.GONE);
                                                        if (rankActivity.user.getIs_featured()) {
                                                            userTypeImage.setVisibility(View.VISIBLE);
                                                            userTypeImage.setBackgroundResource(R.drawable.badge_small_featured);
                                                        }
                                                        userNameText.setText(rankActivity.user.getAlias());
                                                        reviewsText.setText(rankings.getRanking().description);
                                                        try {
                                                            // A rank of 0 shows "-" instead of a number.
                                                            if (rankings.getRanking().rank == 0) {
                                                                rankText.setText("-");
                                                            } else {
                                                                // Grouping by threes with English symbols always
                                                                // uses commas, whatever the device locale; for
                                                                // example, 1234567 shows as "1,234,567".
                                                                DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###");
                                                                decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
                                                                rankText.setText(decimalFormat.format(rankings.getRanking().rank));
                                                            }
                                                        } catch (Exception e) {
                                                            // On any formatting failure, the rank text is
                                                            // cleared and the exception logged, and the code
                                                            // goes on to the icon.
                                                            rankText.setText("");
                                                            Log.e(tag, "Exception: ", e);
                                                        }
                                                        try {
                                                            // Both ranks go through a string round trip into
                                                            // int. A value that doesn't parse as an int, such as
                                                            // one beyond the int range, throws
                                                            // NumberFormatException, which is logged and leaves
                                                            // the icon as the layout set it.
                                                            DateFormats.setRankChangeIcon(rankChangeImage, Integer.parseInt("" + rankings.getRanking().rank), Integer.parseInt("" + rankings.getRanking().previous_rank));
                                                            return;
                                                        } catch (NumberFormatException e) {
                                                            Log.e(tag, "Exception: ", e);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null; the message carries the full
                    // resource name of missingId.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                }
                return;
        }
    }
}
