/*
 * When notified of a finish, replaces the service's shared check thread with a new
 * ShelfCheckThread for the same service and starts it.
 */
package unnamed;

import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.LogUtil;

public class ShelfCheckRestarter implements OnFinishListener
{

	final ShelfCheckService service;
	
	public ShelfCheckRestarter(ShelfCheckService service)
	{
		this.service = service;
	}
	
	@Override
	public void onFinish()
	{
		LogUtil.logi("ShelfCheckService", "重启任务2...");
		ShelfCheckService.setCheckThread(new ShelfCheckThread(service));
		ShelfCheckService.getCheckThread().start();
	}

}
