/*
 * Shows a popup month calendar for picking a start and an end date. Construction inflates the
 * layout, preselects the range from the first of the current month to today, and builds the
 * current month's grid. Month grids are cached in mNewList and built on demand as the arrow
 * buttons step through months. The grid adapter reports each selection through a callback that
 * replaces mTypeList and refreshes the two date labels. Before another month is shown, stale check
 * marks are cleared in every cached month, and confirm hands the two selected dates to the
 * registered listener.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.VoucherSelectAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.NewStatusBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.StatusBean;
import com.belsafen.uhoodriver.util.AppDateMgr;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThreeSelersTimePopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private VoucherSelectAdapter mAdapter;
    /**
     * Selected dates as "yyyy-MM-dd" strings: index 0 is the start and index 1 is the end; a
     * single entry means only a start has been picked.
     */
    public ArrayList<String> mTypeList = new ArrayList<>();
    // 日期网格
    GridView gridview_time;
    // 取消按钮
    Button btnSelectStatusCancel;
    // 确定按钮
    Button btnSelectStatusConfirm;
    ImageView img_left;
    ImageView img_right;
    ImageView img_dessmis;
    TextView tv_start_time, tv_end_time, tv_yuan;
    /**
     * Month label set by the arrow buttons; it stays null until the first arrow click, so initView
     * always takes its default path during construction.
     */
    String yuan_name = null;
    /**
     * Cache of month grids, one NewStatusBean per month visited, keyed by year + "-" + month with
     * no zero padding.
     */
    private List<NewStatusBean> mNewList = new ArrayList<>();
    private OnConfimBtnCilckListener onConfimBtnCilckListener;

    /**
     * All setup happens here through init, so the popup is ready to show once constructed.
     */
    public ThreeSelersTimePopup(Context context) {
        init(context);
    }

    public void setOnConfimBtnCilckListener(OnConfimBtnCilckListener onConfimBtnCilckListener) {
        this.onConfimBtnCilckListener = onConfimBtnCilckListener;
    }


    /**
     * The click listeners are attached before the content view is set, and initView runs last
     * because it fills the text views and grid found here.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.select_privatecar_voucher_history_popup, null);
        this.gridview_time = view.findViewById(R.id.gridview_time);
        this.btnSelectStatusCancel = view.findViewById(R.id.btn_select_status_cancel);
        this.btnSelectStatusConfirm = view.findViewById(R.id.btn_select_status_confirm);
        this.img_left = view.findViewById(R.id.img_left);
        this.img_dessmis = view.findViewById(R.id.img_dessmis);
        this.tv_start_time = view.findViewById(R.id.tv_start_time);
        this.tv_end_time = view.findViewById(R.id.tv_end_time);
        this.tv_yuan = view.findViewById(R.id.tv_yuan);
        this.img_right = view.findViewById(R.id.img_right);
        this.btnSelectStatusConfirm.setOnClickListener(this);
        this.btnSelectStatusCancel.setOnClickListener(this);
        this.img_dessmis.setOnClickListener(this);
        this.img_left.setOnClickListener(this);
        this.img_right.setOnClickListener(this);

        // 子布局和弹出关联
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans40)));
        this.setOutsideTouchable(false);
        initView();
    }


    private void initView() {

        // During construction yuan_name is still null, so the else branch always runs then and
        // adds the month that mNewList.get(0) below reads.
        if (!TextUtils.isEmpty(yuan_name)) {
            tv_yuan.setText(yuan_name);
        } else {
            String format = new SimpleDateFormat("yyyy-MM").format(new Date());
            tv_yuan.setText(format);
            if (mNewList != null && mNewList.size() > 0) {
                mNewList.clear();
            }
            if (mTypeList != null && mTypeList.size() > 0) {
                mTypeList.clear();
            }
            //1号
            if (Integer.valueOf(new SimpleDateFormat("dd").format(new Date())) == 1) {
                mTypeList.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                mTypeList.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            } else {
                mTypeList.add(new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01");
                mTypeList.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            }
            tv_start_time.setText(mTypeList.get(0));
            tv_end_time.setText(mTypeList.get(1));
            // Splitting the "yyyy-MM" label and parsing each part drops the month's leading zero,
            // so the cache key matches the one getDate builds from the same integers.
            if (!TextUtils.isEmpty(format)) {
                String[] split = format.split("-");
                if (split != null && split.length > 0) {
                    AddList(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
                }
            }
        }
        // Relies on mNewList holding at least the current month at this point; the grid starts on
        // that month with the default range as its selection.
        mAdapter = new VoucherSelectAdapter(mContext, mNewList.get(0).getmMonthList(), mTypeList);
        gridview_time.setAdapter(mAdapter);
        mAdapter.setOnTimeShow(new VoucherSelectAdapter.OnTiemCilckListener() {
            @Override
            public void OnTimeShow(ArrayList<String> mTypelist) {
                // From here mTypeList refers to the list the adapter passed in, so getList and the
                // confirm button see the adapter's latest selection.
                mTypeList = mTypelist;
                if (mTypelist != null && mTypelist.size() > 0) {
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
     * 取消未被选中日期的选中状态
     *
     * @param mTypelist 已选日期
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
                                        statusBean.setCheck(false);
                                    }
                                } else if (mTypelist.size() == 2) {
                                    if (!mTypelist.get(0).equals(statusBean.getTime()) && !mTypelist.get(1).equals(statusBean.getTime())) {
                                        statusBean.setCheck(false);
                                    }
                                }
                            } else {
                                statusBean.setCheck(false);
                            }
                        } else {
                            statusBean.setCheck(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one month's grid and appends it to mNewList: leading blank cells from the weekday of
     * day 1, one cell per day, then blank cells until the grid has 37 cells.
     */
    private void AddList(int year, int mm) {
        NewStatusBean newStatusBean;
        int dayNew = AppDateMgr.getDaysOfMonthNew(year, mm);
        List<StatusBean> list = new ArrayList<StatusBean>();
        if (list != null && list.size() > 0) {
            list.clear();
        }
        try {
            // The date string is built without zero padding; lenient SimpleDateFormat parsing
            // still accepts a one-digit month.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + mm + "-01");
            int weekNumber = AppDateMgr.getWeekNumber(date);
            setWeek(list, weekNumber);
            int ii = 1;
            // Only the current month gets preset check flags, and they match initView's default
            // range: day 1 is always checked, and today is also checked when today is not the
            // first. All other days are unchecked.
            if (Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date())) == year &&
                    Integer.valueOf(new SimpleDateFormat("MM").format(new Date())) == mm) {
                while (dayNew >= ii) {
                    if (Integer.valueOf(new SimpleDateFormat("dd").format(new Date())) == 1) {
                        if (ii == 1) {
                            list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, true));
                        } else {
                            if (ii > Integer.valueOf(new SimpleDateFormat("dd").format(new Date()))) {
                                list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, false));
                            } else {
                                list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, false));
                            }
                        }
                    } else {
                        if (ii == 1) {
                            list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, true));
                        } else {
                            if (Integer.valueOf(new SimpleDateFormat("dd").format(new Date())) == ii) {
                                list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, true));
                            } else if (ii > Integer.valueOf(new SimpleDateFormat("dd").format(new Date()))) {
                                list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, false));
                            } else {
                                list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0, false));
                            }
                        }
                    }
                    ii++;
                }
            } else {
                // Other months use the constructor without a check flag, so none of their days
                // start out selected.
                while (dayNew >= ii) {
                    list.add(new StatusBean(year, mm, ii + "", String.valueOf(ii), 0));
                    ii++;
                }
            }
            // 补齐空白格子，使网格共 37 格
            if (list != null && list.size() < 37) {
                int sum = 37 - list.size();
                for (int i = 1; i <= sum; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
            }
            // The key uses the unpadded month, which is the same form getDate uses for lookups.
            newStatusBean = new NewStatusBean(year + "-" + mm, list);
            mNewList.add(newStatusBean);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    // 月初前按星期补空白格子
    private void setWeek(List<StatusBean> list, int num) {
        switch (num) {
            case 2:
                list.add(new StatusBean("0", "0", 1));
                break;
            case 3:
                for (int i = 1; i <= 2; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
                break;
            case 4:
                for (int i = 1; i <= 3; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
                break;
            case 5:
                for (int i = 1; i <= 4; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
                break;
            case 6:
                for (int i = 1; i <= 5; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
                break;
            case 7:
                for (int i = 1; i <= 6; i++) {
                    list.add(new StatusBean("0", "0", 1));
                }
                break;
        }
    }

    /**
     * Shows the cached grid for the month if there is one; otherwise it builds the grid with
     * AddList and shows the newly appended last entry. The current selection is passed along in
     * both cases.
     */
    private void getDate(int year, int mm) {
        boolean cached = false;
        if (mNewList != null && mNewList.size() > 0) {
            for (int i = 0; i < mNewList.size(); i++) {
                NewStatusBean newStatusBean = mNewList.get(i);
                // The loop does not stop at a match, but each key is added only when absent, so at
                // most one entry matches.
                if (newStatusBean.getStartYuan().equals(year + "-" + mm)) {
                    cached = true;
                    mAdapter.setDate(newStatusBean.getmMonthList(), mTypeList);
                }
            }
            if (!cached) {
                AddList(year, mm);
                mAdapter.setDate(mNewList.get(mNewList.size() - 1).getmMonthList(), mTypeList);
            }
        } else {
            AddList(year, mm);
            mAdapter.setDate(mNewList.get(mNewList.size() - 1).getmMonthList(), mTypeList);
        }
    }

    /**
     * Returns the live selection list itself, which may be the adapter's list after any grid
     * click.
     */
    public ArrayList<String> getList() {
        return mTypeList;
    }

    @Override
    public void onClick(View v) {
        int mm = 0;
        int yy = 0;
        switch (v.getId()) {
            case R.id.img_left:
                if (!TextUtils.isEmpty(tv_yuan.getText().toString().trim())) {
                    String[] split = tv_yuan.getText().toString().trim().split("-");
                    if (split != null && split.length > 0) {
                        yy = Integer.valueOf(split[0]);
                        mm = Integer.valueOf(split[1]);
                        // Stepping back from month 1 wraps to month 12 of the previous year.
                        if (mm == 1) {
                            yy = yy - 1;
                            mm = 12;
                        } else {
                            mm = mm - 1;
                        }
                        if (mm < 10) {
                            yuan_name = yy + "-0" + mm;
                        } else {
                            yuan_name = yy + "-" + mm;
                        }
                        tv_yuan.setText(yuan_name);
                        // Stale checks in the cached grids are cleared first, so the month about
                        // to be shown marks only the current selection.
                        setSelectedAddList(mTypeList);
                        getDate(yy, mm);

                    }
                }
                break;
            case R.id.img_right:
                if (!TextUtils.isEmpty(tv_yuan.getText().toString().trim())) {
                    String[] split = tv_yuan.getText().toString().trim().split("-");
                    if (split != null && split.length > 0) {
                        yy = Integer.valueOf(split[0]);
                        mm = Integer.valueOf(split[1]);
                        int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));
                        int month = Integer.valueOf(new SimpleDateFormat("MM").format(new Date()));
                        // Stepping forward from month 12 wraps to month 1 of the next year. There
                        // is no upper limit, so months after the current one can be shown.
                        if (mm == 12) {
                            yy = yy + 1;
                            mm = 1;
                        } else {
                            mm = mm + 1;
                        }
                        if (mm < 10) {
                            yuan_name = yy + "-0" + mm;
                        } else {
                            yuan_name = yy + "-" + mm;
                        }
                        tv_yuan.setText(yuan_name);
                        setSelectedAddList(mTypeList);
                        getDate(yy, mm);
                    }
                }
                break;
            case R.id.btn_select_status_cancel:
                dismiss();
                break;
            case R.id.btn_select_status_confirm:
                // With one date picked, a toast asks for an end time and the early return keeps
                // the popup open. With two dates the listener receives start and end, so a
                // listener must already be registered. An empty selection just closes the popup.
                if (mTypeList != null && mTypeList.size() > 0) {
                    if (mTypeList.size() == 1) {
                        ToastUtils.showLong("请选择结束时间");
                        return;
                    } else {
                        onConfimBtnCilckListener.OnConfimBtnCilck(mTypeList.get(0), mTypeList.get(1));
                    }

                }
                dismiss();
                break;
            case R.id.img_dessmis:
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen range as the two "yyyy-MM-dd" strings from mTypeList, start first.
     */
    public interface OnConfimBtnCilckListener {
        void OnConfimBtnCilck(String start, String end);
    }
}
