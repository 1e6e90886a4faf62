/*
 * Dialog listing one nearby trip's orders and the driver's straight-line distance to the first
 * pickup. initData must run before show: it copies the trip's orders into the list the adapter
 * already holds and computes the distance. The accept button posts the trip to the receive-order
 * endpoint with this dialog as the response listener, and stays disabled while the request is
 * pending. Success closes the dialog and reports master_id; failure shows the error and enables
 * the button again. The close button only dismisses.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.adapter.ReservationAdapter;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.OrderDetails;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近乘客的订单框：列出该行程的各订单和与司机的直线距离。
 * “接单”以旧接口 113 接下该行程，成功后关闭并以 master_id 通知监听；“关闭”只关闭。
 */
public class ReservationPopup2 extends Dialog implements View.OnClickListener, OKHTTPUtil.OKHTTPResponseListener {

    private SurroundPassenger sp;
    private ReservationListener2 reservationListener;
    /**
     * The adapter is given this same list object, so the list is cleared and refilled rather than
     * replaced.
     */
    private List<OrderDetails> orderList = new ArrayList<>();
    private ReservationAdapter adapter;
    private TextView distanceView;
    private View acceptView;

    public ReservationPopup2(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.reservation_popup2);
        distanceView = findViewById(R.id.reservation_distance);
        ListView listView = findViewById(R.id.reservation_list);
        adapter = new ReservationAdapter(activity, orderList, R.layout.item_reservation);
        listView.setAdapter(adapter);
        acceptView = findViewById(R.id.reservation_accept);
        acceptView.setOnClickListener(this);
        findViewById(R.id.reservation_close).setOnClickListener(this);
    }

    public void initData(SurroundPassenger sp, BDLocation location) {
        this.sp = sp;
        // Clearing first lets the dialog be reused for another trip without old rows.
        orderList.clear();
        if (sp.getOrder_lists() != null) {
            orderList.addAll(sp.getOrder_lists());
        }
        adapter.notifyDataSetChanged();
        // Cleared first so a trip without a usable start point shows no stale distance.
        distanceView.setText("");
        // Only the first order's start point counts. A null location, an empty list or absent
        // coordinates leave the distance blank.
        if (location != null && !orderList.isEmpty() && orderList.get(0).getStart_location() != null
                && orderList.get(0).getStart_location().getCoordinates() != null) {
            // 坐标为 [经度, 纬度]
            double[] coordinates = orderList.get(0).getStart_location().getCoordinates();
            float[] results = new float[1];
            // The distance comes back in meters in results[0], and dividing by 1000 gives
            // kilometers: 2500 m passes 2.5 to the reservation_distance_format string.
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    coordinates[1], coordinates[0], results);
            distanceView.setText(getContext().getString(R.string.reservation_distance_format, results[0] / 1000f));
        }
    }

    public void setReservationListener(ReservationListener2 reservationListener) {
        this.reservationListener = reservationListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reservation_accept) {
            // With no trip data there is nothing to accept, so the dialog just closes.
            if (sp == null || orderList.isEmpty()) {
                dismiss();
                return;
            }
            // Disabled so repeated taps cannot send the request again while it is pending.
            acceptView.setEnabled(false);
            JSONObject json = new JSONObject();
            json.put("master_id", sp.getMaster_id());
            json.put("order_type", sp.getOrder_type());
            // The departure time comes from the first order.
            json.put("start_off_time", orderList.get(0).getStart_off_time());
            // session_id is read through Tool.getValue.
            json.put("session_id", Tool.getValue("session_id"));
            OKHTTPUtil.POST(113, "/meitu/v1/driver/order/receive_order?rd=", json.toJSONString(), this);
        } else {
            dismiss();
        }
    }

    @Override
    public void onSuccess(int requestId, TransObject object) {
        // The response body is not read; any success closes the dialog.
        Tool.toast("接单成功");
        dismiss();
        if (reservationListener != null) {
            // sp is non-null here, because accept only posts when it is set.
            reservationListener.reservation(sp.getMaster_id());
        }
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // Re-enabled so the driver can try again.
        acceptView.setEnabled(true);
        Tool.toast(errorStr);
    }

    public interface ReservationListener2 {
        void reservation(String master_id);
    }
}
