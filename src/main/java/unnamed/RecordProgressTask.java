/*
 * Publishes one recording progress tick. While the manager is recording and still under its max
 * record time, it updates the mic status and sets rec.mills to the milliseconds since the start
 * time. It then derives rec.duration in seconds and passes rec to the record listener.
 */
package unnamed;

import com.solviro.reader.util.RecordManager;

public class RecordProgressTask implements Runnable{
        final RecordManager manager;
	public RecordProgressTask(RecordManager amanager){
	    manager=amanager;
         }
         @Override
         public void run() {
            // Once the record time reaches the maximum, or recording has stopped, a tick does
            // nothing.
            if (RecordManager.isRecording(manager)&&  (RecordManager.getRecordTime(manager) < RecordManager.getMaxRecordTime(manager)))
            {
              manager.updateMicStatus();
              manager.rec.mills = (System.currentTimeMillis() - RecordManager.getStartTime(manager));
              manager.rec.duration = ((int)Math.ceil(manager.rec.mills / 1000L));
              RecordManager.getRecordListener(manager).record(manager.rec);
            }
          }
}
