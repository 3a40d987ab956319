/*
 * Turns a map of vintages keyed by line number into one MenuScanMatch per recognized line and
 * hands the list to WineListScanActivity.showMatchResults. The rects and texts lists are parallel,
 * so a rect's position in rects is both its key in the map and the index of its text. A line with
 * no entry in the map still produces a match, only without id and vintage. A failed call, an
 * unsuccessful response and a null body all pass null to the activity, which then opens the
 * unmatched preview.
 */
package app.ui;

import android.graphics.Rect;

import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sorting.RectComparator;

public final class ScanOcrCallback implements Callback<Map<Integer, VintageBackend>> {
    public final WineListScanActivity activity;
    public final List rects;
    public final List texts;
    public final com.google.mlkit.vision.common.InputImage imageInfo;

    /**
     * The lists are stored as given, not copied. texts must hold at least as many entries as
     * rects, or texts.get throws.
     */
    public ScanOcrCallback(WineListScanActivity activity, List rects, List texts, com.google.mlkit.vision.common.InputImage imageInfo) {
        this.activity = activity;
        this.rects = rects;
        this.texts = texts;
        this.imageInfo = imageInfo;
    }

    @Override
    public final void onFailure(Call<Map<Integer, VintageBackend>> call, Throwable t) {
        activity.showMatchResults((ArrayList) null);
    }

    @Override
    public final void onResponse(Call<Map<Integer, VintageBackend>> call, Response<Map<Integer, VintageBackend>> response) {
        if (response.isSuccessful()) {
            response.toString();
            Map<Integer, VintageBackend> body = (Map) response.body();
            if (body != null) {
                Map<Integer, VintageBackend> map = body;
                ArrayList arrayList = new ArrayList();
                int i10 = 0;
                // i10 counts the rects from 0 upward, so map key 0 belongs to the first rect and
                // to the first text.
                for (Rect rect : (List<Rect>) rects) {
                    MenuScanMatch menuScanMatch = new MenuScanMatch();
                    VintageBackend vintageBackend = (VintageBackend) map.get(Integer.valueOf(i10));
                    if (vintageBackend != null) {
                        menuScanMatch.setId(vintageBackend.getId());
                        menuScanMatch.setVintage(vintageBackend);
                    }

                    // Corners of the recognized line, relative to the image size
                    ArrayList arrayList2 = new ArrayList(Arrays.asList(new Float[]{Float.valueOf(((float) rect.left) / imageInfo.getWidth()), Float.valueOf(((float) rect.top) / imageInfo.getHeight())}));
                    ArrayList arrayList3 = new ArrayList(Arrays.asList(new Float[]{Float.valueOf(((float) rect.right) / imageInfo.getWidth()), Float.valueOf(((float) rect.top) / imageInfo.getHeight())}));
                    ArrayList arrayList4 = new ArrayList(Arrays.asList(new Float[]{Float.valueOf(((float) rect.right) / imageInfo.getWidth()), Float.valueOf(((float) rect.bottom) / imageInfo.getHeight())}));
                    ArrayList arrayList5 = new ArrayList(Arrays.asList(new Float[]{Float.valueOf(((float) rect.left) / imageInfo.getWidth()), Float.valueOf(((float) rect.bottom) / imageInfo.getHeight())}));
                    // The corners go top-left, top-right, bottom-right, bottom-left. For example,
                    // x = 300 with an image width of 1200 gives 0.25.
                    ArrayList arrayList6 = new ArrayList();
                    arrayList6.add(arrayList2);
                    arrayList6.add(arrayList3);
                    arrayList6.add(arrayList4);
                    arrayList6.add(arrayList5);
                    // The four corners go in as a list of float pairs, each a fraction of the
                    // image width or height. A zero width or height gives Infinity or NaN rather
                    // than an exception, because the division is in float.
                    menuScanMatch.setBoundingArea(new ArrayList(arrayList6));
                    menuScanMatch.setRect(rect);
                    // setLine keeps the original index, even when the sort below moves the match
                    // to another list position.
                    menuScanMatch.setLine(i10);
                    menuScanMatch.setText((String) texts.get(i10));
                    arrayList.add(menuScanMatch);
                    i10++;
                }

                // Matches are reordered by RectComparator only after every line has its text and
                // vintage, so the sort can't break the pairing by index.
                Collections.sort(arrayList, new RectComparator(3));
                activity.showMatchResults(arrayList);
                return;
            }

            activity.showMatchResults((ArrayList) null);
            return;
        }

        activity.showMatchResults((ArrayList) null);
    }
}
