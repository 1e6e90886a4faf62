/*
 * An EditText that shows a clear icon in its right compound drawable slot while it holds text. A
 * tap released on the icon empties the field and then notifies an optional OnDeleteListener. A
 * TextWatcher added in every constructor keeps the icon in step with the text. SetClearIconView
 * swaps only the right drawable and leaves the other three slots as they were.
 */
package com.belsafen.uhoodriver.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belsafen.uhoodriver.R;

public class FastDeleteEditText extends EditText {

    /** 右边清除图片 */
    private Drawable ClearIcon;

    public FastDeleteEditText(Context context) {
        super(context);
        AddClearIcon();
    }

    public FastDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AddClearIcon();
    }

    public FastDeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AddClearIcon();
    }

    /**
     * <p/>
     * Description: 加入清除的图片
     */
    private void AddClearIcon() {
        // Bounds must be set explicitly because setCompoundDrawables draws a drawable at its own
        // bounds. Without them the icon would have zero size.
        ClearIcon = getResources().getDrawable(R.drawable.icon_delete);
        ClearIcon.setBounds(0, 0, ClearIcon.getIntrinsicWidth(),
                ClearIcon.getIntrinsicHeight());

        // Starts hidden, since a new field has no text yet.
        SetClearIconView(false);

        addTextChangedListener(new FastDeleteTextChanged());
    }

    /**
     * <p/>
     * Description: 焦点改变
     */
    public class FastDeleteFocusChange implements View.OnFocusChangeListener {

        /**
         * With focus, the icon shows only for non-empty text. Without focus, it is always hidden.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                SetClearIconView(getText().length() > 0);
            } else {
                SetClearIconView(hasFocus);
            }
        }
    }

    /**
     * <p/>
     * Description: 文本改变
     */
    public class FastDeleteTextChanged implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Visibility follows the text length alone, so it also updates when text is set in
            // code.
            SetClearIconView(s.length() > 0);
        }
    }

    /**
     * <p/>
     * Description: 设置图片显示
     */
    private void SetClearIconView(boolean visible) {
        Drawable right = visible ? ClearIcon : null;
        // Indexes 0, 1 and 3 are the left, top and bottom drawables, which are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test only runs while the icon is showing.
        if (getCompoundDrawables()[2] != null) {
            // A release counts when x falls in the icon-wide band just inside the right padding.
            // For example, with width 400, right padding 20 and an icon 40 wide, x must be between
            // 340 and 380. y is not checked.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - ClearIcon
                    .getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing the text also fires the TextWatcher, which hides the icon before
                // onDelete runs.
                this.setText("");
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }
        }
        // The event still reaches EditText, so focus and cursor handling work as usual.
        return super.onTouchEvent(event);
    }
    /**
     * Optional; a clear through the icon works without it.
     */
    private OnDeleteListener onDeleteListener;
    public interface  OnDeleteListener{
        void onDelete();
    }
    /**设置删除的内容之后的*/
    public void setOnDeleteListener(OnDeleteListener listener){
        onDeleteListener = listener;
    }
}
