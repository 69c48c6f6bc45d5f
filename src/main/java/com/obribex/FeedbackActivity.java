/*
 * Shows a feedback screen that counts the characters left in etContent and keeps a title-bar
 * submit item enabled only while that field holds non-blank text. It also posts the text of a
 * second field, mEdit, to the feedback URL when mBtn is tapped. onCreate wires all of this: a
 * length filter and a TextWatcher on etContent, and a click listener on mBtn that checks the
 * network, sends a POST through HttpWorkerImpl, shows a toast and finishes. Tapping submitBtn,
 * routed through onClick, hides the keyboard and returns RESULT_OK to the caller that opened this
 * screen through startActivity.
 */
package com.obribex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obribex.listener.QOnClickListener;
import com.obribex.net.NetworkParam;
import com.obribex.utils.BaseFlipActivity;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.NetworkUtils;
import com.obribex.utils.inject.From;
import com.obribex.view.TitleBarItem;
import com.obribex.volley.HttpWorker;
import com.obribex.volley.HttpWorkerImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseFlipActivity
{
    private TitleBarItem submitBtn;
    /**
     * Maximum length of etContent; the same value feeds both the LengthFilter and the
     * remaining-count label, so the two stay in step.
     */
    private static final int TEXT_LENTH_LIMIT = 200;
    /**
     * Set through the From annotation, not in this file; onCreate reads it right after
     * setContentView, so it must be bound by then.
     */
    @From(R.id.tv_left)
    private TextView tv_left;
    @From(R.id.etContent)
    private EditText etContent;
    private EditText mEdit;
    private Button mBtn;

    /**
     * Opens this screen for a result under reqCode; RESULT_OK comes back when the submit item is
     * tapped.
     */
    public static void startActivity(IBaseActFrag context, int reqCode)
    {
        context.qStartActivityForResult(FeedbackActivity.class, null, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doudian_feedback);
        mRoot.setBackgroundResource(R.drawable.home_welcome_bg);

        mEdit = (EditText) findViewById(R.id.advice_edit);
        mBtn = (Button) findViewById(R.id.advice_btn);
        // Created disabled; only the TextWatcher below enables it, once etContent holds non-blank
        // text.
        submitBtn = new TitleBarItem(this);
        submitBtn.setImageTypeItem(R.drawable.doudian_feedback_submit_btn);
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(new QOnClickListener(this));

        setTitleBar("Advice", true, new TitleBarItem[]
                { });
        setTitleTextColor("Advice", Color.WHITE);
        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        // Initial counter; an empty field shows 200 left.
        tv_left.setText("还可以输入" + (TEXT_LENTH_LIMIT - etContent.length()) + "字");
        submitBtn.setEnabled(false);
        // Caps input at 200 characters, so the count shown by the watcher never goes below zero.
        etContent.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(TEXT_LENTH_LIMIT) });
        etContent.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Recomputed from the whole new text on every change; for example, 35 characters
                // leaves 165.
                tv_left.setText("还可以输入" + (TEXT_LENTH_LIMIT - s.length()) + "字");
                // Because of trim, text made only of spaces keeps the item disabled.
                submitBtn.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // When offline, the method returns before reading any text, so nothing is sent and
                // the screen stays open.
                if (!NetworkUtils.hasAvailableNetwork(getApplicationContext()))
                {
                    Toast.makeText(FeedbackActivity.this, "Connection failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Trimmed, so input of only spaces counts as empty and takes the else branch.
                String feedback = mEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(feedback))
                {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    NameValuePair pair = new BasicNameValuePair("content", feedback);
                    params.add(pair);

                    HttpWorkerImpl http = new HttpWorkerImpl(getString(R.string.feedback_url), HttpWorker.HttpMethod.POST, params);

                    // The request is started and the screen finishes straight away, without
                    // waiting for a reply, so the thank-you toast shows whatever the server
                    // answers.
                    http.execute(null);
                    Toast.makeText(FeedbackActivity.this, "Thank you for you advice", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(FeedbackActivity.this, "Please write something first", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Only the submit item returns a result; other clicks reach only the base class handler.
        if (v.equals(submitBtn))
        {
            hideSoftInput();
            qBackForResult(RESULT_OK, null);// 需要结果
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param)
    {
        super.onMsgSearchComplete(param);
    }

}
