/*
 * Prepares article content for display. parseCustomViews splits raw text into plain markdown
 * segments and inline JSON blocks, and turns each block into a typed content item. Other helpers
 * supply the content width in pixels, read a "WIDTHxHEIGHT." size out of a string, and render
 * markdown into a TextView through one shared Markwon instance that is built on first use.
 */
package app.ui2;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import network2.ApiClient;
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

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.html.HtmlPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RichTextRenderer {

  // Pre-compile patterns.
  public static final Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+).(.*)");

  public static int getContentWidth() {
    // 30dp converted to pixels; e.g. at density 2 the margin is 60px, so a 360px scrollview_width
    // gives 300.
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
    // Non-greedy and without DOTALL, so a block runs from "[CUSTOMVIEW]({" to the first "})" on
    // the same line.
    final String pattern = "\\[CUSTOMVIEW]\\(\\{.*?\\}\\)";
    final Pattern r = Pattern.compile(pattern);
    final ArrayList<ChapterContentItemBase> chapterContentItems = new ArrayList<ChapterContentItemBase>(10);

    final Matcher m = r.matcher(origText);
    final ArrayList<String> textSegments = new ArrayList<String>(10);
    int prevIndex = 0;
    // Builds the segments in source order, alternating text and blocks; e.g.
    // "Intro[CUSTOMVIEW]({...})Outro" gives three. No empty text segment is added between adjacent
    // blocks.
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
      if (textSegment.startsWith("[CUSTOMVIEW]")) {
        // Takes the text between the first "(" and the final character, i.e. the "{...}" JSON.
        final String customViewJson = textSegment.substring(textSegment.indexOf("(") + 1, textSegment.length() - 1);
        ChapterContentItemBase chapterContentItem = null;
        try {
          // First pass reads only the type field; the second pass parses the same JSON again as
          // the concrete class for that type.
          final ChapterContentItemBase temp = ApiClient.gson.fromJson(customViewJson, ChapterContentItemBase.class);
          if (temp.type != null) {
            // A type without a case here leaves the item null, so the block is logged below and
            // dropped.
            switch (temp.type) {
              case EXPLORE:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, Explore.class);
                break;

              case ONE_VINTAGE:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, OneVintage.class);
                break;

              case TOP_LIST_BAND:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, TopListBand.class);
                break;

              case EXPLORE_BAND:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, ExploreBand.class);
                break;

              case BANNER_GRID:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, BannerGrid.class);
                break;

              case SLIDESHOW:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, Slideshow.class);
                break;

              case VOUCHER_CODE:
                chapterContentItem = ApiClient.gson.fromJson(customViewJson, VoucherCode.class);
                break;
            }
          }
        } catch (Exception e) {
          Log.e("t1", "Exception", e);
        }

        if (chapterContentItem != null) {
          // Only voucher items get the campaign's CMS tracking fields, and only when a campaign is
          // given.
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
        // Text between blocks is kept as a Default item carrying the raw markdown.
        chapterContentItems.add(new Default(textSegment));
      }
    }
    return chapterContentItems;
  }

  public static Pair<Integer, Integer> parseSize(String seg2) {
    final Matcher m = sizePattern.matcher(seg2);
    // A match whose digits are too large for an int is skipped and the next match is tried.
    // Returns null when none parses.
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

  /**
   * Shared by all calls and built with the application context, so it does not hold on to any one
   * screen.
   */
  public static Markwon markwon;
  public static final HashMap<String,CharSequence> cache = new HashMap<>();

  /**
   * Sets markdown text. The renderer is built on first use: the core rules, HTML tags (with the
   * small tag of RenderPlugin) and the app's fonts, link and heading styles from RenderPlugin.
   * Text that renders to nothing is shown raw.
   */
  public static void setMarkdownText(TextView textView, String markdownText) {
    // A null text leaves the view's current content untouched.
    if (markdownText != null) {
      // Build the renderer lazily on first use.
      if (markwon == null) {
        Context context = CoreApplication.instance;
        markwon = Markwon.builder(context)
            .bufferType(TextView.BufferType.SPANNABLE)
            .usePlugin(CorePlugin.create())
            .usePlugin(HtmlPlugin.create())
            .usePlugin(new RenderPlugin())
            .fallbackToRawInputWhenEmpty(true)
            .build();
      }
      // Parses the markdown, renders it to spans and sets the result on the view.
      markwon.setMarkdown(textView, markdownText);
    }
  }
}
