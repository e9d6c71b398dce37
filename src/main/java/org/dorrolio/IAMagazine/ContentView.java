package org.dorrolio.IAMagazine;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdfex.PDFView;

/**
 * The page view of PDFMagazine: it owns the PDF viewer, hands the screen's calls on to it, draws
 * it, passes taps to it and redraws when the viewer asks.
 */
public class ContentView extends View implements PDFView.PDFViewListener
{
	/**
	 * Each view has one viewer for its whole life; every call below is passed on to it.
	 */
	private PDFView m_viewer = new PDFView();
	private boolean m_lock_resize = false;

	public ContentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void open(Document doc)
	{
		m_viewer.viewOpen(doc);
		// Redraws so the newly opened document is shown without waiting for another change.
		invalidate();
	}

	/** Called by Close and again by onDestroy, so it must be harmless twice. */
	public void close()
	{
		m_viewer.viewClose();
	}

	public PDFView get_viewer()
	{
		return m_viewer;
	}

	public void setAnnotListener(PDFView.PDFAnnotListener listener)
	{
		m_viewer.setAnnotListener(listener);
	}

	public void setViewListener(PDFView.PDFViewListener listener)
	{
		m_viewer.setViewListener(listener);
	}

	public void findStart(String key, boolean match_case, boolean whole_word)
	{
		m_viewer.findStart(key, match_case, whole_word);
	}

	public void find(int dir)
	{
		m_viewer.find(dir);
	}

	public void annotPerform()
	{
		m_viewer.annotPerform();
	}

	public void annotEnd()
	{
		m_viewer.annotEnd();
	}

	public void annotSetChoice(int item)
	{
		m_viewer.annotSetChoice(item);
	}

	/** While locked, size changes are not passed on to the viewer. */
	public void lockResize(boolean lock)
	{
		m_lock_resize = lock;
	}

	/**
	 * Listener callback of the viewer: schedules onDraw, which draws the viewer again.
	 */
	public void onInvalidate()
	{
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A size dropped while locked is not sent later. The viewer keeps its old size until the
		// next size change after unlocking.
		if( !m_lock_resize ) m_viewer.setSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		m_viewer.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the lifting finger counts as a tap. Returning true for every event, ACTION_DOWN
		// included, is what makes Android deliver the later ACTION_UP to this view.
		if( event.getAction() == MotionEvent.ACTION_UP ) m_viewer.tap(event.getX(), event.getY());
		return true;
	}
}
