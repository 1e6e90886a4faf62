/*
 * Inflates a fixed layout into itself and keeps its three children; the inner field does the
 * typing and the bar passes its events outward. Taps on back and clear arrive in the bar's onClick
 * and the search key arrives in the editor-action hook; both are forwarded to the one
 * EditTextListener, which may be null, and then only the field changes. A watcher makes the clear
 * icon follow the text length. Picker mode depends on whether a click listener is present, and it
 * is applied at construction and on every later setOnClickListener.
 */
package com.belsafen.uhoopublic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * Search bar: a back button, the input field and a clear button (shown while there is text).
 * Back, clear and the keyboard's search key are reported to the EditTextListener. Text methods
 * go to the inner field; android:hint is read from the layout.
 *
 * With an OnClickListener (e.g. android:onClick) the bar is a picker: the field takes no typing
 * and a tap on it clicks the bar.
 */
public class MyEditText extends LinearLayout implements View.OnClickListener {

    private ImageView backView;
    private EditText editText;
    private ImageView clearView;
    private EditTextListener editTextListener;
    private TextView.OnEditorActionListener onEditorActionListener;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_my_edit_text, this, true);
        backView = findViewById(R.id.my_edit_text_back);
        editText = findViewById(R.id.my_edit_text_input);
        clearView = findViewById(R.id.my_edit_text_clear);
        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        if (attrs != null) {
            // Reads only android:hint; the one-element array makes index 0 that attribute. A
            // missing hint leaves the layout's own hint.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            a.recycle();
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText and the clear button, so the clear
                // icon is hidden exactly when the field is empty.
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The extra listener always sees the action first. For the search key the bar then
                // reports the trimmed text, so "  abc " becomes "abc", and it consumes the key
                // whatever that listener returned. Any other action returns that listener's
                // result, or false when there is none.
                boolean handled = onEditorActionListener != null
                        && onEditorActionListener.onEditorAction(v, actionId, event);
                if (actionId == EditorInfo.IME_ACTION_SEARCH && editTextListener != null) {
                    editTextListener.search(editText.getText().toString().trim());
                    return true;
                }
                return handled;
            }
        });
        // A click listener from the layout was set before the field existed.
        applyClickMode();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        applyClickMode();
    }

    /**
     * editText is still null while the LinearLayout constructor runs, and the early return covers
     * calls from there; a bar with no click listener keeps an editable field.
     */
    private void applyClickMode() {
        if (editText == null || !hasOnClickListeners()) {
            return;
        }
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns a tap on the non-focusable field into a click on the bar, so the bar's
                // listener receives it with the bar as the view.
                performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            if (editTextListener != null) {
                editTextListener.back();
            }
        } else if (v == clearView) {
            // Emptying the field first lets the watcher hide the clear icon before the listener's
            // clear() runs.
            editText.setText("");
            if (editTextListener != null) {
                editTextListener.clear();
            }
        }
    }

    public void setEditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor at the end of the new text rather than at the start.
        editText.setSelection(editText.length());
    }

    public int length() {
        return editText.length();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Called before the search key is reported to the EditTextListener.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.onEditorActionListener = listener;
    }

    public interface EditTextListener {
        void back();

        void clear();

        void search(String key);
    }
}
