/*
 * Binds the rule-list activity's recycler view and refresh layout fields from the given root view,
 * with no click listeners, and nulls both fields on unbind. Each lookup is required and checked
 * against its declared type, so a missing or mistyped view fails at bind time. A second unbind
 * throws, because the stored target is cleared on the first call.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RuleManageListActivity_ViewBinding implements Unbinder {
  private RuleManageListActivity target;

  @UiThread
  public RuleManageListActivity_ViewBinding(RuleManageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleManageListActivity_ViewBinding(RuleManageListActivity target, View source) {
    this.target = target;

    target.recyclerviewHeader = Utils.findRequiredViewAsType(source, R.id.recyclerview_header, "field 'recyclerviewHeader'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_hander_footer, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleManageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewHeader = null;
    target.mRefreshLayout = null;
  }
}
