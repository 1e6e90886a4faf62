package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;

import java.util.List;

/**
 * 选择目的地：列出各目的地，点一行关闭并以该行的位置调用 destinationClick；点取消只关闭。
 */
public class DestinationPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private boolean isArrive;
    private DestinationClickListener destinationClickListener;

    public DestinationPopup(Activity activity, List<String> destinations, boolean isArrive) {
        super(activity);
        this.isArrive = isArrive;
        View view = View.inflate(activity, R.layout.destination_popup, null);
        ListView listView = (ListView) view.findViewById(R.id.destination_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, destinations));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.destination_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }

    public void setDestinationClickListener(DestinationClickListener destinationClickListener) {
        this.destinationClickListener = destinationClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (destinationClickListener != null) {
            destinationClickListener.destinationClick(isArrive, position);
        }
    }

    public interface DestinationClickListener {
        void destinationClick(boolean isArrive, int index);
    }
}
