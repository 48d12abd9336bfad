/*
 * Mutable holder of a retry count and a task name, bound to a ShelfCheckService given at
 * construction.
 */
package unnamed;

import com.solviro.reader.service.ShelfCheckService;

public class ShelfCheckState
{

	final ShelfCheckService service;
	
	/**
	 * 重试的次数
	 */
	private int retryCount;
	
	/**
	 * 任务的名称
	 */
	private String taskName;
	

	public int getRetryCount()
	{
		return retryCount;
	}
	
	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public String getTaskName()
	{
		return taskName;
	}
	
	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}
	
	/**
	 * Package-private; retryCount starts at 0 and taskName at null.
	 */
	ShelfCheckState(ShelfCheckService service)
	{
		this.service = service;
	}
	
}
