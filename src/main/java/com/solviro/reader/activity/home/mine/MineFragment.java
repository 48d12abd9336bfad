/*
 * Drives the profile screen: it shows the saved user name and avatar, opens the settings screens,
 * and handles nickname and avatar changes. An avatar change runs as a chain of activity results.
 * The PhotoDialog choice starts the camera (request 1) or the gallery (request 0). Either result
 * goes to the system crop activity (request 2), which writes header.jpg, and the crop result
 * starts MineFragment$MyAsyncTask to upload that file. A nickname change posts to
 * /accounts/modifyName and is saved to ConfigService only when handleMessage sees a true result.
 * The change-password and bind-phone rows are shown alternately, depending on whether a mobile is
 * bound.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.activity.userinfo.UserNameDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        PhotoDialog.IPhotoDialogListener, UserNameDialog.IUserNameDialogListener {
    /**
     * Package-private so MineFragment$MyAsyncTask can display the uploaded avatar in it.
     */
    ImageView avatarView;
    private TextView userNameView;
    private View changePasswordItem;
    private View bindPhoneItem;
    private View moneyItem;
    private View bookHistoryItem;
    private View faqItem;
    private View feedbackItem;
    private View configItem;
    private UserNameDialog userNameDialog;
    private PhotoDialog photoDialog;
    /**
     * Shared by the nickname request and the avatar upload. Each assigns it, and the reply handler
     * for each dismisses whatever dialog it holds then.
     */
    ProgressDialog progressDialog;
    /**
     * The name sent in the last modifyName request. It is saved only after the server confirms, so
     * a failed request leaves the stored name unchanged.
     */
    private String pendingUserName;

    /**
     * 5 is an activity request code, distinct from the avatar codes 0, 1 and 2. 6 is not an
     * activity request but the message code that tags the nickname reply.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 5;
    public static final int REQUEST_CODE_CHANGE_NAME = 6;

    /**
     * Built once per onCreate and reused for every avatar tap. The fragment is registered as its
     * listener so click(int) receives the choice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.mine_main, container, false);
        avatarView = (ImageView) mainView.findViewById(R.id.mine_avatar);
        avatarView.setOnClickListener(this);
        userNameView = (TextView) mainView
                .findViewById(R.id.mine_main_user);
        userNameView.setOnClickListener(this);
        changePasswordItem = mainView
                .findViewById(R.id.mine_change_password);
        changePasswordItem.setOnClickListener(this);
        bindPhoneItem = mainView.findViewById(R.id.mine_bind_phone);
        bindPhoneItem.setOnClickListener(this);
        moneyItem = mainView.findViewById(R.id.mine_money);
        moneyItem.setOnClickListener(this);
        bookHistoryItem = mainView
                .findViewById(R.id.mine_book_history);
        bookHistoryItem.setOnClickListener(this);
        faqItem = mainView.findViewById(R.id.mine_faq);
        faqItem.setOnClickListener(this);
        feedbackItem = mainView.findViewById(R.id.mine_feedback);
        feedbackItem.setOnClickListener(this);
        configItem = mainView.findViewById(R.id.mine_config);
        configItem.setOnClickListener(this);
        // onResume repeats this through refreshUserInfo, so values saved on other screens appear
        // on return.
        loadUserInfo();
        updateBindPhoneVisibility();
        return mainView;
    }

    private void loadUserInfo() {
        String userName = ConfigService.getStringValue("userName");
        userNameView.setText(userName);
        showAvatar();
    }

    @Override
    public void onClick(View v) {
        // Every row is blocked when not logged in, even ones that only open a local screen, and
        // the user is sent to log in.
        if (!isLogin()) {
            showToast("请重新登录");
            forceLogOutAndToLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.mine_avatar: {
                photoDialog.show(getActivity().getSupportFragmentManager(),
                        "photo");
                break;
            }
            case R.id.mine_main_user: {
                // A new dialog is built for each tap and kept in the field so that cancel and a
                // successful reply can dismiss it.
                userNameDialog = new UserNameDialog();
                userNameDialog.setListener(this);
                String userName = ConfigService.getStringValue("userName");
                userNameDialog.setUsername(userName);
                userNameDialog.show(getActivity().getSupportFragmentManager(),
                        "modify");
                break;
            }
            case R.id.mine_change_password: {
                Intent changePasswordIntent = new Intent(getActivity(),
                        PasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            }
            case R.id.mine_bind_phone: {
                Intent bindPhoneIntent = new Intent(getActivity(),
                        BindPhoneActivity.class);
                // Started for a result so that a RESULT_OK reply can refresh the row visibility in
                // onActivityResult.
                startActivityForResult(bindPhoneIntent, REQUEST_CODE_BIND_PHONE);
                break;
            }
            case R.id.mine_money: {
                Intent moneyIntent = new Intent(getActivity(),
                        MoneyActivity.class);
                startActivity(moneyIntent);
                break;
            }
            case R.id.mine_book_history: {
                Intent j = new Intent(getActivity(),
                        BookHistoryActivity.class);
                startActivity(j);
                break;
            }
            case R.id.mine_faq: {
                Intent i = new Intent(getActivity(), FAQActivity.class);
                startActivity(i);
                break;
            }
            case R.id.mine_feedback: {
                Intent k = new Intent(getActivity(),
                        FeedbackActivity.class);
                startActivity(k);
                break;
            }
            case R.id.mine_config: {
                Intent i = new Intent(getActivity(), ConfigActivity.class);
                startActivity(i);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0, 1 and 2 are the gallery, camera and crop steps started by click and
        // resizeImage.
        switch (requestCode) {
            // 从相册选取
            case 0:
                // The gallery returns the chosen image URI in data. With null data, the chain
                // stops here.
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;
            // 拍照
            case 1:
                // The camera wrote to header.jpg through EXTRA_OUTPUT, so no intent data is read.
                // The same file is both crop input and crop output.
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (ReaderApplication.isSdcardExisting()) {
                        resizeImage(getAvatarUri());
                    } else {
                        showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
                    }
                }
                break;
            // 裁剪完成
            case 2:
                if (data != null) {
                    uploadAvatar(data);
                }
                break;
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    // Visitor logins skip the refresh even after a successful bind.
                    if (!isVisitorLogin()) {
                        updateBindPhoneVisibility();
                    }
                }
                break;
        }
        // Called after the switch for every request code, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重设图片
     *
     * @param uri
     */
    public void resizeImage(Uri uri) {
        // Uses the system crop intent with a 1:1 frame and a 400 x 400 output written to
        // header.jpg. Because return-data is false, no bitmap comes back in the result, and
        // uploadAvatar reads the file instead.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", getAvatarUri());
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 2);
    }

    /**
     * 上传头像
     *
     * @param data
     */
    private void uploadAvatar(Intent data) {
        // The upload reads header.jpg, not the intent. If the file is missing, nothing is uploaded
        // and no message is shown.
        if (getAvatarFile().exists()) {
            // Cancelable with no cancel listener: cancelling hides the dialog, but the upload task
            // keeps running.
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.loading_title),
                    getString(R.string.loading_desc), true, true, null);
            new MineFragment$MyAsyncTask(this).execute();
        }
    }

    private Uri getAvatarUri() {
        return Uri.fromFile(getAvatarFile());
    }

    /**
     * Package-private so the upload task can read it. Each call builds a new File for header.jpg
     * under the application's base directory.
     */
    final File getAvatarFile() {
        return new File(ReaderApplication.getInstance().getBaseFile(),
                "header.jpg");
    }

    /**
     * update the visibility of bind phone
     */
    private void updateBindPhoneVisibility() {
        // Exactly one of the two rows is visible. Change-password shows when a mobile is bound or
        // the login type is MOBILE, and bind-phone shows otherwise.
        EnumThirdpartType fromType = ReaderApplication.getInstance()
                .getFromType();
        if (ReaderApplication.getInstance().isBindedMobile()
                || fromType == EnumThirdpartType.MOBILE) {
            changePasswordItem.setVisibility(View.VISIBLE);
            bindPhoneItem.setVisibility(View.GONE);
        } else {
            changePasswordItem.setVisibility(View.GONE);
            bindPhoneItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ok(String username) {
        // When offline, only a toast appears, and pendingUserName is left as it was.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            pendingUserName = username;
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("name", username);
            // Tagged with REQUEST_CODE_CHANGE_NAME so handleMessage can route the reply.
            syncThread = new StringSyncThread(handler,
                    "/accounts/modifyName", REQUEST_CODE_CHANGE_NAME, user);
            syncThread.execute(EnumMethodType.POST);
            // Shown after the thread starts. handleMessage dismisses it when any reply arrives.
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.loading_title),
                    getString(R.string.loading_desc), true, true);
        } else {
            Toast.makeText(getActivity(), R.string.network_not_connected_desc,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancel() {
        if (userNameDialog != null) {
            userNameDialog.dismiss();
        }
        // Cleared so a later successful reply does not dismiss a dialog that is already closed.
        userNameDialog = null;
    }

    @Override
    public void click(int which) {
        // The chooser is dismissed first for any value, including ones that fall to default.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        switch (which) {
            // 拍照
            case 1: {
                if (ReaderApplication.isSdcardExisting()) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the photo to header.jpg. Case 1 of onActivityResult then
                    // crops that same file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());
                    intent.putExtra(
                            android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "请插入sd卡", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            }
            // 从相册选取
            case 0: {
                // The picked image's URI comes back in data under request 0.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Parsing and dismissal come before the switch, so every message closes the progress
        // dialog. Messages with any what other than REQUEST_CODE_CHANGE_NAME are otherwise
        // ignored, yet true is still returned.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String errorMsg = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (msg.what) {
            case REQUEST_CODE_CHANGE_NAME:
                boolean resultStatus = JsonUtil.getBoolean(json, "result");
                if (resultStatus) {
                    // The name is committed only on success and then redrawn from ConfigService.
                    // On failure the nickname dialog stays open.
                    ConfigService.saveValue("userName", pendingUserName);
                    // 更新本地显示
                    loadUserInfo();
                    if (userNameDialog != null) {
                        userNameDialog.dismiss();
                        userNameDialog = null;
                    }
                    errorMsg = "昵称修改成功";
                } else {
                    // The server's message is used, or the fixed fallback when it is empty.
                    errorMsg = JsonUtil.getString(json, "message");
                    if (StringUtil.strIsNull(errorMsg)) {
                        errorMsg = "修改昵称失败";
                    }
                }
                showToast(errorMsg);
                break;
        }
        return true;
    }

    private void refreshUserInfo() {
        int userId = ReaderApplication.getInstance().getUserId();
        String username = ConfigService.getStringValue("userName");
        // Forces a logout only when both are missing, for example an empty name with userId 0. A
        // stored name or a non-zero id keeps the user on this screen.
        if (StringUtil.strIsNull(username) && userId == 0) {
            forceLogOutAndToLogin();
        } else {
            userNameView.setText(username);
            showAvatar();
        }
    }

    /**
     * Applies the same "@!us" stripping as the upload task. The emptiness check is repeated on the
     * stripped value before a URL is built. If that check fails, the bundled default avatar is
     * shown.
     */
    private void showAvatar() {
        String userIcon = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon)) {
            String totalPath = Constants.IMG_SERVER_DOMAIN + userIcon;
            ImageLoader.getInstance().displayImage(totalPath, avatarView,
                    ImageLoaderOptUtils.getHeaderOpt());
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * Re-reads the name, avatar and row visibility each time the fragment resumes, so changes
     * saved while other screens were open are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        updateBindPhoneVisibility();
    }

}
