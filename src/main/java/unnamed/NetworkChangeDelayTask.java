/*
 * Posted by NetworkChangeReceiver to run ten seconds after a connection is seen; it calls the
 * application's sendTask and then fetches server messages.
 */
package unnamed;

import com.solviro.reader.application.ServerMessageManager;

class NetworkChangeDelayTask implements Runnable {
    final NetworkChangeReceiver receiver;

    NetworkChangeDelayTask(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.application.sendTask();
        ServerMessageManager.getMessageManager(receiver.application).getMessage();
    }
}
