/*
 * Markwon HTML tag handler that renders text inside small tags with the graphik_regular font at
 * the small_text_size dimension.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import io.noties.markwon.RenderProps;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;
import io.noties.markwon.MarkwonConfiguration;

/**
 * Implementation of {@code <small>} HTML tag.
 */
public final class SmallTypefaceStyle extends SimpleTagHandler {

	public SmallTypefaceStyle(CoreApplication app) {
		context = app;
	}

	public final Context context;

	@Override
	public final Collection<String> supportedTags() {
		return Collections.singleton("small");
	}

	@Override
	public final Object getSpans(MarkwonConfiguration src, RenderProps lifecycleOwner, HtmlTag tag) {
		// The name check guards against other tags even though supportedTags lists only "small".
		// Any other tag gets no span.
		if ("small".equals(tag.name())) {
			Typeface typeface = ResourcesCompat.getFont(context, R.font.graphik_regular);
			// getDimension returns a density-scaled pixel value, so a 12dp dimension at density
			// 2.0 yields 24.0.
			Float size = context.getResources().getDimension(R.dimen.small_text_size);
			return new SpannableTextView.CustomTypefaceSpan(typeface, size);
		}

		return null;
	}
}
