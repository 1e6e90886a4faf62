/*
 * Hosts the comment list for this driver's own ratings.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.fragment.CommentFragment;

/**
 * 我的评价：放置一个 CommentFragment（isForMine 为 true，即乘客对本司机的评价）。
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment with its arguments, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            CommentFragment fragment = new CommentFragment();
            Bundle args = new Bundle();
            args.putBoolean("isForMine", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.comment_container, fragment).commit();
        }
    }
}
