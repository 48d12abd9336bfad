/*
 * Uploads the avatar file as a multipart POST to /accounts/modifyIcon on a background thread. On
 * the UI thread it then closes the fragment's progress dialog and applies the reply. On success,
 * the returned image path, stripped of "@!us", is saved under userIcon and loaded from the image
 * server into the fragment's avatar view. Otherwise a failure toast is shown. Network exceptions
 * are only printed, and the result passed to onPostExecute stays null.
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

/**
 * 上传头像并更新显示
 */
public class MineFragment$MyAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Supplies the avatar file, progress dialog and avatar view. It is read both on the
         * background thread and on the UI thread.
         */
        final MineFragment fragment;

        public MineFragment$MyAsyncTask(MineFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = null;
            HttpClient client = HttpClientHelper.getHttpClient();
            HttpPost httpPost = HttpMethodHelper
                    .getHttpPost("/accounts/modifyIcon");
            MultipartEntity entity = new MultipartEntity();
            // The file comes from the fragment's fixed header.jpg path, not from the crop result
            // intent, and is sent under the part name iconfile.
            entity.addPart("iconfile", new FileBody(fragment.getAvatarFile()));
            httpPost.setEntity(entity);
            try {
                HttpResponse response = client.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity);
                // Runs only if toString succeeds. If reading throws, the exception is printed and
                // result stays null.
                httpEntity.consumeContent();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes whatever the outcome.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            JSONObject json = JsonUtil.getJSONObject(result);
            boolean resultState = JsonUtil.getBoolean(json, "result");
            if (resultState) {
                String imageUrl = JsonUtil.getString(json, "message");
                if (StringUtil.strNotNull(imageUrl)) {
                    // For example, a message "a/b.jpg@!us" becomes "a/b.jpg". That value is then
                    // saved and appended to IMG_SERVER_DOMAIN, matching the fragment's showAvatar.
                    imageUrl = imageUrl.replace("@!us", "");
                }
                ConfigService.saveValue("userIcon", imageUrl);
                String totalPath = Constants.IMG_SERVER_DOMAIN + imageUrl;
                ImageLoader.getInstance().displayImage(totalPath, fragment.avatarView,
                        ImageLoaderOptUtils.getHeaderOpt());
                fragment.showToast("设置头像成功", Toast.LENGTH_LONG);
            } else {
                fragment.showToast("设置头像出错", Toast.LENGTH_LONG);
            }
        }
    }
