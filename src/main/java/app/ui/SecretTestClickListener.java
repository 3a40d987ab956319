/*
 * Click handler for a test screen that feeds hand-built sample data into the app's normal screens.
 * Mode 0 parses a fixed mixed-case JSON document with the shared Gson instance and opens the boxed
 * content screen with it. Every other mode builds a rich push notification bundle and passes it to
 * the activity's sendNotification. The sample values are constants, so each click produces the
 * same screen or notification.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import network2.ApiClient;
import com.soltator.activities.SecretTestActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.elbevik.activities.BoxedContentActivity;
import com.soltator.restmanager.jsonModels.MixedCase;

public final class SecretTestClickListener implements View.OnClickListener
{
    /**
     * Chosen at construction; 0 selects the mixed-case sample and any other value the notification
     * sample.
     */
    public final int mode;
    /**
     * Test activity that starts the screen or sends the notification.
     */
    public final SecretTestActivity activity;

    /**
     * Stores the activity and mode; nothing runs until a click arrives.
     */
    public SecretTestClickListener(final SecretTestActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Mode 0 opens a sample mixed case, any other mode hands a sample rich push bundle to the activity.
    @Override
    public final void onClick(final View view) {
        // Only 0 has its own case, so negative or larger modes such as 1 or 7 all reach the
        // notification branch.
        switch (this.mode) {
            default: {
                final SecretTestActivity activity = this.activity;
                final int zero = SecretTestActivity.ZERO;
                // A fresh Bundle is built on each click, and every value is put as a String,
                // numeric ids included, so the bundle holds only string extras.
                final Bundle bundle = new Bundle();
                // The message contains inline bold tags, so whatever displays it receives markup
                // rather than plain text.
                bundle.putString("mp_message", "Check Out this <b>amazing</b> offer!");
                // String.valueOf turns the long id into its decimal text before it is stored.
                bundle.putString("user_id", String.valueOf(15012306L));
                // The activity id is written as a literal string rather than converted from a
                // number like the user id.
                bundle.putString("activity_id", "141798205");
                bundle.putString("image_url", "https://assets.cellar.example/3nc248mviiRjKfxxCUDWrxHS");
                // Call-to-action label stored under cta_text, paired with the target address
                // below.
                bundle.putString("cta_text", "Buy this now!");
                // The target address carries year and price_id query parameters, so it points at
                // one specific priced listing.
                bundle.putString("cta_url", "https://www.cellar.example/DK/en/la-volpe-one-uno-primitivo-di-manduria/w/3390935?year=2018&price_id=25194527");
                // The category goes in as the enum constant's toString text, so a reader must
                // match that exact spelling.
                bundle.putString("category", NotificationCategory.RICH_PUSH_CRM.toString());
                // The id is also a fixed string, so repeated clicks send notifications with the
                // same id.
                bundle.putString("id", "6");
                // Hands the finished bundle to the activity, which takes over from here.
                activity.sendNotification(bundle);
                return;
            }
            // Default is written first but still runs only when no case matches, so mode 0 always
            // reaches this branch.
            case 0: {
                final SecretTestActivity activity2 = this.activity;
                final int zero2 = SecretTestActivity.ZERO;
                // Explicit intent targeting the boxed content screen within this app.
                final Intent intent = new Intent(activity2, BoxedContentActivity.class);
                // Gson builds a MixedCase from a fixed document holding merchant id, total price,
                // free-shipping flag, average rating and three content entries, each with quantity
                // 2 and an item made of a vintage with its wine, region and winery, plus a price.
                // The total matches the contents: 2 × 36.99 + 2 × 31.99 + 2 × 49.99 = 73.98 +
                // 63.98 + 99.98 = 237.94, so changing a price or quantity leaves total_price stale
                // unless it is updated too. Gson skips JSON fields MixedCase lacks, and fields the
                // JSON lacks keep their defaults.
                final MixedCase mixedCase = (MixedCase) ApiClient.gson.fromJson("{\"merchant_id\":13937,\"total_price\":237.94,\"qualify_free_shipping\":true,\"average_rating\":4.1,\"contents\":[{\"quantity\":2,\"item\":{\"vintage\":{\"id\":3969585,\"seo_name\":\"cune-cvne-gran-reserva-2012\",\"year\":\"2012\",\"name\":\"Cune (CVNE) Gran Reserva 2012\",\"statistics\":{\"status\":\"Normal\",\"ratings_count\":1237,\"ratings_average\":4,\"labels_count\":11029},\"image\":{\"location\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_480x640.png\",\"variations\":{\"bottle_large\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pb_x960.png\",\"bottle_medium\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pb_x600.png\",\"bottle_medium_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pb_600x600.png\",\"bottle_small\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pb_x300.png\",\"bottle_small_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pb_300x300.png\",\"label\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_480x640.png\",\"label_large\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_375x500.png\",\"label_medium\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_150x200.png\",\"label_medium_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_150x150.png\",\"label_small_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_80x80.png\",\"large\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_375x500.png\",\"medium\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_150x200.png\",\"medium_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_150x150.png\",\"small_square\":\"//images.cellar.example/thumbs/MbLWKSToQPW56R2QG-f7ag_pl_80x80.png\"}},\"wine\":{\"id\":1200575,\"name\":\"Gran Reserva\",\"seo_name\":\"gran-reserva\",\"type_id\":1,\"vintage_type\":0,\"is_natural\":false,\"style_id\":190,\"region\":{\"id\":492,\"name\":\"Rioja\",\"name_en\":\"\",\"seo_name\":\"rioja\",\"country\":\"es\",\"class\":{\"id\":11,\"country_code\":\"es\",\"abbreviation\":\"DOCa\",\"description\":\"Denomenacion de Origen Calificada\"},\"background_image\":{\"location\":\"//images.cellar.example/regions/backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA.jpg\",\"variations\":{\"large\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_1280x760.jpg\",\"medium\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_600x356.jpg\"}}},\"winery\":{\"id\":215090,\"name\":\"Cune (CVNE)\",\"seo_name\":\"cune-cvne\",\"status\":0},\"taste\":null,\"statistics\":null}},\"price\":{\"id\":21566116,\"amount\":36.99,\"discounted_from\":null,\"discount_percent\":null,\"type\":\"vc\",\"sku\":\"13002647\",\"url\":\"https://www.shop.example/products/13002647/cune-rioja-gran-reserva-2012\",\"visibility\":1,\"bottle_type_id\":1,\"currency\":\"USD\"}}},{\"quantity\":2,\"item\":{\"vintage\":{\"id\":107627471,\"seo_name\":\"muga-reserva-2016\",\"year\":\"2016\",\"name\":\"Muga Reserva 2016\",\"statistics\":{\"status\":\"Normal\",\"ratings_count\":83,\"ratings_average\":4.1,\"labels_count\":454},\"image\":{\"location\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_480x640.png\",\"variations\":{\"bottle_large\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pb_x960.png\",\"bottle_medium\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pb_x600.png\",\"bottle_medium_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pb_600x600.png\",\"bottle_small\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pb_x300.png\",\"bottle_small_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pb_300x300.png\",\"label\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_480x640.png\",\"label_large\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_375x500.png\",\"label_medium\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_150x200.png\",\"label_medium_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_150x150.png\",\"label_small_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_80x80.png\",\"large\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_375x500.png\",\"medium\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_150x200.png\",\"medium_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_150x150.png\",\"small_square\":\"//images.cellar.example/thumbs/ILEd3FpcTkOPceM2GJiB7Q_pl_80x80.png\"}},\"wine\":{\"id\":1849316,\"name\":\"Reserva\",\"seo_name\":\"reserva\",\"type_id\":1,\"vintage_type\":0,\"is_natural\":false,\"style_id\":190,\"region\":{\"id\":492,\"name\":\"Rioja\",\"name_en\":\"\",\"seo_name\":\"rioja\",\"country\":\"es\",\"class\":{\"id\":11,\"country_code\":\"es\",\"abbreviation\":\"DOCa\",\"description\":\"Denomenacion de Origen Calificada\"},\"background_image\":{\"location\":\"//images.cellar.example/regions/backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA.jpg\",\"variations\":{\"large\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_1280x760.jpg\",\"medium\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_600x356.jpg\"}}},\"winery\":{\"id\":1467,\"name\":\"Muga\",\"seo_name\":\"muga\",\"status\":1},\"taste\":null,\"statistics\":null}},\"price\":{\"id\":21800239,\"amount\":31.99,\"discounted_from\":null,\"discount_percent\":null,\"type\":\"vc\",\"sku\":\"13002581\",\"url\":\"https://www.shop.example/products/13002581/bodegas-muga-rioja-reserva-2016\",\"visibility\":1,\"bottle_type_id\":1,\"currency\":\"USD\"}}},{\"quantity\":2,\"item\":{\"vintage\":{\"id\":4381091,\"seo_name\":\"r-lopez-de-heredia-vina-tondonia-vina-tondonia-reserva-2007\",\"year\":\"2007\",\"name\":\"R. L\u00f3pez de Heredia Vi\u00f1a Tondonia Vi\u00f1a Tondonia Reserva 2007\",\"statistics\":{\"status\":\"Normal\",\"ratings_count\":901,\"ratings_average\":4.1,\"labels_count\":4800},\"image\":{\"location\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_480x640.png\",\"variations\":{\"bottle_large\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pb_x960.png\",\"bottle_medium\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pb_x600.png\",\"bottle_medium_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pb_600x600.png\",\"bottle_small\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pb_x300.png\",\"bottle_small_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pb_300x300.png\",\"label\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_480x640.png\",\"label_large\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_375x500.png\",\"label_medium\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_150x200.png\",\"label_medium_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_150x150.png\",\"label_small_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_80x80.png\",\"large\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_375x500.png\",\"medium\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_150x200.png\",\"medium_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_150x150.png\",\"small_square\":\"//images.cellar.example/thumbs/HqJLl3DxTtOI_0WoDXT7_Q_pl_80x80.png\"}},\"wine\":{\"id\":9119,\"name\":\"Vi\u00f1a Tondonia Reserva\",\"seo_name\":\"vina-tondonia-reserva\",\"type_id\":1,\"vintage_type\":0,\"is_natural\":false,\"style_id\":190,\"region\":{\"id\":492,\"name\":\"Rioja\",\"name_en\":\"\",\"seo_name\":\"rioja\",\"country\":\"es\",\"class\":{\"id\":11,\"country_code\":\"es\",\"abbreviation\":\"DOCa\",\"description\":\"Denomenacion de Origen Calificada\"},\"background_image\":{\"location\":\"//images.cellar.example/regions/backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA.jpg\",\"variations\":{\"large\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_1280x760.jpg\",\"medium\":\"//thumbs.cellar.example/region_backgrounds/pZ5cnZN_R9qvOgU3qYJ5gA_600x356.jpg\"}}},\"winery\":{\"id\":197705,\"name\":\"R. L\u00f3pez de Heredia Vi\u00f1a Tondonia\",\"seo_name\":\"r-lopez-de-heredia-vina-tondonia\",\"status\":0},\"taste\":null,\"statistics\":null}},\"price\":{\"id\":20728065,\"amount\":49.99,\"discounted_from\":null,\"discount_percent\":null,\"type\":\"vc\",\"sku\":\"13002653\",\"url\":\"https://www.shop.example/products/13002653/lopez-de-heredia-vina-tondonia-reserva-2007\",\"visibility\":1,\"bottle_type_id\":1,\"currency\":\"USD\"}}}]}", MixedCase.class);
                // 1L is put as a long extra, so the receiver must read it with getLongExtra to get
                // the value back.
                intent.putExtra("wine_club_id", 1L);
                intent.putExtra("mixed_case", mixedCase);
                intent.putExtra("mixed_case_source", "Mixed-case");
                // Started from the activity itself, so the new screen joins the current task
                // without extra flags.
                activity2.startActivity(intent);
            }
        }
    }
}
