/*
 * A full-screen PopupWindow with a transparent background that offers take-photo, gallery and
 * cancel choices. Take-photo and gallery report a type constant to the listener, and every handled
 * click then dismisses the popup.
 */
package com.belsafen.uhoodriver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

public class RepairPhotoPopup extends PopupWindow implements View.OnClickListener{
    private TextView takePhoto;
    private TextView gallery;
    private TextView cancel;
    private DormitoryPhotoChooseListener listener;
    /**
     * The listener uses these two distinct values to tell the choices apart.
     */
    public static final int TAKEPHOTO_TYPE  = 0x00000123;//拍照
    public static final  int GALLERY_TYPE= 0x00000124;//去相册
    /**
     * onClick calls the listener without a null check, so it must be set before take-photo or
     * gallery can be tapped.
     */
    public void setPhotoChooseListener(DormitoryPhotoChooseListener listener) {
        this.listener = listener;
    }

    public RepairPhotoPopup(Context context){
        View view  = View.inflate(context, R.layout.popup_photo_choose,null);
        setContentView(view);
        initView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touches and the back key while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(View view) {
        takePhoto = view.findViewById(R.id.takePhoto);
        gallery = view.findViewById(R.id.gallery);
        cancel = view.findViewById(R.id.cancel);
         // The photoEmpty view and cancel have no case of their own, so they fall to default and
         // only dismiss the popup.
         view.findViewById(R.id.photoEmpty).setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.takePhoto:
                listener.onChoosePhoto(TAKEPHOTO_TYPE);
                break;
            case R.id.gallery:
                listener.onChoosePhoto(GALLERY_TYPE);
                break;
            default:
                break;
        }
        // Runs after the listener returns, so the popup closes on every handled click.
        dismiss();
    }
    public interface DormitoryPhotoChooseListener{
        /**
         * 照片的选择
         */
         void onChoosePhoto(int type);
    }
}
