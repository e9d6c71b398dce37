/*
 * These Robolectric tests cover the reader activity. Before each test, a three-page PDF is written
 * with PDFBox into filesDir, and PDFMagazine is started with its path in PathToFile, as the
 * launcher does. The tests tap the thumbnail strip, step the search buttons, tap a link on the
 * page and press close. They then check the page that the ContentView's viewer reports and which
 * buttons are enabled.
 */
package org.dorrolio.IAMagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.radaee.pdfex.PDFView;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PDFMagazineTest {

	private ActivityController<PDFMagazine> controller;
	private PDFMagazine activity;
	private PDFView viewer;

	/**
	 * Three 300x150 pages, one word or two each; page 0 links from its bottom right quarter to
	 * page 2.
	 */
	static void makePdf(File file, String... texts) throws IOException {
		// At least three texts are needed, because the link's target is getPage(2). Each text is
		// drawn in 18-point Helvetica at (20, 100) on its own page.
		try (PDDocument doc = new PDDocument()) {
			for (String text : texts) {
				PDPage page = new PDPage(new PDRectangle(300, 150));
				doc.addPage(page);
				try (PDPageContentStream out = new PDPageContentStream(doc, page)) {
					out.beginText();
					out.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
					out.newLineAtOffset(20, 100);
					out.showText(text);
					out.endText();
				}
			}
			PDPageFitDestination target = new PDPageFitDestination();
			target.setPage(doc.getPage(2));
			PDAnnotationLink link = new PDAnnotationLink();
			// PDF space puts the origin at the bottom left, so x 150 to 300 and y 0 to 75 cover
			// the right half and the lower half of the 300x150 page.
			link.setRectangle(new PDRectangle(150, 0, 150, 75));
			link.setDestination(target);
			doc.getPage(0).getAnnotations().add(link);
			doc.save(file);
		}
	}

	/**
	 * Both events go to the same point. Only ACTION_UP does anything in the page view and the
	 * thumbnail strip, but ACTION_DOWN starts the gesture.
	 */
	static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Before
	public void open() throws IOException {
		File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Test.pdf");
		makePdf(pdf, "Contents", "Apple one", "Apple two");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFMagazine.class);
		intent.putExtra("PathToFile", pdf.getPath());
		// setup() runs the activity through create, start, resume and visible, so the views are
		// laid out. The tap coordinates depend on their widths.
		controller = Robolectric.buildActivity(PDFMagazine.class, intent).setup();
		activity = controller.get();
		viewer = ((ContentView) activity.findViewById(R.id.PDFView)).get_viewer();
	}

	@Test
	public void viewShowsTheTappedThumbnailsPage() {
		assertEquals(3, viewer.getPageCount());
		// No annotation has been started yet, so act is disabled.
		assertFalse(activity.findViewById(R.id.btn_act).isEnabled());
		View thumbs = activity.findViewById(R.id.PDFThumb);
		// Three equal boxes are each a third of the width, so 5/6 of the width falls in box 2 (2.5
		// truncated).
		tap(thumbs, thumbs.getWidth() * 5 / 6f, thumbs.getHeight() / 2f);
		assertEquals(2, viewer.getPage());
	}

	@Test
	public void searchStepsThroughHits() {
		EditText find = activity.findViewById(R.id.txt_find);
		View next = activity.findViewById(R.id.btn_next);
		View prev = activity.findViewById(R.id.btn_prev);
		find.setText("Apple");
		next.performClick();
		// "Apple" is found on pages 1 and 2. Searching from page 0, the first next lands on the
		// first hit, page 1.
		assertEquals(1, viewer.getPage());
		next.performClick();
		assertEquals(2, viewer.getPage());
		next.performClick();
		// There is no hit after the last one, so the page stays at 2.
		assertEquals(2, viewer.getPage());
		prev.performClick();
		assertEquals(1, viewer.getPage());
		find.setText("");
		next.performClick();
		// An empty term leaves the page unchanged.
		assertEquals(1, viewer.getPage());
		find.setText("Contents");
		prev.performClick();
		// A new term searches again from page 1, and prev goes back to the Contents hit on page 0.
		assertEquals(0, viewer.getPage());
	}

	@Test
	public void annotationTapThenActGoesToTheLinkTarget() {
		View page = activity.findViewById(R.id.PDFView);
		View act = activity.findViewById(R.id.btn_act);
		View prev = activity.findViewById(R.id.btn_prev);
		float w = page.getWidth();
		// The page is fitted to width w, so the scale is w/300 and PDF y is 150 - (3w/8)/(w/300) =
		// 37.5, in the lower half. x = w/4 gives 75, left of the link, so this tap hits nothing.
		tap(page, w / 4, w * 3 / 8);
		assertTrue(prev.isEnabled());
		// Here x = 3w/4 gives 225, inside the link's 150 to 300.
		tap(page, w * 3 / 4, w * 3 / 8);
		assertTrue(act.isEnabled());
		// While an annotation is started, the search buttons are disabled.
		assertFalse(prev.isEnabled());
		assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
		act.performClick();
		// Act follows the link to page 2 and ends the annotation, which enables the search buttons
		// again.
		assertEquals(2, viewer.getPage());
		assertFalse(act.isEnabled());
		assertTrue(prev.isEnabled());
		assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
	}

	@Test
	public void closeSetsResultOkAndFinishes() {
		activity.findViewById(R.id.btn_close).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// The rest of the lifecycle runs after Close, so the viewer is closed a second time in
		// onDestroy.
		controller.pause().stop().destroy();
	}
}
