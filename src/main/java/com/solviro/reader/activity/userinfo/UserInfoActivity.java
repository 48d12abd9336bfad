/*
 * Shows the account screen and handles three kinds of edit to it. Name, login type and avatar are
 * read from ConfigService; visitors see a bind-phone row, other users a change-password row.
 * Avatar changes chain through activity results that share one header.jpg file: the gallery
 * (request 0) or camera (request 1) result goes to the system crop (request 2). The crop output is
 * uploaded by MyAsyncTask and, on success, saved as userIcon and displayed. Nickname edits arrive
 * from UserNameDialog through ok, are posted, and are saved in handleMessage only when the server
 * accepts them.
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.HttpClientHelper;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, PhotoDialog.IPhotoDialogListener, UserNameDialog.IUserNameDialogListener {
	/**
	 * This is the request code for BindPhoneActivity; the avatar flow uses 0, 1 and 2, so it stays
	 * distinct from those.
	 */
	public static final int REQUEST_CODE_BIND_PHONE = 5;
	/**
	 * The field is package-visible so that MyAsyncTask can dismiss it after the upload.
	 */
	ProgressDialog progressDialog;
	ImageView avatarImage;			//头像
	private View bindPhoneItem,		//绑定手机项
				 passwordItem;		//密码项
	private TextView usernameText,	//昵称文本
					 thirdpartTypeText;		//绑定类型文本
	private View thirdpartRow;
	/**
	 * Holds the name sent by the latest ok call until its reply arrives, so handleMessage can save
	 * it.
	 */
	private String pendingUsername;
	private PhotoDialog photoDialog;
	private UserNameDialog userNameDialog;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_user_info);
		setTitle(R.string.account_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		avatarImage = (ImageView)findViewById(R.id.avatar_image);
		passwordItem = findViewById(R.id.password);
		bindPhoneItem = findViewById(R.id.bind_phone);
		thirdpartTypeText = (TextView)findViewById(R.id.bind_type);
		thirdpartRow = findViewById(R.id.thirdpart_row);
		// A visitor can bind a phone but not change a password; other users get the opposite row.
		if(isVisitorLogin()) {
			bindPhoneItem.setOnClickListener(this);
			bindPhoneItem.setVisibility(View.VISIBLE);
		} else {
			passwordItem.setVisibility(View.VISIBLE);
			passwordItem.setOnClickListener(this);
		}

		findViewById(R.id.avatar).setOnClickListener(this);
		findViewById(R.id.username).setOnClickListener(this);
		refreshUserInfo();
		// Both dialogs are created once and given this activity as listener before any click can
		// show them.
		userNameDialog = new UserNameDialog();
		userNameDialog.setListener(this);
		photoDialog = new PhotoDialog();
		photoDialog.setListener(this);
	}
	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo(){
		String userName = ConfigService.getStringValue("userName");
		usernameText = (TextView)findViewById(R.id.username_text);
		usernameText.setText(userName);
		// The stored fromType is cast to a byte for the lookup; an unknown value yields null and
		// hides the whole row.
		EnumThirdpartType loginType= EnumThirdpartType.getEnum((byte)ConfigService.getIntValue("fromType"));
		if(loginType!=null) {
			thirdpartTypeText.setText(loginType.getDesc());
		} else {
			thirdpartRow.setVisibility(View.GONE);
		}
		String headerPhotoUrl = ConfigService.getStringValue("userIcon");
		// The stored icon is a path that is appended to the image server domain.
		String imgUrl = Constants.IMG_SERVER_DOMAIN + headerPhotoUrl;
		ImageLoader.getInstance().displayImage(imgUrl, avatarImage, ImageLoaderOptUtils.getHeaderOpt());
	}
	/**
	 * 重写事件处理
	 * resultCode=-1：成功，0：取消
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored entirely, including the super call.
		if (resultCode == Activity.RESULT_OK) {	//只处理成功事件
			switch(requestCode) {
			case 0:				//相册回调
				if(data!=null) {
					// The gallery returns a content Uri in the intent, and that image is cropped
					// into header.jpg.
					resizeImage(data.getData());
				}
				break;
			case 1:				//拍照回调
				if (isSdCardMounted()){
					// The camera wrote straight to header.jpg, so the same file is both the crop
					// input and the crop output.
					resizeImage(getHeaderImageUri());
				} else  {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:				//修改后回调
				if(data!=null) {
					// The upload reads header.jpg; the intent is only checked for null.
					uploadHeaderImage(data);
				}
				break;
			case 3:
				if (resultCode == Activity.RESULT_OK && !isVisitorLogin()) 
				updateAccountItems(true);
			case REQUEST_CODE_BIND_PHONE: //手机绑定
				if (resultCode == Activity.RESULT_OK) 
					updateAccountItems(true);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 根据用户的情况,更新账户相关项目(是否显示绑定手机)
	 */
	private void updateAccountItems(boolean show) {
		if(show) {
			bindPhoneItem.setVisibility(View.GONE);
			passwordItem.setVisibility(View.VISIBLE);
		} else {
			bindPhoneItem.setVisibility(View.GONE);
			passwordItem.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 判断是否装了sd卡
	 * @return
	 */
	private boolean isSdCardMounted() {
		// This is true only for the mounted state; read-only or removed storage both count as
		// absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 调用系统自带的截图进行裁剪
	 * @param uri 图片Uri 
	 */
	public void resizeImage(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Output goes to header.jpg, and return-data false keeps the bitmap out of the result
		// intent.
		intent.putExtra("output", getHeaderImageUri());
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio with a 300x300 output gives a square avatar.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Uploads header.jpg as a multipart POST off the main thread, then applies the reply on the
	 * main thread.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void, String>{
		final UserInfoActivity activity;

		public MyAsyncTask(UserInfoActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			 HttpClient httpClient = HttpClientHelper.getHttpClient();   
			 HttpPost request = HttpMethodHelper.getHttpPost("/accounts/modifyIcon");   
			 MultipartEntity multipartEntity = new MultipartEntity();  
			 // The file part is named iconfile.
			 FileBody fileBody = new FileBody(activity.getHeaderFile());
			 multipartEntity.addPart("iconfile", fileBody);   
			 request.setEntity(multipartEntity); 
			 try {
				HttpResponse response = httpClient.execute(request);
				HttpEntity httpEntity= response.getEntity();
				// The body is read into a string before consumeContent releases the entity.
				String result = EntityUtils.toString(httpEntity);
				httpEntity.consumeContent();
				return result;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This line is reached only after a protocol or IO error, which is printed and not
			// rethrown.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(activity.progressDialog != null)
				activity.progressDialog.dismiss();
			JSONObject json = JsonUtil.getJSONObject(result);
			if (JsonUtil.getBoolean(json,"result")) {
					//图片地址
					String photoUrl = JsonUtil.getString(json,"message");
					ConfigService.saveValue("userIcon", photoUrl);
					String imgUrl = Constants.IMG_SERVER_DOMAIN + photoUrl;
					ImageLoader.getInstance().displayImage(imgUrl, activity.avatarImage, ImageLoaderOptUtils.getHeaderOpt());
					Toast.makeText(activity, "设置头像成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "设置头像出错", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 设置完头像后，将图片上传。
	 * @param data 
	 */
	private void uploadHeaderImage(Intent data) {
		// The upload starts only if the cropped header.jpg exists; otherwise no dialog is shown and
		// nothing is sent.
		if(getHeaderFile().exists()){
			// No cancel listener is given, so cancelling the dialog does not stop the task.
			progressDialog = ProgressDialog.show(
					this,
					getString(R.string.tip_title),
					getString(R.string.update_wait), true, true, null);
			MyAsyncTask myAsyncTask = new MyAsyncTask(this);
			myAsyncTask.execute();
		}
	}
	/**
	 * 获取头像Uri 
	 * @return 返回头像的Uri
	 */
	private Uri getHeaderImageUri(){
		File headerImageFile = getHeaderFile();
		return Uri.fromFile(headerImageFile);
	}
	/**
	 * 获取头像文件
	 * @return 返回头像文件
	 */
	final File getHeaderFile(){
		// One fixed path under the application's base directory serves as the camera output, the
		// crop input and output, and the upload source, so each step overwrites the previous
		// image.
		ReaderApplication application = ReaderApplication.getInstance();
		File baseFile = application.getBaseFile();
		//图片名称
		File headerImageFile = new File(baseFile, "header.jpg");
		return headerImageFile;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.avatar) {
			photoDialog.show(getSupportFragmentManager(), "photo");
		} else if (v.getId() == R.id.username) {
			String userName = ConfigService.getStringValue("userName");
			userNameDialog.setUsername(userName);
			userNameDialog.show(getSupportFragmentManager(), "modify");
		} else if (v.getId() == R.id.password) {
			startActivity(new Intent(this, PasswordActivity.class));
		} else if (v.getId() == R.id.bind_phone) {
			startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_CODE_BIND_PHONE);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// In this class only the nickname request posts to this handler, so every reply is treated
		// as its result.
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		String message;
		if(progressDialog!=null)
		progressDialog.dismiss();
		message = "昵称修改成功";
		if(JsonUtil.getBoolean(json, "result")){
			// The name is saved locally only after the server accepts it, and refreshUserInfo
			// redraws the screen from the saved config.
			ConfigService.saveValue("userName",pendingUsername);
			refreshUserInfo();
		}else{
			// On failure the server text is shown, or a fixed fallback if the server sent none.
			message = JsonUtil.getString(json, "message");
			if(StringUtil.strIsNull(message)){
				message = "修改昵称失败";
			}
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		return true;
	}
	@Override
	public void ok(String username) {
		if(ReaderApplication.getInstance().isNetworkConnected()){
			// The name is stored before sending so the reply can be applied to this name.
			pendingUsername = username;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name",username);
			syncThread = new StringSyncThread(handler, "/accounts/modifyName", params);
			syncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
			progressDialog = ProgressDialog.show(this, getString(R.string.tip_title), 
					getString(R.string.update_wait), true, true);
		}else{
			Toast.makeText(this, R.string.network_undesirable, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void cancel() {
		if (userNameDialog != null) {
			userNameDialog.dismiss();
		}
	}
	@Override
	public void click(int which) {
		// The photo dialog is closed before either choice is launched.
		if (photoDialog != null)
		photoDialog.dismiss();
		switch(which) {
		case 0:
			// Whatever openable image the user picks comes back with request code 0.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, 0);
			break;
		case 1:
			if (isSdCardMounted()){
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to header.jpg, and request 1 then reads that file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getHeaderImageUri());
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, 1);
			} else  {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
