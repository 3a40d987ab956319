/*
 * Shows an address the server flagged, together with its field errors, and returns the user's
 * choice to the opener: RESULT_OK to keep the address, RESULT_CANCELED to edit it. The address and
 * the errors arrive as intent extras, the errors as a JSON list of FieldError.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.views.databinding.ActivityConfirmAddressBinding;

import java.util.List;

/**
 * Shows an address that failed validation with the errors the server gave for its fields. The
 * user either keeps the address (RESULT_OK) or goes back to edit it (RESULT_CANCELED).
 */
public class ConfirmAddressActivity extends BaseActivity {
    public ActivityConfirmAddressBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfirmAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.heading.setText(R.string.confirm_address_heading);
        binding.addressInfo.setText(getIntent().getStringExtra("ARG_DISPLAY_ADDRESS"));
        // Removing the key listener keeps the shown address from being typed into.
        binding.addressInfo.getEditText().setKeyListener(null);

        List<FieldError> errors = null;
        String errorJson = getIntent().getStringExtra("ARG_VALIDATE_FIELD_ERROR_LIST");
        // A missing or empty extra adds no error lines; the heading and both buttons still show.
        if (!TextUtils.isEmpty(errorJson)) {
            errors = new Gson().fromJson(errorJson, new TypeToken<List<FieldError>>() { }.getType());
        }
        if (errors != null) {
            for (FieldError error : errors) {
                // Null entries and entries without a message are skipped, so each added line has
                // text.
                if (error == null || TextUtils.isEmpty(error.message)) {
                    continue;
                }
                // One plain text line per error, appended in list order.
                TextView line = new TextView(this);
                line.setText(error.message);
                binding.containerErrorFields.addView(line);
            }
        }

        binding.continueWithThisAddress.setText(R.string.continue_with_this_address);
        binding.continueWithThisAddress.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        binding.editAddress.setText(R.string.edit_address);
        binding.editAddress.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
