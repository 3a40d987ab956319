package requests;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import network2.ApiClient;
import retrofit2.Response;

/**
 * The best rated vintages of a winery, other than the vintage being shown. Blocking: run it off
 * the main thread.
 */
public final class WineryVintagesRequest {
    public final long vintageId;
    public final long wineryId;

    public WineryVintagesRequest(long vintageId, long wineryId) {
        this.vintageId = vintageId;
        this.wineryId = wineryId;
    }

    /**
     * The winery's other vintages, or null when the request fails or answers without a body.
     */
    public List<VintageBackend> execute() throws IOException {
        Response<List<VintageBackend>> response = ApiClient.getRestInterface().getWineryBestRated(wineryId).execute();
        List<VintageBackend> body = response.body();
        if (!response.isSuccessful() || body == null) {
            return null;
        }
        List<VintageBackend> others = new ArrayList<>();
        for (VintageBackend vintage : body) {
            if (vintage != null && (vintage.getId() == null || vintage.getId() != vintageId)) {
                others.add(vintage);
            }
        }
        return others;
    }
}
