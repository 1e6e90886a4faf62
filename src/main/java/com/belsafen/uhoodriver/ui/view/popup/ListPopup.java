/*
 * Abstract bottom list popup. The constructor fills a plain one-line list from rows and wires
 * cancel to dismiss. A row tap closes the popup and hands the row's position to the subclass's
 * onRowClick.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

import java.util.List;

/**
 * 底部列表弹窗：标题、每行一段文字和取消。点一行关闭并以该行的位置调用 onRowClick；点取消只关闭。
 */
public abstract class ListPopup extends BottomPopup implements AdapterView.OnItemClickListener {

    public ListPopup(Activity activity, int titleId, List<String> rows) {
        super(activity, R.layout.list_popup);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.list_popup_title)).setText(titleId);
        ListView listView = view.findViewById(R.id.list_popup_list);
        // ArrayAdapter shows each string as given, so a row position equals its index in rows.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.list_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed first, so onRowClick may open another popup or dialog.
        dismiss();
        onRowClick(position);
    }

    /**
     * Called after dismiss with a position from 0 to rows.size() - 1.
     */
    protected abstract void onRowClick(int position);
}
