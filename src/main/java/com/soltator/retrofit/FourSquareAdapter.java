package com.soltator.retrofit;

import com.soltator.jsonModels.CompactVenuesResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Foursquare venue search the "scanned at" screen merges with the app's own places. One
 * instance is made when that screen opens; its restInterface runs the searches. Requests carry no
 * app key: none is configured in this project, so Foursquare answers them unsuccessfully and the
 * screen lists the app's own places only.
 */
public class FourSquareAdapter {
    public static final String BASE_URL = "https://api.foursquare.com/v2/";

    /** A system property that points the searches at another host (a setting, as the backend's is). */
    public static final String BASE_URL_PROPERTY = "soltator.foursquare.base_url";

    /** The API version date that every request names. */
    public static final String API_VERSION = "20180323";

    /**
     * Venue categories a wine is found at: food and nightlife (with all their sub-categories),
     * the kinds of bar, wineries and breweries, and the shops that sell wine. Searches send them
     * in batches of at most 100.
     */
    public static final String[] categories = {
            "4d4b7105d754a06374d81259", // Food
            "4d4b7105d754a06376d81259", // Nightlife Spot
            "4bf58dd8d48988d116941735", // Bar
            "4bf58dd8d48988d11e941735", // Cocktail Bar
            "4bf58dd8d48988d118941735", // Dive Bar
            "4bf58dd8d48988d1d5941735", // Hotel Bar
            "4bf58dd8d48988d11b941735", // Pub
            "4bf58dd8d48988d117941735", // Beer Garden
            "4bf58dd8d48988d11c941735", // Sake Bar
            "4bf58dd8d48988d122941735", // Whisky Bar
            "4bf58dd8d48988d123941735", // Wine Bar
            "4bf58dd8d48988d11d941735", // Sports Bar
            "52e81612bcbc57f1066b7a0d", // Beach Bar
            "4bf58dd8d48988d121941735", // Lounge
            "4bf58dd8d48988d11f941735", // Nightclub
            "4bf58dd8d48988d16d941735", // Café
            "4bf58dd8d48988d1e0931735", // Coffee Shop
            "4bf58dd8d48988d14b941735", // Winery
            "50327c8591d4c4b30a586d5d", // Brewery
            "4bf58dd8d48988d119951735", // Wine Shop
            "4bf58dd8d48988d186941735", // Liquor Store
            "4bf58dd8d48988d118951735", // Grocery Store
            "52f2ab2ebcbc57f1066b8b46", // Supermarket
    };

    /** Set by the screen that searches, before its first search. */
    public static FourSquareAdapter instance;

    public final FourSquareRestInterface restInterface;

    public FourSquareAdapter() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.restInterface = retrofit.create(FourSquareRestInterface.class);
    }

    public interface FourSquareRestInterface {
        /**
         * Venues near latLng ("lat,lng"), of the given comma-separated category ids, matching query
         * when it is not null.
         */
        @GET("venues/search?intent=browse&v=" + API_VERSION)
        Call<CompactVenuesResponse> getVenues(@Query("ll") String latLng, @Query("query") String query, @Query("categoryId") String categoryIds);
    }
}
