/*
 * Switches the text and hint colours between the error red and the colours the view had when
 * built. init records those colours and adds a watcher that clears the error on any text change.
 * setError repaints only when the state actually changes.
 */
package com.belsafen.uhoopublic.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belsafen.uhoodriver.R;

/**
 * EditText that can show an error look (text and hint in the error colour) with setError(true).
 * The look goes away as soon as the user changes the text.
 */
public class ErrorTipEditText extends EditText {

    private ColorStateList normalTextColors;
    private ColorStateList normalHintColors;
    private boolean error;

    public ErrorTipEditText(Context context) {
        super(context);
        init();
    }

    public ErrorTipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorTipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Read after super() has applied the XML attributes, so these are the layout's colours.
        // Colours set later with setTextColor are replaced by these when the error clears.
        normalTextColors = getTextColors();
        normalHintColors = getHintTextColors();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for setText from code as well as typing, so setting text also clears the
                // error.
                setError(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setError(boolean error) {
        // Returning on an unchanged state keeps the watcher's call on every keystroke from
        // reapplying colours.
        if (this.error == error) {
            return;
        }
        this.error = error;
        if (error) {
            // The error colour is read from resources each time the error turns on.
            int errorColor = getResources().getColor(R.color.uibase_error_red);
            setTextColor(errorColor);
            setHintTextColor(errorColor);
        } else {
            setTextColor(normalTextColors);
            setHintTextColor(normalHintColors);
        }
    }
}
