/*
 * Bottom sheet offering actions for one wine. Its factory packs ids, a label scan and flags into
 * arguments. onCreate reloads the user vintage and vintage from the database and dismisses the
 * sheet when no vintage is present outside non-label mode. onCreateDialog inflates the layout,
 * labels each row as add or edit from the loaded data and extra queries, and wires click listeners
 * that later read this sheet's public fields. The host must implement WineActionsListener, which
 * onAttach checks and the add to my wines handler calls.
 */
package app.scan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.winedetails.WineActionsFragment;

import soltator.web.app.R;

import analytics.Analytics;
import app.ui.AppHelpers;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;
import com.birbit.android.jobqueue.JobManager;
import org.greenrobot.greendao.query.QueryBuilder;
import wineactions.WineActionsListener;

public class WineActionsDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_ACTION = 0;
    /**
     * Set in onAttach from the host; receives entries built by the add to my wines handler.
     */
    public WineActionsListener actionsListener;
    /**
     * Read from ARG_NON_LABEL_VINTAGE. When true, the sheet may open without a vintage, and
     * several rows are swapped for note and drinking window entries.
     */
    public boolean nonLabelVintage;
    /**
     * Loaded from LOCAL_USER_VINTAGE_ID; when null the sheet shows add to my wines and the add
     * rather than edit labels.
     */
    public UserVintage userVintage;
    /**
     * Job manager on which the add to my wines handler queues LabelScanEditJob for a newly created
     * label entry.
     */
    public JobManager scanListener;
    /**
     * Taken from the label_scan argument; null when none was passed.
     */
    public LabelScan labelScan;
    /**
     * Loaded from VINTAGE_ID in onCreate; required unless nonLabelVintage is set.
     */
    public Vintage vintage;

    /**
     * Builds a WineActionsFragment, not this class, from the given values. Null ids and a null
     * scan are left out of the bundle, so onCreate's containsKey checks skip them. The rate row
     * flag is always set to true.
     */
    public static WineActionsFragment newInstance(Long localUserVintageId, Long vintageId, LabelScan labelScan, boolean nonLabelVintage) {
        WineActionsFragment wineActionsFragment = new WineActionsFragment();
        Bundle bundle = new Bundle();
        if (vintageId != null) {
            bundle.putLong("VINTAGE_ID", vintageId);
        }
        if (labelScan != null) {
            bundle.putSerializable("label_scan", labelScan);
        }
        if (localUserVintageId != null) {
            bundle.putLong("LOCAL_USER_VINTAGE_ID", localUserVintageId);
        }
        bundle.putBoolean("ARG_SHOW_RATE_THIS_WINE", true);
        bundle.putBoolean("ARG_NON_LABEL_VINTAGE", nonLabelVintage);
        wineActionsFragment.setArguments(bundle);
        return wineActionsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WineActionsListener; any other context fails at attach with a
        // RuntimeException.
        if (context instanceof WineActionsListener) {
            this.actionsListener = (WineActionsListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement WineActionsFragment.Actions");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments nothing is loaded, vintage stays null, nonLabelVintage stays false and
        // the sheet dismisses below.
        if (getArguments() != null) {
            if (getArguments().containsKey("LOCAL_USER_VINTAGE_ID")) {
                UserVintage load = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("LOCAL_USER_VINTAGE_ID"));
                this.userVintage = load;
                if (load != null) {
                    load.getLocal_label_id();
                }
            }
            if (getArguments().containsKey("VINTAGE_ID")) {
                this.vintage = DatabaseHelper.getVintageDao2().load(getArguments().getLong("VINTAGE_ID"));
            }
            this.labelScan = (LabelScan) getArguments().getSerializable("label_scan");
            this.nonLabelVintage = getArguments().getBoolean("ARG_NON_LABEL_VINTAGE", false);
        }
        // A missing vintage is recorded as an exception and the sheet closed unless non-label mode
        // allows it; for example, a VINTAGE_ID whose row is gone makes load() return null and the
        // sheet dismisses.
        if (this.vintage == null && !this.nonLabelVintage) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("we need a vintage"));
            dismiss();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // The parent builds the bottom sheet; this method only fills its content view.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wine_actions, null);
        View findViewById = inflate.findViewById(R.id.rate_this_wine);
        // The rate row shows only when requested, and its click receives the user's review if one
        // is found, or null.
        if (getArguments().getBoolean("ARG_SHOW_RATE_THIS_WINE", false)) {
            findViewById.setVisibility(View.VISIBLE);
            Review review = null;
            UserVintage userVintage = this.userVintage;
            if (userVintage != null) {
                // A review attached locally to the entry wins. Otherwise one is looked up by the
                // entry's server id and the current user. An entry without a server id gets no
                // review.
                if (userVintage.getLocal_review() != null) {
                    review = this.userVintage.getLocal_review();
                } else if (this.userVintage.getId() != null) {
                    QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                    queryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(this.userVintage.getId()), AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId));
                    review = (Review) queryBuilder.unique();
                }
            }
            findViewById.setOnClickListener(new app.ui.ClickDispatcher(25, this, review));
        } else {
            findViewById.setVisibility(View.GONE);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.add_my_price);
        UserVintage userVintage2 = this.userVintage;
        // The price row reads edit price only when a local price is set.
        if (!(userVintage2 == null || userVintage2.getLocal_price() == null)) {
            textView.setText(R.string.edit_price);
        }
        textView.setOnClickListener(new WineActionClickListener(this, 0));
        TextView textView2 = (TextView) inflate.findViewById(R.id.add_place);
        // findViewById returns null when the layout lacks this row, so the place row is handled as
        // optional.
        if (textView2 != null) {
            UserVintage userVintage3 = this.userVintage;
            if (!(userVintage3 == null || userVintage3.getScan_location_id() == null)) {
                textView2.setText(R.string.edit_place);
            }
            textView2.setOnClickListener(new ScanActionClickListener(this, 0));
        }
        TextView textView3 = (TextView) inflate.findViewById(R.id.report_incorrect_info);
        View findViewById2 = inflate.findViewById(R.id.report_incorrect_info_divider);
        // In non-label mode the add to cellar view is reused as the note row, and the cellar click
        // handler below is never attached.
        TextView textView4 = (TextView) inflate.findViewById(this.nonLabelVintage ? R.id.add_to_cellar : R.id.add_personal_note);
        CheckedTextView checkedTextView = (CheckedTextView) inflate.findViewById(R.id.add_to_wishlist);
        UserVintage userVintage4 = this.userVintage;
        // A non-empty note switches the text to edit; with no note, only non-label mode sets the
        // add text, since the reused view would otherwise keep its layout text.
        if (userVintage4 != null && !TextUtils.isEmpty(userVintage4.getPersonal_note())) {
            textView4.setText(R.string.edit_personal_note);
        } else if (this.nonLabelVintage) {
            textView4.setText(R.string.add_personal_note);
        }
        textView4.setOnClickListener(new WineActionsClickListener(this, 0));
        // Non-label mode hides the original note row, the report row and their dividers, gives the
        // reused rows new icons and turns the wishlist row into a drinking window entry.
        if (this.nonLabelVintage) {
            inflate.findViewById(R.id.add_personal_note_divider).setVisibility(View.GONE);
            inflate.findViewById(R.id.add_personal_note).setVisibility(View.GONE);
            findViewById2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            textView4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_paperclip_28, 0, 0);
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_date_28, 0, 0);
            UserVintage userVintage5 = this.userVintage;
            checkedTextView.setText(userVintage5 != null && userVintage5.getDrinkingWindow() != null ? R.string.edit_drinking_window
                    : R.string.add_drinking_window_unmatched);
            checkedTextView.setOnClickListener(new app.chat.launch.ClickDispatcher(this, 8));
        } else {
            TextView textView5 = (TextView) inflate.findViewById(R.id.add_to_cellar);
            // Any row of the current user for this vintage with a cellar count above zero switches
            // the label to edit cellar; a count of 3 gives edit cellar, while no vintage leaves 0
            // and the add text.
            int cellarCount = 0;
            if (this.vintage != null) {
                QueryBuilder queryBuilder2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder2.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Cellar_count.gt(0), AppHelpers.getVintageById(this.vintage, UserVintageDao.Properties.Vintage_id));
                queryBuilder2.limit(1);
                UserVintage userVintage6 = (UserVintage) queryBuilder2.unique();
                if (userVintage6 != null) {
                    cellarCount = userVintage6.getCellar_count();
                }
            }
            if (cellarCount != 0) {
                textView5.setText(R.string.edit_cellar);
            }
            inflate.findViewById(R.id.add_to_cellar_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The cellar screen opens only for a positive current user id; the sheet is
                    // dismissed either way.
                    long userId = CoreApplication.getCurrentUserId();
                    WineActionsDialog wineActionsDialog = WineActionsDialog.this;
                    if (userId > 0L) {
                        Analytics.getInstance().trackEventWithValue(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_COLLECTION, 0);
                        // Each extra is added only when its source exists; the host activity
                        // starts the screen with request code 6000, so the result goes back to
                        // that activity.
                        Intent intent = new Intent(wineActionsDialog.getActivity(), MyCellarActivity.class);
                        Vintage vintage = wineActionsDialog.vintage;
                        if (vintage != null) {
                            intent.putExtra("VINTAGE_ID", vintage.getId());
                        }
                        UserVintage userVintage = wineActionsDialog.userVintage;
                        if (userVintage != null) {
                            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                        }
                        LabelScan labelScan = wineActionsDialog.labelScan;
                        if (labelScan != null) {
                            intent.putExtra("local_label_id", labelScan.getLocal_id());
                        }
                        if (wineActionsDialog.getActivity() != null) {
                            wineActionsDialog.getActivity().startActivityForResult(intent, 6000);
                        }
                    }
                    wineActionsDialog.dismiss();
                }
            });
            UserVintage userVintage7 = this.userVintage;
            // The wishlist row is checked when this entry has a wishlist date, or else when any
            // row of the current user for this vintage has one.
            if (userVintage7 == null || userVintage7.getWishlisted_at() == null) {
                Vintage vintage2 = this.vintage;
                if (vintage2 != null) {
                    QueryBuilder queryBuilder3 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    queryBuilder3.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage2, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                    if (queryBuilder3.count() > 0L) {
                        checkedTextView.setText(R.string.remove_from_wishlist);
                        checkedTextView.setChecked(true);
                    }
                }
            } else {
                checkedTextView.setText(R.string.remove_from_wishlist);
                checkedTextView.setChecked(true);
            }
            checkedTextView.setOnClickListener(new app.elbevik.ui.ClickHandler(this, 17));
            UserVintage userVintage8 = this.userVintage;
            if (userVintage8 != null) {
                LabelScan userLabelScan = userVintage8.getLabelScan();
                if (userLabelScan != null && userLabelScan.getId() != null) {
                    textView3.setText(R.string.report_incorrect_missing_info);
                }
            }
            // The report row stays visible only for entries with a scan date, where it reads add a
            // new wine and uses the scan listener; every other entry hides it and its divider.
            View.OnClickListener reportListener = new WineActionClickListener(this, 1);
            UserVintage userVintage9 = this.userVintage;
            if (userVintage9 != null && userVintage9.getScanned_at() != null) {
                textView3.setText(R.string.add_a_new_wine);
                reportListener = new ScanActionClickListener(this, 1);
            } else {
                findViewById2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
            }
            textView3.setOnClickListener(reportListener);
        }
        // The my wines row flips between add and remove depending on whether an entry was loaded,
        // and its action 1 handler either asks to confirm removal or creates the entry.
        TextView textView6 = (TextView) inflate.findViewById(R.id.add_to_my_wines);
        if (this.userVintage != null) {
            textView6.setText(R.string.remove_from_my_wines);
        } else {
            textView6.setText(R.string.add_to_my_wines);
        }
        textView6.setOnClickListener(new WineActionsClickListener(this, 1));
        bottomSheetDialog.setContentView(inflate);
        return bottomSheetDialog;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }
}
