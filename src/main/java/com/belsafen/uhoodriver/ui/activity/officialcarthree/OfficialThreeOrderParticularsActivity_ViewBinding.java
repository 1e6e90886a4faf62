/*
 * Looks up every view of the order-details screen by id, assigns each one to its field on the
 * activity, and hooks the applicant phone icon, the left button and the right button to the
 * activity's single onViewClicked handler. The constructor must run after the activity's content
 * view is set, because each lookup is required and fails at once when an id or view type does not
 * match. unbind reverses the work: it nulls each view field, then detaches the three click
 * listeners, and it may run only once per binding.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;

public class OfficialThreeOrderParticularsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; it is set to null on unbind, and that
   * null is what marks the bindings as cleared.
   */
  private OfficialThreeOrderParticularsActivity target;

  /**
   * Kept apart from the activity's own field because unbind nulls that field first and still needs
   * this reference to remove the click listener.
   */
  private View imgApplicantPhoneView;

  private View btnLeftView;

  private View btnRightView;

  @UiThread
  public OfficialThreeOrderParticularsActivity_ViewBinding(
      OfficialThreeOrderParticularsActivity target) {
    // The window's decor view is used as the lookup root, so any id inside the activity's inflated
    // content can be found from here.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialThreeOrderParticularsActivity_ViewBinding(
      final OfficialThreeOrderParticularsActivity target, View source) {
    // The target is stored before any lookup, so even a lookup that throws midway leaves this
    // reference set.
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string only feeds
    // that error message, naming the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.img_applicant_phone, "field 'img_applicant_phone' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with the same field name when the
    // layout declares another type.
    target.img_applicant_phone = Utils.castView(view, R.id.img_applicant_phone, "field 'img_applicant_phone'", ImageView.class);
    imgApplicantPhoneView = view;
    // ButterKnife's debouncing listener drops a second click that lands before the previous one
    // has been let through, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views route to this one handler, which receives the tapped view and
        // has to tell them apart itself, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; it is used for the
    // views that need a field but no click handler.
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
    // The local view variable is reused here, so btnLeftView must be saved before view is
    // reassigned for the right button.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onViewClicked'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lltButtonGone = Utils.findRequiredViewAsType(source, R.id.llt_button_gone, "field 'lltButtonGone'", LinearLayout.class);
    target.recyclerViewTrip = Utils.findRequiredViewAsType(source, R.id.recyclerView_trip, "field 'recyclerViewTrip'", RecyclerView.class);
    target.lltTripList = Utils.findRequiredViewAsType(source, R.id.llt_trip_list, "field 'lltTripList'", LinearLayout.class);
    target.tvRuleType = Utils.findRequiredViewAsType(source, R.id.tv_rule_type, "field 'tvRuleType'", TextView.class);
    target.tvOilNumber = Utils.findRequiredViewAsType(source, R.id.tv_oil_number, "field 'tvOilNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialThreeOrderParticularsActivity target = this.target;
    // A second unbind on the same binding fails here rather than dereferencing views that have
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.img_applicant_phone = null;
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
    target.btn_left = null;
    target.btn_right = null;
    target.lltButtonGone = null;
    target.recyclerViewTrip = null;
    target.lltTripList = null;
    target.tvRuleType = null;
    target.tvOilNumber = null;
    target.recyclerView = null;

    // Removing the listeners lets these views stop holding the anonymous classes that capture the
    // activity once it is unbound.
    imgApplicantPhoneView.setOnClickListener(null);
    imgApplicantPhoneView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
