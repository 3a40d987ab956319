package app.elbevik.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Opens the details of a vintage that is not stored on the device yet: shows a spinner, loads the
 * vintage named by the VINTAGE_ID extra from the server, stores it, then hands over to the vintage
 * details screen (passing the deep-link extras on) and closes. A missing id or a failed load
 * closes the screen with a message.
 */
public abstract class ContextAwareActivity extends BaseActivity {
  public static final int DEFAULT_FLAG = 0;

  /** Hands this activity to the generated component once. */
  public abstract void injectVintageInfo();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout content = new FrameLayout(this);
    ProgressBar spinner = new ProgressBar(this);
    content.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    setContentView(content);

    final long vintageId = getIntent().getLongExtra("VINTAGE_ID", -1L);
    if (vintageId <= 0) {
      finish();
      return;
    }
    ApiClient.getRestInterface().getVintageDetails(String.valueOf(vintageId), false, null, false, null, null, null)
        .enqueue(new Callback<VintageBackend>() {
          @Override
          public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
            if (isFinishing()) {
              return;
            }
            if (response.isSuccessful() && response.body() != null) {
              VintageUtils.saveVintage(response.body(), true);
              openDetails(vintageId);
            } else {
              CoreApplication.showToast(R.string.oops_error);
            }
            finish();
          }

          @Override
          public void onFailure(Call<VintageBackend> call, Throwable t) {
            if (!isFinishing()) {
              CoreApplication.showToast(R.string.oops_error);
              finish();
            }
          }
        });
  }

  /** Starts the vintage details with the extras this screen was opened with. */
  public final void openDetails(long vintageId) {
    VintageLauncher launcher = new VintageLauncher(this);
    launcher.setVintageId(vintageId);
    if (getIntent().getSerializableExtra("FROM_SCREEN") instanceof SearchSource) {
      launcher.screen = (SearchSource) getIntent().getSerializableExtra("FROM_SCREEN");
    }
    if (getIntent().hasExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID")) {
      launcher.exclusiveMerchantId = getIntent().getLongExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", 0L);
    }
    if (getIntent().hasExtra("ARG_DEEP_LINK_PRICE_ID")) {
      launcher.deepLinkPriceId = getIntent().getLongExtra("ARG_DEEP_LINK_PRICE_ID", 0L);
    }
    launcher.deepLinkSku = getIntent().getStringExtra("ARG_DEEPLINK_SKU");
    launcher.skipLoadFromServer = true;
    launcher.openVintageDetails();
  }
}
