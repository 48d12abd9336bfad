/*
 * Accepts only file names ending in .log; the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

// 只接受.log文件
public final class LogFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String filename)
	{
		return filename.endsWith(".log");
	}
}
