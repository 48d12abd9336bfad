/*
 * Broadcast receiver for server push messages. It reads a "serverMsg" string extra, parses it into
 * a ServerMsg and reads a bookId from the message content. Depending on the message's MQTT type,
 * it either removes that book from the grid's shelf adapter or asks the grid to reload the shelf
 * from the database.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.util.JsonUtil;

public class ServerMsgReceiver extends BroadcastReceiver {
    final ShelfFragmentGrid grid;

    public ServerMsgReceiver(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String serverMsgStr = intent.getStringExtra("serverMsg");
        // A null or empty extra is ignored and nothing is parsed.
        if (serverMsgStr != null && serverMsgStr.length() > 0) {
            ServerMsg serverMsg = ServerMsg.getServerMsg(serverMsgStr);
            // The bookId is read for every message type, although only the SHELF_DEL branch uses
            // it.
            int bookId = JsonUtil.getInt(JsonUtil.getJSONObject(serverMsg.getContent()), "bookId");
            switch (serverMsg.getEnumMQTTType()) {
                case SHELF_DEL:
                    ShelfFragmentGrid.getShelfAdapter(this.grid).removeBook(bookId);
                    return;
                case LOGOUT:
                    this.grid.reloadShelfFromDB(true, 1);
                    return;
                // Any other MQTT type is received and dropped.
                default:
                    return;
            }
        }
    }
}
