/*
 * The same navigation header setup as BackBaseActivity, on a support FragmentActivity for screens
 * that host fragments. Subclasses call initBackHeader after setContentView with a layout that
 * contains the header ids; it shows the back area, labels and then hides the left and right button
 * areas, sets a default title and makes the back button finish the activity. The protected header
 * fields stay null until initBackHeader runs.
 */
package com.jaldaza.iworld.video.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.iworld.video.R;

public class BackBaseFragmentActivity extends FragmentActivity{
  protected ImageButton mNaviBackBtn;
  
  protected TextView mNaviRightBtn;
  protected TextView mNaviLeftBtn;
  protected TextView mNaviTitle;

  protected RelativeLayout mNaviBackLayout;
  protected RelativeLayout mNaviRightLayout;
  protected RelativeLayout mNaviLeftLayout;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  protected void initBackHeader() {
    mNaviBackLayout = (RelativeLayout) findViewById(R.id.navi_back_layout);
    mNaviBackLayout.setVisibility(View.VISIBLE);
    mNaviBackBtn = (ImageButton) findViewById(R.id.navi_back_btn);

    mNaviRightLayout = (RelativeLayout) findViewById(R.id.navi_right_layout);
    mNaviRightBtn = (TextView) findViewById(R.id.navi_right_btn);
    mNaviRightBtn.setText(getResources().getString(R.string.btn_edit));

    mNaviLeftLayout = (RelativeLayout) findViewById(R.id.navi_left_layout);
    mNaviLeftBtn = (TextView) findViewById(R.id.navi_left_btn);
    mNaviLeftBtn.setText(getResources().getString(R.string.btn_clear));
    // Both side buttons start hidden; a subclass that needs them can make their protected layouts
    // visible after initBackHeader.
    mNaviRightLayout.setVisibility(View.GONE);
    mNaviLeftLayout.setVisibility(View.GONE);

    mNaviTitle = (TextView) findViewById(R.id.navi_title);
    mNaviTitle.setText(getResources().getString(R.string.navi_empty));
    
    
    mNaviBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
