/*
 * Conditional section adapter that shows a vintage's world and region ranks and, when the user has
 * rated it, a sentence on where it stands among the user's own rated wines of the same style or
 * region. updateRankings picks the ranking pair from the vintage or, failing that, from its wine,
 * and sets enabled from the result. onBindViewHolder reads the same fields. The bind step computes
 * the personal rank with getRankLabel from local database queries, formats it into the preloaded
 * strings, and fills in the card's rank numbers two seconds later.
 */
package app.minelor;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.database.DatabaseHelper;


import app.scan.ui.WineTypeHelper;

import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.WineRankingStatsCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.ColorUtils;

import soltator.web.app.R;

public final class WineRankingAdapter extends ConditionalAdapter {
    /**
     * Format strings are loaded once in the constructor; the "nth" forms take the rank label as an
     * extra first argument ahead of the arguments the "best" forms take.
     */
    public final String bestStyleText;
    public final String bestWineTypeRegionText;
    public final UserVintage userVintage;
    public Vintage vintage;
    public final Context context;
    /**
     * Set only by updateRankings, and left unchanged when neither the vintage nor the wine has
     * ranking data.
     */
    public RankingItem regionRanking;
    public final String nthStyleText;
    public final String nthWineTypeRegionText;
    public RankingItem globalRanking;

    public static final int ZERO = 0;

    public WineRankingAdapter(DataBindAdapter wineFragment, Context context, UserVintage userVintage, Vintage vintage) {
        super(wineFragment);

        this.userVintage = userVintage;
        this.context = context;
        this.vintage = vintage;

        this.nthStyleText = context.getString(R.string.this_is_the_nth_best_style_in_your_history);
        this.bestStyleText = context.getString(R.string.this_is_the_best_style_in_your_history);

        this.nthWineTypeRegionText = context.getString(R.string.this_is_the_nth_best_wine_type_region_name_in_your_history);
        this.bestWineTypeRegionText = context.getString(R.string.this_is_the_best_wine_type_region_name_in_your_history);
    }

    /**
     * Turns a rank out of a total into a fraction clamped to 0.01..0.99, or returns -1 when the
     * rank exceeds the total or the total is not positive. Example: rank 3 of 1000 gives 0.003,
     * whose percent rounds up to 1, so 0.01 is returned; rank 995 of 1000 rounds up to 100 and
     * gives 0.99; rank 250 of 1000 stays 0.25.
     */
    public static float toPercentile(RankingItem ranking) {
        float percentile = -1;
        if (ranking.rank <= ranking.total && ranking.total > 0) {
            percentile = (float) ranking.rank / ranking.total;

            if (Math.ceil(percentile * 100) <= 1) {
                percentile = 0.01f;
            } else if (Math.ceil(percentile * 100) >= 99) {
                percentile = 0.99f;
            }
        }
        return percentile;
    }

    /**
     * Wraps text in an HTML font tag with the smoke colour, for use inside the Html.fromHtml
     * sentences below.
     */
    public final String wrapInColorFont(String string) {
        return "<font color=\"" + ColorUtils.getHexString(context, R.color.smoke) + "\">" + string + "</font>";
    }

    /**
     * Returns the user's rank label for vintage_id among vintages of wines matching property, or
     * null when the id is null or that vintage is not reached with a rating. It lists the matching
     * wines, keeps their vintages that join to a UserVintage row, gathers those vintages'
     * statistics, sorts them by average rating with the highest first, then walks the list until
     * it meets vintage_id.
     */
    public final String getRankLabel(Long vintage_id, org.greenrobot.greendao.query.WhereCondition property) {
        if (vintage_id == null) {
            return null;
        }

        // Find the rated vintages of the matching wines, sort their statistics by average rating
        org.greenrobot.greendao.query.QueryBuilder<Wine> wineDaoBuilder = DatabaseHelper.getWineDao2().queryBuilder();
        wineDaoBuilder.where(property, new org.greenrobot.greendao.query.WhereCondition[0]);
        List<Wine> listWine = wineDaoBuilder.list();

        if (listWine != null) {
            int listWineSize = listWine.size();
            // Records the matched wine count as a Crashlytics custom key, so it appears with later
            // crash reports.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("listWineSize", Integer.toString(listWineSize));
            if (listWineSize > 0) {
                List<Long> listWineIds = new ArrayList<>(listWine.size());
                for (Wine wine : listWine) {
                    listWineIds.add(wine.getId());
                }
                org.greenrobot.greendao.query.QueryBuilder<Vintage> daoBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
                daoBuilder.join(UserVintage.class, UserVintageDao.Properties.Vintage_id);
                // Only the first 999 wine ids are used, which keeps the IN list within SQLite's
                // long-standing default limit of 999 bound parameters; wines past that do not take
                // part in the ranking.
                daoBuilder.where(VintageDao.Properties.Wine_id.in(listWineIds.subList(0, Math.min(listWineIds.size(), 999))));
                List<Vintage> vintages = daoBuilder.list();

                if (vintages != null && vintages.size() > 0) {
                    List<VintageStatistics> listVintageStatistics = new ArrayList<>(vintages.size());
                    // Statistics are queried in chunks of 999 ids for the same parameter limit,
                    // e.g. 2,100 vintages give chunks of 999, 999 and 102.
                    for (int i = 0; i < vintages.size(); i += 999) {
                        List<Vintage> vintagesUpTo999 = vintages.subList(i, i + Math.min(vintages.size() - i, 999));
                        List<Long> listVintageIds = new ArrayList<>(vintagesUpTo999.size());
                        for (Vintage vintage : vintagesUpTo999) {
                            listVintageIds.add(vintage.getId());
                        }
                        org.greenrobot.greendao.query.QueryBuilder<VintageStatistics> vintageStatisticsQueryBuilder = DatabaseHelper.getDaoSession().getVintageStatisticsDao().queryBuilder();
                        vintageStatisticsQueryBuilder.where(VintageStatisticsDao.Properties.Id.in((Object[]) listVintageIds.toArray()));
                        // This ordering holds only within one chunk, so the merged list is sorted
                        // again below.
                        vintageStatisticsQueryBuilder.orderDesc(VintageStatisticsDao.Properties.Ratings_average);
                        listVintageStatistics.addAll(vintageStatisticsQueryBuilder.list());
                    }
                    // Sorts by average rating with the highest first and puts statistics with no
                    // average last; two missing averages compare as equal.
                    Collections.sort(listVintageStatistics, (a, b) -> {
                        if (a.getRatings_average() == null) {
                            return b.getRatings_average() == null ? 0 : 1;
                        }
                        if (b.getRatings_average() == null) {
                            return -1;
                        }
                        return Double.compare(b.getRatings_average().doubleValue(), a.getRatings_average().doubleValue());
                    });

                    String rankString;
                    // The rank starts at 1 and goes up by one for each new distinct truncated
                    // rating, so after a tie the next rating takes the next number with no gap,
                    // e.g. ratings 430, 430, 410 give ranks 1, 1, 2.
                    long lastRank = 1;
                    Integer lastRating = null;
                    for (VintageStatistics vintageStatistics: listVintageStatistics) {
                        if (vintageStatistics.getRatings_average() != null) {
                            // Averages are compared at two decimals with truncation, e.g. 4.256
                            // and 4.251 both become 425 and share a rank.
                            int rating = (int) (vintageStatistics.getRatings_average() * 100);
                            // those with exactly the same average rating should be ranked the same
                            if (lastRating == null) {
                                lastRating = rating;
                            } else if (lastRating != rating) {
                                lastRating = rating;
                                lastRank++;
                            }
                            // The target is reached only after all higher ratings have been
                            // counted, so lastRank is its rank at that point.
                            if (vintage_id.longValue() == vintageStatistics.getId()) {
                                if (lastRating != null && vintageStatistics.getRatings_average() != null ) {
                                    // First place comes back as the bare string "1", which
                                    // onBindViewHolder checks to choose the "best" wording.
                                    if (lastRank == 1) {
                                        rankString = Long.toString(lastRank);
                                    } else {
                                        // English-style ordinal suffix (st, nd, rd, th)
                                        rankString = context.getString(R.string.th);
                                        if (lastRank == 1) {
                                            rankString = lastRank + context.getString(R.string.st);
                                        } else {
                                            // Other ranks get a suffix from string resources: a
                                            // rank ending in 11, 12 or 13 takes the th resource;
                                            // otherwise the last digit picks st, nd or rd, e.g. 2
                                            // gives 2nd, 23 gives 23rd, 14 gives 14th.
                                            long x100 = lastRank % 100;
                                            if (x100 == 11 || x100 == 12 || x100 == 13) {
                                                rankString = lastRank + context.getString(R.string.th);
                                            } else if (lastRank != 0) {
                                                long x10 = lastRank % 10;
                                                if (x10 == 1) {
                                                    rankString = lastRank + context.getString(R.string.st);
                                                } else if (x10 == 2) {
                                                    rankString = lastRank + context.getString(R.string.nd);
                                                } else if (x10 == 3) {
                                                    rankString = lastRank + context.getString(R.string.rd);
                                                } else {
                                                    rankString = lastRank + context.getString(R.string.th);
                                                }
                                            }
                                        }
                                    }
                                    return rankString;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the ranking source. It uses the vintage's own ranking when its local statistics have
     * NORMAL status, its year is not empty and a vintage ranking exists; otherwise it uses the
     * wine's ranking if there is one. Any exception, such as a null local wine on the fallback
     * path, is logged and leaves the fields as they were. The method is synchronized, so
     * concurrent calls do not interleave their field writes.
     */
    public final synchronized void updateRankings(Vintage vintage) {
        try {
            if (vintage.getLocal_statistics() != null &&
                    vintage.getLocal_statistics().getStatus() == StatisticsStatus.NORMAL &&
                    !"".equals(vintage.getYear()) &&
                    vintage.getVintageRanking() != null) {
                globalRanking = vintage.getVintageRanking().getGlobal();
                regionRanking = vintage.getVintageRanking().getRegion();
            } else if (vintage.getLocal_wine().getWineRanking() != null) {
                globalRanking = vintage.getLocal_wine().getWineRanking().getGlobal();
                regionRanking = vintage.getLocal_wine().getWineRanking().getRegion();
            }
        } catch (Exception e) {
            Log.e("s","Exception",e);
        }

        // enabled is recomputed even after an exception, and is true only when at least one
        // ranking is known.
        enabled = globalRanking != null || regionRanking != null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RankingViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wineranking, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;

        Wine wine = null;
        WineType winetype = null;

        // Walks from the vintage to its wine and then to the type, region and style, leaving each
        // null when a link is missing so that later steps can test them one at a time.
        if (vintage != null && vintage.getLocal_wine() != null) {
            wine = vintage.getLocal_wine();
            if (wine != null) {
                winetype = wine.getType_id();
            }
        }

        Region region = null;

        if (wine != null && wine.getLocal_region() != null) {
            region = wine.getLocal_region();
        }

        WineStyle style = null;

        if (wine != null && wine.getWineStyle() != null) {
            style = vintage.getLocal_wine().getWineStyle();
        }

        // The world and region rank widgets are switched on here, while their numbers are filled
        // in by the delayed task at the end.
        if (globalRanking != null) {
            rankingViewHolder.card.showWorldRank(true);
        }

        if (regionRanking != null) {
            // A missing region or region name still shows the region rank, with an empty name.
            String localizedRegionName = region != null && region.getName() != null ? region.getName() : "";
            rankingViewHolder.card.showRegionRank(true, localizedRegionName);
        }

        // hide this view as it can be enabled by rankings
        rankingViewHolder.container.setVisibility(View.GONE);

        // Style takes priority. A wine with a style gets only the style sentence, and only if the
        // style has a name. The type-and-region sentence is tried only when there is no style, a
        // region exists, the type is known and not UNKNOWN, and the user vintage has no local
        // corrections.
        if (userVintage != null) {
            if (style != null) {
                if (style.getName() != null) {
                    String rankString = getRankLabel(userVintage.getVintage_id(), WineDao.Properties.Style_id.eq(style.getId()));
                    if (rankString != null) {
                        // "1" is the first-place label from getRankLabel, so it selects the "best"
                        // wording; any other label, such as "3rd", fills the nth wording.
                        if (rankString.equals("1")) {
                            rankingViewHolder.textView.setText(Html.fromHtml(String.format(bestStyleText, wrapInColorFont(style.getName()))));
                            rankingViewHolder.container.setVisibility(View.VISIBLE);
                        } else {
                            rankingViewHolder.textView.setText(Html.fromHtml(String.format(nthStyleText, wrapInColorFont(rankString), wrapInColorFont(style.getName()))));
                            rankingViewHolder.container.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (region != null && winetype != null && !winetype.equals(WineType.UNKNOWN) && userVintage.getLocal_corrections() == null) {
                String rnakString = getRankLabel(userVintage.getVintage_id(), WineDao.Properties.Region_id.eq(region.getId()));
                if (rnakString != null) {
                    if (rnakString.equals("1")) {
                        // The region name is wrapped with a leading space, or replaced by an empty
                        // string when it is missing, so the sentence still formats.
                        rankingViewHolder.textView.setText(Html.fromHtml(String.format(bestWineTypeRegionText, wrapInColorFont(WineTypeHelper.getWineTypeShortName(winetype, context.getResources())), region.getName() != null ? wrapInColorFont(" " + region.getName()) : "")));
                        rankingViewHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        rankingViewHolder.textView.setText(Html.fromHtml(String.format(nthWineTypeRegionText, wrapInColorFont(rnakString), wrapInColorFont(WineTypeHelper.getWineTypeShortName(winetype, context.getResources())), region.getName() != null ? wrapInColorFont(" " + region.getName()) : "")));
                        rankingViewHolder.container.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // After a two-second delay the rank numbers are set on the card, reading the ranking
        // fields as they are at that moment. A Handler built with no arguments posts to the
        // calling thread's looper, which here is the binding thread.
        new Handler().postDelayed(() -> {
            WineRankingStatsCard card = rankingViewHolder.card;
            if (globalRanking != null) {
                card.setValueWorldRank(globalRanking.rank);
            }
            if (regionRanking != null) {
                card.setValueRegionRank(regionRanking.rank);
            }
        }, 2000);
    }

    /**
     * Holds the ranking card, the container of the personal-rank sentence and its text view,
     * looked up once from the wineranking layout.
     */
    public static final class RankingViewHolder extends RecyclerView.ViewHolder {

        public final WineRankingStatsCard card;
        public final LinearLayout container;
        public final TextView textView;

        public RankingViewHolder(View itemView) {
            super(itemView);
            card = (WineRankingStatsCard) itemView.findViewById(R.id.wineRankingNewStatsCard);
            container = (LinearLayout) itemView.findViewById(R.id.containerStyle);
            textView = (TextView) itemView.findViewById(R.id.textViewStyle);
        }
    }
}
