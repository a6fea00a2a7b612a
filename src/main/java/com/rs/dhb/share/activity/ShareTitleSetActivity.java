/*
 * Lets the user edit a share title on a page built in code and hands it back to the caller.
 * onCreate builds a padded edit box and fills it from the incoming "title" extra. The header's
 * save action trims the text, rejects an empty result with a toast, and otherwise finishes with
 * RESULT_OK and the trimmed title in the "title" extra.
 */
package com.rs.dhb.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;

import prefs.ToastUtils;

/**
 * 设置分享标题：edits the "title" extra; 保存 returns RESULT_OK with the new "title".
 */
public class ShareTitleSetActivity extends DHBActivity {

    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "分享标题");
        page.rightView.setText("保存");
        page.rightView.setOnClickListener(v -> save());
        titleEdit = new EditText(this);
        titleEdit.setBackgroundColor(0xFFFFFFFF);
        int pad = SimplePage.dp(this, 15);
        titleEdit.setPadding(pad, pad, pad, pad);
        titleEdit.setHint("请输入分享标题");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleEdit.setText(title);
            // Puts the cursor after the existing text, e.g. at index 5 for a five-character title,
            // so typing appends instead of inserting at the start.
            titleEdit.setSelection(title.length());
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SimplePage.dp(this, 10);
        page.content.addView(titleEdit, lp);
        setContentView(page.root);
    }

    private void save() {
        // Trimming means input of only spaces counts as empty and is rejected below, and a saved
        // title never has surrounding blanks.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "请输入分享标题");
            return;
        }
        Intent data = new Intent();
        data.putExtra("title", title);
        setResult(RESULT_OK, data);
        finish();
    }
}
