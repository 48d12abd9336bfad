/*
 * Lays text out into pages with PageWorker, using native graphics mode so that Paint measures real
 * glyphs. layout() feeds the worker in a set order, then cuts pages: clear, a bold title, a line
 * feed, each paragraph followed by a line feed, a 20px rule and a centred row of two images. The
 * tests check that every line and page fits, that characters and paragraph ends are accounted for,
 * that position and page index round-trip, and that image placement and hit testing are correct.
 */
package com.solviro.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;

import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageWorkerTest {

    /**
     * Page size in pixels, used for both cutting and the fit checks.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 400;

    private List<Page> layout(PageWorker worker, String content) {
        // Clearing first means a reused worker starts with no lines.
        worker.clear();
        Paint text = worker.getPaint(Typeface.DEFAULT, 24, Color.BLACK, false, 0f);
        worker.cutLines("Title", worker.getPaint(Typeface.DEFAULT, 30, Color.BLACK, true, 0f), WIDTH, false, false);
        worker.linefeed();
        for (String paragraph : content.split("\n")) {
            // Body paragraphs are cut with the third flag true; the title is cut with false.
            worker.cutLines(paragraph, text, WIDTH, true, false);
            worker.linefeed();
        }
        worker.addLine(WIDTH, 20);
        Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Two 40×40 images tagged 1 and 2, with a gap of 10, centred in the row.
        worker.addBitmapListLine(WIDTH, Arrays.asList(new Image(icon, 1), new Image(icon, 2)), 10,
                Gravity.CENTER_HORIZONTAL);
        // Pages are cut only after every line has been added.
        worker.cutPages(HEIGHT, ReadFontView$EnumReadVerticalSpacing.SPACING1);
        return worker.getPageList();
    }

    @Test
    public void cutsAChapterIntoFullPagesOfFittingLines() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Each paragraph starts with two full-width blanks and ends with "\n", so it is long
            // enough to wrap.
            content.append("　　第").append(i).append("段，天色将晚，“他说”：this paragraph runs past one line.\n");
        }
        List<Page> pages = layout(new PageWorker(), content.toString());

        assertTrue(pages.size() > 3);
        int chars = 0;
        int paragraphEnds = 0;
        for (Page page : pages) {
            Line last = page.getList().get(page.getList().size() - 1);
            // The last line's bottom edge, y − baseHeight + height, must fit within the page
            // height.
            assertTrue(last.getY() - last.getBaseHeight() + last.getHeight() <= HEIGHT);
            chars += page.getTextLength();
            for (Line line : page.getList()) {
                assertTrue(line.getLineWidthWithoutTail() <= WIDTH);
                if (line.isEnd()) {
                    paragraphEnds++;
                }
            }
        }
        // the leading blanks of each paragraph become the indent
        assertEquals("Title".length() + content.length() - 30 * 3, chars);
        // 31 paragraph ends: one for the title and one for each of the 30 paragraphs.
        assertEquals(31, paragraphEnds);
    }

    @Test
    public void positionsFindTheirPagesAndImagesTheirPlace() {
        // Each repeated block starts with "\n", so the split yields an empty first paragraph and
        // then 40 text ones.
        List<Page> pages = layout(new PageWorker(), repeat(40));
        for (int i = 0; i < pages.size(); i++) {
            // The position of each page's start maps back to the same page index.
            assertEquals(i, ReadService.getIndexByPosition(pages, ReadService.getPositionByIndex(pages, i)));
        }
        Page last = pages.get(pages.size() - 1);
        Line images = last.getList().get(last.getList().size() - 1);
        assertEquals(Line.TYPE_IMAGE_LIST, images.getType());
        // two 40px images 10 apart, centred in 300
        assertEquals(105f, images.getImageList().get(0).getX(), 0.5f);
        // Zero offsets make click coordinates match layout coordinates.
        Constants.offx = 0;
        Constants.offy = 0;
        // x 120 falls inside image 1 (105–145), so the check with tag 1 succeeds. Tag 2 fails
        // because image 2 lies at 155–195.
        assertTrue(last.checkBitmapClick(120, images.getY() + 20, 1));
        assertFalse(last.checkBitmapClick(120, images.getY() + 20, 2));
    }

    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append("\n甲乙丙丁戊己庚辛壬癸子丑寅卯辰巳午未申酉戌亥");
        }
        return sb.toString();
    }
}
