package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;

import app.checkout3.ClickDispatcher;

/**
 * Explains shipping with ice packs for the cart in ARG_SHOPPING_CART_ID. Adding them returns
 * RESULT_OK with ARG_ICE_PACK_ACCEPTED set, which the opener's request 1006 turns into the ice-pack
 * switch; closing returns nothing.
 */
public class IcePackInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_ice_pack_info);
        findViewById(R.id.close).setOnClickListener(new ClickDispatcher(this, 0));
        findViewById(R.id.add_ice_packs).setOnClickListener(view -> {
            Intent result = new Intent();
            result.putExtra("ARG_ICE_PACK_ACCEPTED", true);
            result.putExtra("ARG_SHOPPING_CART_ID", getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
            setResult(RESULT_OK, result);
            supportFinishAfterTransition();
        });
    }
}
