package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solviro.reader.activity.WelcomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a loaded start-ad image as start.png under the app's folder and records its URL, so the
 * next launch shows it in place of the default splash.
 */
public class StartImageLoadListener extends SimpleImageLoadingListener {
    private final String imageUrl;

    public StartImageLoadListener(WelcomeActivity activity, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File dir = ReaderApplication.getInstance().getBaseFile();
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "start.png"));
            try {
                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            ConfigService.saveValue("config_start_image", imageUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
