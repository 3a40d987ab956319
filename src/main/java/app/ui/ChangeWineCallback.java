/*
 * Receives the vintage search results for the change-wine list and drives that screen's views. A
 * failed call or a non-success status hides the progress view and shows the offline screen, with a
 * message chosen by status code. A successful body is resolved against the local vintage table,
 * saving any vintage not yet stored. The resulting list goes into a fresh sectioned adapter, or,
 * when it is empty, the footer separator shows the query instead. When the screen was opened from
 * the capture screen, a no-match message then replaces the list.
 */
package app.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.adapters.SectionedAdapter;
import app.adapters.VintageListAdapter;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui2.ColorUtils;
import model.VintageUtils;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class ChangeWineCallback implements Callback<List<VintageBackend>> {
  public final WineListForChangeWine activity;

  public ChangeWineCallback(WineListForChangeWine paramWineListForChangeWine) {
    this.activity = paramWineListForChangeWine;
  }

  @Override
  public final void onFailure(Call<List<VintageBackend>> paramCall, Throwable paramThrowable) {
    WineListForChangeWine wineListForChangeWine = this.activity;
    View loadingProgress = wineListForChangeWine.loadingProgress;
    if (loadingProgress != null)
      loadingProgress.setVisibility(View.GONE); 
    wineListForChangeWine.offlineScreen.setVisibility(View.VISIBLE);
    wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.no_internet_connection));
    wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.try_again_when_you_are_online));
  }

  @Override
  public final void onResponse(Call<List<VintageBackend>> paramCall, Response<List<VintageBackend>> paramApiResponse) {
    // Status 500 and 503 show the connectivity title and description; every other non-success code
    // shows the same no-internet text as onFailure.
    if (!paramApiResponse.isSuccessful()) {
      WineListForChangeWine wineListForChangeWine = this.activity;
      View loadingProgress = wineListForChangeWine.loadingProgress;
      if (loadingProgress != null)
        loadingProgress.setVisibility(View.GONE); 
      wineListForChangeWine.offlineScreen.setVisibility(View.VISIBLE);
      switch (paramApiResponse.code()) {
        default:
          wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.no_internet_connection));
          wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.try_again_when_you_are_online));
          return;
        case 500:
        case 503:
          wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.networkconnectivity_title));
          wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.networkconnectivity_desc));
          return;
      } 
    } 
    WineListForChangeWine wineListForChangeWine1 = this.activity;
    View loadingProgress = wineListForChangeWine1.loadingProgress;
    if (loadingProgress != null)
      loadingProgress.setVisibility(View.GONE); 
    ArrayList<Vintage> arrayList = new ArrayList<>();
    // All lookups and inserts run in one transaction. It is marked successful only after the loop
    // finishes, and the finally block ends it even if a lookup or save throws, so a failure leaves
    // it unmarked.
    DatabaseHelper.beginNonExclusiveTransaction();
    try {
      Iterator<VintageBackend> iterator = ((List<VintageBackend>)paramApiResponse.body()).iterator();
      while (true) {
        boolean bool = iterator.hasNext();
        if (bool) {
          VintageBackend vintageBackend = iterator.next();
          // Local rows are keyed by the backend id, so a vintage already stored is reused as it is
          // and is not saved again from the response.
          Vintage vintage = (Vintage)DatabaseHelper.getVintageDao2().load(Long.valueOf(vintageBackend.getId()));
          if (vintage == null) {
            // Stores the vintage locally before loading it again.
            VintageUtils.saveVintage(vintageBackend, false);
            vintage = (Vintage)DatabaseHelper.getVintageDao2().load(Long.valueOf(vintageBackend.getId()));
            arrayList.add(vintage);
            continue;
          } 
          arrayList.add(vintage);
          continue;
        } 
        DatabaseHelper.setTransactionSuccessful();
        break;
      } 
    } finally {
      DatabaseHelper.endTransaction();
    } 
    // A new adapter replaces any earlier one on each response.
    wineListForChangeWine1.wineAdapter = new SectionedAdapter(wineListForChangeWine1);
    // With matches, the list shows one section headed by the matching-wines string, the no-match
    // text is hidden and the footer separator is hidden.
    if (arrayList.size() > 0) {
      VintageListAdapter vintageListAdapter = new VintageListAdapter(wineListForChangeWine1, arrayList);
      wineListForChangeWine1.wineAdapter.addSection(wineListForChangeWine1.getString(R.string.matching_wines_caps), vintageListAdapter);
      wineListForChangeWine1.listView.setVisibility(View.VISIBLE);
      wineListForChangeWine1.noWineMatchText.setVisibility(View.GONE);
      if (wineListForChangeWine1.addWineFooter != null) {
        RelativeLayout relativeLayout = (RelativeLayout)wineListForChangeWine1.addWineFooter.findViewById(R.id.serprator);
        if (relativeLayout != null)
          relativeLayout.setVisibility(View.GONE); 
      } 
      wineListForChangeWine1.listView.setAdapter(wineListForChangeWine1.wineAdapter);
      wineListForChangeWine1.loadingProgress.setVisibility(View.GONE);
    } else {
      // With no matches, the footer separator shows the matching-wines string followed by a space
      // and the upper-cased query, for example that string plus " RIOJA" for the query rioja, at
      // 12sp, and the list adapter is cleared.
      if (wineListForChangeWine1.addWineFooter != null) {
        wineListForChangeWine1.addWineFooter.findViewById(R.id.serprator).setVisibility(View.VISIBLE);
        TextView textView = (TextView)wineListForChangeWine1.addWineFooter.findViewById(R.id.txtListSeparator);
        textView.setText(wineListForChangeWine1.getString(R.string.matching_wines_caps) + " " + wineListForChangeWine1.searchView.getQuery().toString().toUpperCase());
        textView.setTextSize(2, 12.0F);
      } 
      wineListForChangeWine1.loadingProgress.setVisibility(View.GONE);
      wineListForChangeWine1.listView.setAdapter(null);
    } 
    // This runs after either branch, so for this source the list is hidden and the no-match text
    // is shown even when matches were found.
    if (!TextUtils.isEmpty(wineListForChangeWine1.fromSource) && TextUtils.equals(wineListForChangeWine1.fromSource, "CaptureCameraActivity")) {
      String upperCaseQuery = wineListForChangeWine1.searchView.getQuery().toString().toUpperCase();
      wineListForChangeWine1.listView.setVisibility(View.GONE);
      wineListForChangeWine1.loadingProgress.setVisibility(View.GONE);
      wineListForChangeWine1.noWineMatchText.setVisibility(View.VISIBLE);
      String str1 = wineListForChangeWine1.getResources().getString(R.string.no_wines_found_matching);
      // Builds two lines of HTML: the no-wines message in the smoke color, then the upper-cased
      // query in the lighter smoke color.
      str1 = "<font color=" + ColorUtils.getHexString(wineListForChangeWine1, R.color.smoke) + ">" + str1 + "</font><br>" + "<font color=" + ColorUtils.getHexString(wineListForChangeWine1, R.color.smoke_light) + ">" + upperCaseQuery + "</font>";
      wineListForChangeWine1.noWineMatchText.setText(Html.fromHtml(str1));
    } 
  }
}
