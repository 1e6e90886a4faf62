/*
 * Binds one sub-trip of a driver's carpool journey detail: order number, applicant and phone,
 * addresses, time span, passenger count, reason and type, plus two nested lists. Each bind builds
 * a fresh ThreePassengerAdapter for the riders and an ImageViewAdapter for the order's photos, and
 * attaches touch listeners to their RecyclerViews. A tap on a rider's call icon posts an
 * EventPhoneBean through EventBusUtils, and a tap on a photo opens PhotoPreview at that photo. The
 * applicant's phone icon is only registered as a child click, for whoever listens on this adapter.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.listener.RecyclerItemClickListener;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventPhoneBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 车主行程详情适配器
 */

public class ThreeParticularsItemAdapter extends BaseQuickAdapter<ThreeJourneyBean.ResultsBean.CarpoolOrderBean, BaseViewHolder> {

    public ThreeParticularsItemAdapter(@Nullable List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> data) {
        super(R.layout.item_three_particular_item_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThreeJourneyBean.ResultsBean.CarpoolOrderBean carpoolOrder) {

        // The label counts from the row's adapter position, and the 0 is a fixed prefix rather
        // than padding: position 0 gives 副行程01, and position 9 gives 副行程010.
        helper.setText(R.id.tv_deputy_trip, "副行程0" + (helper.getAdapterPosition() + 1))
                .setText(R.id.tv_itinerary_item, carpoolOrder.getOrder_no())
                .setText(R.id.tv_applicant_item, carpoolOrder.getStaff_name())
                .setText(R.id.tv_applicant_phone_item, carpoolOrder.getStaff_phone())
                .setText(R.id.tv_start_address_item, carpoolOrder.getSource_name())
                .setText(R.id.tv_start_address_remark_item, carpoolOrder.getSource_remark())
                .setText(R.id.tv_end_address_item, carpoolOrder.getDestination_name())
                .setText(R.id.tv_end_address_remark_item, carpoolOrder.getDestination_remark())
                .setText(R.id.tv_official_car_together_item, carpoolOrder.getTrip_type_name())
                .setText(R.id.tv_transport_time_item, carpoolOrder.getRide_time() + "~" + carpoolOrder.getEnd_time())
                .setText(R.id.tv_number_bus_item, carpoolOrder.getPassenger_number() + "人")
                .setText(R.id.tv_reason_item, carpoolOrder.getReason())
                .setText(R.id.tv_rule_type, carpoolOrder.getOrder_type_name())
                .setText(R.id.tv_official_car_together_item, carpoolOrder.getTrip_type_name());

        // Registers the icon for BaseQuickAdapter's child-click callback. The click is handled by
        // the OnItemChildClickListener set on this adapter, not here.
        helper.addOnClickListener(R.id.img_applicant_phone_item);

        if (!TextUtils.isEmpty(carpoolOrder.getSource_remark())) {
            helper.setGone(R.id.tv_start_address_remark_item, true);
        } else {
            helper.setGone(R.id.tv_start_address_remark_item, false);
        }

        if (!TextUtils.isEmpty(carpoolOrder.getDestination_remark())) {
            helper.setGone(R.id.tv_end_address_remark_item, true);
        } else {
            helper.setGone(R.id.tv_end_address_remark_item, false);
        }

        //乘车人信息列表
        RecyclerView passagerInfoView = helper.getView(R.id.recyclerView_passenger_info_item);
        // The rider list is read once and then serves both the new adapter and the visibility
        // check further down.
        List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> use_staffs = carpoolOrder.getUse_staffs();
        final ThreePassengerAdapter passagerListAdapter = new ThreePassengerAdapter(use_staffs);
        passagerInfoView.setLayoutManager(new LinearLayoutManager(mContext));//设置布局管理器
        passagerInfoView.setAdapter(passagerListAdapter);//设置适配器

        // A row is bound again on every reload, so the listener of its last bind goes first (kept
        // in the view's tag); otherwise one tap would post, and call, once per bind.
        if (passagerInfoView.getTag() instanceof RecyclerView.OnItemTouchListener) {
            passagerInfoView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) passagerInfoView.getTag());
        }
        // OnItemChildClickListener is itself an item touch listener. It therefore fires for the
        // child views that ThreePassengerAdapter registered, which is the call icon, and position
        // indexes that adapter's riders.
        OnItemChildClickListener passengerClick = new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the inner adapter holding UseStaffsBean items, which is the
                // case because only ThreePassengerAdapter is set on this view.
                ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean item = (ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean) adapter.getItem(position);

                EventBusUtils.post(new EventPhoneBean(item.getPhone()));

            }
        };
        passagerInfoView.addOnItemTouchListener(passengerClick);
        passagerInfoView.setTag(passengerClick);

        //判断是否本人乘车
        if (carpoolOrder.is_self_use()) {
            helper.setText(R.id.tv_passenger_item, "本人乘车")
                    .setGone(R.id.llt_passenger_item, false)
                    .setGone(R.id.llt_passenger_info_item, false);
        } else {
            helper.setText(R.id.tv_passenger_item, "他人乘车");
            if (use_staffs != null && use_staffs.size() > 0) {
                helper.setGone(R.id.llt_passenger_item, true)
                        .setGone(R.id.llt_passenger_info_item, true);

                // Hands the same rider list to the inner adapter again, which also refreshes it.
                passagerListAdapter.setNewData(use_staffs);

            } else {
                helper.setGone(R.id.llt_passenger_item, false)
                        .setGone(R.id.llt_passenger_info_item, false);
            }
        }

        //图片显示区
        RecyclerView photoListView = helper.getView(R.id.recycler_item_view);
        final ArrayList<String> imgs = carpoolOrder.getImgs();
        // The photo adapter starts empty and receives imgs further down only when there is at
        // least one. An order without photos therefore leaves the grid empty.
        final ImageViewAdapter photoAdapter = new ImageViewAdapter(null);

        photoListView.setVerticalScrollBarEnabled(false);
        photoListView.setNestedScrollingEnabled(false);
        // Three photos per row. Nested scrolling is off so that the grid lets the outer list do
        // the scrolling.
        photoListView.setLayoutManager(new GridLayoutManager(mContext, 3));//设置布局管理器
        photoListView.setAdapter(photoAdapter);//设置适配器

        // As with the passengers, the listener of the row's last bind goes first.
        if (photoListView.getTag() instanceof RecyclerView.OnItemTouchListener) {
            photoListView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) photoListView.getTag());
        }
        // The listener captures this bind's imgs, so the preview shows the photos of the order
        // last bound to the row and opens at the tapped index. mContext must be an Activity for
        // the cast in start to succeed.
        RecyclerItemClickListener photoClick = new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (imgs != null && imgs.size() > 0) {
                    PhotoPreview.builder()
                            .setPhotos(imgs)
                            .setShowDeleteButton(false)
                            .setCurrentItem(position)
                            .start((Activity) mContext);
                }
            }
        });
        photoListView.addOnItemTouchListener(photoClick);
        photoListView.setTag(photoClick);

        // Both branches set visibility because the row may be recycled from an order whose photo
        // state differed.
        if (imgs != null && imgs.size() > 0) {
            photoListView.setVisibility(View.VISIBLE);
            photoAdapter.setNewData(imgs);
        } else {
            photoListView.setVisibility(View.GONE);
        }
    }
}
