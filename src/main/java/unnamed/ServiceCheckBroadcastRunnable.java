/*
 * Sends the intent_filter_service_check broadcast carrying the service type in the type extra; as
 * a Runnable, it can be posted to run later.
 */
package unnamed;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;

public class ServiceCheckBroadcastRunnable implements Runnable {

    final ReaderApplication application;

    final EnumServiceType type;

    public ServiceCheckBroadcastRunnable(ReaderApplication application, EnumServiceType type) {
        this.application = application;
        this.type = type;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("intent_filter_service_check");
        // The enum is stored as a Serializable extra, so a receiver reads it with
        // getSerializableExtra.
        intent.putExtra("type", type);
        application.sendBroadcast(intent);
    }
}
