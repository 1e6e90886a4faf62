/*
 * Inflates its layout into itself, finds the five children and makes itself the click listener of
 * the four side views; the title takes no taps. The constructor applies the XML attributes through
 * the same setters used later, so a side part becomes visible once it gets content. Each tap
 * becomes one of four action strings. With a listener set, every action goes to it; without one,
 * only the left image does anything.
 */
package com.belsafen.uhoopublic.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * Title bar: left image and text, a centred title, right image and text. Taps are reported to
 * the TitleClickListener as "image_left", "text_left", "image_right" or "text_right". Without a
 * listener the left image closes the activity.
 *
 * XML attributes (declare-styleable TitleView): tv_title, tv_leftImage, tv_leftText,
 * tv_rightImage, tv_rightText. Each side part is shown only when it is given (here or later
 * through the setters).
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    private static final String IMAGE_LEFT = "image_left";
    private static final String TEXT_LEFT = "text_left";
    private static final String IMAGE_RIGHT = "image_right";
    private static final String TEXT_RIGHT = "text_right";

    private ImageView imageLeft;
    private TextView textLeft;
    private TextView title;
    private ImageView imageRight;
    private TextView textRight;
    private TitleClickListener titleClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so inflating and reading the
        // attributes happen once whichever constructor is used.
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        imageLeft = findViewById(R.id.titleview_image_left);
        textLeft = findViewById(R.id.titleview_text_left);
        title = findViewById(R.id.titleview_title);
        imageRight = findViewById(R.id.titleview_image_right);
        textRight = findViewById(R.id.titleview_text_right);
        imageLeft.setOnClickListener(this);
        textLeft.setOnClickListener(this);
        imageRight.setOnClickListener(this);
        textRight.setOnClickListener(this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            // A missing tv_title keeps the layout's title text, but an empty one still replaces
            // it; empty side texts below are skipped instead.
            String titleText = a.getString(R.styleable.TitleView_tv_title);
            if (titleText != null) {
                title.setText(titleText);
            }
            // Resource id 0 is the default and means no image was given, so the image keeps the
            // layout's state.
            int leftImage = a.getResourceId(R.styleable.TitleView_tv_leftImage, 0);
            if (leftImage != 0) {
                setImageLeft(leftImage);
            }
            String leftText = a.getString(R.styleable.TitleView_tv_leftText);
            if (!TextUtils.isEmpty(leftText)) {
                setTextLeft(leftText);
            }
            int rightImage = a.getResourceId(R.styleable.TitleView_tv_rightImage, 0);
            if (rightImage != 0) {
                setImageRight(rightImage);
            }
            String rightText = a.getString(R.styleable.TitleView_tv_rightText);
            if (!TextUtils.isEmpty(rightText)) {
                setTextRight(rightText);
            }
            a.recycle();
        }
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Shows the image as well as setting it; none of these setters hides a side part again.
     */
    public void setImageLeft(int resId) {
        imageLeft.setImageResource(resId);
        imageLeft.setVisibility(View.VISIBLE);
    }

    private void setTextLeft(String text) {
        textLeft.setText(text);
        textLeft.setVisibility(View.VISIBLE);
    }

    private void setImageRight(int resId) {
        imageRight.setImageResource(resId);
        imageRight.setVisibility(View.VISIBLE);
    }

    public void setTextRight(String text) {
        textRight.setText(text);
        textRight.setVisibility(View.VISIBLE);
    }

    /**
     * These getters return the child views themselves, so callers can change them in ways the
     * setters don't cover.
     */
    public ImageView getImageLeft() {
        return imageLeft;
    }

    public ImageView getImageRight() {
        return imageRight;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void onClick(View v) {
        String action;
        // Any view other than the first three maps to text_right; only the four side views carry
        // this listener, so that view is textRight.
        if (v == imageLeft) {
            action = IMAGE_LEFT;
        } else if (v == textLeft) {
            action = TEXT_LEFT;
        } else if (v == imageRight) {
            action = IMAGE_RIGHT;
        } else {
            action = TEXT_RIGHT;
        }
        // A listener receives every action, including image_left, so setting one replaces the
        // default finish.
        if (titleClickListener != null) {
            titleClickListener.onClick(action);
        } else if (v == imageLeft) {
            Context context = getContext();
            // A view's context may be a wrapper, such as a themed one, around the activity. The
            // loop stops at the first Activity, which is itself a ContextWrapper and so needs the
            // explicit check, or at a context that is not a wrapper. Without an activity the tap
            // does nothing.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public interface TitleClickListener {
        void onClick(String action);
    }
}
