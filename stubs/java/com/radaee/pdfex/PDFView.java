// Stand-in for the PDF SDK's page viewer (a commercial SDK with native code that no registry
// serves). Pages, text and annotations come from Apache PDFBox; drawing pages is a renderer's work,
// so draw() paints a plain placeholder of the current page and renders no PDF.
package com.radaee.pdfex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.text.PDFTextStripper;

public class PDFView
{
	/** What the viewer tells the host of an annotation that a tap started. */
	public interface PDFAnnotListener
	{
		void onAnnotDragStart(boolean bHasGoto, boolean bHasPopup);
		void onAnnotEnd();
		void onAnnotUpdate();
	}

	/** What the viewer tells the view that shows it. */
	public interface PDFViewListener
	{
		void onInvalidate();
	}

	private Document m_doc;
	private int m_page = 0;
	private int m_w = 0;
	private PDFAnnotListener m_annot_listener;
	private PDFViewListener m_view_listener;
	private List<Integer> m_hits;
	private int m_hit = -1;
	private PDAnnotation m_annot;
	private int m_annot_goto = -1;

	public void viewOpen(Document doc)
	{
		m_doc = doc;
		m_page = 0;
	}

	public void viewClose()
	{
		m_doc = null;
		m_hits = null;
		m_annot = null;
	}

	private PDDocument pdf()
	{
		return m_doc == null ? null : m_doc.getPDF();
	}

	public int getPageCount()
	{
		return pdf() == null ? 0 : pdf().getNumberOfPages();
	}

	public int getPage()
	{
		return m_page;
	}

	public void gotoPage(int page)
	{
		if( page >= 0 && page < getPageCount() ) m_page = page;
	}

	private void show(int page)
	{
		gotoPage(page);
		if( m_view_listener != null ) m_view_listener.onInvalidate();
	}

	public void setSize(int w, int h)
	{
		m_w = w;
	}

	public void setAnnotListener(PDFAnnotListener listener)
	{
		m_annot_listener = listener;
	}

	public void setViewListener(PDFViewListener listener)
	{
		m_view_listener = listener;
	}

	/** Collects every hit of the term, page by page, from the text PDFBox extracts. */
	public void findStart(String key, boolean match_case, boolean whole_word)
	{
		String w = whole_word ? "\\b" : "";
		Pattern pattern = Pattern.compile(w + Pattern.quote(key) + w,
				match_case ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		m_hits = new ArrayList<Integer>();
		m_hit = -1;
		try
		{
			PDFTextStripper stripper = new PDFTextStripper();
			for( int page = 0; page < getPageCount(); page++ )
			{
				stripper.setStartPage(page + 1);
				stripper.setEndPage(page + 1);
				Matcher m = pattern.matcher(stripper.getText(pdf()));
				while( m.find() ) m_hits.add(page);
			}
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * Goes to the next (dir 1) or previous (dir -1) hit: from the current hit, or at first from
	 * the current page. Returns false when there is none.
	 */
	public boolean find(int dir)
	{
		if( m_hits == null ) return false;
		int i = m_hit + dir;
		if( m_hit < 0 )
		{
			i = dir > 0 ? 0 : m_hits.size() - 1;
			while( i >= 0 && i < m_hits.size() && (m_hits.get(i) - m_page) * dir < 0 ) i += dir;
		}
		if( i < 0 || i >= m_hits.size() ) return false;
		m_hit = i;
		show(m_hits.get(i));
		return true;
	}

	/**
	 * A tap at (x, y) on the current page, drawn at the top fitted to the view's width. Starts the
	 * annotation under it, if any.
	 */
	public boolean tap(float x, float y)
	{
		if( pdf() == null || m_w <= 0 ) return false;
		try
		{
			PDPage page = pdf().getPage(m_page);
			PDRectangle box = page.getMediaBox();
			float scale = m_w / box.getWidth();
			float px = box.getLowerLeftX() + x / scale;
			float py = box.getUpperRightY() - y / scale;
			for( PDAnnotation annot : page.getAnnotations() )
			{
				if( !annot.getRectangle().contains(px, py) ) continue;
				m_annot = annot;
				m_annot_goto = gotoTarget(annot);
				if( m_annot_listener != null )
					m_annot_listener.onAnnotDragStart(m_annot_goto >= 0, annot.getCOSObject().containsKey(COSName.POPUP));
				return true;
			}
		}
		catch(IOException e)
		{
		}
		return false;
	}

	private int gotoTarget(PDAnnotation annot) throws IOException
	{
		if( !(annot instanceof PDAnnotationLink) ) return -1;
		PDAnnotationLink link = (PDAnnotationLink)annot;
		PDDestination dest = link.getDestination();
		if( dest == null && link.getAction() instanceof PDActionGoTo )
			dest = ((PDActionGoTo)link.getAction()).getDestination();
		if( dest instanceof PDNamedDestination )
			dest = pdf().getDocumentCatalog().findNamedDestinationPage((PDNamedDestination)dest);
		return dest instanceof PDPageDestination ? ((PDPageDestination)dest).retrievePageNumber() : -1;
	}

	/** Performs the started annotation: a link goes to its target page. Then ends it. */
	public void annotPerform()
	{
		if( m_annot != null && m_annot_goto >= 0 ) show(m_annot_goto);
		annotEnd();
	}

	public void annotEnd()
	{
		m_annot = null;
		if( m_annot_listener != null ) m_annot_listener.onAnnotEnd();
	}

	/** Sets the started choice field to its option at index item. */
	public void annotSetChoice(int item)
	{
		try
		{
			for( PDField field : pdf().getDocumentCatalog().getAcroForm().getFieldTree() )
				if( field instanceof PDChoice && field.getWidgets().contains(m_annot) )
					((PDChoice)field).setValue(((PDChoice)field).getOptionsExportValues().get(item));
		}
		catch(IOException e)
		{
		}
		m_annot = null;
		if( m_annot_listener != null ) m_annot_listener.onAnnotUpdate();
	}

	/** Placeholder of the current page: a white sheet of the page's shape with its number. */
	public void draw(Canvas canvas)
	{
		if( pdf() == null || m_w <= 0 ) return;
		PDRectangle box = pdf().getPage(m_page).getMediaBox();
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, m_w, box.getHeight() * m_w / box.getWidth(), paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		canvas.drawText("Page " + (m_page + 1) + " / " + getPageCount(), 16, 48, paint);
	}
}
