/*
 * A pop-up filter panel with two parts: a grid of status options and a month calendar for picking
 * a date range, which it hands back through a listener when confirmed. Construction inflates the
 * layout and builds the current month with the range from the 1st (or today) to today already
 * chosen. The arrow buttons move one month at a time, never past the current month. Each month is
 * built once by AddList, cached in mNewList, and re-shown by getDate. mTypeList holds the chosen
 * dates and is shared with the calendar adapter, which replaces it through its callback.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.SelectCostGridViewAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.VoucherSelectAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.NewStatusBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.StatusBean;
import com.belsafen.uhoodriver.util.AppDateMgr;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CostListSelersPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Entry 0 is treated apart from the rest on confirm: while it is checked, no status numbers
     * are collected.
     */
    private ArrayList<StatusBean> statusBeans;
    GridView gvStatus;
    SelectCostGridViewAdapter statusGridAdapter;
    Button btnSelectStatusCancel;
    Button btnSelectStatusConfirm;
    GridView gridview_time;
    ImageView img_left, img_dessmis;
    TextView tv_start_time, tv_end_time, tv_yuan;
    ImageView img_right;
    private Context mContext;
    private VoucherSelectAdapter mAdapter;
    /**
     * Holds zero, one or two "yyyy-MM-dd" strings; index 0 is the start and index 1 the end of the
     * range.
     */
    private ArrayList<String> mTypeList = new ArrayList<>();//存放选择的时间数据

    /**
     * Field initializers run before this body, so mNewList and mTypeList already exist and
     * yuan_name is still null when init reaches initView.
     */
    public CostListSelersPopup(Context context, ArrayList<StatusBean> statusBeans) {
        this.statusBeans = statusBeans;
        init(context);
    }

    public interface OnConfimBtnCilckListener {
        /**
         * status is a comma-joined list of status numbers or an empty string; time_s and time_e
         * are both null when no date is chosen.
         */
        void OnConfimBtnCilck(String status, String time_s, String time_e);
    }

    /**
     * Must be set before the confirm button is tapped, because onClick calls it without a null
     * check.
     */
    private OnConfimBtnCilckListener onConfimBtnCilckListener;

    public void setOnConfimBtnCilckListener(OnConfimBtnCilckListener onConfimBtnCilckListener) {
        this.onConfimBtnCilckListener = onConfimBtnCilckListener;
    }

    /**
     * 初始化popupWindow
     */
    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.select_cost_popup, null);
        gvStatus = view.findViewById(R.id.gridView_status);
        gridview_time = view.findViewById(R.id.gridview_time);
        btnSelectStatusCancel = view.findViewById(R.id.btn_select_status_cancel);
        btnSelectStatusConfirm = view.findViewById(R.id.btn_select_status_confirm);
        img_left = view.findViewById(R.id.img_left);
        img_dessmis = view.findViewById(R.id.img_dessmis);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_yuan = view.findViewById(R.id.tv_yuan);
        img_right = view.findViewById(R.id.img_right);
        btnSelectStatusConfirm.setOnClickListener(this);
        btnSelectStatusCancel.setOnClickListener(this);
        img_dessmis.setOnClickListener(this);
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        setContentView(view);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans40)));
        //点击外部不可消失
        setOutsideTouchable(false);

        // Runs last because it writes into the views looked up above.
        initView();
    }

    /**
     * One entry per month built so far, keyed "yyyy-m" with the month not zero-padded, so March
     * gives a key ending in "-3".
     */
    private List<NewStatusBean> mNewList = new ArrayList<>();
    /**
     * Label of the month on show, zero-padded as "yyyy-MM"; only the arrow buttons set it.
     */
    String yuan_name = null;

    private void initView() {
        statusGridAdapter = new SelectCostGridViewAdapter(mContext, statusBeans);
        gvStatus.setAdapter(statusGridAdapter);

        // At construction yuan_name is always null, so the else branch is the one that runs.
        if (!TextUtils.isEmpty(yuan_name)) {
            tv_yuan.setText(yuan_name);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            String time_new = format.format(new java.util.Date()) + "";
            tv_yuan.setText(time_new);
            mNewList.clear();
            mTypeList.clear();
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd");//设置当前时间的格式，为日
            int day = Integer.valueOf(sdf2.format(new java.util.Date()));
            // On the 1st, start and end are both today; otherwise, on the 15th for example, the
            // range is "yyyy-MM-01" to "yyyy-MM-15".
            if (day == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置当前时间的格式，为年-月-日
                mTypeList.add(sdf.format(new java.util.Date()));
                mTypeList.add(sdf.format(new java.util.Date()));
            } else {
                mTypeList.add(format.format(new java.util.Date()) + "-01");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置当前时间的格式，为年-月-日
                mTypeList.add(sdf.format(new java.util.Date()));
            }
            tv_start_time.setText(mTypeList.get(0));
            tv_end_time.setText(mTypeList.get(1));
            if (!TextUtils.isEmpty(time_new)) {
                String[] split = time_new.split("-");
                if (split != null && split.length > 0) {
                    // Builds the current month, which becomes mNewList entry 0 and is what the
                    // adapter below is given.
                    AddList(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
                }
            }
        }
        mAdapter = new VoucherSelectAdapter(mContext, mNewList.get(0).getmMonthList(), mTypeList);
        gridview_time.setAdapter(mAdapter);
        mAdapter.setOnTimeShow(new VoucherSelectAdapter.OnTiemCilckListener() {
            @Override
            public void OnTimeShow(ArrayList<String> mTypelist) {
                // The adapter's list replaces the popup's own, so confirm and month switching read
                // whatever the adapter last reported.
                mTypeList = mTypelist;
                if (mTypelist != null && mTypelist.size() > 0) {
                    // One entry means only a start has been picked, so the end label is cleared
                    // until a second date arrives.
                    if (mTypelist.size() == 1) {
                        tv_start_time.setText(mTypelist.get(0));
                        tv_end_time.setText("");
                    } else {
                        tv_start_time.setText(mTypelist.get(0));
                        tv_end_time.setText(mTypelist.get(1));
                    }
                } else {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                }
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Goes through every cached month and unchecks each day cell whose time matches neither
     * selected date. It only ever clears check flags, never sets them. An empty or null selection
     * clears every cell, and cells with an empty time, such as padding, are always cleared.
     */
    public void setSelectedAddList(ArrayList<String> mTypelist) {
        if (mNewList != null && mNewList.size() > 0) {
            for (int i = 0; i < mNewList.size(); i++) {
                NewStatusBean newStatusBean = mNewList.get(i);
                List<StatusBean> mMonthList = newStatusBean.getmMonthList();
                if (mMonthList != null && mMonthList.size() > 0) {
                    for (int j = 0; j < mMonthList.size(); j++) {
                        StatusBean statusBean = mMonthList.get(j);
                        if (mTypelist != null && mTypelist.size() > 0) {
                            if (!TextUtils.isEmpty(statusBean.getTime())) {
                                if (mTypelist.size() == 1) {
                                    if (!mTypelist.get(0).equals(statusBean.getTime())) {
                                        mMonthList.get(j).setCheck(false);
                                    }
                                } else if (mTypelist.size() == 2) {
                                    if (!mTypelist.get(0).equals(statusBean.getTime()) && !mTypelist.get(1).equals(statusBean.getTime())) {
                                        mMonthList.get(j).setCheck(false);
                                    }
                                }
                            } else {
                                mMonthList.get(j).setCheck(false);
                            }
                        } else {
                            mMonthList.get(j).setCheck(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one month as a 37-cell grid (leading blanks, then day cells, then trailing blanks)
     * and appends it to mNewList. Nothing is added if parsing fails.
     */
    private void AddList(int yyyy, int mm) {
        int daysOfMonth = AppDateMgr.getDaysOfMonthNew(yyyy, mm);
        List<StatusBean> mList = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        Date date = null;
        try {
            // mm is not zero-padded here; the pattern still parses a single-digit month.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyy + "-" + mm + "-01");
            int weekNumber = AppDateMgr.getWeekNumber(date);
            // Adds the blank cells that push day 1 under its weekday column.
            setWeek(mList, weekNumber);
            int yyyy_time = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));
            int mm_time = Integer.valueOf(new SimpleDateFormat("MM").format(new Date()));
            // Only the current month gets check flags and status values. Days after today get 1,
            // the same value as blank cells; today and earlier days get 0.
            if (yyyy_time == yyyy && mm_time == mm) {
                for (int i = 1; i <= daysOfMonth; i++) {
                    int day_time = Integer.valueOf(new SimpleDateFormat("dd").format(new Date()));//当前日
                    // On the 1st, day 1 is both the start and today, so it is the only checked
                    // cell.
                    if (day_time == 1) {
                        if (i == 1) {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0, true));
                        } else if (i > Integer.valueOf(new SimpleDateFormat("dd").format(new Date()))) {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 1, false));
                        } else {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0, false));
                        }
                    } else {
                        // Otherwise both day 1 and today start checked, matching the default range
                        // set in initView.
                        if (i == 1) {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0, true));
                        } else if (Integer.valueOf(new SimpleDateFormat("dd").format(new Date())) == i) {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0, true));
                        } else if (i > Integer.valueOf(new SimpleDateFormat("dd").format(new Date()))) {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 1, false));
                        } else {
                            mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0, false));
                        }
                    }
                }
            } else {
                // Other months use the constructor without a check flag, and every day gets status
                // 0.
                for (int i = 1; i <= daysOfMonth; i++) {
                    mList.add(new StatusBean(yyyy, mm, "" + i, String.valueOf(i), 0));
                }
            }

            // 37 is the most a month can need: one starting on Saturday has 6 blanks plus 31 days.
            // A 30-day month starting on Sunday gets 7 trailing blanks (0 + 30 + 7).
            if (mList != null && mList.size() < 37) {
                int be = 37 - mList.size();
                for (int i = 1; i <= be; i++) {
                    mList.add(new StatusBean("0", "0", 1));
                }
            }
            mNewList.add(new NewStatusBean((yyyy + "-" + mm), mList));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a Calendar day-of-week constant and adds one blank cell per day before it in a grid
     * that starts on Sunday, so Sunday adds 0 cells and Saturday adds 6. Any other value adds
     * none.
     */
    private void setWeek(List<StatusBean> mList, int i) {
        switch (i) {
            case Calendar.SUNDAY:
                break;
            case Calendar.MONDAY:
                mList.add(new StatusBean("0", "0", 1));
                break;
            case Calendar.TUESDAY:
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                break;
            case Calendar.WEDNESDAY:
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                break;
            case Calendar.THURSDAY:
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                break;
            case Calendar.FRIDAY:
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                break;
            case Calendar.SATURDAY:
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                mList.add(new StatusBean("0", "0", 1));
                break;
        }
    }

    /**
     * Shows the cached month whose key matches, or builds it first. After AddList, the new month
     * is the last entry in mNewList.
     */
    private void getDate(int yyyy, int mm) {
        int equals = 0;
        if (mNewList != null && mNewList.size() > 0) {
            for (int i = 0; i < mNewList.size(); i++) {
                NewStatusBean newStatusBean = mNewList.get(i);
                // The key is built as yyyy + "-" + mm from ints, which matches the unpadded format
                // used by AddList.
                if (newStatusBean.getStartYuan().equals(yyyy + "-" + mm)) {
                    equals = 1;
                    mAdapter.setDate(newStatusBean.getmMonthList(), mTypeList);
                }
            }
            if (equals == 0) {//没有
                AddList(yyyy, mm);
                mAdapter.setDate(mNewList.get(mNewList.size() - 1).getmMonthList(), mTypeList);
            }
        } else {
            AddList(yyyy, mm);
            mAdapter.setDate(mNewList.get(mNewList.size() - 1).getmMonthList(), mTypeList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                if (!TextUtils.isEmpty(tv_yuan.getText().toString().trim())) {
                    String[] split = tv_yuan.getText().toString().trim().split("-");
                    if (split != null && split.length > 0) {
                        int yyyy = Integer.valueOf(split[0]);
                        int mm = Integer.valueOf(split[1]);
                        // January steps back to December of the year before.
                        if (mm == 1) {
                            mm = 12;
                            yyyy = yyyy - 1;
                        } else {
                            mm = mm - 1;
                        }
                        // Zero-pads the label so it reads like the "yyyy-MM" label written by
                        // initView; Integer.valueOf turns "03" back into 3 on the next click.
                        if (mm < 10) {
                            yuan_name = yyyy + "-" + "0" + mm;
                        } else {
                            yuan_name = yyyy + "-" + mm;
                        }
                        tv_yuan.setText(yuan_name);
                        // Clears stale check flags in the cached months before the new month is
                        // shown with the current selection.
                        setSelectedAddList(mTypeList);
                        getDate(yyyy, mm);
                    }
                }
                break;
            case R.id.img_right:
                if (!TextUtils.isEmpty(tv_yuan.getText().toString().trim())) {
                    String[] split = tv_yuan.getText().toString().trim().split("-");
                    if (split != null && split.length > 0) {
                        int yyyy = Integer.valueOf(split[0]);
                        int mm = Integer.valueOf(split[1]);
                        int yyyy_time = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));
                        int mm_time = Integer.valueOf(new SimpleDateFormat("MM").format(new Date()));
                        // Already on the current month: nothing happens, so later months cannot be
                        // reached.
                        if (yyyy == yyyy_time && mm == mm_time) {
                        } else {
                            // December steps forward to January of the next year.
                            if (mm == 12) {
                                mm = 1;
                                yyyy = yyyy + 1;
                            } else {
                                mm = mm + 1;
                            }
                            if (mm < 10) {
                                yuan_name = yyyy + "-" + "0" + mm;
                            } else {
                                yuan_name = yyyy + "-" + mm;
                            }
                            tv_yuan.setText(yuan_name);
                            setSelectedAddList(mTypeList);
                            getDate(yyyy, mm);
                        }
                    }
                }

                break;
            //取消隐藏
            case R.id.btn_select_status_cancel:
                dismiss();
                break;
            case R.id.btn_select_status_confirm:
                String status = "";
                // When entry 0 is checked, status stays "". Otherwise checked entries from index 1
                // on are joined; for example, status numbers 3 and 5 give "3,5" once the trailing
                // comma is cut off.
                if (!statusBeans.get(0).isCheck()) {
                    for (int i = 1; i < statusBeans.size(); i++) {
                        if (statusBeans.get(i).isCheck()) {
                            status += statusBeans.get(i).getStatusNum() + ",";
                        }
                    }
                    if (status.length() > 0) {
                        status = status.substring(0, status.length() - 1);
                    }
                }
                String time_s = null;
                String time_e = null;
                if (mTypeList != null && mTypeList.size() > 0) {
                    // A single picked date blocks confirm and keeps the popup open. Two or more
                    // dates use only the first two.
                    if (mTypeList.size() == 1) {
                        ToastUtils.showLong("请选择结束时间");
                        return;
                    } else {
                        time_s = mTypeList.get(0);
                        time_e = mTypeList.get(1);
                    }
                }
                // With no dates picked, both times are passed as null.
                onConfimBtnCilckListener.OnConfimBtnCilck(status, time_s, time_e);
                dismiss();
                break;
            case R.id.img_dessmis:
                dismiss();
                break;
        }
    }
}
