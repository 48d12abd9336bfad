/*
 * Adds a bind-phone form (number, verification code, password) to the BaseSettingDialog frame and
 * handles two actions. Tapping the get-code text checks the number, encrypts it, posts it to
 * /mobile/send on a StringSyncThread and shows a progress dialog. The reply goes to a Handler
 * whose callback is a BindPhoneHandler built with this dialog. The static accessors expose the
 * progress dialog, the countdown start and the response handling to code outside the class.
 * Pressing OK passes the three raw field values to the registered OnBindPhoneOkClickListener.
 */
package com.solviro.reader.activity.home.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BindPhoneHandler;
import unnamed.CodeCountDownTimer;

public class BindPhoneDialog extends BaseSettingDialog implements
        View.OnClickListener, BaseSettingDialog$OnOkClickListener {

    private View contentView;
    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private TextView getCodeTextView;
    private BindPhoneDialog$OnBindPhoneOkClickListener bindPhoneOkListener;
    private boolean codeRequested;
    /**
     * Assigned only when a code request is sent, so getProgressDialog returns null before the
     * first valid request.
     */
    private ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(
            BindPhoneDialog bindPhoneDialog) {
        return bindPhoneDialog.progressDialog;
    }

    public static TextView getFetchCodeTextView(BindPhoneDialog bindPhoneDialog) {
        return bindPhoneDialog.getCodeTextView;
    }

    /**
     * The static wrappers let outside code reach the private startCountDown and
     * handleSendCodeResponse.
     */
    public static void triggerCountDown(BindPhoneDialog bindPhoneDialog) {
        bindPhoneDialog.startCountDown();
    }

    public static void handleSendCodeResult(BindPhoneDialog bindPhoneDialog,
                                            JSONObject json) {
        bindPhoneDialog.handleSendCodeResponse(json);
    }

    public void setOnBindPhoneOkClickListener(BindPhoneDialog$OnBindPhoneOkClickListener l) {
        this.bindPhoneOkListener = l;
    }

    public TextView getTextView_getCode() {
        return getCodeTextView;
    }

    /**
     * The base constructor has already built the frame here, so this initView can safely call
     * setCustomView, setTitle and setIcon.
     */
    protected BindPhoneDialog(Context context) {
        super(context);
        initView(context);
    }

    protected BindPhoneDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.dialog_bind_phone, null);
        phoneEditText = (EditText) contentView
                .findViewById(R.id.dialog_bind_number);
        codeEditText = (EditText) contentView
                .findViewById(R.id.dialog_bind_code);
        passwordEditText = (EditText) contentView
                .findViewById(R.id.dialog_bind_password);
        getCodeTextView = (TextView) contentView
                .findViewById(R.id.dialog_bind_getcode);
        // This dialog is both the get-code click listener and the base frame's OK callback, so
        // onClick and clickOk both live here.
        getCodeTextView.setOnClickListener(this);
        setOnOkClickListener(this);
        setCustomView(contentView);
        setTitle("绑定手机");
        setTopBackground(R.drawable.title_bg);
        setIcon(R.drawable.dialog_phone_ic);
    }

    /**
     * No trimming or validation happens here. If no listener is registered, the click does
     * nothing.
     */
    @Override
    public void clickOk() {
        if (bindPhoneOkListener != null && contentView != null
                && phoneEditText != null && codeEditText != null
                && passwordEditText != null) {
            String phone = phoneEditText.getText().toString();
            String code = codeEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            bindPhoneOkListener.clickBindPhoneOk(phone, code, password);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bind_getcode:
                String mobile = phoneEditText.getText().toString().trim();
                String params;
                // Both checks must pass on the trimmed text. For example, a 10-digit entry is
                // rejected by the length check whatever mobileCheck returns.
                if (Validation.mobileCheck(mobile) && mobile.length() == 11) {
                    // A new helper is created and initKey is called before encrypting. The server
                    // receives the encrypted number, not the plain one, as "mobile".
                    RSACodeHelper codeHelper = new RSACodeHelper();
                    codeHelper.initKey();
                    params = codeHelper.encrypt(mobile);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mobile", params);
                    map.put("from", "sign");

                    // The send is asynchronous. The reply is delivered through a Handler whose
                    // callback is BindPhoneHandler, which receives this dialog.
                    StringSyncThread thread = new StringSyncThread(
                            new Handler(new BindPhoneHandler(this)),
                            "/mobile/send", map);
                    thread.execute(EnumMethodType.POST);

                    codeRequested = true;
                    // Shown after the request starts. This class never dismisses it, so it stays
                    // open until code holding getProgressDialog closes it.
                    progressDialog = ProgressDialog.show(getContext(),
                            getContext().getString(R.string.loading_title),
                            "发送请求中，请稍后。");
                } else {
                    // An invalid number only shows a toast: no request is sent and no progress
                    // dialog appears.
                    showToast(getContext().getString(R.string.phone_format_error));
                }
                break;
        }
    }

    /**
     * Start count down
     */
    private void startCountDown() {
        // The text is made unclickable so onClick cannot send another request. The label starts at
        // 60秒 to match the 60,000 ms duration with a 1,000 ms interval given to the timer.
        codeRequested = true;
        getCodeTextView.setClickable(false);
        getCodeTextView.setText("60秒");
        CodeCountDownTimer timer = new CodeCountDownTimer(this, 60 * 1000L, 1000L);
        timer.start();
    }

    /**
     * Handle response status of send code request
     *
     * @param json
     */
    private void handleSendCodeResponse(JSONObject json) {
        // No result flag is read. The server's message is shown if non-empty, otherwise the fixed
        // failure text.
        String errorMsg = JsonUtil.getString(json, "message");
        if (StringUtil.strNotNull(errorMsg)) {
            showToast(errorMsg);
        } else {
            showToast("获取验证码失败");
        }
    }

    /**
     * Set fetch phone code button enabled
     */
    public void setFetchPhoneCodeBtnEnable() {
        // Undoes startCountDown by restoring the get-code label and clickability. It is skipped if
        // the view is not set.
        if (getCodeTextView != null) {
            getCodeTextView.setText(R.string.bind_fetch_phone_code);
            getCodeTextView.setClickable(true);
        }
    }

    /**
     * show Toast
     *
     * @param msg
     */
    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
