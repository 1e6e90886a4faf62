/*
 * Shows a driver's trip statistics (trip count, mileage and total duration) for a date range and
 * an optional trip type. On creation it fills the four trip type labels, takes a default two-date
 * range from ThreeSelersTimePopup, and requests statistics for that range. Tapping the start date,
 * end date or trip type row opens a picker. An accepted choice updates the shown text and one of
 * mStartTime, mEndTime or tripType, then re-requests using the text of both date views, so that
 * text, not the Calendar fields, decides what is sent. The parsed response is written straight
 * into three text views.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.TravelStatisticsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.ThreeSelersTimePopup;
import com.belsafen.uhoodriver.ui.view.BusTimePickerView;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.view.DatePickerPopup;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 历史行程统计
 */

public class TravelStatisticsActivity extends BaseActivity {

    @BindView(R.id.tv_trips)
    TextView tvTrips;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.llt_start_time)
    LinearLayout lltStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.llt_end_time)
    LinearLayout lltEndTime;
    @BindView(R.id.tv_trip_type)
    TextView tvTripType;
    @BindView(R.id.llt_trip_type)
    LinearLayout lltTripType;
    /**
     * Chosen start date; it is null until set, and the end picker refuses to act while it is null.
     */
    private Calendar mStartTime = null;
    /**
     * Chosen end date; a new start date triggers a request only when this is set and not earlier
     * than that start.
     */
    private Calendar mEndTime = null;
    /**
     * Trip type code of the type picker's last choice, sent with every date change too.
     */
    private String tripType = null;
    /**
     * Produces the year-month-day text that the date views show and that is later sent as
     * start_date and end_date.
     */
    private SimpleDateFormat mDisplayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    BusTimePickerView mTripTypeView;
    /**
     * Trip type labels; a label's position is the option index that the type picker reports.
     */
    ArrayList<String> mList = new ArrayList<>();
    /**
     * Always shows two decimals, e.g. 3.5 becomes "3.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_travel_statistics);
        ButterKnife.bind(this);
        // The labels must exist before setCostShow builds the type picker from them.
        getOrderType();
        setInitTime();
    }

    /**
     * 初始化时间
     */
    public void setInitTime() {
        // The popup is created only to read its default range: two date strings, start first, then
        // end.
        ThreeSelersTimePopup mPopup = new ThreeSelersTimePopup(this);
        ArrayList<String> list = mPopup.getList();
        if (list != null && list.size() == 2) {
            tvStartTime.setText(list.get(0));
            // Only text with three dash-separated parts sets the Calendar; otherwise the field
            // keeps its earlier value while the text is still displayed.
            String[] startParts = list.get(0).split("-");
            if (startParts != null && startParts.length == 3) {
                mStartTime = Calendar.getInstance();
                mStartTime.set(Calendar.YEAR, Integer.valueOf(startParts[0]));
                // The text's month counts from 1, Calendar's from 0.
                mStartTime.set(Calendar.MONTH, Integer.valueOf(startParts[1]) - 1);
                mStartTime.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startParts[2]));
            }
            tvEndTime.setText(list.get(1));
            String[] endParts = list.get(1).split("-");
            if (endParts != null && endParts.length == 3) {
                mEndTime = Calendar.getInstance();
                mEndTime.set(Calendar.YEAR, Integer.valueOf(endParts[0]));
                mEndTime.set(Calendar.MONTH, Integer.valueOf(endParts[1]) - 1);
                mEndTime.set(Calendar.DAY_OF_MONTH, Integer.valueOf(endParts[2]));
            }
            // The first request carries no trip type, matching the picker before any choice.
            getTravelStatistics(list.get(0), list.get(1), null);
        }
    }


    @OnClick({R.id.llt_start_time, R.id.llt_end_time, R.id.llt_trip_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llt_start_time:
                selectTime("选择开始时间", new DatePickerPopup.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
                        mStartTime = Calendar.getInstance();
                        // From midnight, so an end on the same day is not taken for an earlier one.
                        mStartTime.clear();
                        mStartTime.set(Calendar.YEAR, year);
                        mStartTime.set(Calendar.MONTH, monthOfYear);
                        mStartTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        tvStartTime.setText(mDisplayFormat.format(mStartTime.getTime()));
                        // Statistics refresh only when an end date exists and is not before the
                        // new start; otherwise only the start text changes.
                        if (mEndTime != null && mEndTime.getTimeInMillis() >= mStartTime.getTimeInMillis()) {
                            getTravelStatistics(tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim(), tripType);
                        }
                    }
                });
                break;
            case R.id.llt_end_time:
                selectTime("选择结束时间", new DatePickerPopup.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
                        // Unlike the start date, this keeps the current time of day, so an end on
                        // the start's own day is later than that start's midnight and passes the
                        // check below.
                        Calendar endTime = Calendar.getInstance();
                        endTime.set(Calendar.YEAR, year);
                        endTime.set(Calendar.MONTH, monthOfYear);
                        endTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        if (mStartTime == null) {
                            //先选择开始时间
                            ToastUtils.showShort("请先选择开始时间");
                        } else {
                            // A rejected date leaves both mEndTime and the end text unchanged.
                            if (endTime.getTimeInMillis() < mStartTime.getTimeInMillis()) {
                                //结束时间必须大于开始时间
                                ToastUtils.showShort("结束时间必须大于开始时间");
                            } else {
                                mEndTime = endTime;
                                tvEndTime.setText(mDisplayFormat.format(mEndTime.getTime()));
                                getTravelStatistics(tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim(), tripType);
                            }
                        }
                    }
                });
                break;
            case R.id.llt_trip_type:
                setCostShow();
                break;
        }
    }

    private void selectTime(String title, DatePickerPopup.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();

        DatePickerPopup datePickerPopup = new DatePickerPopup(this, listener);
        datePickerPopup.setTitle(title);
        datePickerPopup.setYMD();
        // Caps the picker at the current moment, so no future date can be chosen.
        datePickerPopup.setMaxDate(calendar.getTimeInMillis());
        datePickerPopup.show();
    }

    /**
     * 行程类型
     */
    public void getOrderType() {
        // Clearing first keeps the list at exactly four entries if this method runs again.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                mList.add("全部");
            } else if (i == 1) {
                mList.add("市内");
            } else if (i == 2) {
                mList.add("出市");
            } else if (i == 3) {
                mList.add("出省");
            }
        }
    }

    public void setCostShow() {//行程类型选择器
        // Built once and then reused, so its setup runs only on the first tap.
        if (mTripTypeView == null) {
            mTripTypeView = new BusTimePickerView<String>(this);
            mTripTypeView.setPicker(mList);
            mTripTypeView.setCancelText("选择行程类型");
            mTripTypeView.setCancelTextSize(16);
            mTripTypeView.setSubmitText("确定");
            mTripTypeView.setSubmitTextSize(16);
        }
        // The listener is set again on every tap, replacing the earlier one.
        mTripTypeView.setOnOptionsSelectListener(new BusTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                String tripTypeName = mList.get(option1);
                tvTripType.setText(tripTypeName);

                // Option 0 leaves tripType null, so the request goes out without trip_type.
                tripType = null;
                // Indices map to the codes sent as trip_type: 1 (市内) to "10", 2 (出市) to "20" and 3
                // (出省) to "30".
                if (option1 == 1) {
                    tripType = "10";
                } else if (option1 == 2) {
                    tripType = "20";
                } else if (option1 == 3) {
                    tripType = "30";
                }

                getTravelStatistics(tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim(), tripType);
            }
        });
        mTripTypeView.show();

    }


    /**
     * 历史行程统计
     *
     * @param startTime
     * @param endTime
     */
    public void getTravelStatistics(String startTime, String endTime, String tripType) {
        // start_date and end_date are always sent as given, while trip_type is sent only when
        // non-empty, so null or "" asks for all types.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("start_date", startTime);
        paramsMap.put("end_date", endTime);
        if (!TextUtils.isEmpty(tripType)) {
            paramsMap.put("trip_type", tripType);
        }
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/trips/state/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<TravelStatisticsBean>() {
                }.getType();
                // The whole response body is parsed as one TravelStatisticsBean; a null result
                // leaves all three views unchanged.
                TravelStatisticsBean statistics = gson.fromJson(result, type);

                if (statistics != null) {
                    // A count of zero or less shows "0".
                    if (statistics.getCnt() > 0) {
                        tvTrips.setText(statistics.getCnt() + "");//行程数
                    } else {
                        tvTrips.setText("0");
                    }
                    if (!TextUtils.isEmpty(statistics.getOrder_mileage())) {
                        // Mileage arrives as text and is shown with two decimals, e.g. "3.5" gives
                        // "3.50km"; empty text shows "0km".
                        tvMileage.setText(df.format(Double.valueOf(statistics.getOrder_mileage())) + "km");//里程
                    } else {
                        tvMileage.setText("0km");//里程
                    }
                    // Duration is read as whole minutes; empty text or "0" shows "--", and any
                    // other value is formatted by formatDuring.
                    if (TextUtils.isEmpty(statistics.getDurations())) {
                        tvTime.setText("--");//时长
                    } else {
                        String durations = statistics.getDurations();
                        if (durations.equals("0")) {
                            tvTime.setText("--");//时长
                        } else {
                            String formatDuring = formatDuring(Long.valueOf(durations));
                            if (!TextUtils.isEmpty(formatDuring)) {
                                tvTime.setText(formatDuring(Long.valueOf(durations)));//时长
                            } else {
                                tvTime.setText("--");//时长
                            }
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                // On failure the server's message is toasted and the loading dialog is dismissed.
                ToastUtils.showShort(errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    // 输入为分钟数
    public static String formatDuring(long totalMinutes) {
        // Worked example: 1500 minutes gives 1 day (1500 / 1440), 1 hour (60 / 60) and 0 minutes
        // left, so the result is "1 天 1 小时 0分"; 45 gives "45分钟".
        long days = totalMinutes / (60 * 24);
        long hours = (totalMinutes % (60 * 24)) / 60;
        long minutes = totalMinutes - days * 60 * 24 - hours * 60;
        // The largest nonzero unit picks the format: days with hours and minutes, else hours with
        // minutes, else minutes alone; zero or negative input returns "1分钟".
        return days > 0 ? days + " 天 " + hours + " 小时 " + minutes + "分" : hours > 0 ? hours + " 小时 " + minutes + "分" : minutes > 0 ? minutes + "分钟" : "1分钟";
    }
}
