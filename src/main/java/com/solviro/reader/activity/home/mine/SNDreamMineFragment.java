/*
 * Drives the signed-in user's profile screen. It shows the stored nickname and avatar, switches
 * between the password and bind-phone entries, and fetches account counts on every resume. Clicks
 * open the rename, password or bind-phone dialogs, whose OK callbacks validate input and send POST
 * requests through sync threads; each reply comes back to handleMessage keyed by a WHAT_CODE
 * constant. Changing the avatar runs the gallery or camera, then a system crop into the shared
 * header.jpg, then an upload in SNDreamMineFragment$MyAsyncTask. The progressDialog field is
 * shared by every request and by the upload task, and each new request replaces it.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SNDreamMineFragment extends BaseFragment implements View.OnClickListener, BindPhoneDialog$OnBindPhoneOkClickListener, ChangePassWordDialog$OnChangePasswordOkClickListener, RenameDialog$OnRenameOkClickListenr, PhotoDialog.IPhotoDialogListener
{
	
	/**
	 * Matched in onActivityResult as the bind-phone result. The values 6 to 9 below are message
	 * what codes, while request codes 0, 1 and 2 are used inline for gallery, camera and crop.
	 */
	public final static int REQUEST_CODE_BIND_PHONE = 5;
	public final static int WHAT_CODE_CHANG_NAME = 6;
	public final static int WHAT_CODE_CHANG_PASSWORD = 7;
	public final static int WHAT_CODE_BIND_PHONE = 8;
	public final static int WHAT_CODE_MONEY_INFO = 9;
	
	ImageView avatarImage;
	private TextView userNameText;
	private View bookHistoryItem;
	private View passwordItem;
	private View bindPhoneItem;
	private View configItem;
	private View faqItem;
	private View feedbackItem;
	private View moneyItem;
	private BindPhoneDialog bindPhoneDialog;
	private ChangePassWordDialog changePassWordDialog;
	private TextView monthlyText;
	private TextView moneyText;
	private TextView supportText;
	
	private View renameItem;
	private RenameDialog renameDialog;
	
	private StringSyncThread bindPhoneThread;
	private PhotoDialog photoDialog;

	/**
	 * Nickname sent in the last rename request. The reply carries no name, so handleMessage saves
	 * this value on success.
	 */
	private String pendingUserName;
	
	private StringSyncThread productThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Created once per fragment instance and reused on every avatar click; the user's choice
		// comes back through click(which).
		photoDialog = new PhotoDialog();
		photoDialog.setListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.main_sdream_mine_layout, container, false);
		avatarImage = (ImageView) layout.findViewById(R.id.user_avatar);
		avatarImage.setOnClickListener(this);
		userNameText = (TextView) layout.findViewById(R.id.user_name_text);
		userNameText.setOnClickListener(this);
		
		passwordItem = layout.findViewById(R.id.mine_password_item);
		passwordItem.setOnClickListener(this);
		bindPhoneItem = layout.findViewById(R.id.mine_bind_phone_item);
		bindPhoneItem.setOnClickListener(this);
		moneyItem = layout.findViewById(R.id.mine_money_item);
		moneyItem.setOnClickListener(this);
		bookHistoryItem = layout.findViewById(R.id.mine_book_history_item);
		bookHistoryItem.setOnClickListener(this);
		faqItem = layout.findViewById(R.id.mine_help_item);
		faqItem.setOnClickListener(this);
		feedbackItem = layout.findViewById(R.id.mine_feedback_item);
		feedbackItem.setOnClickListener(this);
		configItem = layout.findViewById(R.id.mine_config_item);
		configItem.setOnClickListener(this);
		
		monthlyText = (TextView) layout.findViewById(R.id.mine_product_monthly_tv);
		moneyText = (TextView) layout.findViewById(R.id.mine_product_money_tv);
		supportText = (TextView) layout.findViewById(R.id.mine_product_support_tv);
		
		renameItem = layout.findViewById(R.id.mine_rename_item);
		// Null-checked, so a layout without the rename entry still inflates without error.
		if (renameItem != null) {
			renameItem.setOnClickListener(this);
		}
		
		loadUserInfo();
		updateBindState();
		
		// 4.4添加透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			RelativeLayout titleLayout = (RelativeLayout) layout.findViewById(R.id.title_layout);
			
			if (titleLayout != null) {
				// Pads the title bar down by the status bar height so its content sits below the
				// translucent status bar.
				int pt = ReaderApplication.getInstance().getStatusBarHeight();
				
				titleLayout.setPadding(0, pt, 0, 0);
			}
		}

		return layout;
	}
	
	private void loadUserInfo() {
		String userName = ConfigService.getStringValue("userName");
		userNameText.setText(userName);
		showAvatar();
	}

	@Override
	public void onClick(View v)
	{
		// Every entry, the avatar included, requires a live login. Otherwise the user is logged
		// out and sent to login before any dialog or screen opens.
		if (!isLogin()) {
			showToast("请重新登录");
			forceLogOutAndToLogin();
			return;
		}
		
		switch (v.getId())
		{
		case R.id.user_avatar:
			photoDialog.show(getActivity().getSupportFragmentManager(), "photo");
			break;
		case R.id.mine_rename_item:
			String userName = ConfigService.getStringValue("userName");
			// A new dialog is built on each click and kept in renameDialog so that a success reply
			// in handleMessage can close it.
			renameDialog = new RenameDialog(getActivity(), R.style.alert_dialog);
			renameDialog.setOnRenameOkClickListener(this);
			renameDialog.show();
			renameDialog.setUserName(userName);
			
			break;
		case R.id.mine_password_item:
			changePassWordDialog = new ChangePassWordDialog(getActivity(), R.style.alert_dialog);
			changePassWordDialog.setOnChangePasswordOkClickListener(this);
			changePassWordDialog.show();		
			break;
		case R.id.mine_bind_phone_item:
			bindPhoneDialog = new BindPhoneDialog(getActivity(), R.style.alert_dialog);
			bindPhoneDialog.setOnBindPhoneOkClickListener(this);
			bindPhoneDialog.show();		
			break;
		case R.id.mine_book_history_item:
			startActivity(new Intent(this.getActivity(), BookHistoryActivity.class));
			
			break;
		case R.id.mine_feedback_item:
			startActivity(new Intent(this.getActivity(), FeedbackActivity.class));
			break;
		case R.id.mine_help_item:
			startActivity(new Intent(this.getActivity(), FAQActivity.class));
			break;
		case R.id.mine_config_item:
			startActivity(new Intent(this.getActivity(), ConfigActivity.class));
			break;
		case R.id.mine_money_item:
			startActivity(new Intent(this.getActivity(), MoneyActivity.class));
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Gallery pick (request 0 from click): the chosen image's URI goes to the crop step.
		case 0:
			if (data != null) {
				Uri uri_po = data.getData();
				resizeImage(uri_po);
			}
			break;
		// Camera shot (request 1): the picture was written to the temp file, so data is not read
		// and the crop starts from that file.
		case 1:

			if (resultCode != Activity.RESULT_CANCELED) {

				if (ReaderApplication.isSdcardExisting()) {
					resizeImage(getTempImageUri());
				} else {
					showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
				}

			}

			break;
		// Crop result (request 2): the cropped image is already in the temp file, and data only
		// has to be non-null.
		case 2:
			if (data != null)
			{
				startAvatarUpload(data);
			}
			break;
		// The entries are refreshed only for a successful bind by an account that is not a
		// visitor.
		case REQUEST_CODE_BIND_PHONE:
			if (resultCode == Activity.RESULT_OK)
			{
				if (!isVisitorLogin())
				{
					updateBindState();
				}
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 重新构建图片大小
	public void resizeImage(Uri uri)
	{
		// Requests a square 1:1 crop scaled to 400 by 400 and written to the temp file.
		// return-data false keeps the bitmap out of the result intent. The result arrives as
		// request 2, and when the source is the temp file the crop overwrites its own input.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("output", getTempImageUri());
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 2);
	}

	/**
	 * Shared by every request and by the upload task. Each new request replaces it, and
	 * handleMessage or the task dismisses whichever dialog is current.
	 */
	ProgressDialog progressDialog;

	private void startAvatarUpload(Intent data)
	{
		// Upload only when the cropped temp file exists. The task reads the temp file, not the
		// intent.
		if (getTempImageFile().exists())
		{
			// If the file is missing, no dialog, task or message appears.
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_message_title), getString(R.string.user_info_change_avatar), true, true,
					null);
			new SNDreamMineFragment$MyAsyncTask(this).execute();
			
		}
	}

	@Override
	public void clickRenameOk(String userName) {
		
		// The name is sent as typed, even if empty, and the server decides. Only a success reply
		// copies pendingUserName into the stored userName.
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			pendingUserName = userName;
			Map<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put("name", userName);
			
			syncThread = new StringSyncThread(handler, "/accounts/modifyName", WHAT_CODE_CHANG_NAME, valuePairs);
			syncThread.execute(EnumMethodType.POST);
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_message_title), getString(R.string.user_info_change_avatar), true, true);
		} else {
			Toast.makeText(getActivity(), R.string.error_tip_no_network_connection, Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public void clickChangePasswordOk(String oldPassWord, String newPassWord, String confirmPassWord)
	{
		// Checks run in order and only the first failure is reported: network, then each field
		// non-empty, then new equals confirm. For example, an empty old password together with
		// mismatched new ones reports only the old-password hint.
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			showMessage(getString(R.string.error_tip_no_network_connection));
			return;
		}
		
		if (StringUtil.strIsNull(oldPassWord)) {
			showMessage("请输入旧密码");
			return;
		}
		
		if (StringUtil.strIsNull(newPassWord)) {
			showMessage("请输入新密码");
			return;
		}
		
		if (StringUtil.strIsNull(confirmPassWord)) {
			showMessage("请输入确认密码");
			return;
		}
		
		if (!newPassWord.equals(confirmPassWord)) {
			showMessage("两次新密码输入不一致");
			return;
		}
		
		// A fresh helper is keyed with initKey before encrypt is called. All three passwords are
		// encrypted, the repeat included.
		RSACodeHelper helper = new RSACodeHelper();
		helper.initKey();
		Map<String, Object> valuePairs = new HashMap<String, Object>();
		valuePairs.put("password", helper.encrypt(oldPassWord));
		valuePairs.put("password_new", helper.encrypt(newPassWord));
		valuePairs.put("password_repeat", helper.encrypt(confirmPassWord));
		
		syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", WHAT_CODE_CHANG_PASSWORD, valuePairs);
		syncThread.execute(EnumMethodType.POST);
		
		// Skipped when the fragment is detached, since getActivity then gives no context for the
		// dialog.
		if (this.isAdded()) {
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_message_title), getString(R.string.user_login_form), true, true);
		}
	}
	
	/**
	 * Toasts only while attached, so a reply that arrives after the fragment has left its activity
	 * is dropped silently.
	 */
	private void showMessage(String messageString) {
		if (this.isAdded()) {
			Toast.makeText(getActivity(), messageString, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void clickBindPhoneOk(String mobileNumber, String code, String passWord)
	{
		// The number must pass telCheck and have exactly 11 characters; then the password is
		// checked, then the code must be non-empty. Mobile and password are encrypted with
		// RSACodeHelper, while the code is sent as entered.
		if (!Validation.telCheck(mobileNumber) || mobileNumber.length() != 11) {
			showMessage(getString(R.string.bind_phone_number_error_hint));
			return;
		}
		
		if (!Validation.pwdCheck(passWord)) {
			showMessage(getString(R.string.user_pwd_error_hint));
			return;
		}
		
		if (StringUtil.strIsNull(code)) {
			showMessage(getString(R.string.bind_phone_code_error_hint));
			return;
		}
		
		Map<String, Object> valuePairs = new HashMap<String, Object>();
		RSACodeHelper helper = new RSACodeHelper();
		helper.initKey();
		valuePairs.put("mobile", helper.encrypt(mobileNumber));
		valuePairs.put("password", helper.encrypt(passWord));
		valuePairs.put("code", code);
		
		bindPhoneThread = new StringSyncThread(handler, "/mobile/bind", WHAT_CODE_BIND_PHONE, valuePairs);
		bindPhoneThread.execute(EnumMethodType.POST);
		// This three-argument show leaves the dialog non-cancelable until a reply dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_message_title), "发送请求中，请稍后。");
		
		if (bindPhoneDialog != null) {
			bindPhoneDialog.setFetchPhoneCodeBtnEnable();
		}
	}

	private Uri getTempImageUri()
	{
		return Uri.fromFile(getTempImageFile());
	}

	final File getTempImageFile()
	{
		// One fixed file under the app's base directory serves as camera output, crop input and
		// output, and upload source, so each new pick overwrites the previous image.
		return new File(ReaderApplication.getInstance().getBaseFile(), "header.jpg");
	}

	private void updateBindState()
	{
		// 更新绑定手机是否可见
		EnumThirdpartType type = ReaderApplication.getInstance().getFromType();
		// Exactly one of the two entries is visible. An account that is neither bound to a mobile
		// nor logged in by mobile sees bind phone instead of change password. A mobile login,
		// bound or not, sees change password.
		if (!ReaderApplication.getInstance().isBindedMobile() && type != EnumThirdpartType.MOBILE)
		{
			passwordItem.setVisibility(View.GONE);
			bindPhoneItem.setVisibility(View.VISIBLE);
		} else
		{
			passwordItem.setVisibility(View.VISIBLE);
			bindPhoneItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void click(int which)
	{
		// which 0 opens a content picker for images (request 0). which 1 opens the camera writing
		// into the temp file (request 1) when storage exists. Other values only close the dialog.
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		Intent intent;
		switch (which) {
			case 0:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 0);
				break;
			case 1:
				if (ReaderApplication.isSdcardExisting()) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					startActivityForResult(intent, 1);
				}
				else
				{
					Toast.makeText(getActivity(),
							"请插入sd卡", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
		
	}

	@Override
	public boolean handleMessage(Message message)
	{
		// Every reply carries its JSON body as a String in obj. The progress dialog is dismissed
		// for every reply except the product list.
		JSONObject jsonObject =JsonUtil.getJSONObject((String) message.obj);
		String resultInfo = JsonUtil.getString(jsonObject, "message");
		// The product list loads on every resume without a dialog of its own. If its reply could
		// dismiss here, it would close the dialog of a pending rename, password or bind request.
		if (progressDialog != null && message.what != WHAT_CODE_MONEY_INFO) {
			progressDialog.dismiss();
		}
		switch (message.what)
		{
		// In each case a fixed success text replaces the server message. On failure the server
		// message is kept, and a fixed text is used only when that message is empty.
		case WHAT_CODE_CHANG_NAME:
			
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				resultInfo = "昵称修改成功";
				// The new name comes from pendingUserName, not from the reply; loadUserInfo then
				// redraws the name and avatar.
				ConfigService.saveValue("userName", pendingUserName);
				loadUserInfo();
				// dismiss
				if (renameDialog != null) {
					renameDialog.dismiss();
					renameDialog = null;
				}
			} else {
				if (StringUtil.strIsNull(resultInfo)) {
					resultInfo = "修改昵称失败";
				}
			}
			
			showMessage(resultInfo);
			break;
		case WHAT_CODE_CHANG_PASSWORD:
			// A password change stores nothing locally; only the dialog is closed.
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				resultInfo = "密码修改成功";
				if (changePassWordDialog != null) {
					changePassWordDialog.dismiss();
					changePassWordDialog = null;
				}
			} else {
				if (StringUtil.strIsNull(resultInfo)) {
					resultInfo = "修改密码失败";
				}
			}
			
			showMessage(resultInfo);
			break;
		case WHAT_CODE_BIND_PHONE:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				// The binding is recorded (and the visitor flag cleared) before updateBindState so
				// the entries reflect the new binding.
				resultInfo = "手机绑定成功成功";
				onPhoneBound(jsonObject);
				updateBindState();

				if (bindPhoneDialog != null) {
					bindPhoneDialog.dismiss();
				}
			} else {
				if (StringUtil.strIsNull(resultInfo)) {
					resultInfo = "绑定手机失败";
				}
			}
			
			showMessage(resultInfo);
			
			break;
		case WHAT_CODE_MONEY_INFO:
			if (ResultUtil.isSuccess(jsonObject)) {
				// Reads three integer counts into the three product text views. A failed reply
				// leaves the previous values on screen.
				int money = JsonUtil.getInt(jsonObject, "money");
				int support = JsonUtil.getInt(jsonObject, "support");
				int monthly = JsonUtil.getInt(jsonObject, "monthly");
				
				monthlyText.setText(String.valueOf(monthly));
				moneyText.setText(String.valueOf(money));
				supportText.setText(String.valueOf(support));
				
			}
			break;
		}
	
		// Returns true for every what code, including ones not listed.
		return true;
	}

	private void onPhoneBound(JSONObject jsonObject)
	{
		if (this.isAdded()) {
			showMessage(getString(R.string.bind_phone_success_tip));
		}
		// Persists the bound state and clears the visitor flag both in saved config and in the
		// running application. A successful bind shows this tip followed by the success text from
		// handleMessage.
		ConfigService.saveValue("visiterLogin", false);
		ConfigService.saveValue("phoneNum", true);
		ReaderApplication.getInstance().setVisitor(false);

	}

	private void refreshProfile()
	{
		int userId = ReaderApplication.getInstance().getUserId();
		String userName = ConfigService.getStringValue("userName");
		// Logs out only when the stored name is empty and the user id is 0; either one alone is
		// enough to redraw the profile.
		if (StringUtil.strIsNull(userName) && userId == 0) {
			forceLogOutAndToLogin();
		} else {
			userNameText.setText(userName);
			showAvatar();
		}
	}

	private void showAvatar() {
		String iconPath = ConfigService.getStringValue("userIcon");
		
		// The check repeats after stripping because the marker can be the whole value: "@!us"
		// becomes "", which falls back to the default head image.
		if (StringUtil.strNotNull(iconPath)) {
			iconPath = iconPath.replace("@!us", "");
		}
		
		if (StringUtil.strNotNull(iconPath)) {
			String tipString = Constants.IMG_SERVER_DOMAIN+iconPath;
			ImageLoader.getInstance().displayImage(tipString, avatarImage, ImageLoaderOptUtils.getHeaderOpt());
		} else {
			avatarImage.setImageResource(R.drawable.default_head_bg);
			
		}
	}

	@Override
	public void onResume()
	{
		// Runs on first show and again whenever the fragment resumes, so the name, avatar, entries
		// and counts reflect current stored state.
		super.onResume();
		
		refreshProfile();
		updateBindState();
		loadProducts();
	}
	
	private void loadProducts() {
		// Sent with no parameters. The reply is handled under WHAT_CODE_MONEY_INFO without a
		// progress dialog.
		productThread = new StringSyncThread(handler, "/ios/product/list", WHAT_CODE_MONEY_INFO);
		productThread.execute();
	}
	
	
}
