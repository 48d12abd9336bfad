/*
 * Accepts only file names ending in .cach; the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

// 只接受.cach文件
public final class CacheFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String filename)
	{
		return filename.endsWith(".cach");
	}
}
