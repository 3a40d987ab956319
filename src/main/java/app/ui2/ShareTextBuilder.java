/*
 * Composes the text a user shares about a wine, from its rating, whether it was matched, winery
 * names, location, tasting note and localized string resources. buildReviewText finds the user's
 * stored review through the database helper to pick a review link or a wine link, then keeps the
 * message within 140 characters by trying shorter phrasings or by cutting the tasting note.
 * buildRatingText builds a similar message with no link and no length limit, and uses ratingPhrase
 * for the rating wording when a tasting note is present. Both methods choose wording from the same
 * rating bands: exactly 1, 1.5 to 3.5, 4 to 5, and exactly 0.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import app.ui.ConversionUtils;
import soltator.web.app.R;

/**
 * Holds no state; every method is static, and each call makes its own DecimalFormat, because
 * DecimalFormat instances are not thread-safe and so are not shared between calls.
 */
public final class ShareTextBuilder
{

    /**
     * tastingNotes must not be null, since it is trimmed without a check; the other strings may be
     * null or empty and then only change which template is chosen. The result always ends with a
     * space and the chosen URL, which is empty when there is neither a qualifying review nor a
     * vintage.
     */
    public static String buildReviewText(Context context, UserVintage userVintage, Vintage vintage, MatchStatus matchStatus, final String wineLongWineryName, final float mRating, String wineryName, String userLocation, String tastingNotes)
    {
        // The length budget that the two fallback rounds and the tasting-note cut are measured
        // against; it counts the URL and the joining space too.
        final int MAX_CHARS = 140;
        Resources resources = context.getResources();
        // "0.#" prints at most one decimal place and drops a zero fraction, so 4.0 becomes "4" and
        // 2.5 stays "2.5"; the English symbols keep the separator a dot on devices whose locale
        // would use a comma.
        DecimalFormat ratingFormat = new DecimalFormat("0.#");
        ratingFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        String tastingNote;

        // When the "user_seo" key is missing, the default fails the isEmpty test below, so only
        // the wine link can be chosen.
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        String user_seo = prefs.getString("user_seo", "");

        String url = "";

        Review myReview = null;
        if (userVintage != null && userVintage.getId() != null)
        {
            // Looks up at most one review tied to this user vintage; if none matches, myReview
            // stays null and the review link is not used.
            myReview = DatabaseHelper.getReviewDao2().queryBuilder()
                    .where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()))
                    .limit(1)
                    .unique();
        }

        // specify the URL to the current wine
        if (mRating > 0 && !TextUtils.isEmpty(user_seo) && myReview != null && myReview.getId() != null)
        {
            // The review link needs all of these: a positive rating, a stored user_seo value and a
            // saved review with an id; an unrated wine therefore always links to the wine itself.
            url = "http://www.wineshare.example/users/" + user_seo + "/reviews/" + myReview.getId() + "?utm_source=app";
        } else if (vintage != null)
        {
            // Falls back to the vintage's page; when vintage is also null, url stays empty and the
            // message ends in a bare space.
            url = "http://www.wineshare.example/wines/" + vintage.getId() + "?utm_source=app";
        }

        // The winery phrase is used only when a long winery name exists; when it is empty, the
        // templates without a winery slot are chosen.
        String wineryReferencePart = "";
        if (!TextUtils.isEmpty(wineLongWineryName))
        {
            wineryReferencePart = resources.getString(R.string.wine_from_winery_name, wineLongWineryName);
        }

        // Used only in the tasting-note path, and only when there is no winery phrase.
        String userLocationPart = "";
        if (!TextUtils.isEmpty(userLocation))
        {
            userLocationPart = resources.getString(R.string.from) + " " + userLocation;
        }

        // Trimming first means a note made only of whitespace counts as empty and takes the
        // rating-only path.
        tastingNote = tastingNotes.trim();
        String text;
        if (TextUtils.isEmpty(tastingNote))
        {
            // No tasting note, so calculate the right amount of text to show depending on rating value
            if (MatchStatus.Matched.equals(matchStatus))
            {
                // Matched
                if (mRating == 1.0f)
                {
                    // In the matched table each band has a variant with and without the winery
                    // phrase; the rating is formatted, so a rating of 1 is shown as "1".
                    if (TextUtils.isEmpty(wineryReferencePart))
                    {
                        text = context.getString(R.string.wine_sharing_utils_3, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_4, wineryReferencePart, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 1.5 && mRating <= 3.5)
                {
                    if (TextUtils.isEmpty(wineryReferencePart))
                    {
                        text = context.getString(R.string.wine_sharing_utils_5, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_6, wineryReferencePart, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 4 && mRating <= 5)
                {
                    if (TextUtils.isEmpty(wineryReferencePart))
                    {
                        text = context.getString(R.string.wine_sharing_utils_7, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_8, wineryReferencePart, ratingFormat.format(mRating));
                    }
                } else if (mRating == 0f)
                {
                    if (TextUtils.isEmpty(wineryReferencePart))
                    {
                        text = context.getString(R.string.wine_sharing_utils_9);
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_10, wineryReferencePart);
                    }
                } else
                {
                    // Ratings outside every band, such as 0.5 or 3.7, give an empty phrase, so the
                    // message is just a space and the URL.
                    text = "";
                }
            } else
            {
                // Not matched
                if (mRating == 1.0f)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        text = context.getString(R.string.wine_sharing_utils_11, "1");
                    } else
                    {
                        // The unmatched templates take the raw wineryName given by the caller
                        // instead of the resource-built winery phrase used when matched.
                        text = context.getString(R.string.wine_sharing_utils_12, wineryName);
                    }
                } else if (mRating >= 1.5 && mRating <= 3.5)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        text = context.getString(R.string.wine_sharing_utils_13, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_14, wineryName, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 4 && mRating <= 5)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        text = context.getString(R.string.wine_sharing_utils_15, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_16, wineryName, ratingFormat.format(mRating));
                    }
                } else if (mRating == 0f)
                {
                    // An unrated wine that was not matched gets one fixed text whether or not a
                    // winery name is known.
                    text = context.getString(R.string.wine_sharing_utils_17);
                } else
                {
                    text = "";
                }
            }
            // The length is checked only after the URL is joined on, since the link is part of the
            // 140-character budget.
            text = text + " " + url;
            // First fallback: the text is rebuilt from other templates and measured again; a
            // rating in a band with no branch here keeps the text from the first attempt.
            if (text.length() > MAX_CHARS)
            {
                // Too long for a tweet: fall back to shorter phrases
                if (MatchStatus.Matched.equals(matchStatus))
                {
                    if (mRating == 1.0f)
                    {
                        if (TextUtils.isEmpty(wineryReferencePart))
                        {
                            text = context.getString(R.string.wine_sharing_utils_11, ratingFormat.format(mRating));
                        } else
                        {
                            text = context.getString(R.string.wine_sharing_utils_12, wineryReferencePart);
                        }
                    } else if (mRating == 1.5f)
                    {
                        if (TextUtils.isEmpty(wineryReferencePart))
                        {
                            text = context.getString(R.string.wine_sharing_utils_5, ratingFormat.format(mRating));
                        } else
                        {
                            text = context.getString(R.string.wine_sharing_utils_6, wineryReferencePart, ratingFormat.format(mRating));
                        }
                    } else if (mRating >= 4 && mRating <= 5)
                    {
                        if (TextUtils.isEmpty(wineryReferencePart))
                        {
                            text = context.getString(R.string.wine_sharing_utils_7, ratingFormat.format(mRating));
                        } else
                        {
                            text = context.getString(R.string.wine_sharing_utils_8, wineryReferencePart, ratingFormat.format(mRating));
                        }
                    } else if (mRating == 0f)
                    {
                        if (TextUtils.isEmpty(wineryReferencePart))
                        {
                            text = context.getString(R.string.wine_sharing_utils_9);
                        } else
                        {
                            text = context.getString(R.string.wine_sharing_utils_10, wineryReferencePart);
                        }
                    }
                } else
                {
                    // Not matched
                    if (mRating == 1.0f)
                    {
                        // The unmatched fallback drops every winery detail and reuses the matched
                        // no-winery templates, which are the shortest forms.
                        text = context.getString(R.string.wine_sharing_utils_3, ratingFormat.format(mRating));
                    } else if (mRating >= 1.5 && mRating <= 3.5)
                    {
                        text = context.getString(R.string.wine_sharing_utils_5, ratingFormat.format(mRating));
                    } else if (mRating >= 4 && mRating <= 5)
                    {
                        text = context.getString(R.string.wine_sharing_utils_7, ratingFormat.format(mRating));
                    } else if (mRating == 0f)
                    {
                        text = context.getString(R.string.wine_sharing_utils_9);
                    }
                }
                // The URL is joined again because every template in the fallback round produces
                // text without a link.
                text = text + " " + url;
                // Last resort after two tries: a positive rating uses the 1.5 to 3.5 rating
                // template and anything else the unrated template, with no winery detail at all.
                if (text.length() > MAX_CHARS)
                {
                    // Still too long: use the shortest phrase
                    text = mRating > 0 ? context.getString(R.string.wine_sharing_utils_5, ratingFormat.format(mRating)) + " " + url
                            : context.getString(R.string.wine_sharing_utils_17) + " " + url;
                }
            }
        } else
        {
            // If the last characters are dots, remove up to four of them.
            if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
            {
                // Each removal happens only after the last character is confirmed to be a dot, and
                // the length checks stop charAt from running on a note that has become empty.
                tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }

            }
            // Writes the cleaned note to the log at error level on every call that has a tasting
            // note.
            Log.e("tasting note", tastingNote);
            // Tasting note exists: shorten it if the text exceeds a tweet's length
            if (!TextUtils.isEmpty(wineryReferencePart))
            {
                // The full message is formatted once only to measure it; if it exceeds 140
                // characters, the note is replaced by the wine_sharing_utils_2 form of its first
                // 55 characters, and the message is formatted again with that shorter note.
                text = context.getString(R.string.wine_sharing_utils_1, context.getString(R.string.wine_sharing_utils_1, tastingNote, wineryReferencePart, url).length() > MAX_CHARS ? context.getString(R.string.wine_sharing_utils_2, tastingNote.substring(0, Math.min(55, tastingNote.length()))) : tastingNote, wineryReferencePart, url);
            } else
            {
                // The user's location fills the same template slot as the winery phrase, but only
                // when there is no winery phrase.
                if (!TextUtils.isEmpty(userLocationPart))
                {
                    text = context.getString(R.string.wine_sharing_utils_1, context.getString(R.string.wine_sharing_utils_1, tastingNote, userLocationPart, url).length() > MAX_CHARS ? context.getString(R.string.wine_sharing_utils_2, tastingNote.substring(0, Math.min(55, tastingNote.length()))) : tastingNote, userLocationPart, url);

                } else
                {
                    // With neither a winery phrase nor a location, the two-argument template is
                    // used, and it is measured and shortened in the same way.
                    text = context.getString(R.string.wine_sharing_utils_0, context.getString(R.string.wine_sharing_utils_0, tastingNote, url).length() > MAX_CHARS ? context.getString(R.string.wine_sharing_utils_2, tastingNote.substring(0, Math.min(55, tastingNote.length()))) : tastingNote, url);
                }
            }
        }

        return text;
    }

    /**
     * tastingNote must not be null, since it is trimmed without a check. Unlike buildReviewText,
     * this adds no link and applies no length limit, so notes are never cut.
     */
    public static String buildRatingText(Context context, MatchStatus matchStatus, String myWineryReference, String wineLongWineryName, float mRating, String wineryName, String vintageReference, String tastingNote)
    {
        Resources resources = context.getResources();
        DecimalFormat ratingFormat = new DecimalFormat("0.#");
        ratingFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
        // sharedFrom joins the caller's winery reference, the localized "from" word and the long
        // winery name after an '@'; it stays empty unless the long winery name is present.
        String sharedFrom = "";
        if (!TextUtils.isEmpty(wineLongWineryName))
        {
            sharedFrom = myWineryReference + " " + resources.getString(R.string.from) + " @" + wineLongWineryName;
        }

        // The vintage reference is used only when there is a tasting note and sharedFrom is empty.
        String vintageText = "";
        if (!TextUtils.isEmpty(vintageReference))
        {
            vintageText = resources.getString(R.string.from) + " " + vintageReference;
        }

        String text;

        // Trimming first makes a note of only whitespace fall through to the rating-only tables
        // below.
        tastingNote = tastingNote.trim();

        // Trailing dots are removed, up to four, in the same way as in buildReviewText, so the
        // template that follows can add its own punctuation without doubling it.
        if (!TextUtils.isEmpty(tastingNote))
        {

            // If the last characters are dots, remove up to four of them.
            if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
            {
                tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }
                if (tastingNote.length() > 0 && tastingNote.charAt(tastingNote.length() - 1) == '.')
                {
                    tastingNote = ConversionUtils.substringTrimmed(tastingNote, 1, 0);
                }

            }
            Log.e("tasting note", tastingNote);

            // The second template slot is filled first by sharedFrom, then by the vintage text;
            // with neither, the two-argument template is used.
            if (TextUtils.isEmpty(sharedFrom))
            {
                // The note path takes its rating wording from ratingPhrase, so it never includes
                // the winery name; a rating outside every band leaves that slot empty.
                String ratingText = ratingPhrase(context, mRating, ratingFormat);
                if (!TextUtils.isEmpty(vintageText))
                {
                    text = context.getString(R.string.wine_sharing_utils_1_new, tastingNote, vintageText, ratingText);
                } else
                {
                    text = context.getString(R.string.wine_sharing_utils_0_new, tastingNote, ratingText);
                }
            } else
            {
                String ratingText = ratingPhrase(context, mRating, ratingFormat);
                text = context.getString(R.string.wine_sharing_utils_1_new, tastingNote, sharedFrom, ratingText);
            }

        } else
        {
            // With no note, the same rating bands as buildReviewText choose among the "_new"
            // templates, and sharedFrom takes the place of the winery phrase when matched.
            if (MatchStatus.Matched.equals(matchStatus))
            {
                // Matched
                if (mRating == 1.0f)
                {
                    if (TextUtils.isEmpty(sharedFrom))
                    {
                        text = context.getString(R.string.wine_sharing_utils_3_new, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_4_new, sharedFrom, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 1.5 && mRating <= 3.5)
                {
                    if (TextUtils.isEmpty(sharedFrom))
                    {
                        text = context.getString(R.string.wine_sharing_utils_5_new, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_6_new, sharedFrom, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 4 && mRating <= 5)
                {
                    if (TextUtils.isEmpty(sharedFrom))
                    {
                        text = context.getString(R.string.wine_sharing_utils_7_new, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_8_new, sharedFrom, ratingFormat.format(mRating));
                    }
                } else if (mRating == 0f)
                {
                    if (TextUtils.isEmpty(sharedFrom))
                    {
                        text = context.getString(R.string.wine_sharing_utils_9_new);
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_10_new, sharedFrom);
                    }
                } else
                {
                    text = "";
                }
            } else
            {
                // Not matched
                if (mRating == 1.0f)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        // A rating of exactly 1 passes the literal "1" instead of the formatted
                        // rating; both produce the same digit.
                        text = context.getString(R.string.wine_sharing_utils_11_new, "1");
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_12_new, wineryName);
                    }
                } else if (mRating >= 1.5 && mRating <= 3.5)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        text = context.getString(R.string.wine_sharing_utils_13_new, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_14_new, wineryName, ratingFormat.format(mRating));
                    }
                } else if (mRating >= 4 && mRating <= 5)
                {
                    if (TextUtils.isEmpty(wineryName))
                    {
                        text = context.getString(R.string.wine_sharing_utils_15_new, ratingFormat.format(mRating));
                    } else
                    {
                        text = context.getString(R.string.wine_sharing_utils_16_new, wineryName, ratingFormat.format(mRating));
                    }
                } else if (mRating == 0f)
                {
                    text = context.getString(R.string.wine_sharing_utils_17_new);
                } else
                {
                    text = "";
                }
            }
        }
        return text;
    }

    /**
     * Maps a rating to its band's "_new" phrase, using the caller's formatter so the number
     * matches the rest of the message; for example, 4.5 gives the 4 to 5 phrase with "4.5". A
     * rating in no band, such as 3.8 or 6, returns an empty string.
     */
    public static String ratingPhrase(Context mContext, final float mRating, final DecimalFormat ratingFormat)
    {
        String ratingText;
        // The bands are tested in this order, and the exact comparisons for 1 and 0 rely on
        // ratings arriving in steps of 0.5, which float stores exactly.
        if (mRating == 1.0f)
        {
            ratingText = mContext.getString(R.string.wine_sharing_utils_11_new, "1");
        } else if (mRating >= 1.5 && mRating <= 3.5)
        {
            ratingText = mContext.getString(R.string.wine_sharing_utils_13_new, ratingFormat.format(mRating));
        } else if (mRating >= 4 && mRating <= 5)
        {
            ratingText = mContext.getString(R.string.wine_sharing_utils_15_new, ratingFormat.format(mRating));
        } else if (mRating == 0f)
        {
            ratingText = mContext.getString(R.string.wine_sharing_utils_17_new);
        } else
        {
            ratingText = "";
        }
        return ratingText;
    }
}
