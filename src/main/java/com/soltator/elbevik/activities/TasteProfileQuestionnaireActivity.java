/*
 * Concrete taste profile questionnaire screen whose behaviour comes entirely from
 * TasteProfileQuestionnaireBaseActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.TasteProfileQuestionnaireBaseActivity;

public class TasteProfileQuestionnaireActivity extends TasteProfileQuestionnaireBaseActivity {
}
