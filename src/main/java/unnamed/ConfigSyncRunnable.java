/*
 * Records that the config has been synced by storing true under config_sync_tag, then has the
 * application broadcast a restart of the server check task.
 */
package unnamed;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.ConfigService;

public class ConfigSyncRunnable implements Runnable {
    final ReaderApplication application;

    public ConfigSyncRunnable(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void run() {

        ConfigService.saveValue("config_sync_tag", true);

        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
    }
}
