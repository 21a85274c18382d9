/*
 * Shows the about screen: it sets its layout, runs the shared header setup from the base class,
 * replaces the title and fills the version view with a label followed by the app's version name.
 * initBackHeader must follow setContentView, because it looks up views in that layout.
 */
package com.jaldaza.iworld.video.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.common.Utility;

public class AboutActivity extends BackBaseActivity {
  private AppContext mAppContext;
  private TextView mVersion;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    initBackHeader();
    mNaviTitle.setText(getResources().getString(R.string.navi_aboutus));
    mVersion = (TextView) findViewById(R.id.about_appversion);
    mAppContext = (AppContext)getApplication();
    mVersion.setText(getResources().getString(R.string.about_version) + Utility.getApkVersionName(mAppContext));
  }
}
