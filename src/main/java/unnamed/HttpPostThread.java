/*
 * Runs a blocking HTTP POST of the given parameter map on its own thread, then hands the response
 * text to an optional callback.
 */
package unnamed;

import com.solviro.reader.common.thread.HttpUtils;

import java.util.Map;

public final class HttpPostThread extends Thread
{

	final String url;

	final Map params;

	final HttpUtils.CallBack callback;

	public HttpPostThread(String url, Map params, HttpUtils.CallBack callback)
	{
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		try
		{
			String response = HttpUtils.doPost(url, params);
			if (callback != null)
			{
				callback.onRequestComplete(response);
			}
		} catch (Exception e)
		{
			// Errors reach no callback; they are only printed.
			e.printStackTrace();
		}
	}
}
