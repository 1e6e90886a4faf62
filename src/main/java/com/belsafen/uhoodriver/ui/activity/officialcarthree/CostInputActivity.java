/*
 * Lets a driver record an expense: a vehicle picked from a searchable bottom dialog, a cost type,
 * a date, a price, optional fuel details and at most one receipt photo. CostInputPresenter drives
 * the pickers and validation, and answers through the ICostInputView methods here, which write
 * choices into the views and fields read at submit time. With a photo attached, submission waits
 * until the photo is uploaded to OSS; the resulting object key is held in imgid and sent with the
 * form. Without a photo the form is validated and sent at once, and the screen closes on success.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.CostCarListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostCarListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostInputView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.CostInputPresenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.PopDialog;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.util.MLog;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

public class CostInputActivity extends BaseMvpActivity<ICostInputView, CostInputPresenter> implements ICostInputView {


    /**
     * Request codes: REQUEST_PERMISSION is used when launching the permission screen and is
     * checked in onPermissionResult, and OPEN_CAMERA selects the onActivityResult branch that
     * loads the photo from filePath.
     */
    public static final int REQUEST_PERMISSION = 0x00;
    public static final int OPEN_CAMERA = 0x01;

    public static String AVATAR_PATH = Environment.getExternalStorageDirectory() + "/uhoodriver/";

    /**
     * Object key of the most recently uploaded photo. It is null until an upload succeeds, is
     * reset to null when the photo is removed, and is sent as the image id on submit.
     */
    String imgid;

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_vehicle)
    TextView tvVehicle;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.edt_price)
    EditText edtPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_oil_name)
    TextView tvOilName;
    @BindView(R.id.llt_view)
    LinearLayout lltView;

    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.img_map_delete)
    ImageView imgMapDelete;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edt_note)
    EditText edtNote;

    /**
     * Ids chosen in the cost-type picker and the vehicle dialog. Both stay null until a choice is
     * made and are handed to onSubmitJudge as they are.
     */
    String costTypeId = null;
    String vehicleId = null;

    /**
     * Path that the OPEN_CAMERA branch of onActivityResult loads. It must already name the
     * captured file when that result arrives, because nothing in this class assigns it.
     */
    public String filePath = "";
    /**
     * Filled by returnCostType. If the type field is tapped before that callback runs, this is
     * still null when it is passed to setCostShow.
     */
    private List<CostTypeBean> costTypeBeen;
    CostCarListAdapter mAdapter;
    TextView tv_dialog_cancel;

    EditText edt_tower;

    ImageView img_delete;


    PopDialog mDialog;
    RecyclerView recyclerview_car;

    /**
     * Initial backing list for the adapter; later query results replace the adapter's data through
     * setNewData.
     */
    List<CostCarListBean> mList = new ArrayList<>();

    @BindView(R.id.ll_gasoline_info)
    LinearLayout llGasolineInfo;
    @BindView(R.id.edt_oil_card_num)
    EditText edtOilCardNum;
    @BindView(R.id.edt_oil_card_mileage)
    EditText edtOilCardMileage;
    @BindView(R.id.edt_oil_number)
    EditText edtOilNumber;

    private OSS mOss;
    /**
     * Local paths of the photos to upload. Every add is preceded by a clear, so the list holds at
     * most one path.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps each uploaded local path to its object key for the current submit. It is cleared when a
     * submit starts and when an upload fails.
     */
    private HashMap<String, String> keyMap = new HashMap<>();

    /**
     * Number of photos uploaded in the current submit, which is also the index of the next photo
     * to upload.
     */
    private int successCount = 0;

    @Override
    public CostInputPresenter initPresenter() {
        return new CostInputPresenter();
    }

    static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_input_view);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        presenter.setCostType();

        // Requests the vehicle list with no search text; the result arrives in onCarListSuccess.
        presenter.setCarList(null);

        initDialog();

        // 金额最多保留两位小数，并规范前导的 0 和小数点
        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the dot. For "12.345", the dot is at 2 and 6 - 1
                // - 2 = 3 > 2, so the text is cut to "12.34" and the caret moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edtPrice.setText(s);
                        edtPrice.setSelection(s.length());
                    }
                }
                // Typing a lone "." turns it into "0.", with the caret placed after the dot at
                // position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edtPrice.setText(s);
                    edtPrice.setSelection(2);
                }

                // A leading zero must be followed by the dot. "05" is cut back to "0", while "0.5"
                // is kept. Each setText call runs this watcher again on the new text, which
                // already passes these checks.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edtPrice.setText(s.subSequence(0, 1));
                        edtPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the vehicle bottom dialog once. Tapping a row picks that car, cancel closes the
     * dialog, and the search field re-queries the car list on every edit.
     */
    private void initDialog() {
        mDialog = new PopDialog();
        mDialog.initBottomDialog(this, R.layout.dialog_cost_car);
        tv_dialog_cancel = mDialog.mBottomView.findViewById(R.id.tv_dialog_cancel);
        edt_tower = mDialog.mBottomView.findViewById(R.id.edt_tower);
        img_delete = mDialog.mBottomView.findViewById(R.id.img_delete);

        recyclerview_car = mDialog.mBottomView.findViewById(R.id.recyclerview_car);


        mAdapter = new CostCarListAdapter(mList);
        recyclerview_car.setBackgroundResource(R.color.col_F6F6F6);
        recyclerview_car.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview_car.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the car's id for submission, shows its plate text in the form, and
                // closes the dialog.
                CostCarListBean item = (CostCarListBean) adapter.getItem(position);
                vehicleId = item.getId();
                tvVehicle.setText(item.getCar_no());
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tower.setText("");
                img_delete.setVisibility(View.GONE);
            }
        });

        edt_tower.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is search text. Every change, including
                // clearing the field, asks the presenter for a new list with the current text.
                if (!TextUtils.isEmpty(edt_tower.getText().toString())) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {

                    img_delete.setVisibility(View.GONE);
                }
                presenter.setCarList(edt_tower.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCarListSuccess(List<CostCarListBean> cars) {
        // Replaces the adapter's rows with the latest query result, so an empty result empties the
        // dialog.
        mAdapter.setNewData(cars);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so permissions revoked while the screen was in the background
        // send the user back to the permission screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSION,
                        PERMISSIONS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the cancel check, so a permission result is handled whatever resultCode it
        // carries.
        onPermissionResult(requestCode, resultCode);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case OPEN_CAMERA:
                // Replaces any earlier photo, keeping a single path in imageList.
                if (imageList != null && imageList.size() > 0) {
                    imageList.clear();
                }
                imageList.add(filePath);
                Glide.with(this).load(filePath).error(R.drawable.ic_photo).into(imgPhoto);
                imgMapDelete.setVisibility(View.VISIBLE);
                break;
            case PhotoPicker.REQUEST_CODE:
                List<String> photos = null;
                // A missing Intent means nothing was picked. Only the first selected path is kept.
                if (data != null) {

                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                if (photos != null) {
                    if (imageList != null && imageList.size() > 0) {
                        imageList.clear();
                    }
                    imageList.add(photos.get(0));
                    Glide.with(this).load(photos.get(0)).error(R.drawable.ic_photo).into(imgPhoto);
                }

                imgMapDelete.setVisibility(View.VISIBLE);

                break;
        }

    }


    /**
     * 处理回调结果：权限页以 1（用户选择退出）返回且仍缺权限时关闭本页
     */
    private void onPermissionResult(int requestCode, int resultCode) {
        // The screen closes only when the permission screen reports a denial and the permissions
        // are still lacking.
        if (requestCode == REQUEST_PERMISSION && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void show(String msg) {
        // Ends any loading dialog before showing the message, since this callback also reports
        // failures after showLoadingDialog.
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSubmitSuccess(String msg) {
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
        // Closes the form only after the presenter reports a successful submission.
        finish();
    }

    @Override
    public void onTimeChooseSuccess(String date) {
        tvTime.setText(date);
    }

    @Override
    public void onProductSelectionSuccess(String oilType) {
        tvOilName.setText(oilType);
    }

    @Override
    public void returnCostType(List<CostTypeBean> costTypes) {
        dismissLoadingDialog();
        costTypeBeen = costTypes;
    }

    @Override
    public void onCostTypeSelect(String id, String name) {
        costTypeId = id;
        tvTypeName.setText(name);
        // The "油费" type shows the fuel section and clears its fields, so values from an earlier
        // entry do not carry over. Other types only hide the section; any values already entered
        // stay and are still read at submit.
        if (name.equals("油费")) {
            llGasolineInfo.setVisibility(View.VISIBLE);
            tvOilName.setText("");
            edtOilNumber.setText("");
            edtOilCardNum.setText("");
            edtOilCardMileage.setText("");
        } else {
            llGasolineInfo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_vehicle, R.id.tv_type_name, R.id.tv_oil_name, R.id.tv_time, R.id.img_photo, R.id.img_map_delete, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vehicle:
                if (mDialog != null) {
                    mDialog.Show();
                }
                break;
            case R.id.tv_type_name:
                presenter.setCostShow(this, costTypeBeen);
                break;
            case R.id.tv_oil_name:
                presenter.onProductSelectionDalog(this);
                break;
            case R.id.tv_time:
                presenter.onTimeDalog(this);
                break;
            case R.id.img_photo:
                presenter.CheckOrSelectpicture(this, lltView);
                break;
            case R.id.img_map_delete:
                imgMapDelete.setVisibility(View.GONE);
                // Removing the photo also drops the key of an earlier upload, so a later submit
                // without a photo sends a null image id.
                imgid = null;
                if (imageList != null && imageList.size() > 0) {
                    imageList.clear();
                }
                Glide.with(this).load(R.drawable.ic_photo).error(R.drawable.ic_photo).into(imgPhoto);
                break;
            case R.id.btn_submit:
                // With a photo, the form is not sent here; it is validated and sent from the
                // upload callback after the last photo succeeds.
                if (imageList.size() > 0) {
                    // 每次提交都从第一张图片重新上传
                    successCount = 0;
                    keyMap.clear();
                    initOSS();
                    uploadFile(imageList.get(successCount));

                } else {
                    // Only the values passed here are checked; the note, oil card number and
                    // mileage are sent without any check.
                    if (presenter.onSubmitJudge(vehicleId, costTypeId, tvTypeName.getText().toString().trim(),
                            edtPrice.getText().toString().trim(), tvTime.getText().toString().trim(),
                            tvOilName.getText().toString().trim(), edtOilNumber.getText().toString().trim())) {
                        showLoadingDialog();
                        presenter.onSubmit(vehicleId,
                                tvVehicle.getText().toString().trim(),
                                costTypeId,
                                tvTypeName.getText().toString().trim(),
                                edtPrice.getText().toString().trim(),
                                edtNote.getText().toString().trim(),
                                imgid,
                                tvTime.getText().toString().trim(),
                                tvOilName.getText().toString().trim(),
                                edtOilCardNum.getText().toString().trim(),
                                edtOilNumber.getText().toString().trim(),
                                edtOilCardMileage.getText().toString().trim());
                    }
                }
                break;
        }
    }

    private void initOSS() {
        // The client is built on the first submit that has a photo and is reused for every later
        // upload.
        if (null != mOss)
            return;
        String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(3); // 最大并发请求数
        conf.setMaxErrorRetry(1); // 失败后最大重试次数

        mOss = new OSSClient(UHOODriverApplication.getContext(), endpoint, credentialProvider, conf);
    }


    private void uploadFile(String filePath) {
        MLog.i(getLocalClassName(), String.format("oss total = %s , successCount = %s", imageList.size(), successCount));

        // Stops once every photo in imageList has been uploaded.
        if (successCount == imageList.size()) {
            return;
        }
        showLoadingDialog();

        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        // Each upload gets a fresh random UUID as its object key, so submitting the same photo
        // again creates a new object.
        PutObjectRequest request = new PutObjectRequest("eqx-app-data", UUID.randomUUID().toString(), filePath, objectMeta);
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // Records the key for this path; imgid always ends up holding the key of the
                // latest successful upload.
                keyMap.put(putObjectRequest.getUploadFilePath(), putObjectRequest.getObjectKey());
                imgid = putObjectRequest.getObjectKey();
                successCount++;
                MLog.i(getLocalClassName(), "oss onSuccess()  successCount = " + successCount);
                // Uploads run one after another, because the next one starts only after this one
                // succeeds.
                if (imageList.size() > successCount) {
                    uploadFile(imageList.get(successCount));
                } else {
                    // The SDK calls back on its own thread; the form is read and sent on the main one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If validation fails at this point, the photo is already uploaded but
                            // the form is not sent. The next submit resets the counters and
                            // uploads the photo again under a new key.
                            if (presenter.onSubmitJudge(vehicleId, costTypeId, tvTypeName.getText().toString().trim(),
                                    edtPrice.getText().toString().trim(), tvTime.getText().toString().trim(),
                                    tvOilName.getText().toString().trim(), edtOilNumber.getText().toString().trim())) {
                                showLoadingDialog();
                                presenter.onSubmit(vehicleId,
                                        tvVehicle.getText().toString().trim(),
                                        costTypeId,
                                        tvTypeName.getText().toString().trim(),
                                        edtPrice.getText().toString().trim(),
                                        edtNote.getText().toString().trim(),
                                        imgid,
                                        tvTime.getText().toString().trim(),
                                        tvOilName.getText().toString().trim(),
                                        edtOilCardNum.getText().toString().trim(),
                                        edtOilNumber.getText().toString().trim(),
                                        edtOilCardMileage.getText().toString().trim());
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException se) {
                MLog.i(getLocalClassName(), "oss onFailure()");
                dismissLoadingDialog();
                // Resets the progress so the next submit retries from the first photo; imgid keeps
                // any key set earlier.
                successCount = 0;
                keyMap.clear();

                if (ce != null) {
                    ce.printStackTrace();
                }
                if (se != null) {

                    MLog.e(getLocalClassName(), String.format("ErrorCode = %s, RequestId = %s, HostId = %s, RawMsg = %s", se.getErrorCode(), se.getRequestId(), se.getHostId(), se.getRawMessage()));

                }
            }
        });
    }

}
