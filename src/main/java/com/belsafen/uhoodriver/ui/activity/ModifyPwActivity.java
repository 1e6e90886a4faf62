/*
 * Password-change screen: validates three fields in order, hashes each with Tool.MD5 and posts
 * them with the stored session id as request 131 through OKHTTPUtil, with this activity as
 * listener. Callbacks become Handler messages, failures shifted by 256, so the UI work runs on the
 * main thread. Success sends the user back to LoginActivity, broadcasts "re_login" and finishes.
 * The activity adds itself to the application's activity stack in onResume and removes itself in
 * onDestroy.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.ErrorTipEditText;

public class ModifyPwActivity extends BaseActivity implements OKHTTPUtil.OKHTTPResponseListener {

    private ErrorTipEditText modifypw_oldpw,modifypw_newpw,modifypw_newpw2;
    private ProgressDialog dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modifypwd);
        // Only the confirm field is looked up at creation; the other two are looked up in
        // modifypwd, which always runs before the request that can fail, so the failure handler
        // finds them set.
        modifypw_newpw2 = super.findViewById(R.id.modifypw_newpw2);
        modifypw_newpw2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    modifypwd();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Any view routed here other than the submit button is ignored.
     */
    public void click(View v){
        if(v.getId() == R.id.modifySubmit){
            modifypwd();
        }
    }

    private void modifypwd(){
        modifypw_oldpw = super.findViewById(R.id.modifypw_oldpw);
        // Fields are checked old, new, confirm; the first empty one is marked and stops the flow.
        // Equality of the new and confirm values is not checked here; both are sent.
        if(modifypw_oldpw.length() == 0){
            Tool.toast(R.string.input_oldpw);
            modifypw_oldpw.setError(true);
        }
        else{
            modifypw_newpw = super.findViewById(R.id.modifypw_newpw);
            if(modifypw_newpw.length() == 0){
                Tool.toast(R.string.input_newpw);
                modifypw_newpw.setError(true);
            }
            else
            if(modifypw_newpw2.length() == 0){
                Tool.toast(R.string.input_newpw2);
                modifypw_newpw2.setError(true);
            }
            else{
                Tool.hideSoftInput(ModifyPwActivity.this);
                dialog = Tool.showProgressDialog(this, "正在修改密码，请稍后...");

                JSONObject json = new JSONObject();
                // Reads the session id that LoginActivity stores from the login token.
                json.put("session_id", Tool.getValue("session_id"));
                json.put("old_passwd", Tool.MD5(modifypw_oldpw.getText().toString().trim()));
                json.put("new_passwd", Tool.MD5(modifypw_newpw.getText().toString().trim()));
                json.put("re_passwd", Tool.MD5(modifypw_newpw2.getText().toString().trim()));

                // Request id 131 is the value the handler matches, on success as 131 and on
                // failure as 387.
                OKHTTPUtil.POST(131, "/api/v1/driver/user/modified_passwd" +
                        "?rd=", json.toJSONString(), this);
            }
        }
    }

    protected void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    private Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            // The dialog is closed first, so it goes away on both outcomes and on unmatched
            // messages.
            dismiss();
            switch (msg.what){
                case 131:
                    Tool.toast((String) msg.obj);
                    startActivity(new Intent(ModifyPwActivity.this, LoginActivity.class));
                    // The broadcast goes out after the login screen is started and before this
                    // activity finishes.
                    sendBroadcast(new Intent("re_login"));
                    finish();
                    break;
                // 请求失败（请求码 + 256）
                case 131 + 256:
                    Tool.toast("修改密码失败：\n\n"+msg.obj);
                    // arg1 is the server error code: 109 marks the old password field, 111 both
                    // new-password fields; other codes only show the toast.
                    switch (msg.arg1){
                        case 109:
                            modifypw_oldpw.setError(true);
                            break;
                        case 111:
                            modifypw_newpw.setError(true);
                            modifypw_newpw2.setError(true);
                            break;
                    }
                    break;
            }
            return false;
        }
    });
    @Override
    public void onSuccess(int requestId, TransObject object) {
        sendMsg(requestId, 0, object.getData());
    }
    private void sendMsg(int requestId, int code, Object data){
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        msg.arg1 = code;
        handler.sendMessage(msg);
    }
    @Override
    public void onFail(int requestId, int code, String errorStr) {
        sendMsg(requestId + 256, code, errorStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UHOODriverApplication.getInstance().pushActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(this);
    }
}
