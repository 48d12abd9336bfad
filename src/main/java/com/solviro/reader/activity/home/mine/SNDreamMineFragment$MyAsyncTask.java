/*
 * Uploads the cropped avatar in the background and applies the server's answer on the UI thread.
 * doInBackground posts the fragment's temp image file as a multipart request and returns the raw
 * response body, or null if the request fails with a protocol or IO error. onPostExecute closes
 * the fragment's progress dialog. On success it stores the returned icon path and shows that image
 * in the fragment's avatar view; otherwise it shows an error toast.
 */
package com.solviro.reader.activity.home.mine;

import android.os.AsyncTask;
import android.widget.Toast;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.HttpClientHelper;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SNDreamMineFragment$MyAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Shared with the fragment: the task reads its temp file, progress dialog and avatar view
	 * directly through package-visible members.
	 */
	final SNDreamMineFragment fragment;
	
	public SNDreamMineFragment$MyAsyncTask(SNDreamMineFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected String doInBackground(Void... params)
	{
		HttpClient client = HttpClientHelper.getHttpClient();
		HttpPost post = HttpMethodHelper.getHttpPost("/accounts/modifyIcon");
		
		MultipartEntity entity = new MultipartEntity();
		// This is the same header.jpg file the crop step wrote, sent under the part name iconfile.
		FileBody bin = new FileBody(fragment.getTempImageFile());
		entity.addPart("iconfile", bin);
		post.setEntity(entity);
		
		try
		{
			HttpResponse response = client.execute(post);
			HttpEntity httpEntity = response.getEntity();
			String result = EntityUtils.toString(httpEntity);
			// Releases the entity's content once its body has been read into the string.
			httpEntity.consumeContent();
			return result;
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		// On success the server's message field carries the icon path, not display text. The
		// "@!us" marker is removed, so "a.jpg@!us" is stored as "a.jpg", which is the form
		// showAvatar expects when it later reads "userIcon".
		if (JsonUtil.getBoolean(jsonObject, "result")) {
			String iconPath = JsonUtil.getString(jsonObject, "message");
			if (StringUtil.strNotNull(iconPath)) {
				iconPath = iconPath.replace("@!us", "");
			}
			
			ConfigService.saveValue("userIcon", iconPath);
			
			String tipString = Constants.IMG_SERVER_DOMAIN+iconPath;
			ImageLoader.getInstance().displayImage(tipString, fragment.avatarImage, ImageLoaderOptUtils.getHeaderOpt());
			
			fragment.showToast("设置头像成功", Toast.LENGTH_LONG);
		} else {
			fragment.showToast("设置头像出错", Toast.LENGTH_LONG);
		}
	}
	
}
