// Stand-in for the PDF SDK's thumbnail strip: one plain box per page, the current page marked; a
// tap on a box takes the viewer to that page.
package com.radaee.pdfex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ThumbView extends View
{
	private PDFView m_viewer;
	private PDFView.PDFViewListener m_listener;

	public ThumbView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void thumbOpen(PDFView viewer, PDFView.PDFViewListener listener)
	{
		m_viewer = viewer;
		m_listener = listener;
		invalidate();
	}

	public void thumbClose()
	{
		m_viewer = null;
		m_listener = null;
	}

	private float boxWidth()
	{
		return (float)getWidth() / m_viewer.getPageCount();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if( m_viewer == null || m_viewer.getPageCount() == 0 ) return;
		Paint paint = new Paint();
		float w = boxWidth();
		for( int i = 0; i < m_viewer.getPageCount(); i++ )
		{
			paint.setColor(i == m_viewer.getPage() ? Color.BLUE : Color.LTGRAY);
			canvas.drawRect(i * w + 2, 2, (i + 1) * w - 2, getHeight() - 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if( m_viewer == null || m_viewer.getPageCount() == 0 ) return false;
		if( event.getAction() == MotionEvent.ACTION_UP )
		{
			m_viewer.gotoPage((int)(event.getX() / boxWidth()));
			m_listener.onInvalidate();
			invalidate();
		}
		return true;
	}
}
