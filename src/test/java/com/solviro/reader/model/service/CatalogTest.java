/*
 * Tests BookContentService's handling of a book's chapter catalog. A flat JSON list is turned into
 * volumes, and the catalog is stored as ChapterProto bytes. Tests then append, merge, edit and
 * delete chapters, reading the stored bytes back after each step. The append and edit tests first
 * put the book on the shelf, because chapter changes also update the shelf record's notify count
 * and last chapter id.
 */
package com.solviro.reader.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solviro.reader.vo.ChapterProto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Builds one catalog entry. Only id 11 gets type 1; every other entry gets type 0.
     */
    private static JSONObject entry(int id, String name, boolean volume) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("free", true).put("volume", volume)
                .put("extName", "").put("type", id == 11 ? 1 : 0);
    }

    /**
     * Builds a volume object whose "list" holds chapter entries built with entry().
     */
    private static JSONObject volume(int id, int... chapters) throws Exception {
        JSONArray list = new JSONArray();
        for (int c : chapters) {
            list.put(entry(c, "c" + c, false));
        }
        return new JSONObject().put("id", id).put("name", "v" + id).put("free", true).put("list", list);
    }

    @Test
    public void parsesFlatCatalogAndStoresItsBytes() throws Exception {
        // In the flat list, each volume entry opens a new volume. V1, 11, 12, V2, 21 becomes V1
        // holding 11 and 12, and V2 holding 21.
        String flat = new JSONArray().put(entry(1, "V1", true)).put(entry(11, "thanks", false))
                .put(entry(12, "c12", false)).put(entry(2, "V2", true)).put(entry(21, "c21", false)).toString();
        ChapterProto catalog = BookContentService.updateChapterList(flat, 9);

        assertEquals(2, catalog.getVolumeCount());
        assertEquals(2, catalog.getVolume(0).getChapterCount());
        // The stored content must parse as ChapterProto and match the returned catalog.
        ChapterProto stored = ChapterProto.parseFrom(BookContentService.getBookContent(9).getContent());
        assertEquals("c21", stored.getVolume(1).getChapter(0).getName());
        // the thanks chapter is not where reading starts
        assertEquals(12, BookContentService.getBookFirstChapterId(9));
    }

    @Test
    public void appendMergesIntoTheLastVolumeAndCountsNewChapters() throws Exception {
        // The book must be on the shelf so that its notify count can be checked.
        BookService.addBookToShelf(new JSONObject().put("id", 9).put("name", "Nine"));
        // Creates the starting catalog: volume 1 holds 12 and 13, and volume 2 holds 21.
        BookContentService.catalogAppend(9, new JSONArray().put(volume(1, 12, 13)).put(volume(2, 21)));

        // Volume 2 matches the existing last volume, so 22 is appended after 21. Volume 3 is new
        // and is added after it.
        BookContentService.appendToCatalog(9, new JSONArray().put(volume(2, 22)).put(volume(3, 31)));

        ChapterProto catalog = ChapterProto.parseFrom(BookContentService.getBookContent(9).getContent());
        assertEquals(3, catalog.getVolumeCount());
        assertEquals(2, catalog.getVolume(1).getChapterCount());
        assertEquals(22, catalog.getVolume(1).getChapter(1).getChapterId());
        assertEquals(31, catalog.getVolume(2).getChapter(0).getChapterId());
        // The notify count is 2, one for each new chapter: 22 and 31.
        assertEquals(2, BookService.getBook(9).getNotifyNum());

        BookContentService.appendToCatalog(8, new JSONArray().put(volume(1, 81))); // a book with no catalog
        // Appending to book 8, which has no stored catalog, creates no content.
        assertEquals(null, BookContentService.getBookContent(8));
    }

    @Test
    public void chapterEditsAndDeletes() throws Exception {
        // lastChapterId starts at 13, so the later edits can be seen to move it.
        BookService.addBookToShelf(new JSONObject().put("id", 9).put("name", "Nine").put("lastChapterId", 13));
        BookContentService.catalogAppend(9, new JSONArray().put(volume(1, 12, 13)));

        // Id 12 already exists, so it is renamed in place. Id 14 is new and is added with a
        // publish date.
        BookContentService.addOrUpdateChapter(9, false, entry(12, "renamed", false));
        BookContentService.addOrUpdateChapter(9, false, entry(14, "c14", false).put("publishDate", "500"));
        // Deleting 13 reports success. Volume 1 is left with 12 and 14, and the book's last
        // chapter becomes 14.
        assertTrue(BookContentService.delChapter(9, new JSONObject().put("chapterId", 13)));

        ChapterProto catalog = ChapterProto.parseFrom(BookContentService.getBookContent(9).getContent());
        assertEquals("renamed", catalog.getVolume(0).getChapter(0).getName());
        assertEquals(14, catalog.getVolume(0).getChapter(1).getChapterId());
        assertEquals(2, catalog.getVolume(0).getChapterCount());
        assertEquals(14, BookService.getBook(9).getLastChapterId());

        // The volume object's list holds volume 2, which is added as the second volume with its
        // chapters 21 and 22.
        BookContentService.addOrUpdateVolume(9, new JSONObject().put("list", new JSONArray().put(volume(2, 21, 22))));
        catalog = ChapterProto.parseFrom(BookContentService.getBookContent(9).getContent());
        assertEquals(2, catalog.getVolumeCount());
        assertEquals(22, catalog.getVolume(1).getChapter(1).getChapterId());
    }
}
