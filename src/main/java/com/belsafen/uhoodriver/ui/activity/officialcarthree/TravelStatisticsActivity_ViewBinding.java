/*
 * Connects a TravelStatisticsActivity to its layout. The constructor looks up nine views by id and
 * stores them in the activity's fields. It also sends clicks on the three row layouts to the
 * activity's single onViewClicked, which tells them apart by the view it receives. Lookups throw
 * when a required view is absent, so binding must run after the activity's content view is set.
 * unbind can run only once, and the three kept view references exist so that it can detach their
 * listeners.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;

/**
 * Binds TravelStatisticsActivity's fields to views in its layout and routes three clicks to
 * onViewClicked. unbind reverses every assignment made here.
 */
public class TravelStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private TravelStatisticsActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these rows.
   */
  private View lltStartTimeView;
  private View lltEndTimeView;
  private View lltTripTypeView;

  @UiThread
  public TravelStatisticsActivity_ViewBinding(TravelStatisticsActivity target) {
    // Searches the window's decor view, so the whole activity hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelStatisticsActivity_ViewBinding(final TravelStatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTrips = Utils.findRequiredViewAsType(source, R.id.tv_trips, "field 'tvTrips'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // The row is found once as a plain View and then cast, so the same object fills the field and
    // carries the listener.
    view = Utils.findRequiredView(source, R.id.llt_start_time, "field 'lltStartTime' and method 'onViewClicked'");
    target.lltStartTime = Utils.castView(view, R.id.llt_start_time, "field 'lltStartTime'", LinearLayout.class);
    lltStartTimeView = view;
    // Debounced, so a rapid double tap reaches onViewClicked once; all three rows share that
    // handler and pass in the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llt_end_time, "field 'lltEndTime' and method 'onViewClicked'");
    target.lltEndTime = Utils.castView(view, R.id.llt_end_time, "field 'lltEndTime'", LinearLayout.class);
    lltEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTripType = Utils.findRequiredViewAsType(source, R.id.tv_trip_type, "field 'tvTripType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llt_trip_type, "field 'lltTripType' and method 'onViewClicked'");
    target.lltTripType = Utils.castView(view, R.id.llt_trip_type, "field 'lltTripType'", LinearLayout.class);
    lltTripTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and nulls it before anything else, so a second unbind throws instead of running
    // again.
    TravelStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTrips = null;
    target.tvMileage = null;
    target.tvTime = null;
    target.tvStartTime = null;
    target.lltStartTime = null;
    target.tvEndTime = null;
    target.lltEndTime = null;
    target.tvTripType = null;
    target.lltTripType = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    lltStartTimeView.setOnClickListener(null);
    lltStartTimeView = null;
    lltEndTimeView.setOnClickListener(null);
    lltEndTimeView = null;
    lltTripTypeView.setOnClickListener(null);
    lltTripTypeView = null;
  }
}
