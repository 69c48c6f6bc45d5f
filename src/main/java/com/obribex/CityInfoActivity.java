/*
 * Screen that shows the city name from the launching intent's city_name extra as its title, with a
 * back icon that finishes the activity.
 */
package com.obribex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obribex.utils.BaseActivity;
import com.obribex.utils.inject.From;

public class CityInfoActivity extends BaseActivity {
    @From(R.id.iv_back)
    private ImageView mBackImageBtn;
    @From(R.id.title_name)
    private TextView mTitleTextView;
    
    private View.OnClickListener mListener;
    private String mCityName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_info);
        mCityName = getIntent().getStringExtra("city_name");
        initView();
    }
    
    private void initView() {
        // One listener dispatches by view id; only the back icon is registered with it, and any
        // other id falls through to default.
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int id = arg0.getId();
                switch (id) {
                    case R.id.iv_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        
        mBackImageBtn.setOnClickListener(mListener);
        // A null or empty name leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(mCityName)) {
            mTitleTextView.setText(mCityName);
        }
    }
    
}
