/*
 * Connects an activity's Java fields to the views in its layout, looking each one up by resource
 * id, and sends taps on the applicant phone icon and the two bottom buttons to the activity's
 * shared click handler. The constructor does all lookups and listener setup in one pass. unbind
 * later clears the same fields and removes the three listeners. Binding must happen after the
 * layout is inflated, and unbind may run only once per binding.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

/**
 * Holds the activity until unbind runs. A null target marks a binding that has already been
 * cleared.
 */
public class OfficialCarThreeOnRoadActivity_ViewBinding implements Unbinder {
  private OfficialCarThreeOnRoadActivity target;

  /**
   * The three clickable views are also kept here, apart from the activity's fields. That way
   * unbind can still reach them to remove their listeners after it has nulled the activity's
   * fields.
   */
  private View imgApplicantPhoneView;
  private View btnLeftView;
  private View btnRightView;

  /**
   * Searches the window's decor view, so it finds any view in the activity's content. The content
   * view must already be set, or the required lookups below fail.
   */
  @UiThread
  public OfficialCarThreeOnRoadActivity_ViewBinding(OfficialCarThreeOnRoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns each field from source. A required lookup throws if its id is missing or the view has
   * another class, and the quoted description names the field in that error.
   */
  @UiThread
  public OfficialCarThreeOnRoadActivity_ViewBinding(final OfficialCarThreeOnRoadActivity target, View source) {
    this.target = target;

    // Every lookup here is required, so none of these fields is left null after construction. The
    // layout behind source must contain all of these ids.
    target.titleOnroad = Utils.findRequiredViewAsType(source, R.id.title_onroad, "field 'titleOnroad'", TitleView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.drivingMap, "field 'mapview'", MapView.class);
    target.scrollViewGone = Utils.findRequiredViewAsType(source, R.id.scrollView_gone, "field 'scrollViewGone'", ScrollView.class);
    target.ivOfficialCarOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_official_car_order_status, "field 'ivOfficialCarOrderStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status, "field 'tvStatus'", TextView.class);
    target.tvOfficialCarOrderStatusRemark = Utils.findRequiredViewAsType(source, R.id.tv_official_car_order_status_remark, "field 'tvOfficialCarOrderStatusRemark'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
    target.lltCarNumber = Utils.findRequiredViewAsType(source, R.id.llt_car_number, "field 'lltCarNumber'", LinearLayout.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
    target.tvOfficialCarTogether = Utils.findRequiredViewAsType(source, R.id.tv_official_car_together, "field 'tvOfficialCarTogether'", TextView.class);
    target.orderDetailLl = Utils.findRequiredViewAsType(source, R.id.order_detail_ll, "field 'orderDetailLl'", LinearLayout.class);
    target.tvItinerary = Utils.findRequiredViewAsType(source, R.id.tv_itinerary, "field 'tvItinerary'", TextView.class);
    target.tvApplicant = Utils.findRequiredViewAsType(source, R.id.tv_applicant, "field 'tvApplicant'", TextView.class);
    target.tvApplicantPhone = Utils.findRequiredViewAsType(source, R.id.tv_applicant_phone, "field 'tvApplicantPhone'", TextView.class);
    // A plain lookup comes first and the cast follows. The same untyped View is then kept for the
    // listener and for unbind, while the field gets the typed ImageView.
    View view = Utils.findRequiredView(source, R.id.img_applicant_phone, "field 'imgApplicantPhone' and method 'onViewClicked'");
    target.imgApplicantPhone = Utils.castView(view, R.id.img_applicant_phone, "field 'imgApplicantPhone'", ImageView.class);
    imgApplicantPhoneView = view;
    // The debouncing listener drops taps that arrive in quick succession before passing the click
    // on. The anonymous class keeps hold of target through the final parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The phone icon and both buttons all call the same onViewClicked. The handler has to tell
        // them apart by the clicked view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvStartAddressRemark = Utils.findRequiredViewAsType(source, R.id.tv_start_address_remark, "field 'tvStartAddressRemark'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tvEndAddressRemark = Utils.findRequiredViewAsType(source, R.id.tv_end_address_remark, "field 'tvEndAddressRemark'", TextView.class);
    target.tvTransportTime = Utils.findRequiredViewAsType(source, R.id.tv_transport_time, "field 'tvTransportTime'", TextView.class);
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
    target.tvNumberBus = Utils.findRequiredViewAsType(source, R.id.tv_number_bus, "field 'tvNumberBus'", TextView.class);
    target.tvPassenger = Utils.findRequiredViewAsType(source, R.id.tv_passenger, "field 'tvPassenger'", TextView.class);
    target.lltPassenger = Utils.findRequiredViewAsType(source, R.id.llt_passenger, "field 'lltPassenger'", LinearLayout.class);
    target.recyclerViewPassengerInfo = Utils.findRequiredViewAsType(source, R.id.recyclerView_passenger_info, "field 'recyclerViewPassengerInfo'", RecyclerView.class);
    target.lltPassengerInfo = Utils.findRequiredViewAsType(source, R.id.llt_passenger_info, "field 'lltPassengerInfo'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.recyclerViewTrip = Utils.findRequiredViewAsType(source, R.id.recyclerView_trip, "field 'recyclerViewTrip'", RecyclerView.class);
    target.lltTripList = Utils.findRequiredViewAsType(source, R.id.llt_trip_list, "field 'lltTripList'", LinearLayout.class);
    // The view variable is reused for each clickable view. Each one is saved to its own field
    // before the variable is overwritten, so its listener can still be removed later.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Follows the same pattern as the left button. A tap on either button reaches onViewClicked
    // with that button as the argument.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups have no listeners. They only fill fields that the activity uses
    // directly.
    target.lltButtonGone = Utils.findRequiredViewAsType(source, R.id.llt_button_gone, "field 'lltButtonGone'", LinearLayout.class);
    target.tvRuleType = Utils.findRequiredViewAsType(source, R.id.tv_rule_type, "field 'tvRuleType'", TextView.class);
    target.tvOilNumber = Utils.findRequiredViewAsType(source, R.id.tv_oil_number, "field 'tvOilNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Subclasses that override this must call it, or these fields and listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first so the check and the clearing use one value. A second
    // call finds null and throws instead of clearing twice.
    OfficialCarThreeOnRoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the field resets means any later unbind call is rejected at
    // once.
    this.target = null;

    // Nulling these fields drops the activity's references to its views. After this, code in the
    // activity that touches them would hit a NullPointerException.
    target.titleOnroad = null;
    target.tablayout = null;
    target.mapview = null;
    target.scrollViewGone = null;
    target.ivOfficialCarOrderStatus = null;
    target.tvStatus = null;
    target.tvOfficialCarOrderStatusRemark = null;
    target.tvCarNumber = null;
    target.lltCarNumber = null;
    target.tvVehicle = null;
    target.tvVehicleNumber = null;
    target.tvOfficialCarTogether = null;
    target.orderDetailLl = null;
    target.tvItinerary = null;
    target.tvApplicant = null;
    target.tvApplicantPhone = null;
    target.imgApplicantPhone = null;
    target.tvStartAddress = null;
    target.tvStartAddressRemark = null;
    target.tvEndAddress = null;
    target.tvEndAddressRemark = null;
    target.tvTransportTime = null;
    target.textView11 = null;
    target.tvNumberBus = null;
    target.tvPassenger = null;
    target.lltPassenger = null;
    target.recyclerViewPassengerInfo = null;
    target.lltPassengerInfo = null;
    target.tvReason = null;
    target.recyclerViewTrip = null;
    target.lltTripList = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.lltButtonGone = null;
    target.tvRuleType = null;
    target.tvOilNumber = null;
    target.recyclerView = null;

    // Removing the listeners breaks the path from each view back to the activity, since the
    // listeners capture target. These saved fields were set in the constructor, so they are never
    // null at this point.
    imgApplicantPhoneView.setOnClickListener(null);
    imgApplicantPhoneView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
