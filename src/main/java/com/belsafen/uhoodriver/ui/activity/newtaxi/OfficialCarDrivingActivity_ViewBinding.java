/*
 * Connects the driving activity's seven view fields to views found by id in its layout, failing at
 * once if any view is absent or has another type. It sets no listeners. unbind only clears the
 * fields and may run once.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

public class OfficialCarDrivingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, so a second call is caught.
   */
  private OfficialCarDrivingActivity target;

  @UiThread
  public OfficialCarDrivingActivity_ViewBinding(OfficialCarDrivingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialCarDrivingActivity_ViewBinding(OfficialCarDrivingActivity target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the id is missing or the view has
    // another type.
    target.drivingTitle = Utils.findRequiredViewAsType(source, R.id.driving_title, "field 'drivingTitle'", TitleView.class);
    target.drivingMap = Utils.findRequiredViewAsType(source, R.id.drivingMap, "field 'drivingMap'", MapView.class);
    target.ivOfficialCarOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_official_car_order_status, "field 'ivOfficialCarOrderStatus'", ImageView.class);
    target.tvOfficialCarOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status, "field 'tvOfficialCarOrderStatus'", TextView.class);
    target.tvOfficialCarOrderStatusRemark = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status_remark, "field 'tvOfficialCarOrderStatusRemark'", TextView.class);
    target.rvOfficialCarOrderList = Utils.findRequiredViewAsType(source, R.id.rv_official_car_order_list, "field 'rvOfficialCarOrderList'", RecyclerView.class);
    target.svOfficialCarList = Utils.findRequiredViewAsType(source, R.id.sv_official_car_list, "field 'svOfficialCarList'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialCarDrivingActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity no longer holds references to its views.
    target.drivingTitle = null;
    target.drivingMap = null;
    target.ivOfficialCarOrderStatus = null;
    target.tvOfficialCarOrderStatus = null;
    target.tvOfficialCarOrderStatusRemark = null;
    target.rvOfficialCarOrderList = null;
    target.svOfficialCarList = null;
  }
}
