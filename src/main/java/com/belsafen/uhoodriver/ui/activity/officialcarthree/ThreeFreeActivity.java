/*
 * Shows, edits and submits the fee rows of one order, whose id comes from the "id" intent extra.
 * On create it asks SetFreePresenter for the order details and the cost types. The presenter
 * answers through the ISetFreeView callbacks, which fill fee_list, switch between the locked and
 * editable layout, and build the cost type picker. Row clicks either edit fee_list in place or
 * hand the row position to the presenter, whose callbacks write back into the same list that the
 * adapter shows. Sending checks every row with canCommitFee, uploads new local images one at a
 * time while recording path-to-key pairs in keyMap, and then submits or opens the confirm dialog
 * depending on the order status.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreeFreeListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventFreeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarFees;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OilFeeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ISetFreeView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.SetFreePresenter;
import com.belsafen.uhoodriver.ui.view.BusTimePickerView;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.util.MLog;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the ISetFreeView of its own SetFreePresenter, which initPresenter creates and the
 * inherited presenter field holds.
 */
public class ThreeFreeActivity extends BaseMvpActivity<ISetFreeView, SetFreePresenter> implements ISetFreeView {
    @BindView(R.id.iv_add_free)
    ImageView ivAddFree;
    @BindView(R.id.but_cancel)
    Button butCancel;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.llt_button)
    LinearLayout llt_button;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.free_container_rv)
    RecyclerView mRecyclerview;
    @BindView(R.id.set_free_all_tv)
    TextView setFreeAllTv;
    @BindView(R.id.set_free_ll)
    LinearLayout setFreeLl;
    @BindView(R.id.llt_cose_gone)
    LinearLayout llt_cose_gone;
    @BindView(R.id.add_free_content_ll)
    LinearLayout addFreeContentLl;
    /**
     * The adapter receives this same list instance in initData, so edits made here appear after a
     * notify call. It is filled from the order details and by the add button.
     */
    private ArrayList<OfficialCarFees> fee_list = new ArrayList<>();
    private String orderId;
    private ThreeFreeListAdapter addFreeListAdapter;
    private BusTimePickerView mCostTypeView;
    private List<CostTypeBean> costTypeBeen;
    /**
     * Row of the last item click. The cost type picker and onActivityResult both write into this
     * row, so a click must set it before either runs.
     */
    private int clickedPosition = 0;
    /**
     * Cost type names in the same order as costTypeBeen. The picker's option index indexes into
     * this list.
     */
    private ArrayList<String> mList = new ArrayList<>();//费用类型
    public static final int OPEN_CAMERA = 1;
    public static String AVATAR_PATH = Environment.getExternalStorageDirectory() + "/uhoodriver/";
    /**
     * After a camera result, onActivityResult stores this path as the image of the clicked row.
     */
    public String filePath = "";
    private PermissionsChecker mPermissionsChecker;
    /**
     * Checked on every resume on API 23 and up. Any one that is missing opens the permission
     * screen.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int REQUEST_PERMISSION = 0;
    /**
     * Starts false, so the adapter is built unlocked. onOrderParticulars sets the real value and
     * passes it on with setLockedFee.
     */
    boolean locked_fee = false;
    /**
     * Order status from the details. The value 60 sends submission through the presenter's confirm
     * dialog instead of a direct submit.
     */
    int mStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_free);
        // Must bind before initData, which uses mRecyclerview and setFreeAllTv. Without the bind
        // those fields would still be null.
        ButterKnife.bind(this);
        // Registration lets onThreeOrder receive EventFreeBean posts. onDestroy undoes it.
        EventBusUtils.register(this);
        mPermissionsChecker = new PermissionsChecker(this);
        initData();
        /**
         * 进入页面时隐藏软键盘
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Receives the event that uploadFile posts after the last image when the status is 60, so the
     * dialog opens on the main thread and not in the upload callback. By then keyMap holds every
     * uploaded key. Because the subscription is sticky, an event posted earlier is also delivered
     * when the activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThreeOrder(EventFreeBean mBean) {
        presenter.onConfirmOrderDialog(ThreeFreeActivity.this, orderId, fee_list, keyMap,true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23. Checking on each resume, not once, re-tests
        // after the user comes back from elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSION, PERMISSIONS);
    }
    private void initData() {
        orderId = getIntent().getStringExtra("id");
        // The first callback to arrive dismisses the dialog: show, onOrderParticulars or
        // returnCostType.
        showLoadingDialog();
        presenter.setOrderParticulars(orderId);
        presenter.setCostType();
        // The adapter also gets the total TextView and the current lock flag, which is still false
        // at this point.
        addFreeListAdapter = new ThreeFreeListAdapter(fee_list,setFreeAllTv,locked_fee);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setAdapter(addFreeListAdapter);
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OfficialCarFees item = (OfficialCarFees) adapter.getItem(position);
                int id = view.getId();
                // Stored before branching, so the picker and any photo result later target this
                // row.
                clickedPosition = position;
                if (id == R.id.rlt_type) {
                    // The picker exists only after returnCostType has loaded at least one name.
                    // Until then a toast is shown.
                    if (mList != null && mList.size() > 0) {
                        setCostShow();
                    } else {
                        ToastUtils.showLong("暂无数据");
                    }
                } else if (id == R.id.rlt_oil) {
                    presenter.onProductSelectionDalog(ThreeFreeActivity.this, position);
                } else if (id == R.id.tv_delete_item) {
                    addFreeListAdapter.remove(position);
                } else if (id == R.id.img_map_delete) {
                    // Clears both the path and the id, so the row shows no image and sending
                    // neither uploads one nor counts one as stored.
                    item.setImg(null);
                    item.setImgid(null);
                    addFreeListAdapter.notifyDataSetChanged();
                } else if (id == R.id.img_photo) {
                    presenter.CheckOrSelectpicture(ThreeFreeActivity.this, fee_list, position,setFreeLl,locked_fee);
                } else if (id == R.id.rlt_gone) {
                    // Flips the flag, and any value other than 0 becomes 0. For example 0 becomes
                    // 1, and 1 or -1 become 0.
                    if (fee_list.get(position).getIsgson() == 0) {
                        fee_list.get(position).setIsgson(1);
                    } else {
                        fee_list.get(position).setIsgson(0);
                    }
                    addFreeListAdapter.notifyDataSetChanged();
                } else if (id == R.id.rlt_time) {
                    presenter.onTimeDalog(ThreeFreeActivity.this, position);
                }
            }
        });
    }

    @Override
    public SetFreePresenter initPresenter() {
        return new SetFreePresenter();
    }
    @Override
    public void show(String msg) {
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
    }
    @Override
    public void onDeleteSuccess(int position) {
        dismissLoadingDialog();
        fee_list.remove(position);
        setMoney();
        addFreeListAdapter.notifyDataSetChanged();
        ToastUtils.showLong("删除成功");
    }
    @Override
    public void onSubmitSuccess(String msg) {
        // RESULT_OK tells the calling screen that the fees were saved. The list is cleared before
        // the activity closes.
        dismissLoadingDialog();
        ToastUtils.showShort("费用提交成功");
        fee_list.clear();
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onTimeChooseSuccess(String date, int position) {
        // The presenter passes back the position it received in onTimeDalog.
        fee_list.get(position).setFs_date(date);
        addFreeListAdapter.notifyDataSetChanged();
    }
    @Override
    public void onProductSelectionSuccess(String oilType, int position) {
        // Needs getExtra to be non-null. Added rows always get a new OilFeeBean, but loaded rows
        // get one only when the server sent extra data.
        fee_list.get(position).getExtra().setOil_type(oilType);
        addFreeListAdapter.notifyDataSetChanged();
    }
    @Override
    public void onOrderParticulars(ThreeOrderParticularsBean bean) {
        dismissLoadingDialog();
        // Server rows replace whatever the list held.
        if (fee_list != null && fee_list.size() > 0) {
            fee_list.clear();
        }
        if(bean!=null){
            mStatus = bean.getStatus();
            locked_fee = bean.isLocked_fee();
            // A locked order hides the buttons and the add area and becomes read-only. Otherwise
            // they are shown, and the send label depends on the status.
            if(bean.isLocked_fee()){
                titleView.setTitle("查看费用");
                llt_button.setVisibility(View.GONE);
                btnSend.setVisibility(View.GONE);
                butCancel.setVisibility(View.GONE);
                addFreeContentLl.setVisibility(View.GONE);
            }else{
                if(mStatus== 60){
                    btnSend.setText("确认费用");
                }else{
                    btnSend.setText("提交费用");
                }
                titleView.setTitle("费用录入");
                llt_button.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                butCancel.setVisibility(View.VISIBLE);
                addFreeContentLl.setVisibility(View.VISIBLE);
                llt_cose_gone.setVisibility(View.VISIBLE);
            }
            List<ThreeOrderParticularsBean.FeeListBean>  list = bean.getFee_list();
            // Copies each server fee into an OfficialCarFees. A null or empty remark becomes "",
            // the fee is cast to float, and oil data is copied only when extra is present.
            if(list!=null&&list.size()>0){
                for (ThreeOrderParticularsBean.FeeListBean fee : list) {
                    OfficialCarFees officialCarFees = new OfficialCarFees();
                    officialCarFees.setImgid(fee.getImg_id());
                    officialCarFees.setId(fee.getId());
                    officialCarFees.setImg(fee.getImg());
                    officialCarFees.setFeetype(fee.getFee_type());
                    officialCarFees.setFee_date(fee.getFs_date());
                    if(!TextUtils.isEmpty(fee.getRemark())) {
                        officialCarFees.setRemark(fee.getRemark());
                    }else{
                        officialCarFees.setRemark("");
                    }
                    officialCarFees.setMoney((float)fee.getFee());
                    officialCarFees.setFeetype_name(fee.getFee_type_name());
                    ThreeOrderParticularsBean.FeeListBean.ExtraBean extra = fee.getExtra();
                    if(extra!=null){
                        OilFeeBean oilFee = new OilFeeBean();
                        oilFee.setOil_cardnumber(extra.getOil_cardnumber());

                        oilFee.setOil_num(extra.getOil_num());

                        oilFee.setOil_type(extra.getOil_type());

                        oilFee.setMileage(extra.getMileage());
                        officialCarFees.setExtra(oilFee);
                    }
                    fee_list.add(officialCarFees);
                }
                // The total is updated only when at least one row was loaded.
                setMoney();
            }
        }
        // Runs even when the bean is null, so the adapter always follows the current lock flag.
        addFreeListAdapter.setLockedFee(locked_fee);
        addFreeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnCostType(List<CostTypeBean> costTypes) {
        dismissLoadingDialog();
        initCostType(costTypes);
    }

    /**
     * Adds getMoney over all rows. Starting from 0, the first branch gives the same result as
     * plain addition. For example, 12.5 and 7.5 give 20.0, shown as "20.00". The pattern keeps two
     * decimals and at least one integer digit, so 0.5 shows as "0.50". An empty list leaves the
     * old text.
     */
    private void setMoney() {
        if (fee_list != null && fee_list.size() > 0) {
            double money = 0;
            for (int i = 0; i < fee_list.size(); i++) {
                OfficialCarFees carFees = fee_list.get(i);
                if (money == 0) {
                    money = carFees.getMoney();
                } else {
                    money = money + carFees.getMoney();
                }
            }
            DecimalFormat df = new DecimalFormat("######0.00");
            setFreeAllTv.setText(df.format(money));
        }
    }

    @OnClick({R.id.iv_add_free, R.id.but_cancel, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_free:
                // The first row is built with 0 as the second constructor argument. Later rows use
                // -1.
                if (fee_list.size() == 0) {
                    fee_list.add(new OfficialCarFees(null, 0, null, null, null, new OilFeeBean()));
                    //滚到最底部
                    mRecyclerview.scrollToPosition(addFreeListAdapter.getItemCount() - 1);
                    addFreeListAdapter.notifyItemChanged(fee_list.size() - 1);
                    addFreeListAdapter.notifyDataSetChanged();
                } else {
                    //遍历费用
                    for (OfficialCarFees bean : fee_list) {
                        if (!presenter.canCommitFee(bean)) {
                            imageList.clear();
                            return;
                        }else{
                            if(bean.getImg()!=null){
                                imageList.add(bean.getImg());
                            }
                        }
                    }
                    // Sets the flag to 1 on every existing row before the new row is appended.
                    for (OfficialCarFees bean : fee_list) {
                        bean.setIsgson(1);
                    }
                    fee_list.add(new OfficialCarFees(null, -1, null, null, null, new OilFeeBean()));
                    //滚到最底部
                    mRecyclerview.scrollToPosition(addFreeListAdapter.getItemCount() - 1);
                    addFreeListAdapter.notifyItemChanged(fee_list.size() - 1);
                    addFreeListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.but_cancel:
                finish();
                break;
            case R.id.btn_send:
                // An empty list only shows a toast.
                if (fee_list.size() == 0) {
                    ToastUtils.showShort("请添加费用");
                    return;
                } else {
                    // Clearing here keeps paths from an earlier tap or from the add button from
                    // being uploaded twice.
                    if(imageList!=null&&imageList.size()>0){
                        imageList.clear();
                    }
                    //遍历费用
                    for (OfficialCarFees bean : fee_list) {
                        if (!presenter.canCommitFee(bean)) {
                            imageList.clear();
                            return;
                        }else{
                            // Queues only rows that have a local image but no image id yet. Rows
                            // with an id are sent as they are.
                            if(TextUtils.isEmpty(bean.getImgid())){
                                if(!TextUtils.isEmpty(bean.getImg())){
                                    imageList.add(bean.getImg());
                                }
                            }
                        }
                    }
                    // With images queued, uploads run first and submission follows from the last
                    // upload callback. With none queued, submission happens now.
                    if(imageList.size()>0){
                        initOSS();
                        // 每次提交都从第一张图片开始上传
                        successCount = 0;
                        uploadFile(imageList.get(successCount));
                    }else{
                        // Status 60 goes to the confirm dialog with true as the last argument. Any
                        // other status submits directly with false.
                        if(mStatus== 60) {
                            presenter.onConfirmOrderDialog(ThreeFreeActivity.this, orderId, fee_list, keyMap, true);
                        }else{
                            showLoadingDialog();
                            presenter.onSubmit(orderId, fee_list,keyMap,false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Local image paths to upload, in row order. uploadFile takes them by successCount.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Rebuilds the name list and keeps the beans so a picked name can be mapped back to its id.
     * results must not be null. For an empty result no picker is created, so setCostShow does
     * nothing.
     */
    public void initCostType(List<CostTypeBean> results) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        costTypeBeen = results;
        for (int i = 0; i < results.size(); i++) {
            CostTypeBean typeBean = results.get(i);
            mList.add(typeBean.getName());
        }
        if (mList != null && mList.size() > 0) {
            mCostTypeView = new BusTimePickerView(this);
            mCostTypeView.setPicker(mList);
            mCostTypeView.setCancelText("选择费用类型");
            mCostTypeView.setCancelTextSize(16);
            mCostTypeView.setSubmitText("确定");
            mCostTypeView.setSubmitTextSize(16);
        }
    }

    /**
     * Sets a new listener on every call. The picked name is matched against costTypeBeen by name,
     * so with duplicate names the first match wins. Its name and id are written into the
     * clickedPosition row.
     */
    public void setCostShow() {
        if (mCostTypeView != null) {
            mCostTypeView.setOnOptionsSelectListener(new BusTimePickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    String costName = mList.get(option1);
                    for (int i = 0; i < costTypeBeen.size(); i++) {
                        CostTypeBean costTypeBean = costTypeBeen.get(i);
                        if (costName.equals(costTypeBean.getName())) {
                            addFreeListAdapter.getData().get(clickedPosition).setFeetype_name(costTypeBean.getName());
                            addFreeListAdapter.getData().get(clickedPosition).setFeetype(costTypeBean.getId());
                            addFreeListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
            mCostTypeView.show();
        }
    }

    /**
     * Any result code other than 0 (RESULT_CANCELED) is handled. The photo goes to the row stored
     * in clickedPosition by the last item click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onPermissionResult(requestCode, resultCode);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case OPEN_CAMERA:
                    // Uses filePath as it stands when the result arrives.
                    fee_list.get(clickedPosition).setImg(filePath);
                    addFreeListAdapter.notifyDataSetChanged();
                    break;
                case PhotoPicker.REQUEST_CODE:
                    // 相册选择的图片
                    List<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    }
                    if (photos != null) {
                        // Only the first selected photo is used. A null data or list changes no
                        // row, but the list still redraws.
                        fee_list.get(clickedPosition).setImg(photos.get(0));
                    }
                    addFreeListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Closes this screen when the permission screen comes back with result 1 (the user chose to
     * quit) and permissions are still missing.
     */
    private void onPermissionResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_PERMISSION && resultCode == PermissionsActivity.PERMISSIONS_DENIED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            finish();
        }
    }

    /**
     * Sent with the fees so the submit can pair each local path with its uploaded object key.
     * Failure clears it, so an aborted run leaves no partial keys.
     */
    private HashMap<String, String> keyMap = new HashMap<>();

    private OSS mOss;

    /**
     * Builds the client once and reuses it on later sends. Connect and socket timeouts are 15
     * seconds each, up to 3 requests run at once, and a failed request is retried at most once.
     */
    private void initOSS() {
        if (mOss == null) {
            //PLAIN TEXT AK/SK mode to access oss. DONT'T use this mode in production env, because the AK/SK could be got easily. So we strongly recommend that you use STS mode.
            String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
            String AK = "YOUR_ACCESS_KEY_ID";
            String SK = "YOUR_ACCESS_KEY_SECRET";
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AK, SK);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // 超时时间
            conf.setMaxConcurrentRequest(3); // 最大并发数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数
            mOss = new OSSClient(UHOODriverApplication.getContext(), endpoint, credentialProvider, conf);
        }
    }
    /**
     * Both the index of the next image and the number already uploaded. The send button resets it
     * to 0 before the first upload.
     */
    private int successCount = 0;

    private void uploadFile(String filePath) {
        MLog.i(getLocalClassName(), String.format("oss total = %s , successCount = %s", imageList.size(), successCount));
        // When the index has reached the list size, there is nothing left to upload and nothing is
        // started.
        if(successCount!=imageList.size()){
            showLoadingDialog();
            ObjectMetadata objectMeta = new ObjectMetadata();
            objectMeta.setContentType("image/jpeg");
            // A random UUID is the object key, so each upload gets a new name even for the same
            // file.
            PutObjectRequest request = new PutObjectRequest("eqx-app-data", UUID.randomUUID().toString(), filePath, objectMeta);
            mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // keyMap maps each local file path to its random object key so the submit can
                    // match fees to uploads. Uploads are chained: the next one starts only from
                    // this callback, so at most one runs at a time. After the last one, status 60
                    // goes through onThreeOrder and any other status submits on the main thread.
                    keyMap.put(putObjectRequest.getUploadFilePath(), putObjectRequest.getObjectKey());
                    successCount++;
                    MLog.i(getLocalClassName(), "oss onSuccess()" + "  successCount = " + successCount);
                    if (imageList.size() > successCount) {
                        uploadFile(imageList.get(successCount));
                    } else {
                        if (mStatus== 60) {
                            EventBusUtils.post(new EventFreeBean());
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog();
                                    presenter.onSubmit(orderId, fee_list, keyMap,false);
                                }
                            });
                        }
                    }
                }
                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException se) {
                    MLog.i(getLocalClassName(), "oss onFailure()");
                    dismissLoadingDialog();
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

}
