/*
 * Runs the screen where a driver reports a vehicle fault by choosing a car and fault items in
 * other screens, typing a description and attaching up to three photos from the camera or gallery.
 * The car picker, fault picker, photo picker, photo preview and camera all return through
 * onActivityResult, which fills chooseCarId, faultItemList and imageList. After the confirm
 * dialog, photos are uploaded one at a time: each success callback starts the next upload,
 * successCount is the shared cursor, and keyList collects the stored object keys. After the last
 * upload, submit posts the form together with those keys. An upload or post failure resets
 * successCount and keyList, so a later submit starts again from the first photo.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.FaultProjectBean;
import com.belsafen.uhoodriver.listener.RecyclerItemClickListener;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.adapter.PhotoAdapter;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.RepairPhotoPopup;
import com.belsafen.uhoodriver.ui.view.ScrollEditText;
import com.belsafen.uhoodriver.ui.view.UnScrollRecyclerView;
import com.belsafen.uhoodriver.util.FileUtils;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.base.SimpleTextWatcher;
import com.belsafen.uhoopublic.util.MLog;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class RepairReportedActivity extends BaseActivity implements View.OnClickListener, RepairPhotoPopup.DormitoryPhotoChooseListener, CustomDialog.OnCustomClickListener {
    /**
     * requestCode == 233 选择图片
     * requestCode == 666 查看原图
     */
    public static String AVATAR_PATH = Environment.getExternalStorageDirectory() + "/uhoodriver/";
    /**
     * Request code for the camera intent; its result appends filePath to imageList.
     */
    private static final int OPEN_CAMERA = 1;   // 照相
    /**
     * Request code passed to PermissionsActivity and matched again in onPermissionResult.
     */
    private final static int REQUEST_PERMISSION = 0;    //权限申请
    // 需要的权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQ_CHOOSE_CAR = 3;   //选择车辆请求码
    /**
     * Request code for FaultProjectActivity; its result replaces faultItemList.
     */
    private static final int REQ_OBJECT_ITEM = 2;
    private static final int REQ_CHOOSE_CAR3 = 4;
    private PermissionsChecker mPermissionsChecker;
    private TitleView titleView;
    private TextView currentChooseCarView;
    private LinearLayout chooseCarBtn;
    private LinearLayout chooseRepairProjectBtn;
    private TextView currentChooseRepairView;
    private ScrollEditText editView;
    private UnScrollRecyclerView mRecyclerView;
    private TextView confirmBtn;
    private ImageView imgAddBtn;
    private RepairPhotoPopup chooseMenu;
    /**
     * Records which popup option was picked last; it stays 300 until the user makes a first
     * choice.
     */
    private int seletePhotoWay = 300;
    /**
     * Set by startOpenCamera just before the camera starts, so the OPEN_CAMERA result can add
     * filePath to the list.
     */
    private File mFile;
    private String filePath = "";
    private PhotoAdapter photoAdapter;
    /**
     * Local paths of the attached photos, shown by photoAdapter. The add button and the gallery
     * picker count both keep it at three or fewer.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Object keys of the uploaded photos in upload order; they are sent as the images field.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * Storage client built lazily by initOSS on the first submit that has photos.
     */
    private OSS mOss;
    private String chooseCarId;
    /**
     * Index of the next photo to upload, which is also the number already uploaded in the current
     * attempt.
     */
    private int successCount;
    /**
     * Fault items returned by FaultProjectActivity; canSubmit needs at least one of them.
     */
    private ArrayList<FaultProjectBean.FaultItemBean> faultItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_reported);
        // initView must run before initEvents, because initEvents attaches a touch listener to
        // mRecyclerView, which initView looks up.
        initView();
        initToolbar();
        initEvents();
        // Created here so it exists before onResume, the first place that uses it.
        mPermissionsChecker = new PermissionsChecker(this);
        
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // When a saved bundle is given, only the car id is restored; the fault items start empty
        // again, so they must be picked anew before submitting.
        if (bundle != null) {
            chooseCarId = bundle.getString("com.pinba.uhoodriver.id");
            faultItemList = new ArrayList<>();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the car id; photos, fault items and the description are not put in the
        // bundle.
        outState.putString("com.pinba.uhoodriver.id", chooseCarId);
        super.onSaveInstanceState(outState);
    }

    private void initToolbar() {
        titleView = findViewById(R.id.repair_reported_title);
    }

    private void initView() {
        currentChooseCarView = findViewById(R.id.repair_fault_car);
        chooseCarBtn = findViewById(R.id.repair_fault_car_ll);
        currentChooseRepairView = findViewById(R.id.repair_object);
        chooseRepairProjectBtn = findViewById(R.id.repair_object_ll);
        editView = findViewById(R.id.repair_reported_describe);
        imgAddBtn = findViewById(R.id.repair_photo_icon);
        mRecyclerView = findViewById(R.id.recycler_view);
        confirmBtn = findViewById(R.id.dormitory_home_commit);
        chooseCarBtn.setOnClickListener(this);
        chooseRepairProjectBtn.setOnClickListener(this);
        imgAddBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The adapter is built on imageList, and every later change to that list is followed by
        // notifyDataSetChanged to refresh the strip.
        photoAdapter = new PhotoAdapter(this, imageList);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Lays the photo thumbnails out in one horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(photoAdapter);
        editView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows a toast on every edit while the text is 100 characters or longer, for
                // example when the 100th character is typed; the length is not limited here.
                if (s.length() >= 100) {
                    ToastUtils.showShort("不能超过100字数!");
                }
            }
        });
    }

    private void initOSS() {
        // Builds the client only once and reuses it: 15-second connect and socket timeouts, at
        // most 3 concurrent requests and one retry on error.
        if (mOss == null) {
            String endPoint = "http://oss-cn-shenzhen.aliyuncs.com";
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(3);
            conf.setMaxErrorRetry(1);
            mOss = new OSSClient(UHOODriverApplication.getContext(), endPoint, credentialProvider, conf);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23 on. The check runs on every resume, so the
        // permission screen opens again whenever any of the three permissions is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0 检测权限
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSION,
                PERMISSIONS);
    }

    private void initEvents() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a thumbnail opens the preview at that index; the edited list comes back
                // under PhotoPreview.REQUEST_CODE.
                if (imageList.size() > 0) {
                    PhotoPreview.builder()
                            .setPhotos(imageList)
                            .setCurrentItem(position)
                            .start(RepairReportedActivity.this);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_fault_car_ll:
                // Opens the car picker with the current car id; the result returns under
                // REQ_CHOOSE_CAR with an id and the plate text.
                Intent carIntent = new Intent(RepairReportedActivity.this, CarModelActivity.class);
                carIntent.putExtra("com.pinba.uhoodriver.id", chooseCarId);
                startAnimActivityforResult(carIntent, REQ_CHOOSE_CAR);
                break;
            case R.id.repair_object_ll:
                Intent intent = new Intent(RepairReportedActivity.this, FaultProjectActivity.class);
                // Sends the current selection to the fault picker, which returns a full
                // replacement list under the same extra key.
                intent.putExtra("com.pinba.uhoodriver.ids", faultItemList);
                startAnimActivityforResult(intent, REQ_OBJECT_ITEM);
                break;
            case R.id.repair_photo_icon:
                showImageChooseMenu(v);
                break;
            case R.id.dormitory_home_commit:
                // The confirm dialog appears only after validation passes; its positive button
                // leads to onRepairSubmit.
                if (canSubmit()) {
                    new CustomDialog(this).setTitle(R.string.confirm_submit_text).setMessage(R.string.repair_confirm_text)
                            .setCancelable(false).setOnDialogClickListener(this).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClick(View v) {
        onRepairSubmit();
    }

    @Override
    public void onNegativeClick(View v) {

    }

    private boolean canSubmit() {
        boolean isCanSubmit = false;
        // The car is checked first, so when neither a car nor a fault item is chosen, only the car
        // toast shows.
        if (TextUtils.isEmpty(chooseCarId)) {
            ToastUtils.showShort(R.string.please_choose_car);
        } else if (faultItemList.isEmpty()) {
            ToastUtils.showShort(R.string.please_choose_fault_project);
        } else {
            isCanSubmit = true;
        }
        return isCanSubmit;
    }

    private void onRepairSubmit() {
        // Without photos the form is posted at once with hasImage false, so the request has no
        // images field.
        if (imageList.isEmpty()) {      //未上传图片
            submit(false);
        } else {                        //上传了图片
            initOSS();
            // Starts the upload chain at successCount, which is 0 on a first attempt and after any
            // reset.
            uploadFile(imageList.get(successCount));
        }
    }

    private void uploadFile(String filePath) {
        MLog.i(getLocalClassName(), String.format("oss total = %s , successCount = %s",
                imageList.size(), successCount));
        // Once every photo is uploaded, successCount equals the list size and this call does
        // nothing.
        if (successCount != imageList.size()) {   //尚未全部上传完
            showLoadingDialog(false);
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType("image/jpeg");
            // Each photo gets a random UUID as its object key, and that key is what the server
            // receives.
            PutObjectRequest request = new PutObjectRequest("eqx-app-data", UUID.randomUUID().toString(), filePath, objectMetadata);
            mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // The key is added before the count rises. With 3 photos the callbacks leave
                    // successCount at 1, 2 and then 3; at 3 the size is no longer greater, so
                    // submit(true) runs.
                    keyList.add(putObjectRequest.getObjectKey());
                    successCount++;
                    MLog.i(getLocalClassName(), "oss onSuccess()  successCount = " + successCount);
                    if (imageList.size() > successCount) {
                        uploadFile(imageList.get(successCount));
                    } else {
                        submit(true);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                    MLog.i(getLocalClassName(), "oss onFailure()");
                    dismissLoadingDialog();
                    // Resetting the cursor and the keys makes the next submit upload every photo
                    // again, under new keys.
                    successCount = 0;
                    keyList.clear();
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        MLog.e(getLocalClassName(), String.format("ErrorCode = %s, RequestId = %s, HostId = %s, RawMsg = %s"
                                , serviceException.getErrorCode(), serviceException.getRequestId(), serviceException.getHostId(), serviceException.getRawMessage()));
                    }
                }
            });
        }
    }

    private void submit(boolean hasImage) {
        showLoadingDialog(true);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Sends the car id, the mapped car type, the fault item ids and the trimmed description,
        // plus the image keys only when photos were uploaded.
        paramsMap.put("vehicle_id", chooseCarId);
        paramsMap.put("vehicle_type", getCarType());
        paramsMap.put("fault_items", FaultItemListToJSONArray());
        paramsMap.put("fault_desc", getFaultDescription());
        if (hasImage) {
            paramsMap.put("images", getImageJSONArray());
        }
        OKHttpManager.getInstance(RepairReportedActivity.this).requestAsynAuth("/api/v3/driver/vehiclerepairorders/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String data) {
                dismissLoadingDialog();
                ToastUtils.showShort(R.string.submit_success_text);
                // On success the screen closes through the normal back path.
                onBackPressed();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                // Clearing the upload state here too means a retry after a failed post uploads all
                // photos again.
                successCount = 0;
                keyList.clear();
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private String getFaultDescription() {
        // Trimmed text, which can be empty because canSubmit does not check the description.
        return editView.getText().toString().trim();
    }

    private JSONArray getImageJSONArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < keyList.size(); i++) {
            jsonArray.add(keyList.get(i));
        }
        return jsonArray;
    }

    private JSONArray FaultItemListToJSONArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < faultItemList.size(); i++) {
            // Only each item's id is sent, not its name.
            jsonArray.add(faultItemList.get(i).getId());
        }
        return jsonArray;
    }

    private String getCarType() {
        // Maps the stored driver_auth value: "10" gives "2", "20" gives "1", "30" gives "4", and
        // anything else, including a missing value, gives "2".
        String type = Tool.getValue("driver_auth");
        if (TextUtils.equals("10", type)) {
            return "2";
        } else if (TextUtils.equals("20", type)) {
            return "1";
        } else if (TextUtils.equals("30", type)) {
            return "4";
        }
        return "2";
    }

    private void showImageChooseMenu(View v) {
        // Needs external storage because camera shots are written under AVATAR_PATH. With three
        // photos already attached, nothing happens.
        if (!FileUtils.isSDCardAvailable()) {
            ToastUtils.showShort("SD卡不可用");
        } else if (imageList.size() == 3) {

        } else {
            // The popup is created once and reused; this activity receives its choice in
            // onChoosePhoto.
            if (chooseMenu == null) {
                chooseMenu = new RepairPhotoPopup(this);
                chooseMenu.setPhotoChooseListener(this);
            }
            chooseMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onChoosePhoto(int requestId) {
        switch (requestId) {
            case RepairPhotoPopup.TAKEPHOTO_TYPE:   // 拍照
                startOpenCamera();
                seletePhotoWay = RepairPhotoPopup.TAKEPHOTO_TYPE;
                break;
            case RepairPhotoPopup.GALLERY_TYPE:   // 相册
                openMobilePhoto();
                seletePhotoWay = RepairPhotoPopup.GALLERY_TYPE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs before the cancel check, so a permission result is handled whatever its result
        // code.
        onPermissionResult(requestCode, resultCode);
        // A cancelled pick changes nothing; for the camera, the prepared filePath is simply not
        // added.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:   //选择图片
                List<String> paths = null;
                if (intent != null) {
                    paths = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                if (paths != null) {
                    // Gallery picks are appended after any photos already attached.
                    imageList.addAll(paths);
                }
                photoAdapter.notifyDataSetChanged();
                updateImageAddBtn();
                break;
            case PhotoPreview.REQUEST_CODE:
                ArrayList<String> tempList = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // The preview returns the full list, which can include deletions, so it replaces
                // imageList instead of adding to it.
                imageList.clear();
                imageList.addAll(tempList);
                photoAdapter.notifyDataSetChanged();
                updateImageAddBtn();
                break;
            case OPEN_CAMERA:   //照相
                // Adds the path that startOpenCamera prepared before the camera was launched.
                imageList.add(filePath);
                photoAdapter.notifyDataSetChanged();
                updateImageAddBtn();
                break;
            case REQ_CHOOSE_CAR:
                // Stores the chosen car id for canSubmit and submit, and shows the plate text
                // returned with it.
                this.chooseCarId = intent.getStringExtra("com.pinba.uhoodriver.id");
                String carNo = intent.getStringExtra("com.pinba.uhoodriver.car_no");
                currentChooseCarView.setText(carNo);
                break;
            case REQ_OBJECT_ITEM:
                faultItemList = (ArrayList<FaultProjectBean.FaultItemBean>) intent.
                        getSerializableExtra("com.pinba.uhoodriver.ids");
                StringBuilder sb = new StringBuilder();
                FaultProjectBean.FaultItemBean itemBean;
                // 最多显示前4项
                int size = faultItemList.size() < 4 ? faultItemList.size() : 4;
                for (int i = 0; i < size; i++) {
                    itemBean = faultItemList.get(i);
                    sb.append(itemBean.getFault_name()).append("/");
                }
                // Removes the separator that the loop adds after the last name.
                sb.deleteCharAt(sb.length() - 1);
                currentChooseRepairView.setText(sb.toString());
                break;
        }
    }

    private void onPermissionResult(int requestCode, int resultCode) {
        // Only a denied result from PermissionsActivity triggers a new check. If permissions are
        // still lacking, the permission screen opens again.
        if (requestCode == REQUEST_PERMISSION && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {  //返回授权结果
            // Checks again only on API 23 and above, matching onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                }
        }
    }

    private void updateImageAddBtn() {
        // Hides the add button at three photos and shows it again when the preview brings the
        // count back below three.
        if (imageList.size() >= 3) {
            setViewVisible(imgAddBtn, View.GONE);
        } else {
            setViewVisible(imgAddBtn, View.VISIBLE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    protected void startOpenCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Shows a toast instead when no app on the device can handle the capture intent.
        if (openCameraIntent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showShort("不支持拍照");
        } else {
            File dir = new File(AVATAR_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the current time down to the second, for example yyMMddHHmmss
            // followed by .jpg, inside AVATAR_PATH, which is created first if it is missing.
            mFile = new File(dir, new SimpleDateFormat("yyMMddHHmmss").format(
                    new Date()) + ".jpg");
            filePath = mFile.getAbsolutePath();
            // The camera app writes the full image to this URI.
            Uri imageUri = getUriForFile(this, mFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, OPEN_CAMERA);
        }
    }

    private void openMobilePhoto() {
        PhotoPicker.builder()
                .setPhotoCount(3 - imageList.size())
                .setShowCamera(false)
                .start(this);
    }

    /**
     * Throws NullPointerException on a null context or file. From Android 7 on it returns a
     * FileProvider content URI under this authority, which must match a provider declared for the
     * app; older versions get a plain file URI.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context.getApplicationContext(),
                    "com.belsafen.uhoodriver.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
