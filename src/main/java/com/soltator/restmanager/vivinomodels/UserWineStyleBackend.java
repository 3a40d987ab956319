package com.soltator.restmanager.vivinomodels;

import com.soltator.jsonModels.Rankings;
import java.util.List;

public class UserWineStyleBackend {

    public static class MyRankings {
    }

    public List<Rankings> rankings;
    public Long style_id;
    public Long ranking_country_id;
    public Long ranking_friends_id;
    public Long user_id;

    public Long getStyle_id() {
        return style_id;
    }

    public void setRanking_country_id(Long ranking_country_id) {
        this.ranking_country_id = ranking_country_id;
    }

    public void setRanking_friends_id(Long ranking_friends_id) {
        this.ranking_friends_id = ranking_friends_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
