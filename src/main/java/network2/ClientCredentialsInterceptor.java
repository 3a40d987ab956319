/*
 * Adds client_id and client_secret query parameters to every request. It also sets Accept-Language
 * from the LocaleProvider's current locale, then passes the rebuilt request on.
 */
package network2;

import java.io.IOException;
import java.util.Locale;

import app.locale.LocaleProvider;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;

public final class ClientCredentialsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Request.Builder builder = new Request.Builder(request);
        urlBuilder.addQueryParameter("client_id", "YOUR_CLIENT_ID");
        urlBuilder.addQueryParameter("client_secret", "YOUR_CLIENT_SECRET");

        // Apply accept language header
        final Locale preferredLocale = LocaleProvider.getInstance().getLocale();
        // Only the language part is sent, so a locale such as en_US yields "en".
        final String languageCode = preferredLocale.getLanguage();
        builder.header("Accept-Language", languageCode);

        final HttpUrl updatedUrl = urlBuilder.build();
        builder.url(updatedUrl);
        final Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
