/*
 * Extends the stored UserWineStyle with its nested country and friends rankings. The two setters
 * pass the ranking ids on to the stored style's own setters under their other names.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.Ranking;

public class UserWineStyleBackend extends UserWineStyle {

    public static class MyRankings {
        public Ranking country;
        public Ranking friends;
    }

    public MyRankings rankings;

    public void setRanking_country_id(Long ranking_country_id) {
        setCountry_ranking_id(ranking_country_id);
    }

    public void setRanking_friends_id(Long ranking_friends_id) {
        setFriends_ranking_id(ranking_friends_id);
    }
}
