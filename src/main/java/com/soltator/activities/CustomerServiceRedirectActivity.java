/*
 * Handles customer-service links: an article query parameter opens that help article, otherwise a
 * section parameter opens the support form, and the activity then closes without showing a screen
 * of its own.
 */
package com.soltator.activities;

import support.LabelScanManager;

import app.chat.launch.SalesforceCaseHelper;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class CustomerServiceRedirectActivity
  extends BaseActivity
{
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Uri data = getIntent().getData();
    // Links with another scheme, or with neither parameter, just close the screen.
    if ((data != null) && ("vivinocustomerservice".equals(data.getScheme()))) {
      if (!TextUtils.isEmpty(data.getQueryParameter("article"))) {
        // If mapping or opening the article throws, the exception is ignored and the screen still
        // closes.
        try
        {
          LabelScanManager.openHelpArticle(this, androidx.preference.HelpArticleIds.fromText(data.getQueryParameter("article")));
        }
        catch (Exception e) {}
      } else if (!TextUtils.isEmpty(data.getQueryParameter("section"))) {
        data.getQueryParameter("section");
        SalesforceCaseHelper.openSupportForm(this, 1, 1);
      }
    }
    supportFinishAfterTransition();
  }
}
