package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import app.holders.IdParamS;
import app.ui.AddOnlineShopFieldWatcher;
import app.ui.AddOnlineShopNameWatcher;
import app.ui.AddOnlineShopTouchListener;
import app.ui.ShopSearchTouchListener;
import app.ui2.DateFormats;
import app.ui2.PlaceSaver;

import soltator.web.app.R;

/**
 * Adds an online shop that is not listed yet: a name and, optionally, its website. The shop is
 * stored locally and sent to the server in the background (PlaceSaver.addOnlinePlace); the screen
 * returns the new place's local id as "location_id", as a picked place is returned.
 */
public class AddOnlineShopActivity extends BaseFragmentActivity {

    /* ...
     * Views
     * ...
     */
    public EditText nameInput;
    public EditText websiteInput;
    /** The clear button of the name field; it shows while the name is edited and not blank. */
    public View nameActionView;
    /** The clear button of the website field; it shows while the website is edited and not empty. */
    public View websiteActionView;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_online_shop_activity);

        nameInput = findViewById(R.id.edtShopName);
        websiteInput = findViewById(R.id.edtShopWebsite);
        nameActionView = findViewById(R.id.btnClearShopName);
        websiteActionView = findViewById(R.id.btnClearShopWebsite);
        submitButton = findViewById(R.id.btnAddShop);

        nameActionView.setOnClickListener(view -> nameInput.setText(""));
        websiteActionView.setOnClickListener(view -> websiteInput.setText(""));
        nameInput.addTextChangedListener(new AddOnlineShopNameWatcher(this));
        nameInput.setOnTouchListener(new AddOnlineShopTouchListener(this));
        websiteInput.addTextChangedListener(new AddOnlineShopFieldWatcher(this));
        websiteInput.setOnTouchListener(new ShopSearchTouchListener(this));
        submitButton.setOnClickListener(view -> addShop());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.add_online_shop);
        }
    }

    /**
     * Stores the shop and returns its local id. A blank name adds nothing.
     */
    public final void addShop() {
        String name = nameInput.getText().toString().trim();
        if (name.length() == 0) {
            return;
        }
        String website = websiteInput.getText().toString().trim();
        // Adding twice would store the shop twice.
        submitButton.setEnabled(false);
        long localId = PlaceSaver.addOnlinePlace(getApplicationContext(), name, website);
        Intent data = new Intent();
        data.putExtra("location_id", localId);
        data.putExtra("location_name", name);
        setResult(RESULT_OK, data);
        DateFormats.hideKeyboard(this);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DateFormats.hideKeyboard(this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
