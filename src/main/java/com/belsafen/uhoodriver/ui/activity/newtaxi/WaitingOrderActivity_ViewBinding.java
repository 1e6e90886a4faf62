/*
 * Fills the five annotated view fields of a WaitingOrderActivity from a view tree and clears them
 * again in unbind. The one-argument constructor uses the activity's decor view as the root to
 * search, while the two-argument one searches any given view. Each binding can be unbound only
 * once.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

public class WaitingOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, so a null value marks the binding as
   * already cleared.
   */
  private WaitingOrderActivity target;

  @UiThread
  public WaitingOrderActivity_ViewBinding(WaitingOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingOrderActivity_ViewBinding(WaitingOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the named
    // class, so a layout change that drops or retypes one of these views fails here rather than
    // later.
    target.officialcarTripTitle = Utils.findRequiredViewAsType(source, R.id.officialcar_trip_title, "field 'officialcarTripTitle'", TitleView.class);
    target.ivOfficialCarOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_official_car_order_status, "field 'ivOfficialCarOrderStatus'", ImageView.class);
    target.tvOfficialCarOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status, "field 'tvOfficialCarOrderStatus'", TextView.class);
    target.tvOfficialCarOrderStatusRemark = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status_remark, "field 'tvOfficialCarOrderStatusRemark'", TextView.class);
    target.rvOfficialCarOrderList = Utils.findRequiredViewAsType(source, R.id.rv_official_car_order_list, "field 'rvOfficialCarOrderList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.officialcarTripTitle = null;
    target.ivOfficialCarOrderStatus = null;
    target.tvOfficialCarOrderStatus = null;
    target.tvOfficialCarOrderStatusRemark = null;
    target.rvOfficialCarOrderList = null;
  }
}
