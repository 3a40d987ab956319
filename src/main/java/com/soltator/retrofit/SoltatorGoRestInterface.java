/*
 * Declares the backend requests as Retrofit annotations, grouped by area: sign-in, users and
 * social features, activities and reviews, wines, explore, prices and carts, wine clubs, addresses
 * and reference data. Retrofit builds the implementation at run time, and each method returns an
 * unsent Call that the caller runs with execute or enqueue. The declared return type decides how
 * the response body is parsed, and Void means the body is dropped. A @Query, @Field or @Part
 * argument passed as null is left out of the request, which is how the many optional filters work,
 * but a @Path argument must be set. Several paths are reached through overloads that differ in
 * argument type or count, so the static types at the call site choose the variant.
 */
package com.soltator.retrofit;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.DetectionRules;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.DbCurrency;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.MarketSettings;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.jsonModels.BasicLabelScan;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.requestbodies.EditDrinkingWindowBody;
import com.soltator.requestbodies.PersonalNoteUserVintageBody;
import com.soltator.requestbodies.PutCartItem;
import com.soltator.requestbodies.UserExistsRequestBody;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.jsonModels.DistributionStructure;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.jsonModels.UserChangeLog;
import com.soltator.restmanager.vivinomodels.CellarHistoryBackend;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.soltator.jsonModels.DealResponse;
import java.util.Currency;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import com.google.gson.JsonObject;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.ExclusiveCheckoutPricesAndAvailability;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Ranks;
import com.soltator.jsonModels.Referral;
import com.soltator.jsonModels.Shipments;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.SubscriptionConfig;
import com.soltator.jsonModels.Subtotal;
import com.soltator.jsonModels.SuperCardResponse;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.jsonModels.UserRole;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PlusSubscriptionPlan;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.jsonModels.address.ValidateField;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.AddressPrecision;
import com.soltator.requestbodies.CartContext;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.requestbodies.DeleteUserPhotoBody;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.requestbodies.SkipForm;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.jsonModels.PushNotifications;
import com.soltator.restmanager.jsonModels.TopListFilter;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CompetitionBackend;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.FoodBackend;
import com.soltator.restmanager.vivinomodels.WineTypeBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.ShopAlternativeBackend;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserRatedGrapeBackend;
import com.soltator.restmanager.vivinomodels.UserRatedRegionBackend;
import com.soltator.restmanager.vivinomodels.UserNotificationBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.restmanager.vivinomodels.WineStyleLevelBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.soltator.restmanager.vivinomodels.PickupLocations;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The backend's REST interface. Paths are relative to the configured base URL (ApiClient) and
 * follow one convention: plural resource names in snake_case, ids as path segments under their
 * resource, GET reads, POST creates or triggers, PUT updates and DELETE removes. The bearer token
 * is added by ApiClient's interceptor, so no method takes it unless it overrides it.
 */
public interface SoltatorGoRestInterface {

    // ---- OAuth

    @FormUrlEncoded
    @POST("oauth2/token")
    Call<OAuth> requestOAuthTokenLogin(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Same token endpoint as the login form; only the fields differ, with a refresh token in place
     * of user name and password. Under OAuth 2 the grant_type for this form is refresh_token, and
     * the caller supplies it.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<OAuth> requestOAuthTokenRefresh(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Exchanges a token that the given network issued, with the user's id on that network, for an
     * app token. The network goes into the form as its string form, so that string is what the
     * server sees.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<OAuth> requestOAuthTokenExternal(@Field("grant_type") String grantType, @Field("network") SocialNetwork network, @Field("external_token") String externalToken, @Field("external_id") String externalId, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * The four token calls share one path and differ only in which form fields they send: here
     * social_id and social_token stand in for the external pair.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<OAuth> requestOAuthTokenSocial(@Field("grant_type") String grantType, @Field("network") SocialNetwork network, @Field("social_id") String socialId, @Field("social_token") String socialToken, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Success is judged by the status alone, since the Void body is dropped. The request relies on
     * the bearer token that the interceptor adds, so it has to be sent while that token is still
     * in place.
     */
    @POST("oauth2/logout")
    Call<Void> logout();

    // ---- Users

    /** The signed-in user; the profile's reload names the user's id, the other callers pass null. */
    @GET("users/me")
    Call<UserBackend> getUser(@Query("user_id") String userId);

    /** The user that a bearer authorization names, in place of the session's token. */
    @GET("users/me")
    Call<UserBackend> getUserAuthorizedBy(@Header("Authorization") String authorization);

    /** One page of the signed-in user's vintages (their wine library). */
    @GET("users/me/user_vintages")
    Call<List<UserVintageBackend>> getUserVintages(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Retrofit fills {user_id} from the Long's string form. The String overload below uses the
     * same path, so the argument's static type picks which one a call binds to. A null flag leaves
     * include_statistics or include_relationship out of the query.
     */
    @GET("users/{user_id}")
    Call<UserBackend> getUserInfo(@Path("user_id") Long userId, @Query("include_statistics") Boolean includeStatistics, @Query("include_relationship") Boolean includeRelationship);

    /** The same user looked up by its SEO name instead of its id. */
    @GET("users/{user_id}")
    Call<UserBackend> getUserInfo(@Path("user_id") String seoName, @Query("include_statistics") Boolean includeStatistics, @Query("include_relationship") Boolean includeRelationship);

    @GET("users/{user_id}/roles")
    Call<List<UserRole>> getUserRoles(@Path("user_id") Long userId);

    /**
     * The body goes through the configured converter, and the created user comes back parsed as
     * UserBackend.
     */
    @POST("users")
    Call<UserBackend> createNewUser(@Body CreateNewUserBody body);

    /**
     * Takes a raw JsonObject, so any subset of setting keys can be sent without a request class.
     * The response is the whole updated user.
     */
    @PUT("users/{user_id}/settings")
    Call<UserBackend> updateUserSettings(@Path("user_id") Long userId, @Body JsonObject settings);

    /**
     * Removes the account; only the status tells the caller whether it worked.
     */
    @DELETE("users/{user_id}")
    Call<Void> deleteUser(@Path("user_id") Long userId);

    /**
     * The guest session to merge in is named by its token in the query string of this POST. merge
     * is a boxed flag, and null leaves it out.
     */
    @POST("users/me/merge")
    Call<Void> mergeUser(@Query("guest_token") String guestToken, @Query("merge") Integer merge);

    @POST("users/{user_id}/photo/delete")
    Call<Void> deleteUserPhoto(@Path("user_id") Long userId, @Body DeleteUserPhotoBody body);

    /**
     * A POST to a delete path for the same reason as the photo removal: the request needs a body.
     */
    @POST("users/{user_id}/background_image/delete")
    Call<Void> deleteUserBackgroundImage(@Path("user_id") Long userId, @Body com.soltator.requestbodies.DeleteUserBackgroundBody body);

    /**
     * Fully qualified return type, parsed as the user's segments.
     */
    @GET("users/{user_id}/segments")
    Call<com.soltator.restmanager.vivinomodels.SegmentBackend> getUserSegments(@Path("user_id") Long userId);

    /**
     * The user name travels in the query string, not the body, of this POST, and the response body
     * is dropped.
     */
    @POST("login_links")
    Call<Void> requestLoginLink(@Query("username") String username);

    /**
     * Null fields are left out of the form, so the caller sends only the proofs it has, such as a
     * code with a password or a Google token.
     */
    @FormUrlEncoded
    @POST("users/verification")
    Call<Void> verifyAccount(@Field("email") String email, @Field("code") String code, @Field("password") String password, @Field("google_token") String googleToken);

    /**
     * The address goes in the query string, and only the status is read back.
     */
    @POST("deals/email_subscriptions")
    Call<Void> dealsEmailSubscription(@Query("email") String email);

    /**
     * The result is parsed into EmailValidityCheckModel rather than read from the status.
     */
    @GET("email_validations")
    Call<EmailValidityCheckModel> validateEmail(@Query("email") String email);

    /**
     * Boxed offset and limit, so null drops either one from the query.
     */
    @GET("users/featured")
    Call<List<UserBackend>> getFeaturedUsers(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Although the path names the signed-in user, a user_id query goes along; null leaves it out.
     * include_statistics works the same way.
     */
    @GET("users/me/following")
    Call<List<UserBackend>> getFollowing(@Query("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("include_statistics") Boolean includeStatistics);

    /**
     * Follow and unfollow share one path: POST adds the relationship and DELETE removes it.
     */
    @POST("users/{user_id}/follow")
    Call<Void> followUser(@Path("user_id") Long userId);

    /**
     * Mirror of followUser on the same path, removing the relationship.
     */
    @DELETE("users/{user_id}/follow")
    Call<Void> unfollowUser(@Path("user_id") Long userId);

    /**
     * Accept and ignore are POSTs to verbs under follow_request, each naming the user who asked.
     */
    @POST("users/{user_id}/follow_request/accept")
    Call<Void> acceptFollowRequest(@Path("user_id") Long userId);

    /**
     * The counterpart of acceptFollowRequest; only the last path segment differs.
     */
    @POST("users/{user_id}/follow_request/ignore")
    Call<Void> ignoreFollowRequest(@Path("user_id") Long userId);

    /**
     * DELETE on the follow_request resource itself, unlike accept and ignore, which post to
     * sub-paths.
     */
    @DELETE("users/{user_id}/follow_request")
    Call<Void> revokeFollowRequest(@Path("user_id") Long userId);

    /**
     * The network becomes a path segment from its string form. social_id and token travel in the
     * query string.
     */
    @GET("social_networks/{network}/friends")
    Call<List<UserBackend>> getSocialFriends(@Path("network") SocialNetwork network, @Query("social_id") String socialId, @Query("token") String token);

    /**
     * A null token_secret is left out, so the same call also serves a network that issues no
     * secret.
     */
    @POST("social_networks/{network}")
    Call<Void> connectToSocialNetwork(@Path("network") SocialNetwork network, @Query("access_token") String accessToken, @Query("token_secret") String tokenSecret);

    /**
     * The network's string form picks the connection to remove.
     */
    @DELETE("social_networks/{network}")
    Call<Void> disconnectFromSocialNetwork(@Path("network") SocialNetwork network);

    /**
     * Pages by before_id instead of offset; a null before_id or limit is left out of the query.
     */
    @GET("users/{user_id}/notifications")
    Call<List<UserNotificationBackend>> getUserNotifications(@Path("user_id") Long userId, @Query("before_id") Long beforeId, @Query("limit") Integer limit);

    /**
     * Read half of the settings pair, returning the same list type that the PUT below sends.
     */
    @GET("users/{user_id}/notification_settings")
    Call<List<Notification>> getUserNotificationsSettings(@Path("user_id") Long userId);

    /**
     * Sends the whole list and gets the stored list back, so the caller can replace its copy with
     * the reply.
     */
    @PUT("users/{user_id}/notification_settings")
    Call<List<Notification>> updateUserNotificationsSettings(@Path("user_id") Long userId, @Body List<Notification> notifications);

    @PUT("push_tokens/{token}")
    Call<Void> registerPushToken(@Path("token") String token);

    /**
     * Same path as the registration, with DELETE in place of PUT.
     */
    @DELETE("push_tokens/{token}")
    Call<Void> deletePushToken(@Path("token") String token);

    /**
     * The body is a PushNotifications object, and the reply is dropped.
     */
    @POST("push_notifications")
    Call<Void> sendPushNotification(@Body PushNotifications notifications);

    /**
     * The offline counterpart of getUserOnlinePlaces, at a separate path.
     */
    @GET("users/{user_id}/offline_places")
    Call<List<PlaceBackend>> getUserOfflinePlaces(@Path("user_id") Long userId);

    /** The places the user has saved online (the scanned-at choices). */
    @GET("users/{user_id}/places")
    Call<List<PlaceBackend>> getUserOnlinePlaces(@Path("user_id") Long userId);

    /** The link that shares the user's wishlist. */
    @GET("users/{user_id}/wishlist/share_link")
    Call<com.soltator.restmanager.jsonModels.WishlistShareLink> getWishlistShareLink(@Path("user_id") Long userId);

    /**
     * Lists the user's styles; review_count is boxed, so null leaves it out.
     */
    @GET("users/{user_id}/wine_styles")
    Call<List<UserWineStyleBackend>> getUserStyles(@Path("user_id") Long userId, @Query("review_count") Long reviewCount);

    /**
     * One style of one user. Both ids are path segments and must be set.
     */
    @GET("users/{user_id}/wine_styles/{style_id}")
    Call<UserWineStyleBackend> getUserWineStyles(@Path("user_id") Long userId, @Path("style_id") Long styleId);

    /**
     * Parsed into an array rather than a List.
     */
    @GET("users/{user_id}/wine_styles/{style_id}/vintages")
    Call<com.soltator.jsonModels.UserWineStyleVintages[]> getUserWineStyleVintages(@Path("user_id") Long userId, @Path("style_id") Long styleId);

    /** The ids of the wine styles recommended to the user. */
    @GET("users/{user_id}/wine_styles/recommendations")
    Call<List<Integer>> getUsersWineStylesRecommendation(@Path("user_id") long userId);

    /**
     * Same shape as getUserStyles, for grapes.
     */
    @GET("users/{user_id}/rated_grapes")
    Call<List<UserRatedGrapeBackend>> getUserRatedGrapes(@Path("user_id") Long userId, @Query("review_count") Long reviewCount);

    /**
     * Same shape as getUserStyles, for regions.
     */
    @GET("users/{user_id}/rated_regions")
    Call<List<UserRatedRegionBackend>> getUserRatedRegions(@Path("user_id") Long userId, @Query("review_count") Long reviewCount);

    /**
     * The profile object, as opposed to the individual preferences that the two calls below create
     * and delete.
     */
    @GET("users/{user_id}/wine_preference_profile")
    Call<WinePreferenceProfileBackend> getWinePreferenceProfile(@Path("user_id") Long userId);

    /**
     * Posts one form and gets the whole updated profile back.
     */
    @POST("users/{user_id}/wine_preferences")
    Call<WinePreferenceProfileBackend> createWinePreference(@Path("user_id") Long userId, @Body WinePreferenceForm form);

    /**
     * A top-level path keyed only by the preference id, not nested under the user.
     */
    @DELETE("wine_preferences/{wine_preference_id}")
    Call<Void> deleteWinePreference(@Path("wine_preference_id") Long winePreferenceId);

    /**
     * The user is given as a String key, and the range is start and end rather than offset and
     * limit. The result is declared as an ArrayList.
     */
    @GET("users/{user_key}/wishlist")
    Call<ArrayList<com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend>> getWishlistForUser(@Path("user_key") String userKey, @Query("start") Integer start, @Query("end") Integer end);

    /**
     * The email goes in the query string of this POST, and the new referral comes back.
     */
    @POST("referrals")
    Call<Referral> createReferral(@Query("email") String email);

    /** Whether and how the app should ask the user for a Net Promoter Score now. */
    @GET("net_promoter_scores/prompt")
    Call<com.soltator.jsonModels.NetPromoterPrompt> getNetPromoterPrompt();

    /** The user's Net Promoter Score answers, with the last score given. */
    @GET("net_promoter_scores")
    Call<com.soltator.jsonModels.NetPromoterScore> getPromoterScore();

    /**
     * Every value goes in the query string; the type is sent as its string form, and null
     * arguments are dropped.
     */
    @POST("net_promoter_scores")
    Call<Void> addPromoterScore(@Query("score") Integer score, @Query("comment") String comment, @Query("shared") Boolean shared, @Query("type") NetPromoterType type);

    /**
     * The country is a path segment, and offset and limit page the list.
     */
    @GET("rankings/{country_code}")
    Call<Ranks> topUsers(@Path("country_code") String countryCode, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Fully qualified Rankings type, which is distinct from the Ranks returned by the calls around
     * it.
     */
    @GET("users/{user_id}/rankings")
    Call<com.soltator.jsonModels.Rankings> getRankings(@Path("user_id") Long userId);

    /**
     * Offset and limit paging; the same shape as the two calls below.
     */
    @GET("users/{user_id}/followers")
    Call<List<UserBackend>> getFollowers(@Path("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Pending requests to follow the user, paged like the followers list.
     */
    @GET("users/{user_id}/follow_requests")
    Call<List<UserBackend>> getFollowerRequests(@Path("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Paged like the followers list.
     */
    @GET("users/{user_id}/mutual_followers")
    Call<List<UserBackend>> getMutualFollowers(@Path("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Returns the Ranks type that topUsers uses, so the two can share one display.
     */
    @GET("users/{user_id}/friends_rankings")
    Call<Ranks> friendsRankings(@Path("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** The user's country ranking for one wine style, a page at a time. */
    @GET("users/{user_id}/wine_styles/{style_id}/rankings")
    Call<Ranks> getUserWineStyleCountryRank(@Path("user_id") long userId, @Path("style_id") long styleId, @Query("offset") int offset, @Query("limit") int limit);

    /** The user's ranking among friends for one wine style, a page at a time. */
    @GET("users/{user_id}/wine_styles/{style_id}/friends_rankings")
    Call<com.soltator.jsonModels.WineStyleFriendsRankings> getWineStyleFriendsRankings(@Path("user_id") long userId, @Path("style_id") long styleId, @Query("offset") int offset, @Query("limit") int limit);

    // ---- Activities and reviews

    @GET("activities")
    Call<List<ActivityItem>> getActivities(@Query("since") Long since, @Query("limit") Long limit);

    /**
     * One activity by id.
     */
    @GET("activities/{activity_id}")
    Call<ActivityItem> getActivityDetail(@Path("activity_id") Long activityId);

    /**
     * review_ids is one string, so the caller joins the ids itself. The reply maps string keys to
     * activities.
     */
    @GET("activities/by_reviews")
    Call<Map<String, ActivityItem>> geActivitiesReviews(@Query("review_ids") String reviewIds);

    /** A page of the user's latest activities, newest first; the user by id or SEO name. */
    @GET("users/{user_id}/activities")
    Call<List<ActivityItem>> getUserLatestActivities(@Path("user_id") String userKey, @Query("page") long page, @Query("limit") int limit);

    /**
     * Takes both offset and since, and any of the boxed values can be left out as null.
     */
    @GET("users/{user_id}/rating_activities")
    Call<List<ActivityItem>> getRatingActivities(@Path("user_id") String userId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("since") Long since);

    /**
     * Parsed into an array and paged by offset and limit.
     */
    @GET("activities/{activity_id}/comments")
    Call<CommentBasic[]> getActivityComments(@Path("activity_id") Long activityId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Parsed into an array and paged like the comments.
     */
    @GET("activities/{activity_id}/likes")
    Call<LikeBasic[]> getActivityLikes(@Path("activity_id") Long activityId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Returns the new like, whose id deleteActivityLike can later target.
     */
    @POST("activities/{activity_id}/likes")
    Call<LikeBasic> likeActivity(@Path("activity_id") Long activityId);

    /**
     * Removes the signed-in user's like through the activity alone. deleteActivityLike instead
     * names the like by id.
     */
    @DELETE("activities/{activity_id}/likes")
    Call<Void> unlikeActivity(@Path("activity_id") Long activityId);

    /**
     * Both ids are path segments and must be set.
     */
    @DELETE("activities/{activity_id}/likes/{like_id}")
    Call<Void> deleteActivityLike(@Path("activity_id") Long activityId, @Path("like_id") Long likeId);

    /**
     * Comment removal keyed by activity and comment; see editActivityComment for the matching
     * update.
     */
    @DELETE("activities/{activity_id}/comments/{comment_id}")
    Call<Void> deleteActivityComment(@Path("activity_id") Long activityId, @Path("comment_id") Long commentId);

    /**
     * One story by id.
     */
    @GET("stories/{story_id}")
    Call<StoryBackend> getStory(@Path("story_id") Long storyId);

    /** A page of the user's stories, newest first. */
    @GET("users/{user_id}/stories")
    Call<List<StoryBackend>> getStories(@Path("user_id") long userId, @Query("page") int page, @Query("limit") int limit);

    /**
     * The new text travels in the query string, so Retrofit URL-encodes it.
     */
    @PUT("stories/{story_id}")
    Call<Void> updateStory(@Path("story_id") Long storyId, @Query("text") String text);

    @Multipart
    @POST("stories")
    Call<StoryBackend> createStory(@Query("text") String text, @Part MultipartBody.Part image);

    /** Replaces the user's profile picture. */
    @Multipart
    @PUT("users/{user_id}/image")
    Call<UserBackend> uploadUserImage(@Path("user_id") Long userId, @Part MultipartBody.Part image);

    /**
     * Deletes a story; only the status is read back.
     */
    @DELETE("stories/{story_id}")
    Call<Void> deleteStory(@Path("story_id") Long storyId);

    /**
     * Creates the review under a user vintage, with rating and note in the query; null leaves
     * either out.
     */
    @POST("user_vintages/{user_vintage_id}/reviews")
    Call<ReviewBackend> createReview(@Path("user_vintage_id") Long userVintageId, @Query("rating") Float rating, @Query("note") String note);

    /**
     * Reads a review by its own id, whereas getReviewForServerId below reaches it through the user
     * vintage.
     */
    @GET("reviews/{review_id}")
    Call<ReviewBackend> getReview(@Path("review_id") Long reviewId);

    /**
     * Same query pair as createReview, applied to an existing review.
     */
    @PUT("reviews/{review_id}")
    Call<ReviewBackend> updateReview(@Path("review_id") Long reviewId, @Query("rating") Float rating, @Query("note") String note);

    /**
     * The singular review of a user vintage, by the user vintage's id.
     */
    @GET("user_vintages/{user_vintage_id}/review")
    Call<ReviewBackend> getReviewForServerId(@Path("user_vintage_id") Long userVintageId);

    /**
     * Deletes a review by its own id.
     */
    @DELETE("reviews/{review_id}")
    Call<Void> deleteReview(@Path("review_id") Long reviewId);

    /**
     * Pages with per_page and page, unlike the offset-based lists.
     */
    @GET("vintages/{vintage_id}/reviews")
    Call<List<ReviewBackend>> getReviewsForVintage(@Path("vintage_id") Long vintageId, @Query("per_page") Integer perPage, @Query("page") Integer page);

    /**
     * vintage_ids is one joined string. The reply's JSON keys become the Long keys of the map,
     * each paired with its list of reviews.
     */
    @GET("vintages/best_reviews")
    Call<Map<Long, List<ReviewBackend>>> getBestReviewsForVintages(@Query("vintage_ids") String vintageIds, @Query("limit") Integer limit);

    /**
     * Pages by page number only.
     */
    @GET("wines/{wine_id}/reviews")
    Call<List<ReviewBackend>> getWineReviews(@Path("wine_id") Long wineId, @Query("page") Integer page);

    /**
     * year and per_page narrow the list, and null leaves them out.
     */
    @GET("wines/{wine_id}/helpful_reviews")
    Call<List<ReviewBackend>> getHelpfulCommunityWineReviews(@Path("wine_id") Long wineId, @Query("year") Integer year, @Query("per_page") Integer perPage);

    /**
     * Takes offset and limit and also a cursor; any of them can be null and dropped.
     */
    @GET("wineries/{winery_id}/reviews")
    Call<List<ReviewBackend>> getWineryReviews(@Path("winery_id") Long wineryId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("cursor") Long cursor, @Query("language") String language);

    // ---- Wines, vintages and user vintages

    @GET("vintages/{vintage_id}")
    Call<VintageBackend> getVintageDetails(@Path("vintage_id") String vintageId, @Query("include_prices") Boolean includePrices, @Query("include_top_lists") TopListInclude includeTopLists, @Query("include_statistics") Boolean includeStatistics, @Query("country_code") String countryCode, @Query("currency_code") String currencyCode, @Query("state") String state);

    /**
     * Overload with one more argument than the call above: language and include_merchants take the
     * place of state, so the argument count picks the variant.
     */
    @GET("vintages/{vintage_id}")
    Call<VintageBackend> getVintageDetails(@Path("vintage_id") String vintageId, @Query("include_prices") Boolean includePrices, @Query("include_top_lists") TopListInclude includeTopLists, @Query("include_statistics") Boolean includeStatistics, @Query("country_code") String countryCode, @Query("currency_code") String currencyCode, @Query("language") String language, @Query("include_merchants") Boolean includeMerchants);

    /**
     * The year is a String path segment, so a non-numeric year label can be sent.
     */
    @GET("wines/{wine_id}/vintages/{year}")
    Call<VintageBackend> getVintage(@Path("wine_id") Long wineId, @Path("year") String year);

    @GET("vintages")
    Call<Map<String, VintageBackend>> getVintages(@Query("ids") List<Long> vintageIds);

    /**
     * The same search path, but each name is sent as a repeated names parameter, and the reply is
     * a map keyed by Integer.
     */
    @GET("vintages/search")
    Call<Map<Integer, VintageBackend>> multiFindVintages(@Query("names") List<String> names);

    /** Vintages whose wine, winery or year match the typed text. */
    @GET("vintages/search")
    Call<List<VintageBackend>> findVintages(@Query("q") String query);

    /** A page of the vintages that match the typed text. */
    @GET("vintages/search")
    Call<List<VintageBackend>> searchVintages(@Query("q") String query, @Query("offset") long offset, @Query("limit") int limit);

    /**
     * Posts to the same wine-and-year path that getVintage reads, with a body describing the new
     * vintage.
     */
    @POST("wines/{wine_id}/vintages/{year}")
    Call<VintageBackend> createNewVintage(@Path("wine_id") Long wineId, @Path("year") String year, @Body CreateNewVintageBody body);

    /**
     * The match between one user and one vintage; both ids are required path segments.
     */
    @GET("users/{user_id}/vintages/{vintage_id}/match")
    Call<MatchPercentageBackend> getMatchPercentage(@Path("user_id") Long userId, @Path("vintage_id") Long vintageId);

    /**
     * The median price for a style, given a rating average and country; either can be null and
     * dropped.
     */
    @GET("wine_styles/{wine_style_id}/median_price")
    Call<StyleMedianPriceBackend> getValueForMoneyEffort(@Path("wine_style_id") Long wineStyleId, @Query("ratings_average") Float ratingsAverage, @Query("country_code") String countryCode);

    /**
     * Taste data for a wine, parsed as TasteCharacteristics.
     */
    @GET("wines/{wine_id}/taste")
    Call<TasteCharacteristics> getTasteCharacteristics(@Path("wine_id") Long wineId);

    /**
     * The language and year filters are optional and dropped when null.
     */
    @GET("wines/{wine_id}/buyable")
    Call<ShopAlternativeBackend> getBuyableWines(@Path("wine_id") Long wineId, @Query("language") String language, @Query("year") Integer year);

    /**
     * Creates a user vintage for the pair of user and vintage, with details in the body.
     */
    @POST("users/{user_id}/vintages/{vintage_id}")
    Call<UserVintageBackend> addWine(@Path("user_id") Long userId, @Path("vintage_id") Long vintageId, @Body AddWineBody body);

    /**
     * Creates a light wine from the body, and the created LightWine comes back.
     */
    @POST("light_wines")
    Call<com.soltator.jsonModels.LightWine> createNewLightWine(@Body com.soltator.requestbodies.LightWineBody body);

    /**
     * The year is a query value here, not a path segment as it is in createNewVintage.
     */
    @POST("light_wines/{light_wine_id}/vintages")
    Call<com.soltator.jsonModels.LightVintage> createNewLightWineVintage(@Path("light_wine_id") Long lightWineId, @Query("year") String year);

    /**
     * A null include_vintage is left out, leaving the choice to the server.
     */
    @GET("user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> getUserVintage(@Path("user_vintage_id") Long userVintageId, @Query("include_vintage") Boolean includeVintage);

    /**
     * Although this is a delete, the reply is parsed as UserWineStyleBackend rather than dropped.
     */
    @DELETE("user_vintages/{user_vintage_id}")
    Call<UserWineStyleBackend> deleteUserVintage(@Path("user_vintage_id") Long userVintageId);

    /**
     * Read half of the structure calls; the POST below writes it and deleteUserVintageStructure
     * removes it.
     */
    @GET("user_vintages/{user_vintage_id}/structure")
    Call<TasteCharacteristics.Structure> getUserVintageStructure(@Path("user_vintage_id") Long userVintageId);

    /**
     * Sends a TasteCharacteristics.Structure body, and only the status comes back.
     */
    @POST("user_vintages/{user_vintage_id}/structure")
    Call<Void> createUserVintageStructure(@Path("user_vintage_id") Long userVintageId, @Body TasteCharacteristics.Structure structure);

    /**
     * Removes a cellar record by id, with no body in either direction.
     */
    @DELETE("cellar_records/{record_id}")
    Call<Void> deleteCellarRecord(@Path("record_id") Long recordId);

    /**
     * One winery by id.
     */
    @GET("wineries/{winery_id}")
    Call<WineryBackend> getWineryDetails(@Path("winery_id") Long wineryId);

    /**
     * The winery's sponsorship, parsed as WinerySponsorshipBackend.
     */
    @GET("wineries/{winery_id}/sponsorship")
    Call<WinerySponsorshipBackend> getWinerySponsorship(@Path("winery_id") Long wineryId);

    /**
     * The full grape list, parsed into an array.
     */
    @GET("grapes")
    Call<Grape[]> getAllGrapes();

    /**
     * A single grape in the GrapeDeepdive form, not the plain Grape of getAllGrapes.
     */
    @GET("grapes/{grape_id}")
    Call<GrapeDeepdive> getGrape(@Path("grape_id") Long grapeId);

    /**
     * One region by id.
     */
    @GET("regions/{region_id}")
    Call<RegionBackend> getRegion(@Path("region_id") Long regionId);

    /**
     * The two flags choose whether regions and states are nested in the reply; null drops them.
     */
    @GET("countries")
    Call<CountryBackend[]> getCountries(@Query("with_regions") Boolean withRegions, @Query("with_states") Boolean withStates);

    /**
     * One country, keyed by its code as a path segment.
     */
    @GET("countries/{country_code}")
    Call<CountryBackend> getCountry(@Path("country_code") String countryCode);

    /**
     * The list of wine critics.
     */
    @GET("wine_critics")
    Call<List<WineCriticBackend>> getWineCritics();

    /**
     * Each level carries the ratings threshold held in WineStyleLevelBackend.Thresholds.
     */
    @GET("wine_experience_levels")
    Call<List<WineStyleLevelBackend>> getWineExperienceLevels();

    /**
     * The list of competitions.
     */
    @GET("competitions")
    Call<List<CompetitionBackend>> getCompetitions();

    /**
     * The price range, parsed as PriceRange.
     */
    @GET("price_range")
    Call<PriceRange> getPriceRange();

    /**
     * One menu scan in full.
     */
    @GET("menu_scans/{menu_scan_id}")
    Call<MenuScanFull> getMenuScan(@Path("menu_scan_id") Long menuScanId);

    /**
     * A delete whose reply is still parsed as the full menu scan.
     */
    @DELETE("menu_scans/{menu_scan_id}")
    Call<MenuScanFull> deleteMenuScan(@Path("menu_scan_id") Long menuScanId);

    /**
     * lat, lng and accuracy are primitives, so they cannot be null and are always sent, unlike the
     * boxed parts of uploadImageFile.
     */
    @Multipart
    @POST("menu_scans")
    Call<com.soltator.restmanager.jsonModels.MenuScanBasic> uploadMenuImageFile(@Part("lat") double lat, @Part("lng") double lng, @Part("accuracy") float accuracy, @Part("format") String format, @Part MultipartBody.Part image);

    // ---- Explore and top lists

    /** A full explore URL as the server handed it out (paging links, stored sections). */
    @GET
    Call<ExploreResult> explore(@Url String url);

    /** A stored explore URL with the user's price range applied. */
    @GET
    Call<ExploreResult> explore(@Url String url, @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax, @Query("currency_code") String currencyCode);

    /**
     * One named explore section, with an optional limit.
     */
    @GET("explore/sections/{section}")
    Call<ExploreResult> explore(@Path("section") String section, @Query("limit") Integer limit);

    /**
     * Each List argument is sent as one parameter per element, and an empty list or a null
     * argument sends nothing for that key, so only the filters a screen sets reach the server. The
     * currency goes out as its ISO 4217 code. With more than forty positional arguments, callers
     * must keep the exact order, and a new filter changes every call site.
     */
    @GET("explore")
    Call<ExploreResult> explore(@Query("offset") Integer offset, @Query("per_page") Integer perPage,
            @Query("wine_style_ids") List<Long> wineStyleIds, @Query("wine_type_ids") List<Integer> wineTypeIds,
            @Query("country_codes") List<String> countryCodes, @Query("grape_ids") List<Long> grapeIds,
            @Query("food_ids") List<Long> foodIds, @Query("region_ids") List<Long> regionIds,
            @Query("wine_ids") List<Long> wineIds, @Query("wine_years") List<Integer> wineYears,
            @Query("min_rating") Float minRating, @Query("max_rating") Float maxRating,
            @Query("order_by") String orderBy, @Query("price_range_min") Float priceRangeMin,
            @Query("price_range_max") Float priceRangeMax, @Query("currency_code") Currency currencyCode,
            @Query("state") String state, @Query("order") String order,
            @Query("wsa_award") String wsaAward, @Query("wsa_year") Integer wsaYear,
            @Query("natural") Boolean natural, @Query("bottle_size_ids") List<Integer> bottleSizeIds,
            @Query("min_year") Integer minYear, @Query("max_year") Integer maxYear,
            @Query("merchant_id") Long merchantId, @Query("discount_prices") Boolean discountPrices,
            @Query("exclude_vintage_ids") List<Long> excludeVintageIds, @Query("country_code") String countryCode,
            @Query("price_availability_type") PriceAvailabilityType priceAvailabilityType, @Query("top_list_id") Long topListId,
            @Query("top_list_filter") String topListFilter, @Query("grape_filter") GrapeFilter grapeFilter,
            @Query("vintage_ids") List<Long> vintageIds, @Query("q") String query,
            @Query("filters") List<String> filters, @Query("wine_type") String wineType,
            @Query("include_reviews") Boolean includeReviews, @Query("source") String source,
            @Query("campaign_id") Long campaignId, @Query("page_id") String pageId,
            @Query("available_only") Boolean availableOnly, @Query("sort") String sort,
            @Query("language") String language);

    /** Explore with the user's wine preference profile applied. */
    @GET("explore/personalized")
    Call<ExploreResult> exploreUWPP(@Query("wine_style_ids") List<Long> wineStyleIds, @Query("wine_type_ids") List<Integer> wineTypeIds,
            @Query("country_codes") List<String> countryCodes, @Query("grape_ids") List<Long> grapeIds,
            @Query("food_ids") List<Long> foodIds, @Query("region_ids") List<Long> regionIds,
            @Query("merchant_ids") List<Long> merchantIds, @Query("wine_years") List<Integer> wineYears,
            @Query("min_rating") Float minRating, @Query("order_by") String orderBy,
            @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax,
            @Query("currency_code") Currency currencyCode, @Query("state") String state,
            @Query("order") String order, @Query("wsa_award") String wsaAward,
            @Query("natural") Boolean natural, @Query("bottle_size_ids") List<Integer> bottleSizeIds,
            @Query("min_year") Integer minYear, @Query("max_year") Integer maxYear,
            @Query("discount_prices") Boolean discountPrices, @Query("exclude_vintage_ids") List<Long> excludeVintageIds,
            @Query("country_code") String countryCode, @Query("language") String language,
            @Query("offset") Integer offset, @Query("per_page") Integer perPage,
            @Query("user_id") Long userId, @Query("grape_filter") GrapeFilter grapeFilter,
            @Query("include_reviews") Boolean includeReviews, @Query("q") String query,
            @Query("vintage_ids") List<Long> vintageIds, @Query("wishlist") Boolean wishlist,
            @Query("top_list_filter") TopListFilter topListFilter, @Query("source") String source,
            @Query("campaign_id") Long campaignId, @Query("available_only") Boolean availableOnly,
            @Query("with_prices") Boolean withPrices, @Query("price_availability_type") PriceAvailabilityType priceAvailabilityType);

    /**
     * Every filter is optional; a null argument is dropped from the query.
     */
    @GET("top_lists")
    Call<List<TopListBackend>> getTopLists(@Query("language") String language, @Query("type") String type, @Query("country_code") String countryCode, @Query("state") String state, @Query("include_vintages") Boolean includeVintages);

    /**
     * One top list by id.
     */
    @GET("top_lists/{top_list_id}")
    Call<TopListBackend> getTopList(@Path("top_list_id") Long topListId);

    /**
     * The top lists for one of the user's styles; include_vintages controls whether vintages are
     * nested.
     */
    @GET("users/{user_id}/wine_styles/{style_id}/top_lists")
    Call<List<TopListBackend>> getTopListForWineStyle(@Path("user_id") Long userId, @Path("style_id") Long styleId, @Query("include_vintages") Boolean includeVintages);

    /**
     * types is a single string, and preview is a boxed Integer flag.
     */
    @GET("content_widgets")
    Call<List<ContentWidget>> getActiveWidgetsContent(@Query("page") String page, @Query("preview") Integer preview, @Query("types") String types, @Query("device_id") String deviceId);

    /**
     * The slug picks the widget, and every query value is optional.
     */
    @GET("content_widgets/{slug}")
    Call<ContentWidget> getFullContent(@Path("slug") String slug, @Query("language") String language, @Query("section") String section, @Query("region") String region, @Query("version") Integer version);

    /**
     * Posts a banner body, and only the status comes back.
     */
    @POST("banners")
    Call<Void> postBanner(@Body Banner banner);

    /**
     * The super cards, parsed as SuperCardResponse.
     */
    @GET("super_cards")
    Call<SuperCardResponse> getSuperCards();

    /**
     * Sends a signal body and drops the reply.
     */
    @POST("signals")
    Call<Void> sendSignal(@Body SignalInput signal);

    /**
     * The list of signal types.
     */
    @GET("signal_types")
    Call<List<SignalType>> getSignalTypes();

    /**
     * The report types that are offered for reportUGC below.
     */
    @GET("ugc_report_types")
    Call<List<UGCReportType>> getUGCReportTypes();

    /**
     * A form POST in which each non-null field names the object reported and the reason.
     */
    @FormUrlEncoded @POST("ugc_reports")
    Call<Void> reportUGC(@Field("object_type") String objectType, @Field("object_id") Long objectId, @Field("reason") String reason);

    /**
     * The country is a path segment, and the shipping country and state are optional query values.
     */
    @GET("country_managers/{country_code}")
    Call<CountryManager> getCountryManager(@Path("country_code") String countryCode, @Query("shipping_country") String shippingCountry, @Query("state") String state);

    /**
     * The email subscription config for one country.
     */
    @GET("countries/{country_code}/email_subscription")
    Call<SubscriptionConfig> getEmailSubscriptionForCountry(@Path("country_code") String countryCode);

    /**
     * The plans for one locale, which may be null and is then dropped.
     */
    @GET("plus_subscription_plans")
    Call<List<PlusSubscriptionPlan>> getPlusSubscriptionPlans(@Query("locale") String locale);

    /** Buys a Plus plan: the purchase order with the new subscription and the payment's client secret. */
    @POST("plus_subscription_plans/{plan_id}/subscriptions")
    Call<com.soltator.jsonModels.PlusPurchaseOrder> subscribePlusPlan(@Path("plan_id") long planId, @Body com.soltator.jsonModels.SoltatorPlusPurchaseOrderBody body);

    /**
     * The signed-in user's Plus subscriptions, as a list.
     */
    @GET("users/me/plus_subscriptions")
    Call<List<PlusSubscription>> getSytaVik();

    // ---- Prices, merchants and carts

    @GET("prices/availability")
    Call<PriceAvailabilityResponse> getPriceAvailability(@Query("price_ids") String priceIds, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * Checkout prices for one vintage in the given country and state.
     */
    @GET("vintages/{vintage_id}/checkout_prices")
    Call<MerchantCheckoutPricesAndAvailability> getMerchantCheckoutPricesAndAvailability(@Path("vintage_id") Long vintageId, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * The same shape as the vintage call, keyed by wine.
     */
    @GET("wines/{wine_id}/checkout_prices")
    Call<WineIndexCheckoutPricesAndAvailability> getWineIndexCheckoutPricesAndAvailability(@Path("wine_id") Long wineId, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * Exclusive prices take only a country and no state.
     */
    @GET("merchants/{merchant_id}/exclusive_checkout_prices")
    Call<ExclusiveCheckoutPricesAndAvailability> getExclusiveCheckoutPrices(@Path("merchant_id") Long merchantId, @Query("country_code") String countryCode);

    /**
     * The merchant id is a String path segment here, unlike the Long that the other merchant calls
     * use.
     */
    @GET("merchants/{merchant_id}")
    Call<MerchantBackend> getMerchant(@Path("merchant_id") String merchantId);

    /** When the merchant next ships temperature-controlled to the given country and state. */
    @GET("merchants/{merchant_id}/temperature_control_departure")
    Call<com.soltator.restmanager.jsonModels.TemperatureControlDeparture> getTemperatureControlDeparture(@Path("merchant_id") Long merchantId, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * page and per_page are primitives, so both are always sent.
     */
    @GET("wines/{wine_id}/highlights")
    Call<List<com.soltator.restmanager.vivinomodels.WineHighlightBackend>> getWineHighlights(@Path("wine_id") long wineId, @Query("page") int page, @Query("per_page") int perPage, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * The body is an open map that is serialized as a JSON object of whatever keys the caller puts
     * in.
     */
    @POST("checkout_prices/{checkout_price_id}/clicks")
    Call<Void> sendPriceClickEvent(@Path("checkout_price_id") Long checkoutPriceId, @Body Map<String, Object> body);

    /**
     * Both bottle counts are sent so that the server can price the change between them; null drops
     * either.
     */
    @GET("checkout_prices/{checkout_price_id}/subtotal")
    Call<Subtotal> subtotal(@Path("checkout_price_id") Long checkoutPriceId, @Query("bottle_count") Integer bottleCount, @Query("previous_bottle_count") Integer previousBottleCount, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * All of the user's carts, declared as an ArrayList.
     */
    @GET("carts")
    Call<ArrayList<CartBackend>> getCarts();

    /**
     * The body names the item, and the shipping fields and source go in the query; a null one is
     * dropped.
     */
    @POST("carts")
    Call<CartBackend> addItemToCart(@Body PostCartBody body, @Query("shipping_country") String shippingCountry, @Query("shipping_state") String shippingState, @Query("shipping_zip") String shippingZip, @Query("source") String source);

    /**
     * The context and precision enums are sent as their string forms, and a null address_id is
     * left out.
     */
    @PUT("carts/{cart_id}")
    Call<CartBackend> updateCart(@Path("cart_id") Long cartId, @Body PutCartBody body, @Query("context") CartContext context, @Query("address_precision") AddressPrecision addressPrecision, @Query("address_id") Long addressId);

    /**
     * Returns the updated cart, so the caller need not fetch it again.
     */
    @DELETE("carts/{cart_id}/items/{item_id}")
    Call<CartBackend> deleteCartItem(@Path("cart_id") Long cartId, @Path("item_id") Long itemId);

    /**
     * The context is passed as at getCart, and the reply is the full purchase order.
     */
    @POST("carts/{cart_id}/checkout")
    Call<PurchaseOrderFull> checkoutCart(@Path("cart_id") Long cartId, @Body PurchaseOrderBody body, @Query("context") CartContext context);

    /**
     * Lists the user's orders, paged by offset and limit.
     */
    @GET("users/{user_id}/purchase_orders")
    Call<ArrayList<PurchaseOrder>> getPurchaseOrders(@Path("user_id") Long userId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Order ids are Strings in each order call.
     */
    @GET("purchase_orders/{purchase_order_id}")
    Call<PurchaseOrder> getPurchaseOrder(@Path("purchase_order_id") String purchaseOrderId);

    /**
     * The shipments of one order.
     */
    @GET("purchase_orders/{purchase_order_id}/shipments")
    Call<Shipments> getPurchaseOrderShipments(@Path("purchase_order_id") String purchaseOrderId);

    /**
     * A PUT whose body is the cancel request; the cancellation token travels in the query string.
     */
    @PUT("purchase_orders/{purchase_order_id}")
    Call<PurchaseOrder> updatePurchaseOrder(@Path("purchase_order_id") String purchaseOrderId, @Query("cancellation_token") String cancellationToken, @Body PurchaseOrderCancelBody body);

    /**
     * The body is declared as Object, so any value that the converter can serialize may be passed.
     */
    @POST("purchase_orders/{purchase_order_id}/paypal_confirmation")
    Call<PurchaseOrderFull> confirmPayPalPayment(@Path("purchase_order_id") String purchaseOrderId, @Body Object body);

    // ---- Mixed cases and clubs

    @GET("users/{user_id}/mixed_cases")
    Call<MixedCases> getUserMixedCases(@Path("user_id") Long userId, @Query("wine_style_id") Long wineStyleId,
            @Query("campaign_id") Long campaignId, @Query("price_id") Long priceId,
            @Query("max_case_price") Float maxCasePrice, @Query("min_bottle_price") Float minBottlePrice,
            @Query("max_bottle_price") Float maxBottlePrice, @Query("offers_only") Boolean offersOnly,
            @Query("min_rating") Float minRating, @Query("merchant_id") Long merchantId,
            @Query("wine_type_ids") List<Integer> wineTypeIds, @Query("country_codes") List<String> countryCodes,
            @Query("grape_ids") List<Long> grapeIds, @Query("grape_filter") String grapeFilter,
            @Query("region_ids") List<Long> regionIds, @Query("country_code") String countryCode,
            @Query("state") String state);

    /**
     * The preview of a mixed case; position and box_id are optional.
     */
    @GET("mixed_cases/{mixed_case_id}/preview")
    Call<MixedCaseWithCosts> getIxdaTixPreview(@Path("mixed_case_id") Long mixedCaseId, @Query("position") Integer position, @Query("box_id") Long boxId);

    /**
     * Overload without state; the argument count picks this one or the one below.
     */
    @GET("wine_clubs")
    Call<List<IxdaTix>> getWineClubs(@Query("country_code") String countryCode, @Query("acquisition_source") AcquisitionSource acquisitionSource);

    /**
     * Adds state between country and source, on the same path.
     */
    @GET("wine_clubs")
    Call<List<IxdaTix>> getWineClubs(@Query("country_code") String countryCode, @Query("state") String state, @Query("acquisition_source") AcquisitionSource acquisitionSource);

    /**
     * The signed-in user's wine club subscriptions.
     */
    @GET("users/me/wine_club_subscriptions")
    Call<List<IxdaTixSubscription>> getIxdaTixUserSubscriptions();

    /**
     * One subscription, keyed by both the club and the subscription id.
     */
    @GET("wine_clubs/{club_id}/subscriptions/{subscription_id}")
    Call<IxdaTixSubscriptionInfo> getSubscriptionInfo(@Path("club_id") Long clubId, @Path("subscription_id") Long subscriptionId);

    /**
     * Returns the raw ResponseBody unparsed, which the caller must close to release the
     * connection.
     */
    @PUT("wine_clubs/{club_id}/subscriptions/{subscription_id}")
    Call<ResponseBody> updateIxdaTixSubscription(@Path("club_id") Long clubId, @Path("subscription_id") Long subscriptionId, @Body IxdaTixBody body);

    @DELETE("wine_clubs/{club_id}/subscriptions/{subscription_id}")
    Call<Void> unsubscribeIxdaTix(@Path("club_id") Long clubId, @Path("subscription_id") Long subscriptionId, @Query("reason_id") Long reasonId, @Query("sub_reason_id") Long subReasonId, @Query("feedback") String feedback);

    /**
     * Skipping sends a reason form as the body, while unskipping sends none.
     */
    @POST("wine_club_boxes/{box_id}/skip")
    Call<Void> skipBox(@Path("box_id") Long boxId, @Body SkipForm form);

    /**
     * A POST with no body; only the status comes back.
     */
    @POST("wine_club_boxes/{box_id}/unskip")
    Call<Void> unSkipBox(@Path("box_id") Long boxId);

    /**
     * The reasons that skipBox's form can name.
     */
    @GET("wine_club_skip_reasons")
    Call<List<IxdaTixReason>> getSkipReasons();

    /**
     * The reasons that unsubscribeIxdaTix can name by id.
     */
    @GET("wine_club_unsubscribe_reasons")
    Call<List<IxdaTixReason>> getUnsubscribeReasons();

    // ---- Addresses

    @GET("address_formats/{country_code}")
    Call<AddressFormat> getAddressFormat(@Path("country_code") String countryCode);

    /** A found address (query: its address_id) as the fields that fill the form. Retrofit takes no @Path after a @Query. */
    @GET("address_formats/autocomplete")
    Call<java.util.Map<String, String>> getAddressFormatAutocompletePrefill(@Query("q") String query, @Query("country_code") String countryCode);

    @GET("address_formats/{country_code}/prefill")
    Call<Map<String, String>> getFieldsForPrefill(@Path("country_code") String countryCode, @QueryMap Map<String, String> identifier);

    /**
     * The signed-in user's prefill for one country.
     */
    @GET("users/me/address_prefill")
    Call<Prefill> getUserPrefill(@Query("country_code") String countryCode);

    /**
     * Any field map is posted as JSON, and the verdict comes back only as the status, since the
     * body is Void.
     */
    @POST("address_formats/{country_code}/validation")
    Call<Void> validateAddress(@Path("country_code") String countryCode, @Query("address_type") String addressType, @Body Map<String, String> fields);

    /**
     * Validates one field and value in the query, with the result parsed as ValidateField.
     */
    @GET("address_fields/{form_type}/validation")
    Call<ValidateField> validateField(@Path("form_type") String formType, @Query("field") String field, @Query("value") String value);

    /** Pickup points of the merchant's carriers that match query within radius metres of location ("lat,lng"). */
    @GET("merchants/{merchant_id}/pickup_locations")
    Call<PickupLocations> getPickupLocations(@Path("merchant_id") long merchantId, @Query("q") String query, @Query("search_type") String searchType, @Query("limit") int limit, @Query("location") String location, @Query("radius") int radius);

    /**
     * The country is optional and dropped when null.
     */
    @GET("merchants/{merchant_id}/shipping_locations")
    Call<ValidShippingLocations> getValidShippingLocations(@Path("merchant_id") Long merchantId, @Query("country_code") String countryCode);

    // ---- Further resources

    @POST("users/unregistered")
    Call<UserBackend> createUnregisteredUser(@Body Map<String, String> body);

    /**
     * The body is Void, so whether the user exists can only be read from the response status.
     */
    @POST("users/existence")
    Call<Void> isExistingUser(@Body UserExistsRequestBody body);

    /**
     * Pages with start and limit.
     */
    @GET("users/{user_id}/blocked_users")
    Call<List<UserBackend>> getBlockedUsers(@Path("user_id") Long userId, @Query("start") Integer start, @Query("limit") Integer limit);

    /**
     * Blocking is a PUT on the pair of ids, so repeating it targets the same resource; unblocking
     * is a DELETE on the same path.
     */
    @PUT("users/{user_id}/blocked_users/{blocked_user_id}")
    Call<Void> blockUser(@Path("user_id") Long userId, @Path("blocked_user_id") Long blockedUserId);

    /**
     * Same path as blockUser, with DELETE.
     */
    @DELETE("users/{user_id}/blocked_users/{blocked_user_id}")
    Call<Void> unblockUser(@Path("user_id") Long userId, @Path("blocked_user_id") Long blockedUserId);

    /**
     * The auth code goes in the query string, and the matched users come back.
     */
    @POST("social_networks/google/contacts")
    Call<List<UserBackend>> importGmailContacts(@Query("auth_code") String authCode);

    /**
     * The progress object is the body, and the updated adventure is the reply.
     */
    @PUT("user_adventures/{adventure_id}")
    Call<UserAdventure> updateUserAdventure(@Path("adventure_id") Long adventureId, @Body com.soltator.databasemanager.othermodels.Progress progress);

    /**
     * The user's adventures, under a nested type of WineAdventure.
     */
    @GET("users/{user_id}/adventures")
    Call<com.soltator.jsonModels.WineAdventure.UserAdventures> getUserAdventures(@Path("user_id") Long userId);

    /**
     * The Uri's string form is the URL; a relative one is resolved against the base URL and an
     * absolute one replaces it.
     */
    @GET
    Call<Adventure> getAdventure(@Url Uri url);

    /** Discover sections per country code ("default" for the rest), from the url the section config names. */
    @GET
    Call<Map<String, com.soltator.jsonModels.DiscoverSection>> getDiscoverSection(@Url Uri url);

    /**
     * Creates a place under the user from the body, and the stored place comes back.
     */
    @POST("users/{user_id}/places")
    Call<PlaceBackend> addPlace(@Path("user_id") Long userId, @Body AddPlaceBody body);

    /**
     * lat_lng is one string, and a null q is left out.
     */
    @GET("places/nearby")
    Call<List<PlaceBackend>> getNearByPlaces(@Query("lat_lng") String latLng, @Query("q") String query);

    /**
     * The comment text travels in the query string of the POST.
     */
    @POST("activities/{activity_id}/comments")
    Call<CommentBasic> postActivityComment(@Path("activity_id") Long activityId, @Query("text") String text);

    /**
     * The new text goes in the query string, and the edited comment comes back.
     */
    @PUT("activities/{activity_id}/comments/{comment_id}")
    Call<CommentBasic> editActivityComment(@Path("activity_id") Long activityId, @Path("comment_id") Long commentId, @Query("text") String text);

    /**
     * One user's reviews of one wine.
     */
    @GET("users/{user_id}/wines/{wine_id}/reviews")
    Call<List<ReviewBackend>> getWineReviewsForUser(@Path("user_id") Long userId, @Path("wine_id") Long wineId);

    /**
     * The year is optional, and null leaves it out.
     */
    @GET("wines/{wine_id}/following_reviews")
    Call<List<ReviewBackend>> getWineReviewsForUserFollowing(@Path("wine_id") Long wineId, @Query("year") Integer year);

    /**
     * flavor_ids is one joined string, and offset and limit are Longs here.
     */
    @GET("wines/{wine_id}/flavor_reviews")
    Call<List<ReviewBackend>> getWineReviewsWithFlavors(@Path("wine_id") Long wineId, @Query("flavor_ids") String flavorIds, @Query("offset") Long offset, @Query("limit") Long limit);

    /** The best rated vintages of a winery's wines. */
    @GET("wineries/{winery_id}/best_rated_vintages")
    Call<List<VintageBackend>> getWineryBestRated(@Path("winery_id") long wineryId);

    /**
     * The two optional filters are dropped when null.
     */
    @GET("wineries/{winery_id}/wines")
    Call<List<WineBackend>> getWineryWines(@Path("winery_id") Long wineryId, @Query("available_only") Boolean availableOnly, @Query("offset") Integer offset);

    /**
     * Parses the whole list in one go, so every style, with its grapes, facts, foods, region and
     * image, is held in memory at once.
     */
    @GET("wine_styles")
    Call<List<WineStyleBackend>> getWineStylesNoStream();

    /** The same list as getWineStylesNoStream, left unparsed so it can be read one style at a time. */
    @Streaming
    @GET("wine_styles")
    Call<ResponseBody> getWineStyles();

    /**
     * The food list.
     */
    @GET("foods")
    Call<List<FoodBackend>> getFoods();

    /**
     * The wine types, each with its background image.
     */
    @GET("wine_types")
    Call<List<WineTypeBackend>> getWineTypes();

    /**
     * The full region list.
     */
    @GET("regions/full")
    Call<List<RegionBackend>> getRegionsFull();

    /**
     * The volume list.
     */
    @GET("volumes")
    Call<List<Volume>> getVolumes();

    /**
     * Both price bounds and the limit are optional.
     */
    @GET("users/{user_id}/vintage_recommendations")
    Call<List<VintageBackend>> getUserVintageRecommendations(@Path("user_id") Long userId, @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax, @Query("limit") Integer limit);

    /**
     * since bounds the changes, and exclude_ids is repeated once per id.
     */
    @GET("users/{user_id}/user_vintages/changes")
    Call<UserChangeLog> getChangedUserVintages(@Path("user_id") Long userId, @Query("since") Long since, @Query("exclude_ids") List<Long> excludeIds);

    /**
     * Each user-vintage edit below is a PUT to its own sub-resource, with a dedicated body type.
     */
    @PUT("user_vintages/{user_vintage_id}/vintage")
    Call<UserVintageBackend> changeVintageUserVintage(@Path("user_vintage_id") Long userVintageId, @Body ChangeVintageUserVintageBody body);

    /**
     * Sets the drinking window from the body and returns the updated user vintage.
     */
    @PUT("user_vintages/{user_vintage_id}/drinking_window")
    Call<UserVintageBackend> drinkingWindowUserVintage(@Path("user_vintage_id") Long userVintageId, @Body EditDrinkingWindowBody body);

    /**
     * Unlike its neighbours, this returns nothing: the body is Void.
     */
    @PUT("user_vintages/{user_vintage_id}/personal_note")
    Call<Void> personalNoteUserVintage(@Path("user_vintage_id") Long userVintageId, @Body PersonalNoteUserVintageBody body);

    /**
     * Sets the wishlist state from the body and returns the updated user vintage.
     */
    @PUT("user_vintages/{user_vintage_id}/wishlist")
    Call<UserVintageBackend> wishlistUserVintage(@Path("user_vintage_id") Long userVintageId, @Body com.soltator.requestbodies.WishlistUserVintageBody body);

    /**
     * Sets the price from the body and returns the updated user vintage.
     */
    @PUT("user_vintages/{user_vintage_id}/price")
    Call<UserVintageBackend> addPriceUserVintage(@Path("user_vintage_id") Long userVintageId, @Body com.soltator.requestbodies.AddPriceUserVintageBody body);

    /**
     * Sets the location from the body and returns the updated user vintage.
     */
    @PUT("user_vintages/{user_vintage_id}/location")
    Call<UserVintageBackend> locationUserVintage(@Path("user_vintage_id") Long userVintageId, @Body com.soltator.requestbodies.LocationUserVintageBody body);

    /**
     * Removes what createUserVintageStructure posted.
     */
    @DELETE("user_vintages/{user_vintage_id}/structure")
    Call<Void> deleteUserVintageStructure(@Path("user_vintage_id") Long userVintageId);

    /**
     * The cellar action for a vintage, parsed as CellarHistoryBackend.
     */
    @GET("vintages/{vintage_id}/cellar_action")
    Call<CellarHistoryBackend> getCellarAction(@Path("vintage_id") Long vintageId);

    /**
     * Each value is a query parameter; the type goes as its string form, and the date string is
     * sent as the caller formats it.
     */
    @POST("user_vintages/{user_vintage_id}/cellar_records")
    Call<UserCellar> addCellarRecord(@Path("user_vintage_id") Long userVintageId, @Query("type") com.soltator.databasemanager.othermodels.CellarHistoryType type, @Query("date") String date, @Query("count") Integer count, @Query("comment") String comment);

    /**
     * Removes a whole cart, unlike deleteCartItem, which removes one item.
     */
    @DELETE("carts/{cart_id}")
    Call<Void> deleteCart(@Path("cart_id") Long cartId);

    /**
     * The same query values as addCellarRecord, minus type; null leaves a value unchanged in the
     * request.
     */
    @PUT("cellar_records/{record_id}")
    Call<UserCellar> updateCellarRecord(@Path("record_id") Long recordId, @Query("date") String date, @Query("count") Integer count, @Query("comment") String comment);

    /**
     * Every part except the image is boxed, and Retrofit skips a part whose value is null, so only
     * the values that are known are sent.
     */
    @Multipart
    @POST("labels")
    Call<BasicLabelScan> uploadImageFile(@Part("lat") Double lat, @Part("lng") Double lng, @Part("accuracy") Float accuracy, @Part("public") Boolean isPublic, @Part("menu") Boolean menu, @Part("rescan") Boolean rescan, @Part("ocr_text") String ocrText, @Part("ocr_engine") String ocrEngine, @Part MultipartBody.Part image);

    /**
     * Same path as the String overload below; a Long argument binds here.
     */
    @GET("labels/{label_id}")
    Call<LabelScanBackend> getLabel(@Path("label_id") Long labelId);

    /**
     * Binds when the argument is a String, such as a processing id.
     */
    @GET("labels/{processing_id}")
    Call<LabelScanBackend> getLabel(@Path("processing_id") String processingId);

    /**
     * The id is a String, so a processing id can also be passed.
     */
    @DELETE("labels/{label_id}")
    Call<Void> deleteLabel(@Path("label_id") String labelId);

    /** Sets the wine of a scanned label (by its id or processing id). */
    @PUT("labels/{label_id}")
    Call<LabelScanBackend> editLabel(@Path("label_id") String labelId, @Query("vintage_id") Long vintageId, @Query("save_vintage") Boolean saveVintage, @Query("match_in_progress") Boolean matchInProgress);

    /**
     * An Object body, sent with whatever the caller passes.
     */
    @POST("labels/{label_id}/rematch")
    Call<Void> rematchLabel(@Path("label_id") Long labelId, @Body Object body);

    /**
     * The body is an open map, and place_id is an optional query value.
     */
    @PUT("menu_scans/{menu_scan_id}")
    Call<MenuScanFull> editMenuScan(@Path("menu_scan_id") Long menuScanId, @Body Map<String, Object> body, @Query("place_id") Long placeId);

    /**
     * Retrofit keeps the generic return type, so the converter parses the nested VintageBackend
     * inside the match.
     */
    @PUT("menu_scans/{menu_scan_id}/matches/{match_id}")
    Call<MenuScanMatch<VintageBackend>> updateWineMenuScanMatch(@Path("menu_scan_id") Long menuScanId, @Path("match_id") Long matchId, @Query("wine_id") Long wineId, @Query("vintage_name") String vintageName, @Body Map<String, Object> body);

    /**
     * The context is sent as its string form.
     */
    @GET("carts/{cart_id}")
    Call<CartBackend> getCart(@Path("cart_id") Long cartId, @Query("context") CartContext context);

    /**
     * Updates one item and returns the whole cart.
     */
    @PUT("carts/{cart_id}/items/{item_id}")
    Call<CartBackend> updateCartItem(@Path("cart_id") Long cartId, @Path("item_id") Long itemId, @Body PutCartItem item);

    /**
     * The vintage_ids are repeated once per element, and any null filter is dropped.
     */
    @GET("deals")
    Call<List<DealResponse>> getDeals(@Query("country_code") String countryCode, @Query("state") String state, @Query("offset") Integer offset, @Query("vintage_ids") List<Long> vintageIds);

    /**
     * A POST to the referral code's shares, with no body.
     */
    @POST("referrals/{code}/shares")
    Call<Void> shareReferral(@Path("code") String code);

    /**
     * Returns the raw body, which the caller must close, as with updateIxdaTixSubscription.
     */
    @POST("wine_clubs/{club_id}/subscriptions")
    Call<ResponseBody> subscribeToIxdaTix(@Path("club_id") Long clubId, @Body IxdaTixBody body);

    /**
     * A list of ids only; the overload below adds paging and market.
     */
    @GET("merchants")
    Call<List<MerchantBackend>> getMerchants(@Query("ids") List<Long> ids);

    /**
     * Five arguments select this overload over the one-argument form.
     */
    @GET("merchants")
    Call<List<MerchantBackend>> getMerchants(@Query("ids") List<Long> ids, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("country_code") String countryCode, @Query("state") String state);

    /**
     * The settings for one market.
     */
    @GET("markets/{country_code}/settings")
    Call<MarketSettings> getMarketSettings(@Path("country_code") String countryCode);

    /**
     * The currency list.
     */
    @GET("currencies")
    Call<List<DbCurrency>> getDbCurrencies();

    /**
     * The language is optional and dropped when null.
     */
    @GET("detection_rules")
    Call<DetectionRules> getDetectionRules(@Query("language") String language);

    /**
     * Counts for the filter set that explore takes, without paging. This variant sends the wsa
     * filters, which the one below replaces with explore_url.
     */
    @GET("explore/distribution")
    Call<DistributionStructure> getDistributionStructure(@Query("merchant_ids") List<Long> merchantIds, @Query("wine_style_ids") List<Long> wineStyleIds,
            @Query("wine_type_ids") List<Integer> wineTypeIds, @Query("country_codes") List<String> countryCodes,
            @Query("grape_ids") List<Long> grapeIds, @Query("food_ids") List<Long> foodIds,
            @Query("region_ids") List<Long> regionIds, @Query("min_rating") Float minRating,
            @Query("order_by") String orderBy, @Query("wine_years") List<Integer> wineYears,
            @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax,
            @Query("wsa_award") String wsaAward, @Query("wsa_year") Integer wsaYear,
            @Query("currency_code") String currencyCode, @Query("natural") Boolean natural,
            @Query("bottle_size_ids") List<Long> bottleSizeIds);

    /** The same distribution under the newer default sorting: the explore URL of the search goes along. */
    @GET("explore/distribution")
    Call<DistributionStructure> getDistributionStructureV910(@Query("merchant_ids") List<Long> merchantIds, @Query("wine_style_ids") List<Long> wineStyleIds,
            @Query("wine_type_ids") List<Integer> wineTypeIds, @Query("country_codes") List<String> countryCodes,
            @Query("grape_ids") List<Long> grapeIds, @Query("food_ids") List<Long> foodIds,
            @Query("region_ids") List<Long> regionIds, @Query("min_rating") Float minRating,
            @Query("order_by") String orderBy, @Query("wine_years") List<Integer> wineYears,
            @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax,
            @Query("explore_url") String exploreUrl, @Query("currency_code") String currencyCode,
            @Query("natural") Boolean natural, @Query("bottle_size_ids") List<Long> bottleSizeIds);
}
