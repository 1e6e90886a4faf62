/*
 * Wires the home activity to its layout: each annotated field gets the view with the matching id,
 * and eight drawer entries get click listeners that all call onViewClicked. A required view that
 * is missing or of the wrong type fails at bind time, with a message naming the field. The clicked
 * views are also kept in fields so that unbind can take their listeners off. After that, every
 * field is set back to null, and a second unbind is rejected.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the bound activity and each view that has a listener, so the binding can later be undone
 * in reverse.
 */
public class OfficialCarThreeMainActivity_ViewBinding implements Unbinder {
  private OfficialCarThreeMainActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View mainUserInfoView;
  private View mainAboutView;
  private View mainFollowEqxView;
  private View mainHelpOrFeenbackView;
  private View mainTransportRulesView;
  private View mainTravelStatisticsView;
  private View mainLogoutView;
  private View mainOrderListView;

  @UiThread
  public OfficialCarThreeMainActivity_ViewBinding(OfficialCarThreeMainActivity target) {
    // With the window's decor view as the source, ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialCarThreeMainActivity_ViewBinding(final OfficialCarThreeMainActivity target,
      View source) {
    // A non-null target marks the binding as live; unbind relies on this.
    this.target = target;

    View view;
    // Throws at once if the id is absent or the view is not a TitleView, instead of leaving a null
    // field to fail later.
    target.uhooMainTitle = Utils.findRequiredViewAsType(source, R.id.uhoo_main_title, "field 'uhooMainTitle'", TitleView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.recyclerviewHeader = Utils.findRequiredViewAsType(source, R.id.recyclerview_header, "field 'recyclerviewHeader'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_hander_footer, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mainUserName = Utils.findRequiredViewAsType(source, R.id.main_user_name, "field 'mainUserName'", TextView.class);
    target.mainCompany = Utils.findRequiredViewAsType(source, R.id.main_company, "field 'mainCompany'", TextView.class);
    target.mainPhone = Utils.findRequiredViewAsType(source, R.id.main_phone, "field 'mainPhone'", TextView.class);
    // Looked up and cast in two steps because the same view also needs a listener; the message
    // names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.main_userInfo, "field 'mainUserInfo' and method 'onViewClicked'");
    target.mainUserInfo = Utils.castView(view, R.id.main_userInfo, "field 'mainUserInfo'", TextView.class);
    mainUserInfoView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners forward to the same method, which tells the entries apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_about, "field 'mainAbout' and method 'onViewClicked'");
    target.mainAbout = Utils.castView(view, R.id.main_about, "field 'mainAbout'", TextView.class);
    mainAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_follow_eqx, "field 'mainFollowEqx' and method 'onViewClicked'");
    target.mainFollowEqx = Utils.castView(view, R.id.main_follow_eqx, "field 'mainFollowEqx'", TextView.class);
    mainFollowEqxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_help_or_feenback, "field 'mainHelpOrFeenback' and method 'onViewClicked'");
    target.mainHelpOrFeenback = Utils.castView(view, R.id.main_help_or_feenback, "field 'mainHelpOrFeenback'", TextView.class);
    mainHelpOrFeenbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_transport_rules, "field 'main_transport_rules' and method 'onViewClicked'");
    target.main_transport_rules = Utils.castView(view, R.id.main_transport_rules, "field 'main_transport_rules'", TextView.class);
    mainTransportRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_travel_statistics, "field 'main_travel_statistics' and method 'onViewClicked'");
    target.main_travel_statistics = Utils.castView(view, R.id.main_travel_statistics, "field 'main_travel_statistics'", TextView.class);
    mainTravelStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_logout, "field 'mainLogout' and method 'onViewClicked'");
    target.mainLogout = Utils.castView(view, R.id.main_logout, "field 'mainLogout'", TextView.class);
    mainLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_order_list, "field 'mainOrderList' and method 'onViewClicked'");
    target.mainOrderList = Utils.castView(view, R.id.main_order_list, "field 'mainOrderList'", TextView.class);
    mainOrderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both drawer views are needed together: the title handler calls openDrawer with slideView.
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slideView, "field 'slideView'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialCarThreeMainActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared so it no longer holds any of these views.
    target.uhooMainTitle = null;
    target.tablayout = null;
    target.recyclerviewHeader = null;
    target.mRefreshLayout = null;
    target.mainUserName = null;
    target.mainCompany = null;
    target.mainPhone = null;
    target.mainUserInfo = null;
    target.mainAbout = null;
    target.mainFollowEqx = null;
    target.mainHelpOrFeenback = null;
    target.main_transport_rules = null;
    target.main_travel_statistics = null;
    target.mainLogout = null;
    target.mainOrderList = null;
    target.slideView = null;
    target.drawerLayout = null;

    // Removing the listeners stops the views from reaching the activity through the listeners,
    // which hold the target.
    mainUserInfoView.setOnClickListener(null);
    mainUserInfoView = null;
    mainAboutView.setOnClickListener(null);
    mainAboutView = null;
    mainFollowEqxView.setOnClickListener(null);
    mainFollowEqxView = null;
    mainHelpOrFeenbackView.setOnClickListener(null);
    mainHelpOrFeenbackView = null;
    mainTransportRulesView.setOnClickListener(null);
    mainTransportRulesView = null;
    mainTravelStatisticsView.setOnClickListener(null);
    mainTravelStatisticsView = null;
    mainLogoutView.setOnClickListener(null);
    mainLogoutView = null;
    mainOrderListView.setOnClickListener(null);
    mainOrderListView = null;
  }
}
