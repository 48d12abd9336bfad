/*
 * Keeps each book's table of contents as a serialized ChapterProto of volumes holding chapters,
 * stored per book id through BookContentDao. Server JSON arrives in two shapes: a flat array where
 * volume rows open a new volume and chapter rows join the current one (parseContent), or an array
 * of volumes each carrying a nested "list" of chapters (catalogAppend,
 * insertCatalogByVolumeChapter, appendToCatalog, addOrUpdateVolume). Each edit reads the stored
 * bytes, parses them, rebuilds or alters the volumes, and writes the whole catalog back, so every
 * change is a read-modify-write of one record per book. Read helpers flatten the bytes into
 * chapter lists or index maps. Some edits also call BookService and ChapterService to record
 * new-chapter notices, refresh a book's last chapter or drop a chapter file.
 */
package com.solviro.reader.model.service;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solviro.reader.dic.EnumChapterType;
import com.solviro.reader.model.dao.BookContentDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.vo.ChapterProto.Builder;
import com.solviro.reader.vo.ChapterProto.Chapter;
import com.solviro.reader.vo.ChapterProto.Volume;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookContentService {

	/**
	 * Log tag used by the updateCatalogByChapter messages.
	 */
	private static final String TAG = "BookContentService";

	/**
	 * Callers in this class treat a null result as a book with no stored catalog; the record's
	 * content bytes are a serialized ChapterProto.
	 */
	public static BookContent getBookContent(int bookid) {
		return BookContentDao.getBookContent(bookid);
	}

	/**
	 * The edit methods below call the DAO directly with a fully rebuilt catalog rather than a
	 * delta.
	 */
	public static void setBookContent(BookContent content) {
		BookContentDao.setBookContent(content);
	}

	public static void delBookContentAll() {
		BookContentDao.delBookContentAll();
	}

	/**
	 * Turns a flat JSON array into volumes: a row with volume true closes the current volume
	 * builder and opens a new one, and any other row becomes a chapter of the open volume. For
	 * example, rows [V1, c10, c11, V2, c20] give V1 with chapters 10 and 11, and V2 with chapter
	 * 20. Nothing is stored here.
	 */
	public static ChapterProto parseContent(String content) {
		ChapterProto.Volume.Builder bookContentV = null;
		ChapterProto.Builder bookContent = null;
		try {
			JSONArray ray = JsonUtil.getJSONArray(content);
			// An absent or empty array yields null, not an empty catalog, so callers can tell
			// there was nothing to parse.
			if (ray == null || ray.length() == 0)
				return null;
			bookContent = ChapterProto.newBuilder();
			for (int i = 0; i < ray.length(); i++) {
				JSONObject json = ray.getJSONObject(i);
				int id = json.getInt("id");
				String title = json.getString("name");
				// free is read from every row before the volume check, so a volume row without it
				// raises JSONException and the whole parse returns null.
				boolean free = json.getBoolean("free");
				Boolean volume = json.getBoolean("volume");
				if (volume) {
					// A volume is only added once the next volume row appears, because its
					// chapters follow it in the array.
					if (bookContentV != null) {
						bookContent.addVolume(bookContentV.build());
					}
					bookContentV = ChapterProto.Volume.newBuilder();
					bookContentV.setVolumeId(id);
					bookContentV.setTitle(title);
				} else {
					ChapterProto.Chapter.Builder newchapter = ChapterProto.Chapter.newBuilder();
					newchapter.setChapterId(id);
					newchapter.setName(title);
					newchapter.setFree(free);
					// extName uses the throwing getter and must be present, while type, hongbao
					// and showTime are read through the JsonUtil helpers instead.
					newchapter.setExtName(json.getString("extName"));
					newchapter.setType(JsonUtil.getInt(json, "type"));
					newchapter.setHongBao(JsonUtil.getInt(json, "hongbao"));
					newchapter.setShowTime(JsonUtil.getString(json, "showTime"));
					bookContentV.addChapter(newchapter.build());
				}
			}
			// The last volume has no following volume row to flush it, so it is added after the
			// loop.
			if (bookContentV != null) {
				bookContent.addVolume(bookContentV.build());
			}
			return bookContent.build();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a fresh catalog from nested volume JSON, where each object has id, name and a "list"
	 * of chapters, then saves it as the book's whole catalog and returns it. The stored catalog is
	 * replaced, not merged. Any missing required key throws JSONException, which returns null
	 * without saving.
	 */
	public static ChapterProto catalogAppend(int bookId, JSONArray volumes) {
		ChapterProto.Volume.Builder volume = null;
		ChapterProto.Builder content = null;
		try {
			if (volumes == null || volumes.length() == 0) {
				return null;
			}
			content = ChapterProto.newBuilder();
			int volumcount = volumes.length();
			for (int v = 0; v < volumcount; v++) {
				volume = ChapterProto.Volume.newBuilder();
				JSONObject object = volumes.getJSONObject(v);
				int volumeid = object.getInt("id");
				String volumename = object.getString("name");
				// The volume-level free flag must be present, but it is not stored on the volume.
				boolean free = object.getBoolean("free");
				volume.setVolumeId(volumeid);
				volume.setTitle(volumename);
				JSONArray chapters = object.getJSONArray("list");
				int chaptercount = chapters.length();
				LogUtil.logd("updateCatalog", "chapterCount=" + chaptercount);
				for (int c = 0; c < chaptercount; c++) {
					JSONObject chapterOBJ = chapters.getJSONObject(c);
					int chapterid = chapterOBJ.getInt("id");
					String chaptername = chapterOBJ.getString("name");
					boolean chapterfree = chapterOBJ.getBoolean("free");
					String extname = chapterOBJ.getString("extName");
					// type is read with getInt here, so a chapter without it aborts the whole
					// save.
					int type = chapterOBJ.getInt("type");
					ChapterProto.Chapter.Builder chapter = ChapterProto.Chapter.newBuilder();
					chapter.setChapterId(chapterid);
					chapter.setName(chaptername);
					chapter.setFree(chapterfree);
					chapter.setExtName(extname);
					chapter.setType(type);
					volume.addChapter(chapter.build());
				}

				if (volume != null) {
					content.addVolume(volume.build());
				}
			}
			// Saving happens only after every volume has parsed, so a JSON error midway leaves the
			// earlier catalog intact.
			ChapterProto chapterProto = content.build();
			BookContent bookContent = new BookContent();
			bookContent.setBookId(bookId);
			bookContent.setContent(chapterProto.toByteArray());
			BookContentDao.setBookContent(bookContent);
			return chapterProto;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reloads and parses the stored catalog on every call and scans all volumes for the id.
	 * Returns true when the id occurs at least once, and false when the book has no stored
	 * catalog. Callers invoke it once per incoming chapter, so the cost grows with catalog size
	 * times chapter count.
	 */
	private static boolean isChapterInLocal(int bookId, int chapterid) {
		int len = 0;
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent != null) {
			ChapterProto bookC = ChapterProto.parseFrom(bookContent.getContent());
			for (int i = 0; i < bookC.getVolumeCount(); i++) {
				for (int c = 0; c < bookC.getVolume(i).getChapterCount(); c++) {
					if (chapterid == bookC.getVolume(i).getChapter(c).getChapterId()) {
						len++;
					}
				}
			}
		}
		return len != 0;
	}

	/**
	 * The first incoming volume is merged into the local last volume when their ids match;
	 * otherwise it is appended. Every later incoming volume is appended. The result is saved once
	 * at the end. A book with no stored catalog is left as it is.
	 */
	@SuppressWarnings("static-access")
	public static void appendToCatalog(int bookId, JSONArray volumeArr) {

		try {
			if (volumeArr == null || volumeArr.length() == 0) {
				return;
			}

			BookContent bookContent = BookContentDao.getBookContent(bookId);
			if (bookContent == null) {
				return;
			}
			// bookC is the parsed stored catalog. Incoming volumes and chapters are attached to
			// its lists in place, and the object is serialized once at the end.
			ChapterProto bookC = ChapterProto.parseFrom(bookContent.getContent());
			int len = volumeArr.length();
			LogUtil.logd("appendToCatalog", "volumeCount=" + len);
			for (int i = 0; i < len; i++) {
				LogUtil.logd("appendToCatalog", "volume=" + i);
				JSONObject volumeObj = volumeArr.getJSONObject(i);
				int volumeId = JsonUtil.getInt(volumeObj, "id");
				String volumeName = JsonUtil.getString(volumeObj, "name");
				ChapterProto.Volume.Builder volume = ChapterProto.Volume.newBuilder();
				volume.setVolumeId(volumeId);
				volume.setTitle(volumeName);
				if (i == 0) {
					// The last-volume lookup requires the stored catalog to hold at least one
					// volume.
					int l = bookC.getVolumeCount();
					// 第一卷与本地最后一卷相同时不再新增，章节并入本地最后一卷
					int lastVolumeId = bookC.getVolume(l - 1).getVolumeId();
					if (lastVolumeId != volumeId)// 动态新增列表
						bookC.getVolumeList().add(volume.build());
				} else {// 其后的卷都作为新卷加入
					bookC.getVolumeList().add(volume.build());
				}
				// volumeCount is read after the possible append, so a newly added volume is
				// included in the id search below.
				int volumeCount = bookC.getVolumeCount();
				JSONArray chapters = volumeObj.getJSONArray("list");
				int chaptercount = chapters.length();

				// Chapters go into every local volume whose id matches the incoming one, so a
				// repeated volume id would receive the chapters more than once.
				for (int j = 0; j < volumeCount; j++) {
					ChapterProto.Volume bookCV = bookC.getVolume(j);

					if (bookCV.getVolumeId() == volumeId) {
						for (int c = 0; c < chaptercount; c++) {
							JSONObject chapterOBJ = chapters.getJSONObject(c);
							LogUtil.logd("updateCatalog", "chapter=" + chapterOBJ.getString("name"));
							int chapterid = chapterOBJ.getInt("id");
							String chaptername = chapterOBJ.getString("name");
							boolean free = chapterOBJ.getBoolean("free");
							String extname = chapterOBJ.getString("extName");
							int type = chapterOBJ.getInt("type");
							ChapterProto.Chapter.Builder chapter = ChapterProto.Chapter.newBuilder();
							chapter.setChapterId(chapterid);
							chapter.setName(chaptername);
							chapter.setFree(free);
							chapter.setExtName(extname);
							chapter.setType(type);
							bookCV.getChapterList().add(chapter.build());
							// This check reads the stored bytes, which do not yet contain this
							// append because saving waits until the end. A chapter id already
							// stored gets flag 0, and an unseen one gets 1.
							boolean isNew = !isChapterInLocal(bookId, chapterid);
							if (isNew) {
								LogUtil.logd("BookService", "addBookNotify...chapterName=" + chaptername);
							}
							// A notify record is written for every incoming chapter, new or not;
							// the flag tells them apart.
							BookService.addBookNotify(bookId, chapterid, isNew ? 1 : 0);
						}
					}
				}
			}
			// Single save after all volumes. A JSONException anywhere skips it and keeps the old
			// catalog.
			bookContent.setContent(bookC.toByteArray());
			BookContentDao.setBookContent(bookContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * byChapter：true按章节修改，false按分卷和章节修改
	 * 
	 * @param bookId
	 * @param volumeArr
	 * @param byChapter
	 */
	public static void updateCatalog(int bookId, JSONArray volumeArr, boolean byChapter) {
		// true edits matching entries in place; false rebuilds the whole catalog from the nested
		// volume array.
		if (byChapter) {
			updateCatalogByChapter(bookId, volumeArr);
		} else {
			insertCatalogByVolumeChapter(bookId, volumeArr);
		}
	}

	/**
	 * Each entry in chapterArr is matched by its id against both the volume ids and the chapter
	 * ids of the stored catalog. A volume match takes the entry's name as its title. A chapter
	 * match takes name, extName, free and type, and its chapter file is removed through
	 * ChapterService. The catalog is saved once after all entries.
	 */
	@SuppressWarnings("static-access")
	public static void updateCatalogByChapter(int bookId, JSONArray chapterArr) {
		LogUtil.logd(TAG, "updateCatalogByChapter...bookId=" + bookId);
		if (chapterArr == null || chapterArr.length() == 0) {
			return;
		}
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			return;
		}
		ChapterProto bookC = ChapterProto.parseFrom(bookContent.getContent());
		// vlist holds the parsed messages; they are changed through their setters and then
		// serialized together with bookC.
		List<Volume> vlist = bookC.getVolumeList();
		int len = chapterArr.length();
		for (int i = 0; i < len; i++) {
			JSONObject object = JsonUtil.getJSONObject(chapterArr, i);
			// Every volume is checked for each entry, so one entry can rename a volume and also
			// update a chapter when the two share an id.
			for (Volume v : vlist) {
				LogUtil.logd(TAG, "updateCatalogByChapter...checkVolumeName=" + v.getTitle());
				if (v.getVolumeId() == JsonUtil.getInt(object, "id")) {
					v.setTitle(JsonUtil.getString(object, "name"));
					LogUtil.logd(TAG, "updateCatalogByChapter...updateVolumeName=" + v.getTitle());
				}
				for (Chapter c : v.getChapterList()) {
					LogUtil.logd(TAG, "updateCatalogByChapter...checkchapterName=" + c.getName());
					if (c.getChapterId() == JsonUtil.getInt(object, "id")) {
						LogUtil.logd(TAG, "updateCatalogByChapter...updatechapterName=" + c.getName());
						c.setName(JsonUtil.getString(object, "name"));
						c.setExtName(JsonUtil.getString(object, "extName"));
						c.setFree(JsonUtil.getBoolean(object, "free"));
						c.setType(JsonUtil.getInt(object, "type"));
						ChapterService.delChapterFile(bookId, c.getChapterId());
						// break stops at the first matching chapter in this volume; later volumes
						// are still scanned.
						break;
					}
				}
			}
		}
		bookContent.setContent(bookC.toByteArray());
		BookContentDao.setBookContent(bookContent);
	}

	/**
	 * Builds the whole catalog from nested volume JSON, like catalogAppend, but reads fields
	 * through JsonUtil and records a notify entry per chapter. The new-chapter flag is computed
	 * against the catalog stored before this call, since the save comes last: an id already
	 * present gives 0, an unseen id gives 1. A JSON error skips the save.
	 */
	public static void insertCatalogByVolumeChapter(int bookId, JSONArray volumeArr) {
		ChapterProto.Volume.Builder volume = null;
		ChapterProto.Builder content = null;
		try {
			if (volumeArr == null || volumeArr.length() == 0) {
				return;
			}
			content = ChapterProto.newBuilder();
			int volumcount = volumeArr.length();
			for (int v = 0; v < volumcount; v++) {
				volume = ChapterProto.Volume.newBuilder();
				JSONObject object = volumeArr.getJSONObject(v);
				volume.setVolumeId(JsonUtil.getInt(object, "id"));
				volume.setTitle(JsonUtil.getString(object, "name"));
				// Only the "list" arrays use throwing getters, so a volume object without "list"
				// aborts the rebuild.
				JSONArray chapters = object.getJSONArray("list");
				int chaptercount = chapters.length();
				for (int c = 0; c < chaptercount; c++) {
					JSONObject chapterOBJ = chapters.getJSONObject(c);
					int chapterId = JsonUtil.getInt(chapterOBJ, "id");
					ChapterProto.Chapter.Builder chapter = ChapterProto.Chapter.newBuilder();
					chapter.setChapterId(chapterId);
					chapter.setName(JsonUtil.getString(chapterOBJ, "name"));
					chapter.setFree(JsonUtil.getBoolean(chapterOBJ, "free"));
					chapter.setExtName(JsonUtil.getString(chapterOBJ, "extName"));
					chapter.setType(JsonUtil.getInt(chapterOBJ, "type"));
					volume.addChapter(chapter.build());
					BookService.addBookNotify(bookId, chapterId, isChapterInLocal(bookId, chapterId) ? 0 : 1);
				}

				if (volume != null) {
					content.addVolume(volume.build());
				}
			}
			ChapterProto chapterProto = content.build();
			BookContent bookContent = new BookContent();
			bookContent.setBookId(bookId);
			bookContent.setContent(chapterProto.toByteArray());
			BookContentDao.setBookContent(bookContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses the flat array format and, when that yields a catalog, saves it as the book's whole
	 * catalog and returns it. Any exception returns null without saving.
	 */
	public static ChapterProto updateChapterList(String content, int bookId) {
		try {
			ChapterProto bookContent = parseContent(content);
			// A catalog is also rejected when StringUtil.strNotNull fails on its text form.
			if (bookContent == null || !StringUtil.strNotNull(bookContent.toString())) {
				return null;
			}
			BookContent bookContentTable = new BookContent();
			bookContentTable.setBookId(bookId);
			bookContentTable.setContent(bookContent.toByteArray());
			BookContentDao.setBookContent(bookContentTable);
			return bookContent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a two-element list. The first is a SparseIntArray from reading position to chapter
	 * id, across all volumes in order. The second is a SparseArray from chapter id to {volume
	 * title, chapter name, extName}. Example: volumes A(c7, c9) and B(c12) give positions 0→7,
	 * 1→9, 2→12, and 12→{B's title, name, extName}. A repeated chapter id keeps its last entry in
	 * the second map.
	 */
	public static List<Object> getChapterArrayList(byte[] bytes) {
		SparseIntArray spArray = new SparseIntArray();

		int i = 0;
		SparseArray<String[]> sp = new SparseArray<String[]>();
		ChapterProto book = ChapterProto.parseFrom(bytes);

		List<Volume> volumes = book.getVolumeList();
		for (Volume v : volumes) {
			List<Chapter> chapterList = v.getChapterList();

			for (Chapter c : chapterList) {
				spArray.put(i, c.getChapterId());
				sp.put(c.getChapterId(), new String[] { v.getTitle(), c.getName(), c.getExtName() });
				i++;
			}
		}
		List<Object> data = new ArrayList<Object>(2);
		data.add(spArray);
		data.add(sp);
		return data;
	}

	/**
	 * Linear scan by id; returns false for a null or empty list.
	 */
	public static boolean hasChapter(List<Chapter> chapterList, int chapterId) {
		if (chapterList == null || chapterList.size() == 0)
			return false;

		for (Chapter c : chapterList) {
			if (c.getChapterId() == chapterId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips chapters whose type equals the THANKS value and returns the first other id. Returns 0
	 * when the list is null, empty or holds only THANKS chapters, so 0 stands for no readable
	 * chapter.
	 */
	public static int getFirstChapterId(List<Chapter> chapterList) {
		if (chapterList == null || chapterList.size() == 0)
			return 0;

		for (Chapter c : chapterList) {
			if (c.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			}
			return c.getChapterId();
		}
		return 0;
	}

	/**
	 * A book with no stored catalog gives 0.
	 */
	public static int getBookFirstChapterId(int bookId) {
		BookContent content = getBookContent(bookId);
		if (content != null) {
			return getFirstChapterId(getChapterListOnly(content.getContent()));
		} else {
			return 0;
		}
	}

	/**
	 * Reads content from the object under "list" in the JSON text and parses it with parseContent.
	 * The result is round-tripped through bytes to reuse the flattening helper. Returns 0 when
	 * parsing yields null.
	 */
	public static int getBookFirstChapterId(String json) {
		JSONObject object = JsonUtil.getJSONObject(json);
		String content = JsonUtil.getString(JsonUtil.getJSONObject(object, "list"), "content");
		ChapterProto chapterObj = parseContent(content);
		if (chapterObj != null) {
			int firstChapterId = getFirstChapterId(getChapterListOnly(chapterObj.toByteArray()));
			return firstChapterId;
		}
		return 0;

	}

	/**
	 * Same THANKS skip as getFirstChapterId, but returns the chapter itself, or null.
	 */
	public static Chapter getFirstChapterObj(List<Chapter> chapterList) {
		if (chapterList == null || chapterList.size() == 0)
			return null;

		for (Chapter c : chapterList) {
			if (c.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			}
			return c;
		}
		return null;
	}

	/**
	 * 查找给定章ID的对象，找不到返回null
	 * 
	 * @param chapterList
	 * @param chapterId
	 * @return
	 */
	public static Chapter getFirstChapter(List<Chapter> chapterList, int chapterId) {
		// An id of 0 returns null without scanning. The list is not null-checked, so callers must
		// pass a list whenever the id is nonzero.
		int len = chapterId;
		if (len != 0) {
			for (Chapter c : chapterList) {
				if (c.getChapterId() == len) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * 获取某本书第一章ID，如果是感谢章则获取下一章的ID，也就是用户可以读的第一章
	 * 
	 * @param content
	 * @return
	 */
	public static int getBookFirstChapterId(final ChapterProto content) {
		// Walks the volumes in order and stops at the first non-THANKS chapter, so a leading
		// volume made only of THANKS chapters is passed over. Returns 0 when the catalog is null,
		// has no volumes, or has no readable chapter.
		if (content == null || content.getVolumeCount() == 0) {
			return 0;
		} else {
			int count = content.getVolumeCount();
			for (int v = 0; v < count; v++) {
				Volume volume = content.getVolume(v);
				int chapterCount = volume.getChapterCount();
				for (int i = 0; i < chapterCount; i++) {
					Chapter c = volume.getChapter(i);
					if (c.getType() == EnumChapterType.THANKS.getValue()) {
						continue;
					}
					return c.getChapterId();
				}
			}
		}
		return 0;
	}

	/**
	 * 获取某本书全部目录,包括分卷
	 * 
	 * @param content
	 * @return
	 */
	public static List<Object> getChapterList(byte[] content) {
		// Each volume is followed directly by its chapters in one list, so callers tell the rows
		// apart with instanceof. An empty volume still appears as a row.
		List<Object> chapterBook = new ArrayList<Object>();
		ChapterProto jsonbook = ChapterProto.parseFrom(content);
		List<Volume> volumes = jsonbook.getVolumeList();
		for (Volume v : volumes) {
			chapterBook.add(v);
			List<Chapter> chapterList = v.getChapterList();
			for (Chapter c : chapterList) {
				chapterBook.add(c);
			}
		}
		return chapterBook;
	}

	/**
	 * 获取全部章节，不包括分卷信息
	 * 
	 * @param bytes
	 * @return
	 */
	public static List<Chapter> getChapterListOnly(byte[] bytes) {
		// Chapters keep their stored order across volume boundaries.
		List<Chapter> chapterBook = new ArrayList<Chapter>();
		ChapterProto jsonbook = ChapterProto.parseFrom(bytes);
		List<Volume> volumes = jsonbook.getVolumeList();
		for (Volume v : volumes) {
			List<Chapter> chapterList = v.getChapterList();
			for (Chapter c : chapterList) {
				chapterBook.add(c);
			}
		}
		return chapterBook;
	}

	/**
	 * 获取全部免费章节，不包括分卷信息
	 * 
	 * @param content
	 * @return
	 */
	public static List<Chapter> getChapterFreeListOnly(byte[] content) {
		// Filters on the free flag only; volume entries are dropped.
		List<Chapter> chapterBook = new ArrayList<Chapter>();
		ChapterProto jsonbook = ChapterProto.parseFrom(content);
		List<Volume> volumes = jsonbook.getVolumeList();
		for (Volume v : volumes) {
			List<Chapter> chapterList = v.getChapterList();
			for (Chapter c : chapterList) {
				if (c.getFree()) {
					chapterBook.add(c);
				}
			}
		}
		return chapterBook;
	}

	/**
	 * Keys are dense positions among the free chapters only, not positions in the full catalog.
	 * For chapters 5 (free), 6 (paid) and 7 (free), the map is 0→5, 1→7.
	 */
	public static SparseIntArray getChapterListFreeArray(byte[] content) {
		SparseIntArray chapterBook = new SparseIntArray(10);
		ChapterProto jsonbook = ChapterProto.parseFrom(content);
		List<Volume> volumes = jsonbook.getVolumeList();
		int i = 0;
		for (Volume v : volumes) {
			List<Chapter> chapterList = v.getChapterList();
			for (Chapter c : chapterList) {
				if (c.getFree()) {
					chapterBook.put(i, c.getChapterId());
					i++;
				}
			}
		}
		return chapterBook;
	}

	/**
	 * Removes the volume with the given volumeId only when it has no chapters; a volume with
	 * chapters is kept, and the rebuilt catalog is saved either way. A missing or zero volumeId,
	 * or no stored catalog, returns without saving.
	 */
	public static void delVolume(int bookId, JSONObject obj) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		int volumeId = JsonUtil.getInt(obj, "volumeId");
		if (volumeId == 0 || bookContent == null) {
			return;
		}
		Builder content = ChapterProto.newBuilder();
		List<Volume> volumes = ChapterProto.parseFrom(bookContent.getContent()).getVolumeList();
		for (Volume v : volumes) {
			if (v.getVolumeId() == volumeId && v.getChapterCount() == 0) {
				continue;
			}
			content.addVolume(v);
		}
		bookContent.setContent(content.build().toByteArray());
		BookContentDao.setBookContent(bookContent);
	}

	/**
	 * For each entry, an existing volume keeps its position and chapters and takes the new title.
	 * An unknown volume is appended at the end. The volume is saved before its chapters, which
	 * addOrUpdateChapter saves itself, and each iteration reads the catalog again after them.
	 */
	public static void addOrUpdateVolume(int bookId, JSONObject obj) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			LogUtil.logd("addOrUpdateVolume", String.format("%d content is null", bookId));
			return;
		}
		try {
			JSONArray array = JsonUtil.getJSONArray(obj, "list");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject o = array.getJSONObject(i);
				int volumeId = o.getInt("id");
				// A zero id ends the whole call, leaving earlier volumes saved and later ones
				// unprocessed.
				if (volumeId == 0)
					return;
				String volumeName = o.getString("name");
				Builder content = ChapterProto.newBuilder();
				ChapterProto books = ChapterProto.parseFrom(bookContent.getContent());
				Volume.Builder volume = ChapterProto.Volume.newBuilder();
				volume.setVolumeId(volumeId);
				volume.setTitle(volumeName);
				// hasVolume parses the same bytes a second time. In either branch, every other
				// volume is copied unchanged.
				if (hasVolume(bookContent.getContent(), volumeId)) {
					for (Volume v : books.getVolumeList()) {
						if (v.getVolumeId() == volumeId) {
							// The matched volume is rebuilt with its stored chapters, so only its
							// title changes.
							for (Chapter c : v.getChapterList()) {
								volume.addChapter(c);
							}
							content.addVolume(volume.build());
						} else {
							content.addVolume(v);
						}
					}
				} else {
					for (Volume v : books.getVolumeList()) {
						content.addVolume(v);
					}
					content.addVolume(volume.build());
				}
				bookContent.setContent(content.build().toByteArray());
				// Saved now because addOrUpdateChapter reads the catalog from the DAO and must see
				// this volume.
				BookContentDao.setBookContent(bookContent);
				JSONArray chapterList = o.getJSONArray("list");
				int chaptercount = chapterList.length();
				for (int c = 0; c < chaptercount; c++) {
					// hasInsertBook is false here. A chapter not found anywhere is appended to the
					// catalog's last volume, which is not this one when this volume already
					// existed.
					addOrUpdateChapter(bookId, false, chapterList.getJSONObject(c));
				}
				// Re-read because the chapter calls saved their own versions; reusing the older
				// local copy would overwrite them in the next iteration.
				bookContent = BookContentDao.getBookContent(bookId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens the catalog with getChapterList and checks only the Volume rows.
	 */
	private static boolean hasVolume(byte[] contents, int volumeId) {
		List<Object> toc = BookContentService.getChapterList(contents);
		for (Object obj : toc) {
			if (obj instanceof Volume) {
				Volume v = (Volume) obj;
				if (v.getVolumeId() == volumeId)
					return true;
			}
		}
		return false;
	}

	/**
	 * 删除书目录
	 * 
	 * @param bookid
	 */
	public static void delBookContent(int bookid) {
		BookContentDao.delBookContent(bookid);
	}

	/**
	 * Removes one chapter id from every volume holding it, keeping volume order and any emptied
	 * volumes, saves the catalog, and deletes the chapter's local file. Returns false for id 0, an
	 * unknown book, no stored catalog or an exception, and true after saving.
	 */
	public static boolean delChapter(int bookId, JSONObject obj) {
		int chapterId = JsonUtil.getInt(obj, "chapterId");
		if (chapterId == 0) {
			return false;
		}
		Book book = BookService.getBook(bookId);
		if (book == null) {
			return false;
		}
		// When the deleted chapter is the book's last one, the book is updated from obj's
		// lastChapterId, lastChapterName and updateTime. This runs before the catalog check, so it
		// persists even if the catalog then turns out to be missing.
		if (book.getLastChapterId() == chapterId) {
			BookService.updateBook(bookId, JsonUtil.getInt(obj, "lastChapterId"),
					JsonUtil.getString(obj, "lastChapterName"), JsonUtil.getLong(obj, "updateTime"));
		}
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			return false;
		}
		try {
			Builder content = ChapterProto.newBuilder();
			List<Volume> volumes = ChapterProto.parseFrom(bookContent.getContent()).getVolumeList();
			for (Volume v : volumes) {
				// Only volumes containing the id are rebuilt; the others are copied as they are.
				boolean contains = false;
				for (Chapter c : v.getChapterList()) {
					if (c.getChapterId() == chapterId) {
						contains = true;
					}
				}
				if (contains) {
					Volume.Builder nwVolume = ChapterProto.Volume.newBuilder();
					nwVolume.setTitle(v.getTitle());
					nwVolume.setVolumeId(v.getVolumeId());
					for (Chapter c : v.getChapterList()) {
						if (c.getChapterId() != chapterId) {
							nwVolume.addChapter(c);
						}
					}
					content.addVolume(nwVolume.build());
				} else {
					content.addVolume(v);
				}
			}
			bookContent.setContent(content.build().toByteArray());
			BookContentDao.setBookContent(bookContent);
			ChapterService.delChapterFile(bookId, chapterId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 新增或修改章节目录
	 * 
	 * @param bookId
	 * @param hasInsertBook
	 * @param obj
	 * @return
	 */
	public static boolean addOrUpdateChapter(int bookId, boolean hasInsertBook, JSONObject obj) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		int chapterId = JsonUtil.getInt(obj, "id");
		if (chapterId == 0)
			return false;
		String name = JsonUtil.getString(obj, "name");
		boolean free = JsonUtil.getBoolean(obj, "free");
		String extName = JsonUtil.getString(obj, "extName");
		String updateTime = JsonUtil.getString(obj, "publishDate");
		// A missing publishDate becomes "0" so the Long.parseLong calls below have digits to
		// parse.
		if (StringUtil.strIsNull(updateTime)) {
			updateTime = "0";
		}
		int type = JsonUtil.getInt(obj, "type");
		// With no stored catalog, nothing is saved to it. If hasInsertBook is true, a notify entry
		// is added and the book's last chapter is set to this one; otherwise the book is updated
		// only if this id is already its last chapter.
		if (bookContent == null) {
			LogUtil.logd("addOrUpdateChapter", "没有章节目录");
			if (hasInsertBook) {
				BookService.addBookNotify(bookId, chapterId);
				BookService.updateBook(bookId, chapterId, name, Long.parseLong(updateTime));
			} else {
				Book book = BookService.getBook(bookId);
				if (book == null) {
					return false;
				}
				if (book.getLastChapterId() == chapterId) {
					BookService.updateBook(bookId, chapterId, name, Long.parseLong(updateTime));
				}
			}
			return false;
		} else {
			try {
				Builder content = ChapterProto.newBuilder();
				ChapterProto books = ChapterProto.parseFrom(bookContent.getContent());
				// The private byte-array hasChapter overload decides between editing in place and
				// appending.
				boolean contains = hasChapter(bookContent.getContent(), chapterId);
				if (contains) {
					LogUtil.logd("addOrUpdateChapter", "存在章节修改");
					// Every volume is copied in order, and only the one holding the id is rebuilt
					// with the new fields, so the chapter keeps its position.
					for (Volume v : books.getVolumeList()) {
						boolean hasChap = false;
						for (Chapter c : v.getChapterList()) {
							if (c.getChapterId() == chapterId) {
								hasChap = true;
							}
						}
						if (hasChap) {
							Volume.Builder nwVolume = ChapterProto.Volume.newBuilder();
							nwVolume.setTitle(v.getTitle());
							nwVolume.setVolumeId(v.getVolumeId());
							for (Chapter c : v.getChapterList()) {
								if (c.getChapterId() == chapterId) {
									Chapter.Builder newChapter = ChapterProto.Chapter.newBuilder();
									newChapter.setChapterId(chapterId);
									newChapter.setName(name);
									newChapter.setFree(free);
									newChapter.setExtName(extName);
									newChapter.setType(type);
									nwVolume.addChapter(newChapter);
								} else {
									nwVolume.addChapter(c);
								}
							}
							content.addVolume(nwVolume.build());
						} else {
							content.addVolume(v);
						}
						// The book lookup runs once per volume inside this loop, so a matching
						// last chapter triggers updateBook once for each volume in the catalog.
						Book book = BookService.getBook(bookId);
						if (book != null && book.getLastChapterId() == chapterId) {
							BookService.updateBook(bookId, chapterId, name, Long.parseLong(updateTime));
						}

					}
					bookContent.setContent(content.build().toByteArray());
					BookContentDao.setBookContent(bookContent);
				} else {
					LogUtil.logd("addOrUpdateChapter", "章节目录添加");
					// New chapters go to the end of the last stored volume: earlier volumes are
					// copied, and the last is rebuilt with its chapters plus this one. This
					// requires at least one stored volume.
					int lastVolumeIndex = books.getVolumeCount();
					for (int i = 0; i < lastVolumeIndex - 1; i++) {
						content.addVolume(books.getVolume(i));
					}
					Volume v = books.getVolume(lastVolumeIndex - 1);
					Volume.Builder nwVolume = ChapterProto.Volume.newBuilder();
					nwVolume.setVolumeId(v.getVolumeId());
					nwVolume.setTitle(v.getTitle());
					for (Chapter c : v.getChapterList()) {
						nwVolume.addChapter(c);
					}
					Chapter.Builder chapter = ChapterProto.Chapter.newBuilder();
					chapter.setChapterId(chapterId);
					chapter.setName(name);
					chapter.setFree(free);
					chapter.setExtName(extName);
					chapter.setType(type);
					nwVolume.addChapter(chapter);
					content.addVolume(nwVolume.build());
					bookContent.setContent(content.build().toByteArray());
					BookContentDao.setBookContent(bookContent);
					// In this branch the appended chapter always becomes the book's last chapter.
					BookService.updateBook(bookId, chapterId, name, Long.parseLong(updateTime == null ? "0"
							: updateTime));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every path returns false, including successful saves.
		return false;
	}

	/**
	 * Flattens the catalog with getChapterList and checks only the Chapter rows.
	 */
	private static boolean hasChapter(byte[] contents, int chapterId) {
		List<Object> toc = BookContentService.getChapterList(contents);
		for (Object obj : toc) {
			if (obj instanceof Chapter) {
				Chapter c = (Chapter) obj;
				if (c.getChapterId() == chapterId)
					return true;
			}
		}
		return false;
	}
}
