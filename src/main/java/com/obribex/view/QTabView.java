/*
 * Builds a tab strip from a list of title/content pairs, where each entry becomes a weighted
 * Button in llTabButton and a hidden TextView in llContent at the same index. A click on a button
 * first restores every button to the normal style, then shows only the content view at the clicked
 * button's index, then gives the clicked button the selected style. init inflates the layout and
 * injects both containers, and setData relies on them, so init must run before setData. The style
 * fields set by the seven-argument setData only affect buttons built by the next rebuild.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.listener.QOnClickListener;
import com.obribex.utils.inject.From;
import com.obribex.utils.inject.Injector;

import java.util.ArrayList;

public class QTabView extends LinearLayout {
    /**
     * Children here are parallel by index to llTabButton's children; the click handler looks up
     * content by the button's index.
     */
    @From(R.id.llContent)
    private LinearLayout llContent;

    @From(R.id.llTabButton)
    private LinearLayout llTabButton;

    private ArrayList<QTabViewData> datas = null;

    private int normalId = R.drawable.q_tab_btn1_enable;

    /**
     * Background for the selected tab; setButtonStyle applies it together with setEnabled(false).
     */
    private int disableId = R.drawable.q_tab_btn1_disable;

    private int fontSize = 14;
    /**
     * Resolved through getString and passed to Color.parseColor, so the resource has to yield
     * colour text such as "#RRGGBB".
     */
    private int setlectfontColor = R.color.common_color_black;
    private int normalfontColor = R.color.common_color_gray;
    /**
     * -1 means leave llTabButton's background as the layout defines it.
     */
    private int llTabBtnBackground = -1;

    public QTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QTabView(Context context) {
        super(context);
        init();
    }

    /**
     * selectId is stored as disableId, the selected-tab background; the full list is then rebuilt
     * with these styles.
     */
    public void setData(ArrayList<QTabViewData> datas, int normalId,
                        int selectId, int fontSize, int normalColorId,
                        int selectColorId, int llTabButtonBg) {
        this.normalId = normalId;
        this.disableId = selectId;
        this.fontSize = fontSize;
        this.setlectfontColor = selectColorId;
        this.normalfontColor = normalColorId;
        this.llTabBtnBackground = llTabButtonBg;
        setData(datas);
    }

    private void init() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.q_tabview, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Must follow the inflate call, because the @From ids are looked up inside the inflated
        // view.
        Injector.inject(this, view, false);
    }

    @SuppressWarnings("deprecation")
    public void setData(ArrayList<QTabViewData> datas) {
        this.datas = datas;
        // Both containers are cleared so a repeated call replaces the tabs instead of appending; a
        // null list leaves the view empty.
        llTabButton.removeAllViews();
        llContent.removeAllViews();
        if (datas != null) {

            if (llTabBtnBackground != -1) {
                llTabButton.setBackgroundResource(llTabBtnBackground);
            }
            for (int i = 0; i < datas.size(); i++) {
                Button btn = new Button(getContext());
                btn.setBackgroundResource(normalId);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                btn.setText(datas.get(i).title);
                btn.setTextColor(Color.parseColor(getResources().getString(
                        normalfontColor)));

                TextView textView = new TextView(getContext());
                textView.setText(datas.get(i).content);
                textView.setVisibility(View.GONE);

                btn.setOnClickListener(new QOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Button i and content i were added in the same loop pass, so a
                                // matching index shows the matching text.
                                for (int i = 0; i < llTabButton.getChildCount(); i++) {
                                    setButtonStyle(llTabButton.getChildAt(i),
                                            true);
                                    if (llTabButton.getChildAt(i) == v) {
                                        llContent.getChildAt(i).setVisibility(
                                                View.VISIBLE);
                                    } else {
                                        llContent.getChildAt(i).setVisibility(
                                                View.GONE);
                                    }
                                }
                                // The selected button is disabled, so tapping the current tab
                                // again does nothing.
                                setButtonStyle(v, false);
                            }
                        }));

                LinearLayout.LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                llTabButton.addView(btn, lp);
                llContent.addView(textView);
            }
            // The first entry starts selected: with three entries, button 0 gets the selected
            // style, content 0 is visible and contents 1 and 2 stay GONE.
            if (llTabButton.getChildCount() > 0) {
                setButtonStyle(llTabButton.getChildAt(0), false);
            }
            if (llContent.getChildCount() > 0) {
                llContent.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * flag true applies the normal style, false the selected one; v must be a Button because of
     * the cast.
     */
    public void setButtonStyle(View v, boolean flag) {
        if (flag) {
            v.setEnabled(true);
            ((Button) v).setTextColor(Color.parseColor(getResources()
                    .getString(normalfontColor)));
            v.setBackgroundResource(normalId);
        } else {
            v.setEnabled(false);
            ((Button) v).setTextColor(Color.parseColor(getResources()
                    .getString(setlectfontColor)));
            v.setBackgroundResource(disableId);
        }
    }

    /**
     * title becomes the button text, content the text of the matching TextView.
     */
    public static class QTabViewData {
        public String title;
        public String content;
    }

}
