package com.obribex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obribex.utils.BaseActivity;

/**
 * First-use guide: one full-screen page; a tap goes on to the home screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView page = new ImageView(this);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setImageResource(R.drawable.home_welcome_bg);
        page.setOnClickListener(this);
        setContentView(page);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
