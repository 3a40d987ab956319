package androidx.window.layout;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LightWinery;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.views.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import androidx.compose.ui.platform.n2_2;
import app.locale.LocaleProvider;
import labelscan.LabelScanManager;
import model.VintageUtils;
import retrofit2.Response;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Static helpers merged into one class: list and index checks, the connection check with its
 * message, storing stories and wines from the server, price and error texts, and the query
 * parsing and percent-encoding of OAuth 1.0 signatures.
 */
public final class d_2 {
    private static final String TAG = "d_2";

    private d_2() {
    }

    /** True when the device has a connected network. */
    public static boolean t0() {
        return androidx.appcompat.widget.j_2.L(CoreApplication.instance);
    }

    /** Tells the user that the action needs an internet connection. */
    public static void J() {
        CoreApplication.showNoConnection(CoreApplication.instance);
    }

    /** Fires an event LiveData: observers are called with a null value. */
    public static <T> void E0(MutableLiveData<T> event) {
        event.setValue(null);
    }

    /** A fixed-size list over the given elements. */
    @SafeVarargs
    public static <T> List<T> x0(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.<T>emptyList();
    }

    /** A list of the array's elements. */
    public static <T> List<T> C0(T[] elements) {
        return x0(elements);
    }

    /** A one-element list. */
    public static <T> List<T> w0(T element) {
        return Collections.singletonList(element);
    }

    /** The index of the last element of list, -1 when it is empty. */
    public static int d0(List<?> list) {
        return list.size() - 1;
    }

    /** Throws unless 0 <= index < size. */
    public static void t(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** Throws unless 0 <= fromIndex <= toIndex <= size. */
    public static void w(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /** Logs the error of a failed call: its HTTP code and the server's error message, if any. */
    public static void H0(Response<?> response) {
        if (response == null || response.isSuccessful()) {
            return;
        }
        ErrorResponse errorResponse = n2_2.b0(response);
        String message = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : null;
        Log.w(TAG, "Request failed with HTTP " + response.code() + (message != null ? ": " + message : ""));
    }

    /**
     * The message of an error key: the generic key SOMETHING_WENT_WRONG (or no key) gives the
     * generic error text, the sign-in screens' own keys (no network, failed Google or Facebook
     * sign-in) give their texts, any other key is a message from the server and is shown as it is.
     */
    public static String b0(Context context, String error) {
        if (error == null || error.isEmpty() || "SOMETHING_WENT_WRONG".equals(error)) {
            return context.getString(R.string.oops_error);
        }
        switch (error) {
            case "NO_INTERNET":
            case "NO_INTERNET_SIGN_UP":
                return context.getString(R.string.no_internet_connection);
            case "GOOGLE_SISU_FAILED":
                return context.getString(R.string.google_plus_login_failed);
            case "FB_SISU_FAILED":
                return context.getString(R.string.facebook_login_error);
            default:
                return error;
        }
    }

    /** The user vintage's local price, formatted in its currency for the app locale. */
    public static String f0(UserVintage userVintage) {
        Price price = userVintage.getLocal_price();
        if (price == null || price.getAmount() == null) {
            return "";
        }
        return TextUtils.avgPriceFormatter(price.getAmount(), price.getCurrency(), LocaleProvider.getInstance().getLocale());
    }

    /**
     * Stores a story from the server, with its image, in the local database, replacing the row
     * with the same id. A story without an id is not stored.
     */
    public static void R0(StoryBackend backend) {
        if (backend == null || backend.getId() == null) {
            return;
        }
        Story story = new Story(backend.getId(), backend.getUserId(), backend.getText(), backend.getImage_id());
        WineImage image = LabelScanManager.saveWineImage(backend.image);
        if (image != null) {
            story.setImage_id(image.getLocation());
        }
        DatabaseHelper.getStoryDao().insertOrReplace(story);
    }

    /**
     * Stores a wine from the server in the local database (the object itself, so that later
     * update() calls on it write through), with its label image. With withLightWinery, a wine
     * that names its winery but has no winery id also gets a light winery of that name. The
     * wine's vintages that it carries are stored with it (the winery's wines, which the change of
     * wine lists by their vintages).
     */
    public static void S0(WineBackend wine, boolean withLightWinery) {
        if (wine == null || wine.getId() == null) {
            return;
        }
        LabelScanManager.saveWineImage(wine.image);
        if (withLightWinery && wine.winery != null && wine.getWinery_id() == null) {
            LightWinery lightWinery = new LightWinery(wine.getId());
            lightWinery.setName(wine.winery.getName());
            DatabaseHelper.getDaoSession().getLightWineryDao().insertOrReplace(lightWinery);
            wine.setLight_winery_id(lightWinery.getId());
        }
        DatabaseHelper.getWineDao().insertOrReplace(wine);
        if (wine.vintages != null) {
            for (VintageBackend vintage : wine.vintages) {
                vintage.setWine_id(wine.getId());
                VintageUtils.saveVintage(vintage, false);
            }
        }
    }

    /**
     * The parameters of a URL query ("a=1&b=2"), sorted by name; with decode, names and values
     * are URL-decoded. A parameter without '=' has an empty value. A null query gives no entries.
     */
    public static TreeMap<String, String> h0(String query, boolean decode) {
        TreeMap<String, String> params = new TreeMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (decode) {
                name = urlDecode(name);
                value = urlDecode(value);
            }
            params.put(name, value);
        }
        return params;
    }

    /**
     * Percent-encodes text as OAuth 1.0 (RFC 3986) wants it: unreserved characters stay, a space
     * becomes %20, '*' becomes %2A and '~' stays. Null gives "".
     */
    public static String I0(String text) {
        if (text == null) {
            return "";
        }
        try {
            String encoded = URLEncoder.encode(text, "UTF-8");
            StringBuilder sb = new StringBuilder(encoded.length());
            for (int i = 0; i < encoded.length(); i++) {
                char c = encoded.charAt(i);
                if (c == '*') {
                    sb.append("%2A");
                } else if (c == '+') {
                    sb.append("%20");
                } else if (c == '%' && i + 2 < encoded.length() && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                    sb.append('~');
                    i += 2;
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
