/*
 * Shows the outcome of a ticket check: the line and station names from intent extras, the current
 * time to the minute, and a success or failure state. A false or missing result flag switches the
 * image, status text and colour to the failure look and makes the hint line visible. The code
 * extra then picks a hint text for known failure codes, or a status text for codes 1000 and 1001.
 * Any other code, or an empty one, leaves the layout's default texts.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanQRCodeResultActivity extends BaseActivity {

    private TextView titleView;

    private TextView stationView;

    private TextView timeView;

    private ImageView imageView;

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result_scan);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_dialog_title);
        stationView = findViewById(R.id.station_view);
        timeView = findViewById(R.id.time_view);
        imageView = findViewById(R.id.main_image_view);
        statusView = findViewById(R.id.scan_status_view);

        String lineStr = getIntent().getStringExtra("com.pinba.uhoodriver.line");
        titleView.setText(lineStr);
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));

        String stationStr = getIntent().getStringExtra("com.pinba.uhoodriver.name");
        stationView.setText(stationStr);

        TextView scanFailHintView = findViewById(R.id.scan_fail_hint_view);
        // Defaults to false, so opening this screen without the extra shows the failure state.
        boolean scanResult = getIntent().getBooleanExtra("com.pinba.uhoodriver.value", false);
        if(!scanResult){
            imageView.setImageResource(R.drawable.scan_fail);
            // An opaque ARGB colour, with alpha FF.
            statusView.setTextColor(0xFFFF6D63);
            statusView.setText(R.string.check_ticket_fail);
            setViewVisible(scanFailHintView,View.VISIBLE);
        }
        String code = getIntent().getStringExtra("com.pinba.uhoodriver.code");
        if (!TextUtils.isEmpty(code)) {
            // Failure codes write only the hint view, and 1000 and 1001 write only the status
            // view; a code matching no case changes nothing.
            switch (code) {
                case "10":
                    scanFailHintView.setText("二维码不正确");//二维码不正确
                    break;
                case "20":
                    scanFailHintView.setText("手机号码不存在");//手机号码不存在
                    break;
                case "30":
                    scanFailHintView.setText("工号不存在");//工号不存在
                    break;
                case "-10":
                    scanFailHintView.setText("非本公司员工");//非本公司员工
                    break;
                case "-11":
                    scanFailHintView.setText("班车未开始或已结束");//班车未开始或已结束
                    break;
                case "-20":
                    scanFailHintView.setText("座位已满");//座位已满
                    break;
                case "-30":
                    scanFailHintView.setText("已检票，请勿重复检票");//已检票，请勿重复检票
                    break;
                case "-40":
                    scanFailHintView.setText("未预约");//未预约
                    break;
                case "-50":
                    scanFailHintView.setText("检票失败，余额不足");//检票失败，余额不足
                    break;
                case "1000":
                    statusView.setText("检票成功，请出示乘车券。");
                    break;
                case "1001":
                    statusView.setText("检票成功，请上车。");//检票成功，请上车。
                    break;
            }
        }
    }



}
