/*
 * Timer task that forwards each scheduled run to CountTimeManager.tick for its manager, so the
 * timer's schedule sets how often tick runs.
 */
package unnamed;

import com.solviro.reader.application.CountTimeManager;

import java.util.TimerTask;

public class CountTimeTask extends TimerTask{
    final CountTimeManager manager;

    public CountTimeTask(CountTimeManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        CountTimeManager.tick(manager);
    }
}
