/*
 * Helps the account and money tests talk to the server the way the app does, through
 * LoginSyncThread and RSACodeHelper, and logs the app in with the server's reply. call is the base
 * helper: registerNew and loginAs build their requests with params and encrypt, send them through
 * call, and pass the JSON reply to ReaderApplication.login, so later requests and screens run as
 * that user. The other helpers type into views, wait for toasts, feed gallery and crop results to
 * an activity, and read raw bytes from a URL.
 */
package com.solviro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Setup for the account and money tests: accounts made and logged in through the app's own request classes. */
public class AccountTestSupport {

    /**
     * The password registerNew gives every new account; tests reuse it to change it or to log in
     * with it.
     */
    static final String PASSWORD = "secret9";

    /** One request as the app sends it (its cookies kept); the reply as JSON. */
    public static JSONObject call(String path, Map<String, Object> params) throws Exception {
        // A one-slot array lets the anonymous callback store the reply for the waiting loop to
        // read; null means no reply has arrived yet.
        final String[] reply = {null};
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // String.valueOf turns a null obj into the text "null", so the wait still ends in
                // that case, and new JSONObject then throws.
                reply[0] = String.valueOf(msg.obj);
                return true;
            }
        });
        // A null params map selects GET and any map, even an empty one, selects POST; MineTest and
        // MoneyTest pass params() with no pairs to get a POST.
        new LoginSyncThread(handler, path, 0, params).execute(params == null ? EnumMethodType.GET : EnumMethodType.POST);
        assertTrue(AppTestSupport.waitFor(new AppTestSupport.Condition() {
            public boolean holds() {
                return reply[0] != null;
            }
        }));
        // The reply must be a JSON object; an array or plain text throws JSONException here.
        return new JSONObject(reply[0]);
    }

    static String encrypt(String text) {
        // A fresh helper is made for each call, and initKey must run before encrypt.
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        return helper.encrypt(text);
    }

    public static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Arguments are read as key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException; a
        // repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static JSONObject loginAs(String account, String password) throws Exception {
        // The account, an email or a mobile, goes in the email field, and both values are
        // encrypted.
        JSONObject reply = call("/accounts/login/encode", params("email", encrypt(account), "password", encrypt(password)));
        // login receives the reply whatever its result, so callers check "result" themselves, as
        // MineTest does with getBoolean("result").
        ReaderApplication.getInstance().login(reply);
        return reply;
    }

    static String newMobile() {
        // Eleven digits: "139" followed by the random number zero-padded to eight, e.g. nextInt
        // returning 42 gives 13900000042.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A new account with a new mobile and PASSWORD, logged in; returns the mobile. */
    public static String registerNew(ReaderServer server) throws Exception {
        String mobile = newMobile();
        // The send must come first, because server.lastSmsCode only has a code for this mobile
        // after it.
        call("/mobile/send", params("mobile", encrypt(mobile), "from", "sign"));
        JSONObject reply = call("/accounts2/register/encode", params("mobile", encrypt(mobile),
                "password", encrypt(PASSWORD), "code", server.lastSmsCode(mobile)));
        // The register reply is treated like a login reply, so the new account is logged in when
        // this returns.
        ReaderApplication.getInstance().login(reply);
        return mobile;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says text. */
    static boolean toastSays(final String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast that a later one has replaced no
        // longer counts.
        return AppTestSupport.waitFor(new AppTestSupport.Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * On an open photo dialog: takes the album, where the gallery hands back a file holding image,
     * and the crop then writes image where the app asked and answers with that address alone, as
     * the stock crop app does.
     */
    static void pickAndCrop(FragmentActivity screen, byte[] image) throws Exception {
        // The result of the wait is ignored, so a dialog that never appears surfaces as a
        // NullPointerException on the next lines.
        AppTestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("photo") != null);
        DialogFragment photo = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("photo");
        photo.getView().findViewById(R.id.album_set).performClick();

        // The crop request only exists after the gallery result has been received, so the two
        // hand-offs must happen in this order.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        write(picked, image);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The app chooses the crop's destination through the "output" extra; the image is written
        // there before answering, so the app finds the file.
        Uri output = crop.getParcelableExtra("output");
        write(new File(output.getPath()), image);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(output));
    }

    private static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /** The bytes served at url. */
    static byte[] fetch(String url) throws IOException {
        // Reads one byte at a time until read returns -1; the stream is closed only when every
        // read succeeds.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            served.write(b);
        }
        in.close();
        return served.toByteArray();
    }
}
