/*
 * Runs a blocking HTTP GET on its own thread and passes the response text to an optional callback.
 */
package unnamed;

import com.solviro.reader.common.thread.HttpUtils;

public final class HttpGetThread extends Thread
{

	final String url;

	final HttpUtils.CallBack callback;

	public HttpGetThread(String url, HttpUtils.CallBack callback)
	{
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		try
		{
			String response = HttpUtils.doGet(url);
			if (callback != null)
			{
				callback.onRequestComplete(response);
			}
		} catch (Exception e)
		{
			// On failure the callback is never called; the error is only printed.
			e.printStackTrace();
		}
	}
}
