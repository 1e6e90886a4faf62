/*
 * Edits a caller-owned list of fee rows in place: the adapter writes typed amounts into the list
 * itself. Picking a type or deleting a row goes back to the caller by position, and the caller
 * changes the list and notifies. Listeners are attached once per holder and look up the current
 * position on each event, so recycled holders act on the row they show now. A binding flag on each
 * holder separates text set by onBindViewHolder from text the user types.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarFees;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Editable fee rows: a fee type (picked through SelectFreeTypeListener), an amount typed into the
 * row, and a delete button (DeleteFreeListener). Typed amounts go straight into the bound
 * OfficialCarFees, and the sum of all rows is shown in the total view.
 */
public class AddFreeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    /**
     * The caller's own list, not a copy, so the caller's removals and this adapter's fee writes
     * touch the same objects.
     */
    private final ArrayList<OfficialCarFees> dataList;
    /**
     * Receives the formatted sum from showAllPrice, which runs after each typed change.
     */
    private final TextView allPriceView;
    private SelectFreeTypeListener selectFreeTypeListener;
    private DeleteFreeListener deleteFreeListener;

    public AddFreeListAdapter(Activity activity, ArrayList<OfficialCarFees> dataList, TextView allPriceView) {
        this.mActivity = activity;
        this.dataList = dataList;
        this.allPriceView = allPriceView;
    }

    public List<OfficialCarFees> getDataList() {
        return dataList;
    }

    public void setSelectFreeTypeListener(SelectFreeTypeListener selectFreeTypeListener) {
        this.selectFreeTypeListener = selectFreeTypeListener;
    }

    public void setDeleteFreeListener(DeleteFreeListener deleteFreeListener) {
        this.deleteFreeListener = deleteFreeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_add_free, parent, false);
        final FreeViewHolder holder = new FreeViewHolder(itemView);
        // Listeners are set here, not in onBindViewHolder, so each holder gets one of each; a
        // TextWatcher added on every bind would pile up and fire several times.
        holder.typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index, or NO_POSITION while a change
                // is waiting for layout, in which case the click is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && selectFreeTypeListener != null) {
                    selectFreeTypeListener.selectFreeType(position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && deleteFreeListener != null) {
                    deleteFreeListener.deleteFree(position);
                }
            }
        });
        holder.feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the text set while binding; only typing changes the row.
                if (holder.binding) {
                    return;
                }
                int position = holder.getAdapterPosition();
                // The size check also covers a watcher that fires after the caller shrank the list
                // but before the adapter has caught up.
                if (position == RecyclerView.NO_POSITION || position >= dataList.size()) {
                    return;
                }
                // Stores the trimmed text as typed, so a partial entry such as "12." becomes the
                // row's fee string.
                dataList.get(position).setFee(s.toString().trim());
                // The total is recomputed over all rows, not adjusted by this row's change alone.
                showAllPrice();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FreeViewHolder holder = (FreeViewHolder) viewHolder;
        OfficialCarFees fees = dataList.get(position);
        holder.typeView.setText(fees.getFeetype_name());
        // setText runs afterTextChanged at once; the flag set around it makes that callback return
        // early, so binding never writes back or refreshes the total.
        holder.binding = true;
        holder.feeEdit.setText(fees.getFee());
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Sum of all rows' amounts with two decimals; blank or unreadable amounts count as 0.
     */
    private void showAllPrice() {
        double allPrice = 0;
        for (OfficialCarFees fees : dataList) {
            if (!TextUtils.isEmpty(fees.getFee())) {
                try {
                    // Forms such as "." or "1.2.3" throw and are skipped, so rows "12.5", "." and
                    // "3" sum to 15.5.
                    allPrice += Double.valueOf(fees.getFee());
                } catch (NumberFormatException e) {
                    // e.g. a lone "." while typing
                }
            }
        }
        // Always two decimals and at least one integer digit, so 15.5 shows as 15.50 and 0 as
        // 0.00; rounding is half-even by default, so 0.125 shows as 0.12.
        DecimalFormat df = new DecimalFormat("######0.00");
        allPriceView.setText(df.format(allPrice));
    }

    private static class FreeViewHolder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final EditText feeEdit;
        final ImageView deleteView;
        /**
         * True only during onBindViewHolder's setText; the watcher reads it to ignore that change.
         */
        boolean binding;

        FreeViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.item_add_free_type);
            feeEdit = itemView.findViewById(R.id.item_add_free_fee);
            deleteView = itemView.findViewById(R.id.item_add_free_delete);
        }
    }

    /**
     * Called with the row's current position; the adapter itself never changes the row's type.
     */
    public interface SelectFreeTypeListener {
        void selectFreeType(int position);
    }

    /**
     * Called with the row's position; removing the row and notifying are left to the listener,
     * since this adapter does neither.
     */
    public interface DeleteFreeListener {
        void deleteFree(int position);
    }
}
