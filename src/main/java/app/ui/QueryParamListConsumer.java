package app.ui;

import android.net.Uri;

import java.util.List;
import java.util.function.Consumer;

/**
 * Adds each query parameter name it is given, followed by that parameter's value in the URI, to
 * the list (the name/value pairs of an app-link event).
 */
public final class QueryParamListConsumer implements Consumer<String> {

    public final List<Object> values;

    public final Uri uri;

    public QueryParamListConsumer(List<Object> values, Uri uri) {
        this.values = values;
        this.uri = uri;
    }

    @Override
    public final void accept(String name) {
        values.add(name);
        values.add(uri.getQueryParameter(name));
    }
}
