/*
 * Hosts SettingsFragment in a FrameLayout built in code and set as the content view. The fragment
 * is added only when none with TAG_SETTINGS exists yet. After recreation, the restored fragment is
 * therefore kept rather than joined by a second one.
 */
package com.obribex;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.obribex.utils.BaseFlipActivity;

public class SettingsActivity extends BaseFlipActivity {
    private static final String TAG_SETTINGS = "TAG_SETTINGS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container takes the frag_nearby id so the transaction below can target it.
        FrameLayout frag = new FrameLayout(this);
        frag.setId(R.id.frag_nearby);
        setContentView(frag);
        if(getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS) == null){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_nearby, new SettingsFragment(), TAG_SETTINGS);
            fragmentTransaction.commit();
        }
    }

}
