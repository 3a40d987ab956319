/*
 * Keeps per-band-type interaction scores in the SMART_ORDER table. Each SmartOrderAction carries a
 * weight. Recording an action for a band type adds a weight to that type's row at most once per
 * action and type, until the in-memory record is cleared. Every action except a card display also
 * stamps the interaction time. initSmartOrdering resets the table to one fresh row per ranked band
 * type, guarded by a preference flag.
 */
package app.ui2;

import app.adapters.DateAdapter;
import app.ui.AppUtils;
import org.greenrobot.greendao.Property;
import actions.ClickActionResolver;
import on.BandType;
import soltator.database.DatabaseHelper;

import android.content.SharedPreferences;

import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.SmartOrder;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class SmartOrderWeights {

    /**
     * Actions already recorded per band type; an action is counted only once per type.
     */
    public static final HashMap<BandType, List<SmartOrderAction>> actionsByType = new HashMap<>();

    public enum SmartOrderAction {

        CARD_DISPLAYED(0.25f), WINE_TAPPED(0.5f), PRICE_TAPPED(0.75f), ADD_TO_CART_BUTTON_TAPPED(1f), LETS_DO_IT_BUTTON_TAPPED(0.75f),
        SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE(0.75f), PREFERENCE_BUTTON_TAPPED(0.75f),
        WHAT_IS_IN_THE_CASE_BUTTON_TAPPED(0.75f), PREFERENCE_LIST_ITEM_TAPPED(0.75f);

        public final float weight;

        SmartOrderAction(float weight) {
            this.weight = weight;
        }

        /**
         * A null type is ignored.
         */
        public void record(BandType type, ExperimentSettings settings) {
            if (type != null) {
                SmartOrderWeights.recordInteraction(this, type, settings);
            }
        }
    }

    /**
     * Any failure to read or convert the smart_order_on_shop setting yields 1.
     */
    public static int readSmartOrderSetting(ExperimentSettings settings) {
        try {
            return SmartOrderRules.settingOf(settings.getString("smart_order_on_shop"));
        } catch (Exception ignored) {
            return 1;
        }
    }

    public static void recordInteraction(SmartOrderAction action, BandType type, ExperimentSettings settings) {
        // When the setting matches 1, including the failure fallback, nothing is recorded and the
        // in-memory record is left unchanged.
        if (ClickActionResolver.isEqual(1, readSmartOrderSetting(settings))) {
            return;
        }

        if (type != null) {
            // The list acts as a set: a repeated action for the same type returns before any SQL,
            // so in the per-action mode two WINE_TAPPED events on one type add 0.5 only once.
            if (actionsByType.containsKey(type)) {

                if (actionsByType.get(type).contains(action)) {
                    return;
                }

                actionsByType.get(type).add(action);
            } else {
                actionsByType.put(type, new ArrayList<>());
                actionsByType.get(type).add(action);
            }

            float weight = 0f;

            // Mode 1 adds a flat 0.25 for any action and mode 2 adds the action's own weight; any
            // other mode adds 0, though the action is still marked as recorded and the time is
            // still stamped.
            switch (ClickActionResolver.ordinalOf(readSmartOrderSetting(settings))) {
                case 1:
                    weight = 1f / 4f;
                    break;
                case 2:
                    weight = action.weight;
                    break;
            }

            // Adds the weight to the stored value and, except for plain card displays, stamps the interaction time
            StringBuilder builder = new StringBuilder("UPDATE SMART_ORDER SET ");
            Property weightProperty = SmartOrderDao.Properties.Weight;
            String sql = builder.append(weightProperty.columnName).append(" = ").append(weightProperty.columnName).append(" + ").append(weight)
                    .append(SmartOrderAction.CARD_DISPLAYED.equals(action) ? ""
                            : ", " + SmartOrderDao.Properties.InteractionDate.columnName + " = " + System.currentTimeMillis())
                    .append(" WHERE ").append(SmartOrderDao.Properties.Type.columnName).append(" = \"").append(type.name())
                    .append("\"").toString();
            // The update hits every row whose type column equals the band type's name.
            DatabaseHelper.getDaoSession().getDatabase().execSQL(sql);
        }
    }

    public static void initSmartOrdering(DaoSession daoSession, SharedPreferences sharedPreferences) {
        // The preference flag makes the reset happen only once; later calls do nothing.
        if (!sharedPreferences.getBoolean("smart_ordering_initialized", false)) {
            // The in-memory record is cleared along with the table, so actions recorded earlier
            // can be counted again against the new rows.
            actionsByType.clear();
            DateAdapter.items.clear();
            daoSession.getSmartOrderDao().deleteAll();
            List<SmartOrder> smartOrderList = new ArrayList<>();
            Date date = new Date();
            for (BandType bandType : BandType.values()) {
                // Only band types accepted by SmartOrderRules.isRanked get a row, and all of those
                // rows share one creation date.
                if (SmartOrderRules.isRanked(bandType)) {
                    smartOrderList.add(new SmartOrder(date, bandType));
                }
            }
            for (SmartOrder smartOrder : smartOrderList) {
                daoSession.getSmartOrderDao().insert(smartOrder);
            }
            AppUtils.putBoolean2(sharedPreferences, "smart_ordering_initialized", true);
        }
    }

}
