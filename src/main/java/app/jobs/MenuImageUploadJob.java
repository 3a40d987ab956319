/*
 * Uploads one menu photo as a WebP multipart part together with the capture location. It then
 * reports the created scan and queues a MenuScanFetchJob to poll for the scan's matches. The job
 * is persisted and grouped by class name, so uploads run one at a time and survive restarts. An
 * empty file is deleted and skipped without any request.
 */
package app.jobs;

import android.util.Log;

import retrofit2.Response;
import com.birbit.android.jobqueue.Params;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.soltator.restmanager.jsonModels.MenuScanBasic;

import java.io.File;
import java.util.regex.Pattern;

public final class MenuImageUploadJob extends BaseJob {
  public final double latitude, longitude;
  public final float accuracy;
  public final File imageFile;

  public MenuImageUploadJob(File f, double lat, double lon) {
    super(createParams());
    imageFile = f;
    this.latitude = lat;
    this.longitude = lon;
    // Accuracy is always sent as 0.
    this.accuracy = 0.f;
  }

  private static Params createParams() {
    Params params = new Params(1);
    params.requireNetwork();
    params.persist();
    params.groupBy(MenuImageUploadJob.class.getSimpleName());
    return params;
  }

  @Override
  public final void onAdded() {
    // Do nothing
  }

  @Override
  public final void onCancel(int cancelReason, Throwable throwable) {
    // Do nothing
  }

  @Override
  public final void onRun() throws Throwable {
    // A zero-length file is deleted and the run ends without an error, so the job is not retried.
    if (imageFile.length() == 0) {
      imageFile.delete();
      Log.e("l0", "File is 0 bytes long");
      return;
    }

    MediaType mediaType = MediaType.Companion.get("image/webp");
    // The part's content type and the format field sent with the request both say webp.
    RequestBody requestBody = RequestBody.create(imageFile, mediaType);
    MultipartBody.Part fileField = MultipartBody.Part.Companion.createFormData("image", imageFile.getName(), requestBody);

    String format = "webp";
    Response response =
        BaseJob.getRestInterface().uploadMenuImageFile(latitude, longitude, accuracy, format, fileField).execute();
    if (response.isSuccessful()) {
      MenuScanBasic scan = (MenuScanBasic) response.body();
      // The scan id is cast to int for both the event and the fetch job; the event is posted
      // before the fetch job is queued.
      postEvent(new MenuScanCreatedEvent((int) scan.getId()));
      enqueueJob(new MenuScanFetchJob((int) scan.getId()));
    }
  }
}
