/*
 * Renders a list of fee entries, each either read-only or editable depending on the lockedFee flag
 * read at bind time. In edit mode every EditText gets a TextWatcher that writes input back into
 * the bound OfficialCarFees and its OilFeeBean extra. Each watcher is also stored as the view's
 * tag, and a later bind of the same recycled view removes it through that tag before new text is
 * set. The price watcher also totals the amounts in the shared list and writes the sum into the
 * TextView passed in by the caller. Changing the mode through setLockedFee affects a row only when
 * it is bound again.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarFees;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OilFeeBean;
import com.belsafen.uhoodriver.util.EditUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds one fee entry per row. When lockedFee is true the row is read-only; when false, editable
 * fields have watchers that write input straight back into the bound OfficialCarFees.
 */
public class ThreeFreeListAdapter extends BaseQuickAdapter<OfficialCarFees, BaseViewHolder> {

    /**
     * The constructor's list reference; the price watcher sums amounts over it on every price
     * edit.
     */
    List<OfficialCarFees> mListData = null;
    /**
     * Read on each bind to choose the branch; true means read-only.
     */
    boolean lockedFee = false;
    /**
     * Owned by the caller; only the price watcher writes to it, replacing its text with the new
     * total.
     */
    private TextView allPriceView;

    public ThreeFreeListAdapter(@Nullable List<OfficialCarFees> data, TextView allPriceView, boolean lockedFee) {
        super(R.layout.item_add_three_free, data);
        this.mListData = data;
        this.lockedFee = lockedFee;
        this.allPriceView = allPriceView;
    }

    /**
     * Only stores the flag; rows already on screen keep their mode until they are bound again.
     */
    public void setLockedFee(boolean lockedFee) {
        this.lockedFee = lockedFee;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OfficialCarFees item) {
        final LinearLayout llt_gone_show = helper.getView(R.id.llt_gone_show);
        final TextView tv_title = helper.getView(R.id.tv_title);
        final TextView tv_money = helper.getView(R.id.tv_money);
        final TextView tv_money2 = helper.getView(R.id.tv_money2);
        final ImageView img_delete = helper.getView(R.id.img_delete);
        // These child clicks are registered in both modes; edit mode registers more ids further
        // down, and the clicks are handled by whoever listens for item child clicks.
        helper.addOnClickListener(R.id.rlt_gone)
                .addOnClickListener(R.id.img_map_delete)
                .addOnClickListener(R.id.img_photo);

        final TextView tv_type_name = helper.getView(R.id.tv_type_name);
        final EditText edt_price = helper.getView(R.id.edt_price);
        final TextView tv_time = helper.getView(R.id.tv_time);
        final LinearLayout ll_gasoline_info = helper.getView(R.id.ll_gasoline_info);
        final TextView tv_oil_name = helper.getView(R.id.tv_oil_name);
        final EditText edt_oil_number = helper.getView(R.id.edt_oil_number);
        final EditText edt_oil_card_num = helper.getView(R.id.edt_oil_card_num);
        final EditText edt_oil_card_mileage = helper.getView(R.id.edt_oil_card_mileage);
        final EditText edt_note = helper.getView(R.id.edt_note);
        final ImageView img_photo = helper.getView(R.id.img_photo);


        // Read-only mode hides the editing controls and the delete icon, and uses tv_money2 rather
        // than tv_money for the collapsed amount.
        if (lockedFee) {//费用
            helper.setGone(R.id.img_gone1, false)
                    .setGone(R.id.img_gone2, false)
                    .setGone(R.id.img_gone3, false)
                    .setGone(R.id.tv_delete_item, false)
                    .setGone(R.id.tv_report_fix_images_tips, false);
            img_delete.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
            // The image area is shown only when the item has an image path.
            if (!TextUtils.isEmpty(item.getImg())) {//有图片
                helper.setGone(R.id.llt_img_gone, true);
            } else {//没有图片
                helper.setGone(R.id.llt_img_gone, false);
            }
            // Expanded shows the detail block with a generic title; collapsed hides it and shows
            // the fee type name with the amount beside it.
            if (item.getIsgson() == 0) {//是否展开 0.展开1.合并
                llt_gone_show.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.GONE);
                tv_title.setText("查看费用");
            } else {//合并
                llt_gone_show.setVisibility(View.GONE);
                tv_money2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getFeetype_name())) {
                    tv_title.setText(item.getFeetype_name());
                } else {
                    tv_title.setText("查看费用");
                }
            }
        } else {//编辑
            // Edit mode shows the editing controls and reuses img_delete as the expand or collapse
            // arrow.
            helper.setGone(R.id.img_gone1, true)
                    .setGone(R.id.img_gone2, true)
                    .setGone(R.id.img_gone3, true)
                    .setGone(R.id.tv_delete_item, true)
                    .setGone(R.id.tv_report_fix_images_tips, true);
            tv_money2.setVisibility(View.GONE);
            if (item.getIsgson() == 0) {//是否展开 0.展开1.合并
                Glide.with(this.mContext)
                        .load(R.drawable.ic_chat_unfold)
                        .placeholder(R.drawable.ic_chat_unfold)
                        .into(img_delete);
                llt_gone_show.setVisibility(View.VISIBLE);
                tv_money.setVisibility(View.GONE);
                tv_title.setText("编辑费用");
            } else {//合并
                Glide.with(this.mContext)
                        .load(R.drawable.ic_chat_pack_up)
                        .placeholder(R.drawable.ic_chat_pack_up)
                        .into(img_delete);
                llt_gone_show.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getFeetype_name())) {
                    // The colon is added because the collapsed amount in tv_money follows the
                    // title.
                    tv_title.setText(item.getFeetype_name() + ":");
                } else {
                    tv_title.setText("编辑费用");
                }
            }
        }
        // Only a positive amount is shown; 0.0 and the -1.0 that the price watcher stores for an
        // empty field both clear the text.
        if (item.getMoney() > 0.0) {
            tv_money.setText("￥" + EditUtils.setDouble(item.getMoney()) + "元");
            tv_money2.setText("￥" + EditUtils.setDouble(item.getMoney()) + "元");
        } else {
            tv_money.setText("");
            tv_money2.setText("");
        }
        //图片
        if (!TextUtils.isEmpty(item.getImg())) {
            // The item's own image loads with ic_photo as placeholder and as fallback on error.
            Glide.with(this.mContext)
                    .load(item.getImg())
                    .error(R.drawable.ic_photo)
                    .placeholder(R.drawable.ic_photo).centerCrop().thumbnail(0.4f)
                    .into(img_photo);
            // The photo delete button appears only in edit mode and only when there is a photo to
            // delete.
            if (lockedFee) {
                helper.setGone(R.id.img_map_delete, false);
            } else {
                helper.setGone(R.id.img_map_delete, true);
            }
        } else {
            // With no image the default icon is loaded, so a recycled ImageView does not keep the
            // previous row's photo.
            Glide.with(this.mContext)
                    .load(R.drawable.ic_photo)
                    .centerCrop()
                    .thumbnail(0.4f)
                    .into(img_photo);
            helper.setGone(R.id.img_map_delete, false);
        }
        if (!TextUtils.isEmpty(item.getFs_date())) {//发生时间
            tv_time.setText(item.getFs_date());
        } else {
            tv_time.setText("");
        }
        // Only the exact type name "油费" shows the oil block; any other non-empty type replaces the
        // extra with a new OilFeeBean on every bind, dropping any oil values entered earlier.
        if (!TextUtils.isEmpty(item.getFeetype_name())) {//费用类型
            tv_type_name.setText(item.getFeetype_name());
            if (item.getFeetype_name().equals("油费")) {
                ll_gasoline_info.setVisibility(View.VISIBLE);
            } else {//其他类型
                item.setExtra(new OilFeeBean());
                ll_gasoline_info.setVisibility(View.GONE);
            }
        } else {
            tv_type_name.setText("");
            ll_gasoline_info.setVisibility(View.GONE);
        }

        // The extra can be null only when the type name is empty, since every other type either
        // keeps its extra or gets a new one above.
        if (item.getExtra() != null) {//油费信息
            if (!TextUtils.isEmpty(item.getExtra().getOil_type())) {
                tv_oil_name.setText(item.getExtra().getOil_type());
            } else {
                tv_oil_name.setText("");
            }
        }
        if (lockedFee) {
            // Watchers of an earlier edit-mode bind of this view go first, so the texts set here
            // do not reach its item.
            for (EditText edit : new EditText[]{edt_price, edt_oil_number, edt_oil_card_num, edt_note, edt_oil_card_mileage}) {
                if (edit.getTag() instanceof TextWatcher) {
                    edit.removeTextChangedListener((TextWatcher) edit.getTag());
                }
            }
            EditUtils.setEditfalse(edt_price);
            EditUtils.setEditfalse(edt_oil_number);
            EditUtils.setEditfalse(edt_oil_card_num);
            EditUtils.setEditfalse(edt_note);
            EditUtils.setEditfalse(edt_oil_card_mileage);
            // Read-only mode shows "--" for a non-positive amount, where edit mode shows an empty
            // field.
            if (item.getMoney() > 0.0) {
                edt_price.setText("" + EditUtils.setDouble(item.getMoney()));
            } else {
                edt_price.setText("--");
            }

            if (!TextUtils.isEmpty(item.getRemark())) {
                edt_note.setText(item.getRemark());
            } else {
                edt_note.setText("");
            }
            // The oil fields are filled only when an extra exists.
            if (item.getExtra() != null) {
                if (!TextUtils.isEmpty(item.getExtra().getOil_num())) {
                    edt_oil_number.setText(item.getExtra().getOil_num());
                } else {
                    edt_oil_number.setText("");
                }
                if (!TextUtils.isEmpty(item.getExtra().getOil_cardnumber())) {
                    edt_oil_card_num.setText(item.getExtra().getOil_cardnumber());
                } else {
                    edt_oil_card_num.setText("");
                }

                if (!TextUtils.isEmpty(item.getExtra().getMileage())) {//油卡里程
                    edt_oil_card_mileage.setText(item.getExtra().getMileage());
                } else {
                    edt_oil_card_mileage.setText("");
                }
            }
        } else {
            EditUtils.setEdittrue(edt_price);
            EditUtils.setEdittrue(edt_oil_number);
            EditUtils.setEdittrue(edt_oil_card_num);
            EditUtils.setEdittrue(edt_note);
            EditUtils.setEdittrue(edt_oil_card_mileage);
            // Clicks that open type, oil-type and time pickers or delete the row or photo are
            // registered only in edit mode.
            helper.addOnClickListener(R.id.rlt_type)//费用类型
                    .addOnClickListener(R.id.rlt_oil)//油费·类型
                    .addOnClickListener(R.id.tv_delete_item)//删除Item
                    .addOnClickListener(R.id.img_map_delete)//删除图片
                    .addOnClickListener(R.id.rlt_time);//发生时间
            if (helper instanceof BaseViewHolder) {
                //油费·数量
                if (edt_oil_number.getTag() instanceof TextWatcher) {
                    edt_oil_number.removeTextChangedListener((TextWatcher) edt_oil_number.getTag());
                }
                //备注
                if (edt_note.getTag() instanceof TextWatcher) {
                    edt_note.removeTextChangedListener((TextWatcher) edt_note.getTag());
                }
                //油费·油卡编号
                if (edt_oil_card_num.getTag() instanceof TextWatcher) {
                    edt_oil_card_num.removeTextChangedListener((TextWatcher) edt_oil_card_num.getTag());
                }
                //油费·油卡里程
                if (edt_oil_card_mileage.getTag() instanceof TextWatcher) {
                    edt_oil_card_mileage.removeTextChangedListener((TextWatcher) edt_oil_card_mileage.getTag());
                }
                // The remark is set while no watcher is attached, so it only displays the value
                // and does not write it back.
                if (!TextUtils.isEmpty(item.getRemark())) {
                    edt_note.setText(item.getRemark());
                } else {
                    edt_note.setText("");
                }
                if (item.getExtra() != null) {
                    if (!TextUtils.isEmpty(item.getExtra().getOil_num())) {
                        edt_oil_number.setText(item.getExtra().getOil_num());
                    } else {
                        edt_oil_number.setText("");
                    }
                    if (!TextUtils.isEmpty(item.getExtra().getOil_cardnumber())) {
                        edt_oil_card_num.setText(item.getExtra().getOil_cardnumber());
                    } else {
                        edt_oil_card_num.setText("");
                    }
                    if (!TextUtils.isEmpty(item.getExtra().getMileage())) {//油卡里程
                        edt_oil_card_mileage.setText(item.getExtra().getMileage());
                    } else {
                        edt_oil_card_mileage.setText("");
                    }
                }

                // Normalises oil quantity input, then stores it formatted to two decimals, e.g.
                // "5" is stored as "5.00". Each correction calls setText, which runs this watcher
                // again on the corrected text; the outer call then carries on with its own
                // corrected s.
                TextWatcher oilNumWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(".")) {
                            // Counts the digits after the point: for "1.234" this is 5 - 1 - 1 =
                            // 3, more than 2, so the text is cut to "1.23" and the cursor moves to
                            // its end.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                edt_oil_number.setText(s);
                                edt_oil_number.setSelection(s.length());
                            }
                        }
                        // After trimming, only a lone "." matches; it becomes "0." with the cursor
                        // after the point.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            edt_oil_number.setText(s);
                            edt_oil_number.setSelection(2);
                        }
                        // A leading zero followed by anything other than a point is reduced to
                        // "0", e.g. "05" becomes "0" while "0.5" is kept.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                edt_oil_number.setText(s.subSequence(0, 1));
                                edt_oil_number.setSelection(1);
                            }
                        }
                        // The pattern keeps at least one integer digit and exactly two decimals,
                        // e.g. "0.5" gives "0.50".
                        DecimalFormat df = new DecimalFormat("######0.00");
                        if (!TextUtils.isEmpty(s.toString())) {
                            item.getExtra().setOil_num(df.format(Double.valueOf(s.toString())));
                        } else {
                            item.getExtra().setOil_num("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Reads the field's current text rather than the passed editable, so after
                        // a nested setText the corrected text is what gets stored last.
                        editable = edt_oil_number.getText();
                        if (TextUtils.isEmpty(editable.toString())) {
                            item.getExtra().setOil_num("");
                        } else {
                            DecimalFormat df = new DecimalFormat("######0.00");
                            item.getExtra().setOil_num(df.format(Double.valueOf(editable.toString())));
                        }


                    }
                };
                // The card number is stored as typed, with no normalising or formatting.
                TextWatcher cardNumWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (TextUtils.isEmpty(editable.toString())) {
                            item.getExtra().setOil_cardnumber("");
                        } else {
                            item.getExtra().setOil_cardnumber(editable.toString());
                        }

                    }
                };
                // Same normalising as the oil quantity watcher, writing into the extra's mileage
                // instead.
                TextWatcher mileageWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                edt_oil_card_mileage.setText(s);
                                edt_oil_card_mileage.setSelection(s.length());
                            }
                        }
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            edt_oil_card_mileage.setText(s);
                            edt_oil_card_mileage.setSelection(2);
                        }
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                edt_oil_card_mileage.setText(s.subSequence(0, 1));
                                edt_oil_card_mileage.setSelection(1);
                            }
                        }
                        DecimalFormat df = new DecimalFormat("######0.00");
                        if (!TextUtils.isEmpty(s.toString())) {
                            item.getExtra().setMileage(df.format(Double.valueOf(s.toString())));
                        } else {
                            item.getExtra().setMileage("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        editable = edt_oil_card_mileage.getText();
                        if (TextUtils.isEmpty(editable.toString())) {
                            item.getExtra().setMileage("");
                        } else {
                            DecimalFormat df = new DecimalFormat("######0.00");
                            item.getExtra().setMileage(df.format(Double.valueOf(editable.toString())));
                        }


                    }
                };
                // The remark is stored as typed; an empty field stores "".
                TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (TextUtils.isEmpty(editable.toString())) {
                            item.setRemark("");
                        } else {
                            item.setRemark(editable.toString());
                        }

                    }
                };
                // Storing each watcher as the view's tag is the only way a later bind finds it to
                // remove it; without the tag it would keep writing into this item after the view
                // is reused.
                edt_oil_number.addTextChangedListener(oilNumWatcher);
                edt_oil_number.setTag(oilNumWatcher);

                edt_oil_card_num.addTextChangedListener(cardNumWatcher);
                edt_oil_card_num.setTag(cardNumWatcher);

                edt_oil_card_mileage.addTextChangedListener(mileageWatcher);
                edt_oil_card_mileage.setTag(mileageWatcher);

                edt_note.addTextChangedListener(remarkWatcher);
                edt_note.setTag(remarkWatcher);

                //费用
                if (edt_price.getTag() instanceof TextWatcher) {
                    edt_price.removeTextChangedListener((TextWatcher) edt_price.getTag());
                }
                // A non-positive amount, including the -1.0 empty marker, shows as an empty field.
                if (item.getMoney() > 0.0) {
                    edt_price.setText("" + EditUtils.setDouble(item.getMoney()));
                } else {
                    edt_price.setText("");
                }

                // Price watcher; input is normalised like the oil fields. Text that fails to parse
                // stores 0.0 instead of throwing. It then re-sums all positive amounts in
                // mListData and shows the total with two decimals, e.g. 12.5 and 3 give "15.50".
                // A corrected leading zero is handled by the call the correction makes.
                TextWatcher priceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                edt_price.setText(s);
                                edt_price.setSelection(s.length());
                            }
                        }
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            edt_price.setText(s);
                            edt_price.setSelection(2);
                        }

                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                edt_price.setText(s.subSequence(0, 1));
                                edt_price.setSelection(1);
                                return;
                            }
                        }
                        DecimalFormat df = new DecimalFormat("######0.00");

                        try {
                            if (!TextUtils.isEmpty(s.toString())) {
                                // Formatting and parsing again rounds to two decimals, e.g. "12.5"
                                // stores 12.5.
                                item.setMoney(Double.valueOf(df.format(Double.valueOf(s.toString()))));
                            } else {
                                item.setMoney(0.0);
                            }
                        } catch (Exception e) {
                            item.setMoney(0.0);

                        }

                        double allPrice = 0;
                        for (int i = 0; i < mListData.size(); i++) {
                            if (mListData.get(i).getMoney() > 0) {
                                allPrice += mListData.get(i).getMoney();
                            }
                        }
                        // The total is shown as a bare number with two decimals and no currency
                        // sign or unit.
                        allPriceView.setText(df.format(allPrice));
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        editable = edt_price.getText();
                        if (TextUtils.isEmpty(editable.toString())) {
                            // An empty field ends up as -1.0, because this runs after
                            // onTextChanged stored 0.0; the > 0 checks treat -1.0 as no amount.
                            item.setMoney(-1.0);
                        } else {
                            DecimalFormat df = new DecimalFormat("######0.00");
                            item.setMoney(Double.valueOf(df.format(Double.valueOf(editable.toString()))));
                        }
                    }
                };
                edt_price.addTextChangedListener(priceWatcher);
                edt_price.setTag(priceWatcher);
            }
        }
    }
}
