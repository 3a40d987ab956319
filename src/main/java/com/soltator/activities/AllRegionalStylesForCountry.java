/*
 * Lists the current user's wine styles whose style country matches the "countryCode" extra,
 * ignoring case, with the most rated first. One query loads all of the user's styles, the loop
 * keeps those of the country, and the adapter shows each style's name while the row item stays the
 * UserWineStyle, which is what RegionalStyleClickListener gets on a tap.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import app.ui.RegionalStyleClickListener;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * The user's wine styles of the country passed under "countryCode", most rated first. Each row is
 * the UserWineStyle itself, so the click listener can open its style page.
 */
public class AllRegionalStylesForCountry extends AppCompatActivity {
    public ListView stylesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String countryCode = getIntent().getStringExtra("countryCode");
        stylesListView = new ListView(this);
        setContentView(stylesListView);
        stylesListView.setOnItemClickListener(new RegionalStyleClickListener(this));

        // All of the user's styles come back sorted by Ratings_count, highest first; the filter
        // below keeps that order.
        List<UserWineStyle> all = DatabaseHelper.getUserWineStyleDao().queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), new WhereCondition[0])
                .orderDesc(UserWineStyleDao.Properties.Ratings_count)
                .list();
        List<UserWineStyle> styles = new ArrayList<>();
        // names runs parallel to styles: index i of one is the name of index i of the other, which
        // getView relies on to label each row.
        List<String> names = new ArrayList<>();
        for (UserWineStyle userWineStyle : all) {
            WineStyle style = userWineStyle.getWineStyle();
            // A row is kept only if its WineStyle loads and its country equals countryCode
            // ignoring case; without the extra nothing matches and the list is empty.
            if (style != null && countryCode != null && countryCode.equalsIgnoreCase(style.getCountry())) {
                styles.add(userWineStyle);
                names.add(style.getName());
            }
        }
        stylesListView.setAdapter(new ArrayAdapter<UserWineStyle>(this, android.R.layout.simple_list_item_1, styles) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                // The base view is the simple_list_item_1 TextView; its text is replaced so the
                // row shows the style name.
                android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
                view.setText(names.get(position));
                return view;
            }
        });
    }
}
