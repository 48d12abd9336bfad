/*
 * Stores chapters as files under the application's base path in books/<bookId>/, next to sidecar
 * files named <chapterId>_additional.hy, <chapterId>_md5.hy and <chapterId>_name.hy. Each
 * per-chapter path builder also creates the book directory, so just asking for a path has that
 * side effect. Saving writes the sidecars first and the chapter file last. Loading decrypts the
 * chapter with the device key and compares it with the stored MD5 prefix. If that check fails, the
 * chapter's files are deleted. Deletion goes through ChapterDao.delFile for one chapter, one book
 * or the whole books directory.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class ChapterService {
	private static final String TAG = "ChapterService";
	private static int flag = 0;

	// 得到书本的基路径
	public static String getBookBasePath() {
		// Same books directory that delBookAll removes, resolved from the application's current
		// base path.
		return ReaderApplication.getInstance().getBasePath() + File.separatorChar + "books";
	}

	// 得到书本的路径
	public static String getBookBasePath(String basePath, int bookId) {
		return basePath + File.separatorChar + "books" + File.separatorChar + bookId;
	}

	// 得到章节的路径
	public static String getChapterPath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		// Creates the book directory so a later save has its parent directory. The mkdirs result
		// is ignored, so an existing directory is not an error.
		new File(path).mkdirs();
		return path + File.separatorChar + chapterId + ".hy";
	}

	// 得到additional的路径
	public static String getChapterAdditionalPath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		new File(path).mkdirs();
		return path + File.separatorChar + chapterId + "_additional.hy";
	}

	// 得到md5的路径
	public static String getChapterMd5Path(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		new File(path).mkdirs();
		return path + File.separatorChar + chapterId + "_md5.hy";
	}

	// 得到name的路径
	public static String getChapterNamePath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		new File(path).mkdirs();
		return path + File.separatorChar + chapterId + "_name.hy";
	}

	// 删除章节的相关文件
	public static void delChapterFile(int bookId, int chapterId) {
		// Removes the chapter, additional and MD5 files; the name file is not among them. Because
		// each path builder calls mkdirs, the book directory exists again after this call.
		LogUtil.logd(TAG, String.format("delChapterFile...bookId=%d...chapterId=%d", bookId, chapterId));
		ChapterDao.delFile(getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId));
		ChapterDao.delFile(getChapterAdditionalPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId));
		ChapterDao.delFile(getChapterMd5Path(ReaderApplication.getInstance().getBasePath(), bookId, chapterId));
	}

	// 删除书
	public static void delBook(int bookId) {
		ChapterDao.delFile(getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId));
	}

	// 得到书的路径
	public static String getBookPath(int bookId) {
		return getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId);
	}

	// 删除所有的书
	public static void delBookAll() {
		ChapterDao.delFile(ReaderApplication.getInstance().getBasePath() + File.separatorChar + "books");
	}

	/**
	 * 得到章节内容
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static ChapterResult getChapterContent(int bookId, int chapterId) {
		ChapterResult result = new ChapterResult();
		// State codes: 3 when the decrypted text is null or empty, 1 when it passes the MD5 check
		// and is returned as data, 2 when it fails the check and its files are deleted.
		String bookBasePath = ReaderApplication.getInstance().getBasePath();
		String chapterPath = getChapterPath(bookBasePath, bookId, chapterId);
		// The chapter file is decrypted with the device id from getDeviceId_2 as the key, so a
		// file written for another device is unlikely to decrypt here.
		String content = ChapterDao.decryptContent(ReaderApplication.getInstance().getDeviceId_2(), chapterPath);
		if (StringUtil.strIsNull(content)) {
			result.setState(3);
		} else {
			boolean checkChapterContent = checkChapterContent(bookId, chapterId, content);
			if (checkChapterContent) {
				result.setData(content);
			} else {
				// The failed chapter's files are removed so that the next read reports state 3
				// instead of returning the same content again.
				delChapterFile(bookId, chapterId);
			}
			result.setState(checkChapterContent ? 1 : 2);
		}
		return result;
	}

	// 校验章节内容
	public static boolean checkChapterContent(int bookId, int chapterId, String content) {
		boolean check = true;
		// Empty content fails at once, before any sidecar is read.
		if (!StringUtil.strNotNull(content)) {
			check = false;
		} else {
			String md5Content = getChapterMd5Content(bookId, chapterId);
			// When there is no MD5 file, or it is empty, the content is accepted without checking.
			// Chapters saved without an md5 argument therefore always pass.
			if (StringUtil.strIsNull(md5Content)) {
				return check;
			}
			String md5 = MD5.MD5(content);
			// Only the first 16 characters of MD5.MD5(content) are compared, as an exact and
			// case-sensitive string match. For example, a stored value of the right 16 characters
			// passes, and the full 32-character hash would fail.
			if (StringUtil.strNotNull(md5Content) && md5Content.equals(md5.substring(0, 16))) {
				check = true;
			} else {
				check = false;
			}
		}
		return check;
	}

	// 得到章节additional的内容
	public static String getChapterAdditionalContent(int bookId, int chapterId) {

		String bookBasePath = ReaderApplication.getInstance().getBasePath();
		String path = getChapterAdditionalPath(bookBasePath, bookId, chapterId);
		// A missing sidecar returns null, and ChapterDao is not called.
		if (!FileUtil.hasFile(path)) {
			return null;
		}
		return ChapterDao.getContent(path);
	}

	// 得到章节MD5的内容
	public static String getChapterMd5Content(int bookId, int chapterId) {
		String bookBasePath = ReaderApplication.getInstance().getBasePath();
		String path = getChapterMd5Path(bookBasePath, bookId, chapterId);
		if (!FileUtil.hasFile(path)) {
			return null;
		}
		return ChapterDao.getContent(path);
	}

	// 得到章节NAME的内容
	public static String getChapterNameContent(int bookId, int chapterId) {
		String bookBasePath = ReaderApplication.getInstance().getBasePath();
		String path = getChapterNamePath(bookBasePath, bookId, chapterId);
		if (!FileUtil.hasFile(path)) {
			return null;
		}
		return ChapterDao.getContent(path);
	}

	/**
	 * 保存章节
	 * @param bookId
	 * @param chapterId
	 * @param content
	 * @param additional
	 * @param md5
	 * @throws IOException
	 */
	public static boolean saveChapter(int bookId, int chapterId, String content, String additional, String md5) throws IOException {
		String basePath = ReaderApplication.getInstance().getBasePath();
		// Sidecars are written only when their values are non-empty. If a save has no md5, an MD5
		// file from an earlier save stays in place and is used to check the new content.
		if (StringUtil.strNotNull(additional)) {
			ChapterDao.saveContent(additional, getChapterAdditionalPath(basePath, bookId, chapterId));
		}
		if (StringUtil.strNotNull(md5)) {
			ChapterDao.saveContent(md5, getChapterMd5Path(basePath, bookId, chapterId));
		}
		// The return value reflects only the chapter file write; the results of the sidecar writes
		// are ignored.
		boolean ret = ChapterDao.saveContent(content, getChapterPath(basePath, bookId, chapterId));
		return ret;
	}

	/**
	 * 保存章节
	 * @param bookId
	 * @param chapterId
	 * @param name
	 * @param content
	 * @param additional
	 * @param md5
	 * @throws IOException
	 */
	public static boolean saveChapter(int bookId, int chapterId, String name, String content, String additional, String md5) throws IOException {
		String basePath = ReaderApplication.getInstance().getBasePath();
		if (StringUtil.strNotNull(additional)) {
			ChapterDao.saveContent(additional, getChapterAdditionalPath(basePath, bookId, chapterId));
		}
		if (StringUtil.strNotNull(md5)) {
			ChapterDao.saveContent(md5, getChapterMd5Path(basePath, bookId, chapterId));
		}
		// Unlike the five-argument overload, this one also stores the chapter name in its own
		// sidecar, before the content is written.
		if (StringUtil.strNotNull(name)) {
			ChapterDao.saveContent(name, getChapterNamePath(basePath, bookId, chapterId));
		}
		boolean ret = ChapterDao.saveContent(content, getChapterPath(basePath, bookId, chapterId));
		return ret;
	}

	// 判断章节是否存在
	public static boolean hasChapter(int bookId, int chapterId) {
		// Only checks that the chapter file exists; it does not decrypt or verify it. Like the
		// other path calls, it also creates the book directory.
		return FileUtil.hasFile(getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId));
	}

}
