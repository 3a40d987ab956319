package app.ui2;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import app.analytics.ApiClient;
import androidx.core.util.Pair;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.BannerGrid;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Default;
import com.soltator.models.Explore;
import com.soltator.models.ExploreBand;
import com.soltator.models.OneVintage;
import com.soltator.models.Slideshow;
import com.soltator.models.TopListBand;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.R;

import htmlstyle.HtmlPlugin;
import imaging.ImagesHandler;
import io.noties.markwon.LinkResolverDef;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonImpl;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RegistryImpl;
import io.noties.markwon.RenderPropsImpl;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitorFactory;
import markdowncallback.CallbackPlugin;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;
import org.commonmark.parser.block.BlockParser;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import io.noties.markwon.image.destination.ImageDestinationProcessor;
import mdimage.ImageLoader;
import io.noties.markwon.image.ImageSizeResolverDef;
import org.commonmark.internal.InlineParserContextImpl;
import org.commonmark.internal.DocumentParser;
import org.commonmark.internal.InlineParserImpl;
import org.commonmark.node.Node;
import org.commonmark.parser.InlineParserFactory;
import org.commonmark.parser.Parser;
import org.commonmark.parser.PostProcessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RichTextRenderer {

  // Pre-compile patterns.
  public static final Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+).(.*)");

  /**
   * Returns a width in pixels: the scrollview_width dimension minus a 30dp margin. If that
   * resource lookup throws, the screen width is used instead. For example, at density 2 the margin
   * is 60px, so a 1080px screen gives 1020.
   */
  public static int getContentWidth() {
    final int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, CoreApplication.instance.getResources().getDisplayMetrics()));
    final int width;
    try {
      width = (int) CoreApplication.instance.getResources().getDimension(R.dimen.scrollview_width);
    } catch (Exception ex) {
      return CoreApplication.instance.getResources().getDisplayMetrics().widthPixels - margin;
    }
    return width - margin;
  }

  /**
   * Extracts the custom view JSON from the given text and returns a list of chapter content items.
   */
  public static ArrayList<ChapterContentItemBase> parseCustomViews(String origText, MerchandizingCampaign campaign) {
    // The non-greedy body ends at the first "})". Because "." does not match a newline, a tag and
    // its JSON must sit on one line.
    final String pattern = "\\[CUSTOMVIEW]\\(\\{.*?\\}\\)";
    final Pattern r = Pattern.compile(pattern);
    final ArrayList<ChapterContentItemBase> chapterContentItems = new ArrayList<ChapterContentItemBase>(10);

    // This splits the text into markdown and custom-view segments in source order, skipping empty
    // gaps. For example, "a[CUSTOMVIEW]({..})b" gives "a", then the tag, then "b".
    final Matcher m = r.matcher(origText);
    final ArrayList<String> textSegments = new ArrayList<String>(10);
    int prevIndex = 0;
    while (m.find()) {
      if (m.start() > prevIndex) {
        final String markdown = origText.substring(prevIndex, m.start());
        textSegments.add(markdown);
      }
      final String customViewJson = m.group();
      textSegments.add(customViewJson);
      prevIndex = m.end();
    }
    if (origText.length() > prevIndex) {
      final String markdown = origText.substring(prevIndex);
      textSegments.add(markdown);
    }

    for (final String textSegment : textSegments) {
      // Any segment that starts with the tag takes this branch, including unmatched text. If no
      // item comes out of it, the segment is logged and dropped rather than shown as markdown.
      if (textSegment.startsWith("[CUSTOMVIEW]")) {
        final String customViewJson = androidx.viewpager2.adapter.a_2.c(textSegment, -1, textSegment.indexOf("(") + 1);
        ChapterContentItemBase chapterContentItem = null;
        try {
          // temp is used only for its type. The switch then reads the same JSON again as the
          // matching subclass. A null or unlisted type leaves the item null.
          final ChapterContentItemBase temp = ApiClient.gson.e(ChapterContentItemBase.class, customViewJson);
          if (temp.type != null) {
            switch (temp.type) {
              case EXPLORE:
                chapterContentItem = ApiClient.gson.e(Explore.class, customViewJson);
                break;

              case ONE_VINTAGE:
                chapterContentItem = ApiClient.gson.e(OneVintage.class, customViewJson);
                break;

              case TOP_LIST_BAND:
                chapterContentItem = ApiClient.gson.e(TopListBand.class, customViewJson);
                break;

              case EXPLORE_BAND:
                chapterContentItem = ApiClient.gson.e(ExploreBand.class, customViewJson);
                break;

              case BANNER_GRID:
                chapterContentItem = ApiClient.gson.e(BannerGrid.class, customViewJson);
                break;

              case SLIDESHOW:
                chapterContentItem = ApiClient.gson.e(Slideshow.class, customViewJson);
                break;

              case VOUCHER_CODE:
                chapterContentItem = ApiClient.gson.e(VoucherCode.class, customViewJson);
                break;
            }
          }
        } catch (Exception e) {
          Log.e("t1", "Exception", e);
        }

        if (chapterContentItem != null) {
          // Tracking parameters are attached only when a campaign is given. Without one, the
          // voucher is kept as parsed.
          if (chapterContentItem instanceof VoucherCode && campaign != null) {
            final VoucherCode voucherCode = (VoucherCode) chapterContentItem;
            voucherCode.setTrackingParams(campaign.cmsContentId,
                campaign.cmsSlug,
                campaign.cmsCampaignName,
                campaign.cmsCampaignType);
          }
          chapterContentItems.add(chapterContentItem);
        } else {
          Log.w("t1", "customViewJson: " + customViewJson);
        }
      } else {
        chapterContentItems.add(new Default(textSegment));
      }
    }
    return chapterContentItems;
  }

  /**
   * Returns the first match whose two numbers both fit in an int; otherwise it returns null. The
   * match is not anchored, so "img_640x480.jpg" gives (640, 480). A number too large for an int
   * throws, and the search moves on.
   */
  public static Pair<Integer, Integer> parseSize(String seg2) {
    final Matcher m = sizePattern.matcher(seg2);
    while (m.find()) {
      try {
        final int x = Integer.parseInt(m.group(1));
        final int y = Integer.parseInt(m.group(2));
        return new Pair<Integer, Integer>(x, y);
      } catch (NumberFormatException ex) {
        // Ignore.
      }
    }
    return null;
  }

  public static MarkwonImpl markwon;
  public static final HashMap<String,CharSequence> cache = new HashMap<>();

  /**
   * Sets markdown text.
   */
  public static void setMarkdownText(TextView textView, String markdownText) {
    if (markdownText != null) {
      // Build the renderer lazily on first use.
      if (markwon == null) {
        Context context = CoreApplication.instance;
        final ArrayList<MarkwonPlugin> plugins = new ArrayList<MarkwonPlugin>(3);
        TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
        plugins.add(new CorePlugin());
        plugins.add(new CorePlugin());
        plugins.add(new HtmlPlugin());
        NoOpCallback noOpCallback = new NoOpCallback();
        plugins.add(new CallbackPlugin(noOpCallback));
        plugins.add(new RenderPlugin());

        if (plugins.isEmpty()) {
          throw new IllegalStateException("No plugins were added to this builder. "
              + "Use #usePlugin method to add them");
        }
        RegistryImpl builder = new RegistryImpl(plugins);

        for (MarkwonPlugin plugin : plugins) {
          builder.register(plugin);
        }

        // From here on, the registry's plugin list is the one that is configured and stored in the
        // renderer.
        final ArrayList<MarkwonPlugin> plugins1 = builder.plugins;

        final Parser.Builder parserBuilder = new Parser.Builder();

        final float density = context.getResources().getDisplayMetrics().density;

        final MarkwonTheme.Builder themeBuilder = new MarkwonTheme.Builder();
        // These dp sizes are rounded to the nearest pixel. At density 2.625: 8dp gives 21, 24dp
        // gives 63, 4dp gives 11 and 1dp gives 3. They are set before the plugin loop, so plugins
        // see them as defaults.
        themeBuilder.listItemMargin = (int) (8 * density + 0.5f);
        themeBuilder.blockMargin = (int) (24 * density + 0.5f);
        themeBuilder.codeBlockMargin = themeBuilder.blockQuoteWidth = (int) (4 * density + 0.5f);
        themeBuilder.thematicBreakHeight = themeBuilder.bulletStrokeWidth = (int) (1 * density + 0.5f);

        final MarkwonConfiguration.Builder rendererBuilder = new MarkwonConfiguration.Builder();

        final MarkwonVisitor.Builder visitorBuilder = new MarkwonVisitor.Builder();

        final MarkwonSpansFactory.Builder registryBuilder = new MarkwonSpansFactory.Builder();

        // Plugins run in list order, and each one sees the builders as the earlier plugins left
        // them.
        for (MarkwonPlugin plugin : plugins1) {
          plugin.configure();
          plugin.configureTheme(themeBuilder);
          plugin.configureConfiguration(rendererBuilder);
          plugin.configureVisitor(visitorBuilder);
          plugin.configureSpansFactory(registryBuilder);
        }

        // The theme and span factories are built only after every plugin has configured them.
        // Building them earlier would lose plugin changes.
        final MarkwonTheme theme = new MarkwonTheme(themeBuilder);
        final Map map = Collections.unmodifiableMap(registryBuilder.factories);
        final MarkwonSpansFactory renderBlackList = new MarkwonSpansFactory(map);

        rendererBuilder.theme = theme;
        rendererBuilder.spansFactory = renderBlackList;
        // Each default below is filled in only where no plugin has set one.
        if (rendererBuilder.imageLoader == null) {
          rendererBuilder.imageLoader = new ImageLoader();
        }
        if (rendererBuilder.imagesHandler == null) {
          final ImagesHandler imagesHandler = new ImagesHandler(null);
          rendererBuilder.imagesHandler = imagesHandler;
        }
        if (rendererBuilder.linkResolver == null) {
          rendererBuilder.linkResolver = new LinkResolverDef();
        }
        if (rendererBuilder.destinationProcessor == null) {
          rendererBuilder.destinationProcessor = new ImageDestinationProcessor.Default();
        }
        if (rendererBuilder.imageSizeResolver == null) {
          rendererBuilder.imageSizeResolver = new ImageSizeResolverDef();
        }

        final MarkwonConfiguration blockParser = new MarkwonConfiguration(rendererBuilder);
        final MarkwonVisitorFactory textSpanFactory = new MarkwonVisitorFactory(visitorBuilder, blockParser);

        final Parser parser = new Parser(parserBuilder);
        final List<MarkwonPlugin> textSpanFactory1 = Collections.unmodifiableList(plugins1);
        markwon = new MarkwonImpl(bufferType, parser, textSpanFactory, textSpanFactory1, true);
      }

      final MarkwonImpl markwonInstance = markwon;

      String input = markdownText;

      final List<MarkwonPlugin> plugins = markwonInstance.plugins;

      // Pre-process markdown text with any plugin.
      for (MarkwonPlugin plugin : plugins) {
        // Each plugin receives the previous plugin's output, so plugin order changes the text that
        // gets parsed.
        input = plugin.processMarkdown(input);
      }

      final Parser parser = markwonInstance.parser;

      // Parse markdown text into node.
      {
        String input1 = input;
        if (input1 == null) {
          // A plugin that returns null stops rendering here.
          throw new NullPointerException("input must not be null");
        }

        final Object none = DocumentParser.NONE;

        final ArrayList originalImmutableBlockParserFactories = parser.blockParserFactories;
        final ArrayList originalImmutableInlineParserFactories = parser.inlineContentParserFactories;
        final InlineParserFactory originalParsingOptions = parser.inlineParserFactory;
        final DocumentParser documentParser = new DocumentParser(originalImmutableBlockParserFactories, originalParsingOptions, originalImmutableInlineParserFactories);

        final char lineBreak = '\n';
        final char carriageReturn = '\r';

        {
          int firstLineBreak = 0;

          // Feed the parser one line at a time.
          while (true) {
            // '\n', '\r' and the pair "\r\n" each end exactly one line. For example, "a\r\nb" is
            // fed as "a" and then "b".
            final int length = input1.length();
            int lineBreak1 = -1;
            for (int i = firstLineBreak; i < length; i++) {
              char c = input1.charAt(i);
              if (c == lineBreak || c == carriageReturn) {
                lineBreak1 = i;
                break;
              }
            }

            if (lineBreak1 != -1) {
              documentParser.parseLine(input1.substring(firstLineBreak, lineBreak1));
              firstLineBreak = lineBreak1 + 1;

              // CR+LF line break
              if (firstLineBreak < input1.length()) {
                char prev = input1.charAt(lineBreak1);
                char current = input1.charAt(firstLineBreak);
                if (prev == carriageReturn && current == lineBreak) {
                  firstLineBreak++;
                }
              }
            } else {
              break;
            }
          }

          // A trailing break adds no empty last line, so "a\n" feeds only "a". Empty input feeds
          // no lines at all.
          if (input1.length() > 0 && (firstLineBreak == 0 || firstLineBreak < input1.length())) {
            documentParser.parseLine(input1.substring(firstLineBreak));
          }

          documentParser.finalizeBlocks(documentParser.openBlockParsers);

          // Parse the inline content of every block.
          final LinkedHashMap m = documentParser.definitions;
          final List<DelimiterProcessor> k = documentParser.delimiterProcessors;
          {
            final InlineParserContextImpl collectReferenceProps = new InlineParserContextImpl(k, m);
            final InlineParserImpl props = new InlineParserImpl(collectReferenceProps);

            for (final Object openBlock : documentParser.allBlockParsers) {
              ((BlockParser) openBlock).parseInlines(props);
            }
          }
          Node document = documentParser.documentBlockParser.document;

          // Each post-processor's result replaces the document. The last one's result is what gets
          // rendered.
          for (PostProcessor transformer : (ArrayList<PostProcessor>) parser.postProcessors) {
            document = transformer.process();
          }

          for (MarkwonPlugin plugin : plugins) {
            plugin.beforeRender(document);
          }

          final MarkwonVisitorFactory textSpanFactory1 = (MarkwonVisitorFactory) markwonInstance.visitorFactory;

          {
            final MarkwonVisitorFactory _this = textSpanFactory1;

            final MarkwonConfiguration blockParser = _this.configuration;

            final androidx.lifecycle.n0_2 linkResolver = new androidx.lifecycle.n0_2(1);

            SpannableStringBuilder spanned;
            {
              final MarkwonVisitor.Builder visitorBuilder1 = (MarkwonVisitor.Builder) _this.visitorBuilder;

              // A fresh sink, builder and visitor are made on every call, so no span state carries
              // over between texts.
              final RenderPropsImpl sink = new RenderPropsImpl();

              final SpannableBuilder spans = new SpannableBuilder();

              final Map map = Collections.unmodifiableMap(visitorBuilder1.nodeVisitors);
              final MarkwonVisitor visitor1 = new MarkwonVisitor(blockParser, linkResolver, spans, map, sink);
              document.accept(visitor1);

              for (final MarkwonPlugin plugin : plugins) {
                plugin.afterRender(visitor1);
              }

              final SpannableBuilder builder = visitor1.builder;

              // Copy the collected text and apply the collected spans to it.
              spanned = new SpannableBuilder.Output(builder.text);
              // Spans are applied in the order the deque holds them, onto a copy of the collected
              // text.
              for (final SpannableBuilder.Span span : (ArrayDeque<SpannableBuilder.Span>) builder.spans) {
                spanned.setSpan(span.what, span.start, span.end, span.flags);
              }
            }

            // The fallback shows the caller's raw markdownText, not the plugin-processed input.
            if (TextUtils.isEmpty(spanned) && markwonInstance.fallbackToRawInputWhenEmpty && !TextUtils.isEmpty(markdownText)) {
              spanned = new SpannableStringBuilder(markdownText);
            }

            // Plugins may change spanned here, before it reaches the TextView.
            for (final MarkwonPlugin plugin : plugins) {
              plugin.beforeSetText(textView, spanned);
            }

            textView.setText(spanned, markwonInstance.bufferType);

            for (final MarkwonPlugin plugin : plugins) {
              plugin.afterSetText(textView);
            }
          }
        }
      }
    }
  }
}
