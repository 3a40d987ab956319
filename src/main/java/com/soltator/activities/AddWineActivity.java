package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Lets the user write down what the wine of a scan is, as the personal note of its user vintage
 * ("local_wine_id"), when the label was not matched to the right wine. Saving answers RESULT_OK
 * with the same id.
 */
public class AddWineActivity extends BaseActivity {
	private UserVintage userVintage;
	private EditText noteInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userVintage = DatabaseHelper.getUserVintageDao().load(getIntent().getLongExtra("local_wine_id", 0L));
		if (userVintage == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_add_wine);
		setTitle(getIntent().getBooleanExtra("ARG_IS_FROM_ACTION_SHEET", false) ? R.string.add_personal_note : R.string.edit_personal_note);
		noteInput = findViewById(R.id.add_wine_note);
		noteInput.setText(userVintage.getPersonal_note());
		findViewById(R.id.add_wine_save).setOnClickListener(v -> save());
	}

	private void save() {
		String note = noteInput.getText().toString().trim();
		userVintage.setPersonal_note(note.isEmpty() ? null : note);
		userVintage.update();
		Intent result = new Intent();
		result.putExtra("local_wine_id", userVintage.getLocal_id());
		setResult(RESULT_OK, result);
		finish();
	}
}
