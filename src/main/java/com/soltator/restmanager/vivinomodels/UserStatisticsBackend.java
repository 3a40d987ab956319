package com.soltator.restmanager.vivinomodels;

public class UserStatisticsBackend {
    public PriceRange price_range;
    public long id;
    public int ratings_count;
    public int followers_count;
    public int followings_count;
    public Long user_price_range_id;

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public void setFollowings_count(int followings_count) {
        this.followings_count = followings_count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRatings_count(int ratings_count) {
        this.ratings_count = ratings_count;
    }

    public void setUser_price_range_id(Long user_price_range_id) {
        this.user_price_range_id = user_price_range_id;
    }
}
