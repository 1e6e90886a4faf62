/*
 * Pages through a list of trip orders, one TripComFragment per order, with a row of dot indicators
 * below the pager. The orders come from a parcelable list extra; when it holds at least one entry,
 * the pager, its adapter and the dots are built, and the dots only show and follow page changes
 * when there is more than one page. Network callbacks arrive through the OKHTTPUtil listener and
 * are forwarded as Messages to a Handler. Successes and failures share one code space there: a
 * failure's code is its request id plus 256.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.fragment.TripComFragment;
import com.belsafen.uhoodriver.util.CommonUtils;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车费支付与评价
 */
public class PayAndEvaluateActivity extends BaseActivity implements
        OKHTTPUtil.OKHTTPResponseListener, TripComFragment.SubmitCommentListener {
    private ViewPager viewPager;
    private LinearLayout ll_dots;
    /**
     * Cache of created fragments, sized to orderList; each entry stays null until the pager first
     * asks for that page.
     */
    private TripComFragment[] frags;
    private List<View> dotList;// 页面指示小圆点
    private ArrayList<OfficialcarOrderBean> orderList;
    private int oldPosition = 0;// 前一个viewPager页的位置
    private SurroundPassenger sp;
    private int selPos = 0;// 当前选择的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_pay_evaluate);
        Intent intent = getIntent();
        // When the list is missing or empty no pager is built, and ll_dots keeps the visibility
        // set in the layout.
        orderList = intent.getExtras().getParcelableArrayList(
                "carpoolorderlsit");
        // ll_dots has to be found before initViewPager, which fills it through initDot.
        ll_dots=findViewById(R.id.ll_dots);
        if (orderList != null && orderList.size()>0) {
            initViewPager();
        }
    }

    protected void getOrderDetails() {
    }

    private void initViewPager() {
        viewPager = super.findViewById(R.id.viewPager);
        // The dots are rebuilt from the current size of orderList each time the pager is set up.
        initDot(orderList.size());
        // A fresh array empties the cache left by any earlier call.
        frags = new TripComFragment[orderList.size()];
        viewPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return frags.length;
            }

            @Override
            public Fragment getItem(int pos) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that page
                // yet; the array makes the same TripComFragment come back for a position instead
                // of a new one.
                TripComFragment frag = null;
                // The pager only asks for positions below getCount, so the null return is not
                // reached in normal paging.
                if (pos < getCount()) {
                    if (frags[pos] == null) {
                        frags[pos] = new TripComFragment(orderList.get(pos));
                    }
                    frag = frags[pos];
                }
                return frag;
            }
        });
        // selPos is 0, matching the first dot initDot marks as focused, which is also the old
        // position now. false skips the scroll animation.
        oldPosition = selPos;
        viewPager.setCurrentItem(selPos, false);
        // With a single order there is nothing to page through, so the dots are hidden and no page
        // listener is attached.
        if (frags.length > 1) {
            ll_dots.setVisibility(View.VISIBLE);
            // 配置页面切换监听器---页面之间切换时效果
            viewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        /** 页面滚动时调用 **/
                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }

                        /** 当选择页面时调用 **/
                        @Override
                        public void onPageSelected(int position) {
                            // The new page's dot is focused and the previous one reset, so one dot
                            // stays focused after each change. Example: moving from page 0 to page
                            // 2 focuses dot 2, resets dot 0, then sets oldPosition to 2.
                            if (dotList != null && dotList.size() > 0) {
                                // 重置小圆点的样式为选中与不选中
                                dotList.get(position).setBackgroundResource(
                                        R.drawable.dot_focus);// 改变当前view
                                dotList.get(oldPosition).setBackgroundResource(
                                        R.drawable.dot_normal);// 改变旧的view
                            }
                            oldPosition = position;// 更新旧的view的位置
                        }
                    });
        }else{
            ll_dots.setVisibility(View.GONE);
        }


    }

    @Override
    public void onSuccess(int requestId, TransObject transObject) {
        // The payload is handed to the Handler rather than handled here, so all response handling
        // runs in handleMessage on the Handler's thread.
        sendHandler(requestId, transObject.getData());
    }

    private void sendHandler(int requestId, Object data) {
        Message message = new Message();
        message.what = requestId;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // 失败消息的编号为请求编号加256
        sendHandler(requestId + 256, errorStr);
    }

    @Override
    public void submitComment(int pos) {
        getOrderDetails();
    }

    /**
     * Built during field initialisation with the current thread's Looper, which for an activity is
     * the main thread, so messages are handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 114 carries a SurroundPassenger; it is stored in sp and the pager is set up
                // again from the current orderList, which also recreates the dots and the fragment
                // cache.
                case 114:
                    sp = (SurroundPassenger) msg.obj;
                    initViewPager();
                    break;
                case 370:// 114 + 256，请求失败
                    Tool.toast((String) msg.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to the application's pushActivity every time it resumes; onDestroy
        // pairs this with popActivity.
        UHOODriverApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(this);
    }

    /**
     * 初始化小圆点
     *
     */
    private void initDot(int count) {
        // Replaces the dot list and clears the row, so a second call does not add dots on top of
        // the old ones.
        dotList = new ArrayList<View>();
        ll_dots.removeAllViews();
        // 循环取得小点图片
        for (int i = 0; i < count; i++) {
            View view = new View(this);
            // 设置小圆点的宽和高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(mContext, 30), CommonUtils.dip2px(
                    mContext, 10));
            // 设置小圆点之间的间距
            params.setMargins(10, 0, 10, 0);
            // Each dot is 30 by 10 dp, converted through CommonUtils.dip2px, while the 10-pixel
            // side margins set above are raw pixels.
            view.setLayoutParams(params);
            if (i == 0) {// 默认选中第一个小圆点
                view.setBackgroundResource(R.drawable.dot_focus);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            dotList.add(view);
            ll_dots.addView(view);
        }
    }
}
