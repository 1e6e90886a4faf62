/*
 * Closes itself as soon as it is created with a non-empty "通知" extra. If the extra is missing or
 * empty, it stays open and sets no content of its own.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.os.Bundle;
import android.text.TextUtils;

import com.belsafen.uhoodriver.ui.BaseActivity;

public class AnnouncementParticularsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String notice = getIntent().getStringExtra("通知");

        if (!TextUtils.isEmpty(notice)) {
            finish();
        }
    }


}
