/*
 * Asks the user to confirm that one of their stored wine entries should point at a different
 * vintage, then sends that change to the backend. onCreate reads the local user vintage id, the
 * target vintage id and an optional year from the intent, then either fetches the user vintage
 * through UserVintageCallback or goes straight to loadVintage. loadVintage downloads and saves the
 * target vintage when it is not stored locally, then calls showConfirmation. showConfirmation
 * swaps in a stored vintage of the same wine and year, fetches winery details when needed, and
 * shows ConfirmationDialogFragment. Confirming posts createNewVintage; cancelling finishes the
 * activity, and onDestroy cancels pending calls.
 */
package com.soltator.usercorrections.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import correction.UserVintageCallback;

import soltator.database.DatabaseHelper;

import labelscan.LabelScanManager;

import app.locale.LocaleProvider;

import app.scan.ui.WineTypeHelper;

import app.ui2.UserVintageUtils;
import model.VintageUtils;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import network2.ApiClient;

import java.util.ArrayList;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ChangeWineConfirmationActivity extends BaseActivity {

    public static final int DEFAULT_RESULT_CODE = 0;

    /**
     * Pending winery details request started by showConfirmation; both of its callbacks set it
     * back to null, and onDestroy cancels it if it is still set.
     */
    public Call<WineryBackend> wineryCall;

    /**
     * Local database key of the user vintage, taken from the "LOCAL_USER_VINTAGE_ID" extra; 0 when
     * the extra is absent.
     */
    public long localUserVintageId;
    /**
     * Database id of the vintage the user picked, from the "arg_new_vintage_id" extra; 0 when
     * absent.
     */
    public long newVintageId;
    /**
     * Year text for the new vintage; onCreate turns "0" into an empty string, so empty means no
     * year was chosen.
     */
    public String newVintageYear;
    /**
     * Id of the loaded user vintage, or null when no row matched localUserVintageId.
     */
    public Long userVintageId;

    /**
     * Target vintage; showConfirmation replaces it with matchingVintage when a stored vintage for
     * the same wine and year exists.
     */
    public Vintage newVintage;
    public Vintage matchingVintage;

    /**
     * The dialog does not share the activity's fields: it reloads the user vintage and vintage
     * from the database by the ids in its arguments, so it can be rebuilt from its bundle alone.
     */
    public static class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

        public UserVintage userVintage;
        public String year;
        public Vintage newVintage;
        public Vintage matchingVintage;

        public ConfirmationDialogFragment() {
            // Not cancelable, so back presses and outside taps do not close it; only the buttons
            // handled in onClick do.
            setCancelable(false);
        }

        /**
         * Uses the same argument keys as the activity's intent extras, so ids and year travel
         * unchanged from activity to dialog.
         */
        public static ConfirmationDialogFragment newInstance(long userVintageId, long newVintageId, String year) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putLong("LOCAL_USER_VINTAGE_ID", userVintageId);
            args.putLong("arg_new_vintage_id", newVintageId);
            args.putString("arg_new_vintage_year", year);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            userVintage = DatabaseHelper.getUserVintageDao().load(getArguments().getLong("LOCAL_USER_VINTAGE_ID", 0));
            newVintage = DatabaseHelper.getVintageDao().load(getArguments().getLong("arg_new_vintage_id", 0));
            year = getArguments().getString("arg_new_vintage_year");
            // Repeats the activity's same-wine, same-year lookup, limited to one row, because the
            // fragment keeps its own matchingVintage that the price and rating rows depend on.
            QueryBuilder<Vintage> qb = DatabaseHelper.getVintageDao().queryBuilder();
            qb.where(VintageDao.Properties.Wine_id.eq(newVintage.getWine_id()),
                    VintageDao.Properties.Year.eq(year));
            qb.limit(1);
            matchingVintage = qb.build().unique();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {

            // Inflated with no parent because the AlertDialog builder hosts the view through
            // setView.
            View content = getLayoutInflater().inflate(R.layout.dialog_change_wine_confirmation, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(content);
            // Both buttons use this fragment as listener, so onClick tells them apart by the which
            // value.
            builder.setNegativeButton(R.string.cancel, this);
            builder.setPositiveButton(R.string.change, this);

            // Photos are shown only when the wine's local winery has review status Completed; in
            // every other case the whole image container is hidden.
            if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLocal_winery() != null &&
                    newVintage.getLocal_wine().getLocal_winery().getReview_status() == WineryReviewStatus.Completed) {

                // The user's own photo and the catalogue photo each load into their view only when
                // a URI exists, with the placeholder shown while loading and a five-radius corner
                // transformation applied.
                Uri yourImageUri = UserVintageUtils.getImageUri(userVintage);
                if (yourImageUri != null) {
                    RequestCreator request = Picasso.get().load(yourImageUri);
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.centerCrop();
                    request.fit();
                    Transformation cornerRadius = PicassoHelper.transformationCornerRadiusFive;
                    request.transform(cornerRadius);
                    request.into((ImageView) content.findViewById(R.id.yourImage), null);
                }
                Uri wineImageUri = VintageUtils.getImageUri(newVintage);
                if (wineImageUri != null) {
                    RequestCreator request = Picasso.get().load(wineImageUri);
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.centerCrop();
                    request.fit();
                    Transformation cornerRadius = PicassoHelper.transformationCornerRadiusFive;
                    request.transform(cornerRadius);
                    request.into((ImageView) content.findViewById(R.id.wineImage), null);
                }
            } else {
                content.findViewById(R.id.wineImages).setVisibility(View.GONE);
            }

            // The full local winery name wins over the light winery name; when neither gives a
            // non-empty name, the text view keeps its layout text.
            String wineryName = null;
            if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLocal_winery() != null) {
                wineryName = newVintage.getLocal_wine().getLocal_winery().getName();
            } else if (newVintage.getLocal_wine() != null && newVintage.getLocal_wine().getLightWinery() != null) {
                wineryName = newVintage.getLocal_wine().getLightWinery().getName();
            }
            if (!TextUtils.isEmpty(wineryName)) {
                ((TextView) content.findViewById(R.id.winery_name_textView)).setText(wineryName);
            }

            // Example: wine name "Reserva" with year "2015" gives "Reserva 2015"; an empty or null
            // year shows "Reserva" alone.
            String fullWineName;
            String wineName = newVintage.getLocal_wine() != null ? newVintage.getLocal_wine().getName() : null;
            if (!TextUtils.isEmpty(year)) {
                fullWineName = wineName + ' ' + year;
            } else {
                fullWineName = wineName;
            }
            ((TextView) content.findViewById(R.id.wine_name_textView)).setText(fullWineName);

            // Example: region "Rioja" with country code "ES" gives "Rioja, Spain" in an English
            // app locale, and a code with no region gives just "Spain"; the country row is filled
            // only when a country code exists, so a region alone is never shown.
            String region = VintageUtils.getRegionName(newVintage);
            String countryCode = VintageUtils.getCountryCode(newVintage);
            if (!TextUtils.isEmpty(region)) {
                if (!TextUtils.isEmpty(countryCode)) {
                    region = new StringBuilder().append(region).append(", ").append(new Locale("", countryCode).getDisplayCountry(LocaleProvider.getInstance().getLocale())).toString();
                }
            } else {
                if (!TextUtils.isEmpty(countryCode)) {
                    region = new Locale("", countryCode).getDisplayCountry(LocaleProvider.getInstance().getLocale());
                }
            }

            if (!TextUtils.isEmpty(countryCode)) {
                TextView country = content.findViewById(R.id.country);
                country.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(getContext(), countryCode), null, null, null);
                country.setText(region);
            }

            // The type label is set from the type id as it is before the refresh and fallback
            // below.
            ImageView wineTypeIcon = content.findViewById(R.id.wineTypeIcon);
            ((TextView) content.findViewById(R.id.wineType)).setText(WineTypeHelper.getWineTypeName(newVintage.getLocal_wine().getType_id(), getContext()));

            // A missing type id is first reloaded from the database; if it is still null, UNKNOWN
            // is stored, so the switch below never gets a null enum value.
            if (newVintage.getLocal_wine().getType_id() == null) {
                newVintage.getLocal_wine().refresh();
            }

            if (newVintage.getLocal_wine().getType_id() == null) {
                newVintage.getLocal_wine().setType_id(WineType.UNKNOWN);
                newVintage.getLocal_wine().update();
            }

            // UNKNOWN and any type not listed fall through to the generic "other" icon.
            switch (newVintage.getLocal_wine().getType_id()) {
                case RED:
                    wineTypeIcon.setImageResource(R.drawable.winetype_red);
                    break;
                case WHITE:
                    wineTypeIcon.setImageResource(R.drawable.winetype_white);
                    break;
                case SPARKLING:
                    wineTypeIcon.setImageResource(R.drawable.winetype_sparkling);
                    break;
                case ROSE:
                    wineTypeIcon.setImageResource(R.drawable.winetype_rose);
                    break;
                case FORTIFIED:
                    wineTypeIcon.setImageResource(R.drawable.winetype_fortified);
                    break;
                case DESSERT:
                    wineTypeIcon.setImageResource(R.drawable.winetype_dessert);
                    break;
                case UNKNOWN:
                    //fall through to other
                default:
                    wineTypeIcon.setImageResource(R.drawable.winetype_other);
                    break;
            }

            // Price and rating rows appear only when a stored vintage of the exact year was found;
            // the price also needs a median amount, formatted with the price currency and the app
            // locale.
            PriceAvailability priceAvailability = newVintage.getPriceAvailability();
            if (matchingVintage != null && priceAvailability != null && priceAvailability.getMedian() != null) {
                content.findViewById(R.id.priceLayout).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.winePrice)).setText(com.soltator.views.TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency(), LocaleProvider.getInstance().getLocale()));
            } else {
                content.findViewById(R.id.priceLayout).setVisibility(View.GONE);
            }

            // Ratings show only for a positive average, filling the formatted string with average
            // and count and rendering it as HTML.
            if (matchingVintage != null && newVintage.getLocal_statistics() != null && newVintage.getLocal_statistics().getRatings_average() > 0) {
                content.findViewById(R.id.ratingsLayout).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.wineRating)).setText(Html.fromHtml(getString(R.string.rating_num_ratings, newVintage.getLocal_statistics().getRatings_average(), newVintage.getLocal_statistics().getRatings_count())));
            } else {
                content.findViewById(R.id.ratingsLayout).setVisibility(View.GONE);
            }

            return builder.create();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_CONFIRM,
                        "Previous Vintage id",
                        userVintage.getVintage_id(),
                        "New Vintage id",
                        matchingVintage != null ? matchingVintage.getId() : newVintage.getId());

                // Assumes the host is ChangeWineConfirmationActivity, because the year, wine id
                // and call field are read from and stored on that activity.
                ChangeWineConfirmationActivity activity = (ChangeWineConfirmationActivity) getActivity();
                activity.showProgress();
                VintageUpdateCallback callback = new VintageUpdateCallback(activity);
                SoltatorGoRestInterface restInterface = network2.ApiClient.getApi();
                long wineId = activity.newVintage.getWine_id();
                String vintageYear;
                // Example: year "2015" when the wine's known years include 2015 sends "2015";
                // "2031" when it is not listed, text that is not a number, or an empty year all
                // send "0".
                if (!TextUtils.isEmpty(activity.newVintageYear)) {
                    // only send the year when it is one of the wine's known vintage years
                    boolean knownYear = false;
                    // The raw list is checked with a boxed Integer, so the parsed year must equal
                    // a listed element as an Integer.
                    ArrayList years = LabelScanManager.getYears(LabelScanManager.getVintages(activity.newVintage));
                    try {
                        knownYear = years.contains(Integer.parseInt(activity.newVintageYear));
                    } catch (NumberFormatException e) {
                        // not a number, treated as an unknown year
                    }
                    vintageYear = knownYear ? activity.newVintageYear : "0";
                } else {
                    vintageYear = "0";
                }
                // Stored on the activity so its onDestroy can cancel the request; the result goes
                // to VintageUpdateCallback.
                activity.vintageCall = restInterface.createNewVintage(wineId, vintageYear, new CreateNewVintageBody());
                activity.vintageCall.enqueue(callback);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_CANCEL,
                        "Previous Vintage id",
                        userVintage.getVintage_id(),
                        "New Vintage id",
                        matchingVintage != null ? matchingVintage.getId() : newVintage.getId());

                // Cancel and any other button close the activity without sending a request.
                getActivity().supportFinishAfterTransition();
            } else {
                getActivity().supportFinishAfterTransition();
            }
        }
    }

    /**
     * Read from the "FROM_SEARCH" extra in showConfirmation, defaulting to false.
     */
    public Boolean fromSearch;

    /**
     * Null whenever no progress dialog is open; showProgress and dismissProgress keep it that way.
     */
    public ProgressDialog progressDialog;

    public UserVintage userVintage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
        newVintageId = getIntent().getLongExtra("arg_new_vintage_id", 0);
        userVintage = DatabaseHelper.getUserVintageDao().load(localUserVintageId);
        userVintageId = userVintage != null ? userVintage.getId() : null;
        newVintage = DatabaseHelper.getVintageDao().load(newVintageId);
        // An explicit year extra is used even if it holds null; only when the extra is absent does
        // the year fall back to the user vintage's current vintage year.
        if (getIntent().hasExtra("arg_new_vintage_year")) {
            newVintageYear = getIntent().getStringExtra("arg_new_vintage_year");
        } else if (userVintage != null && userVintage.getLocal_vintage() != null) {
            newVintageYear = userVintage.getLocal_vintage().getYear();
        }
        if ("0".equals(newVintageYear)) {
            newVintageYear = "";
        }

        // The user vintage is fetched from the backend only when it exists locally with an id but
        // no backend vintage id; every other case goes straight to loadVintage.
        if (userVintage == null || userVintage.getVintage_id() != null || userVintageId == null) {
            loadVintage();
        } else {
            showProgress();
            ApiClient.getInstance();
            ApiClient.getRestInterface().getUserVintage(userVintageId, true).enqueue(new UserVintageCallback(this));
        }
    }

    /**
     * Request for the new vintage made from the dialog's confirm button; onDestroy cancels it.
     */
    public Call<VintageBackend> vintageCall;

    /**
     * Ensures newVintage is stored locally before showConfirmation runs; on failure or an
     * unsuccessful response the activity finishes.
     */
    public final void loadVintage() {
        if (newVintage == null) {
            showProgress();
            ApiClient.getInstance();
            // Asks for vintage details by id with the stored "pref_key_state" preference value, or
            // null when it is not set.
            ApiClient.getRestInterface().getVintageDetails(String.valueOf(newVintageId), true, TopListInclude.reference,
                    true, null, null, preferences.getString("pref_key_state", null))
                    .enqueue(new Callback<VintageBackend>() {

                        @Override
                        public void onFailure(Call<VintageBackend> call, Throwable t) {
                            dismissProgress();
                            supportFinishAfterTransition();
                        }

                        @Override
                        public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                            dismissProgress();

                            // This request is not kept in a field, so onDestroy cannot cancel it;
                            // the check stops a late reply from opening the dialog on a closing
                            // activity.
                            if (isFinishing()) return;

                            if (response.isSuccessful()) {
                                // The saved vintage is reloaded through the DAO, so newVintage is
                                // the database entity that later relation lookups work on.
                                VintageUtils.saveVintage(response.body(), false);
                                newVintage = DatabaseHelper.getVintageDao().load(newVintageId);
                                showConfirmation();
                            } else {
                                supportFinishAfterTransition();
                            }
                        }
                    });
        } else {
            showConfirmation();
        }
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Needs a user vintage with a backend vintage id and a target vintage; without any of them
     * there is nothing to confirm and the activity finishes.
     */
    public final void showConfirmation() {
        if (userVintage == null || userVintage.getVintage_id() == null || newVintage == null) {
            supportFinishAfterTransition();
            return;
        }

        fromSearch = getIntent().getBooleanExtra("FROM_SEARCH", false);

        if (newVintageYear != null) {
            QueryBuilder<Vintage> qb = DatabaseHelper.getVintageDao().queryBuilder();
            qb.where(VintageDao.Properties.Wine_id.eq(newVintage.getWine_id()),
                    VintageDao.Properties.Year.eq(newVintageYear));
            qb.limit(1);
            matchingVintage = qb.build().unique();
        }

        // The event is logged before the swap below, so it reports the matched id when one exists.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_SHOW,
                "Previous Vintage id",
                userVintage.getVintage_id(),
                "New Vintage id",
                matchingVintage != null ? matchingVintage.getId() : newVintage.getId());

        if (matchingVintage != null) {
            newVintage = matchingVintage;
        }

        // The dialog opens at once when the local winery already has a review status or the wine
        // has no winery id; otherwise winery details are fetched first so the dialog can decide
        // whether to show photos.
        if ((newVintage.getLocal_wine().getLocal_winery() != null &&
                newVintage.getLocal_wine().getLocal_winery().getReview_status() != null) ||
                newVintage.getLocal_wine().getWinery_id() == null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();

            // Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
            // confirmation dialog is ever attached.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            DialogFragment dialog = ConfirmationDialogFragment.newInstance(userVintage.getLocal_id(), newVintage.getId(), newVintageYear);
            dialog.show(ft, "dialog");
        } else {
            showProgress();
            ApiClient.getInstance();
            // Kept in wineryCall so onDestroy can cancel it while it is pending.
            wineryCall = ApiClient.getRestInterface().getWineryDetails(newVintage.getLocal_wine().getWinery_id());
            wineryCall.enqueue(new Callback<WineryBackend>() {

                @Override
                public void onFailure(Call<WineryBackend> call, Throwable t) {
                    wineryCall = null;
                    dismissProgress();
                    supportFinishAfterTransition();
                }

                @Override
                public void onResponse(Call<WineryBackend> call, Response<WineryBackend> response) {
                    dismissProgress();
                    wineryCall = null;
                    if (response.isSuccessful()) {
                        WineryBackend winery = response.body();
                        androidx.appcompat.widget.j_2.U(winery);
                        // The winery id comes from the response; a wine with no local winery gets
                        // the one loaded by that id, while an existing one is refreshed from the
                        // database.
                        newVintage.getLocal_wine().setWinery_id(winery.getId());
                        if (newVintage.getLocal_wine().getLocal_winery() == null) {
                            Winery local_winery = DatabaseHelper.getWineryDao().load(winery.getId());
                            newVintage.getLocal_wine().setLocal_winery(local_winery);
                        } else {
                            newVintage.getLocal_wine().getLocal_winery().refresh();
                        }

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();

                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Uses newVintage's id, which may be the matched vintage, so the dialog
                        // shows the same entity the analytics event reported.
                        DialogFragment dialog = ConfirmationDialogFragment.newInstance(userVintage.getLocal_id(), newVintage.getId(), newVintageYear);
                        dialog.show(ft, "dialog");
                    } else {
                        supportFinishAfterTransition();
                    }
                }
            });
        }
    }

    /**
     * A new dialog is created only when none is showing; dismissProgress first drops any old
     * dialog that is no longer shown.
     */
    public final void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            dismissProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling both pending calls keeps their callbacks from working on a destroyed
        // activity, and the progress dialog is closed so its window is released with the activity.
        if (wineryCall != null) {
            wineryCall.cancel();
            wineryCall = null;
        }
        dismissProgress();
        if (vintageCall != null) {
            vintageCall.cancel();
            vintageCall = null;
        }
    }

}
