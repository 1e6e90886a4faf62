/*
 * Draws a calendar day grid in which the user picks one date, or a start and an end date, held as
 * yyyy-MM-dd strings in mTypelist. bindView styles each day from its StatusBean: disabled days
 * grey, selected days blue, days between two chosen ends gray, and the rest white. A tap on an
 * enabled day rebuilds mTypelist, resets the check flag of every day in dayList, sets the tapped
 * day's flag, reports the list through OnTiemCilckListener, and redraws the grid. The caller's
 * list is changed in place, so the caller sees the selection as it changes.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.StatusBean;
import com.belsafen.uhoodriver.ui.adapter.BaseListAdapter;
import com.belsafen.uhoodriver.util.AppDateMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VoucherSelectAdapter extends BaseListAdapter<StatusBean> {

    /**
     * Day cells that bindView reads and that a tap un-checks; setDate replaces this reference.
     */
    private List<StatusBean> dayList;
    /**
     * Selected dates as zero-padded yyyy-MM-dd strings, with at most two entries after a tap: the
     * first is the start and the second, if present, the end.
     */
    private ArrayList<String> mTypelist;
    /**
     * onClick calls this on every tap of an enabled day, so it must be set through setOnTimeShow
     * before the grid can be tapped.
     */
    OnTiemCilckListener mTimeListener;//接口

    public VoucherSelectAdapter(Context context, List<StatusBean> days, ArrayList<String> mList) {
        super(context, days);
        dayList = days;
        mTypelist = mList;
        notifyDataSetChanged();
    }

    /**
     * Swaps both the days and the selection list, then redraws so every cell is styled against the
     * new selection.
     */
    public void setDate(List<StatusBean> days, ArrayList<String> mList) {
        dayList = days;
        mTypelist = mList;
        notifyDataSetChanged();
    }

    public void setOnTimeShow(OnTiemCilckListener timeListener) {
        mTimeListener = timeListener;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent; a recycled view keeps the text color, background and
            // visibility of the day it showed before.
            view = mInflater.inflate(R.layout.item_three_status, null);
        }
        // Cells come from dayList, which setDate can replace.
        final StatusBean mStatusBean = dayList.get(i);

        final TextView tvStatusName = view.findViewById(R.id.tv_order_status);
        tvStatusName.setText(mStatusBean.getStatusName());

        // A day number of "0" hides the text but keeps the cell's place in the grid. An empty day
        // number leaves the visibility as the recycled view had it.
        if (!TextUtils.isEmpty(mStatusBean.getStatusNum())) {
            if (mStatusBean.getStatusNum().equals("0")) {
                tvStatusName.setVisibility(View.INVISIBLE);
            } else {
                tvStatusName.setVisibility(View.VISIBLE);
            }
        }

        // Only a click value of 0 makes a day selectable. Any other value draws it grey on white,
        // and the tap handler below ignores it.
        if (mStatusBean.getClick() == 0) {

            // A checked day turns blue when its time matches one of the selected dates, or
            // unconditionally when no dates are selected. A checked day with an empty time and a
            // non-empty list keeps its recycled colors.
            if (mStatusBean.isCheck()) {//判断是否选择
                if (mTypelist != null && mTypelist.size() > 0) {
                    if (!TextUtils.isEmpty(mStatusBean.getTime())) {
                        if (mTypelist.size() == 1) {
                            if (mTypelist.get(0).equals(mStatusBean.getTime())) {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.white));
                                tvStatusName.setBackgroundResource(R.drawable.bg_blue);
                            } else {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_4A4A4A));
                                tvStatusName.setBackgroundResource(R.color.white);
                                mStatusBean.setCheck(mStatusBean.isCheck());
                            }
                        } else {
                            if (mTypelist.get(0).equals(mStatusBean.getTime()) || mTypelist.get(1).equals(mStatusBean.getTime())) {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.white));
                                tvStatusName.setBackgroundResource(R.drawable.bg_blue);
                            } else {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_4A4A4A));
                                tvStatusName.setBackgroundResource(R.color.white);
                                mStatusBean.setCheck(mStatusBean.isCheck());
                            }
                        }
                    }

                } else {
                    tvStatusName.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvStatusName.setBackgroundResource(R.drawable.bg_blue);
                }

            } else {//不选择背景
                // With both ends chosen, an unchecked day is shaded gray when
                // AppDateMgr.compareDate holds for start-to-day and for day-to-end. The day string
                // is built unpadded (for month 3, day 7 it ends in "-3-7"), which the lenient
                // parser still reads.
                if (mTypelist != null && mTypelist.size() == 2) {
                    try {
                        int year = mStatusBean.getYear();
                        int mm = mStatusBean.getMm();
                        // A year or month of -1 skips the range test and leaves the recycled
                        // colors.
                        if (year != -1 && mm != -1) {
                            String time = year + "-" + mm + "-" + mStatusBean.getStatusNum();
                            boolean afterStart = AppDateMgr.compareDate(new SimpleDateFormat("yyyy-MM-dd").parse(mTypelist.get(0)),
                                    new SimpleDateFormat("yyyy-MM-dd").parse(time));
                            boolean beforeEnd = AppDateMgr.compareDate(new SimpleDateFormat("yyyy-MM-dd").parse(time),
                                    new SimpleDateFormat("yyyy-MM-dd").parse(mTypelist.get(1)));
                            if (afterStart && beforeEnd) {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_4A4A4A));
                                tvStatusName.setBackgroundResource(R.drawable.bg_rad_gray);
                            } else {
                                tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_4A4A4A));
                                tvStatusName.setBackgroundResource(R.color.white);
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_4A4A4A));
                    tvStatusName.setBackgroundResource(R.color.white);
                }
            }
        } else {
            tvStatusName.setTextColor(mContext.getResources().getColor(R.color.color_7d7d7d));
            tvStatusName.setBackgroundResource(R.color.white);
        }
        tvStatusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatusBean.getClick() == 0) {
                    // isCheck starts as the tapped day's flag inverted; the branches below may
                    // override it.
                    boolean isCheck;//默认是否选择
                    boolean firstIsEarlier;

                    if (mStatusBean.isCheck()) {
                        isCheck = false;
                    } else {
                        isCheck = true;
                    }

                    //得到选择的时间
                    int year = mStatusBean.getYear();
                    int mm = mStatusBean.getMm();
                    int dd = Integer.valueOf(mStatusBean.getStatusNum());
                    String newTime;
                    int listtype = 0;//为1时表示已取消所选时间，不再加入列表
                    // Pads month and day to two digits so that the string can match the entries in
                    // mTypelist: month 3, day 7 becomes "-03-07", and month 11, day 25 stays
                    // "-11-25".
                    if (mm < 10) {
                        if (dd < 10) {
                            newTime = year + "-0" + mm + "-0" + dd;
                        } else {
                            newTime = year + "-0" + mm + "-" + dd;
                        }
                    } else {
                        if (dd < 10) {
                            newTime = year + "-" + mm + "-0" + dd;
                        } else {
                            newTime = year + "-" + mm + "-" + dd;
                        }
                    }

                    if (mTypelist != null) {
                        // A tap while two dates are chosen starts a new selection: the list is
                        // cleared, and the tapped date is added further down as the lone start.
                        // isCheck keeps the day's current flag when it was one of the ends, and
                        // otherwise becomes true.
                        if (mTypelist.size() == 2) {
                            if (!TextUtils.isEmpty(newTime)) {
                                if (mTypelist.get(0).equals(newTime) || mTypelist.get(1).equals(newTime)) {
                                    isCheck = mStatusBean.isCheck();
                                } else {
                                    if (mStatusBean.isCheck()) {
                                        isCheck = mStatusBean.isCheck();
                                    } else if (!mStatusBean.isCheck()) {
                                        isCheck = true;
                                    } else {
                                        isCheck = false;
                                    }
                                }
                            }
                            mTypelist.clear();
                        } else if (mTypelist.size() == 1) {
                            if (!TextUtils.isEmpty(newTime)) {
                                if (mTypelist.get(0).equals(newTime)) {
                                    mTypelist.clear();
                                    listtype = 1;
                                } else {
                                    try {
                                        // When compareDate(first, tapped) is false, the old date
                                        // is dropped so the tapped one becomes the new start. When
                                        // it is true, the tapped date is appended further down as
                                        // the end.
                                        firstIsEarlier = AppDateMgr.compareDate((new SimpleDateFormat("yyyy-MM-dd").parse(mTypelist.get(0))), (new SimpleDateFormat("yyyy-MM-dd").parse(newTime)));
                                        if (!firstIsEarlier) {
                                            mTypelist.clear();
                                            isCheck = mStatusBean.isCheck();
                                        }
                                        if (mStatusBean.isCheck()) {
                                            isCheck = mStatusBean.isCheck();
                                        } else if (!mStatusBean.isCheck()) {
                                            isCheck = true;
                                        } else {
                                            isCheck = false;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        // Runs before the tapped day is marked: every day loses its check except
                        // one whose time equals the remaining first date. If the list is empty,
                        // all days are unchecked.
                        if (dayList != null && dayList.size() > 0) {
                            for (int a = 0; a < dayList.size(); a++) {
                                StatusBean statusBean = dayList.get(a);
                                if (mTypelist != null && mTypelist.size() > 0) {
                                    if (!TextUtils.isEmpty(statusBean.getTime())) {
                                        if (!mTypelist.get(0).equals(statusBean.getTime())) {
                                            statusBean.setCheck(false);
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


                    // Appends the tapped date unless this tap was a deselect, so the list ends
                    // with zero, one or two entries.
                    if (!TextUtils.isEmpty(newTime)) {
                        if (listtype == 0) {
                            mTypelist.add(newTime);
                        }
                    }

                    // After a deselect the list is empty, the tapped day's flag is left as the
                    // loop set it (false), and the day is drawn unselected.
                    if (mTypelist != null && mTypelist.size() > 0) {
                        mStatusBean.setCheck(isCheck);
                    }

                    // Passes the live list itself, so the listener sees later changes too.
                    mTimeListener.OnTimeShow(mTypelist);

                    // 更新数据
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Called after each tap on an enabled day with the selection as it now stands.
     */
    public interface OnTiemCilckListener {
        void OnTimeShow(ArrayList<String> mList);
    }
}
