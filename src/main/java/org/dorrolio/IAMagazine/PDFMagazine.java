/*
 * Displays a PDF, whose path comes from the launching intent's "PathToFile" extra, in a page view
 * with a thumbnail strip, plus a command bar for text search and for running an annotation's
 * action. onCreate initializes the PDF library, opens the document, binds it to the content view
 * and ties the thumbnail strip to that view's viewer. Annotation callbacks switch which buttons
 * are enabled. Closing, by button or by destroy, shuts the thumbnails, then the view, then the
 * document.
 */
package org.dorrolio.IAMagazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdfex.PDFView;
import com.radaee.pdfex.ThumbView;

public class PDFMagazine extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PDFView.PDFAnnotListener, PopupWindow.OnDismissListener
{
	/**
	 * Created in the constructor, opened in onCreate, and closed and set to null in onDestroy.
	 */
	private Document m_doc;
	private ContentView m_vPDF = null;
	public ThumbView m_vThumb = null;
	private Button btn_act;
	private Button btn_close;
	private Button btn_next;
	private Button btn_prev;
	private EditText txt_find;
	/**
	 * Last term passed to findStart; prev/next with unchanged text steps through that search
	 * instead of restarting it.
	 */
	private String str_find;
	
	private PopupWindow m_pEdit = null;
	private PopupWindow m_pCombo = null;
	/**
	 * Read by onDismiss, where type 2 with sel_index of 0 or more applies that choice; both are
	 * reset there.
	 */
	private int edit_type = 0;
	private int sel_index = -1;
	
	private boolean m_modified = false;
	private static final String URL_DESTINATION = null;

	public PDFMagazine()
	{
		m_doc = new Document();
	}

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Global.Init(this);
        LinearLayout lout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_pdfmagazine,null);
        setContentView(lout);
        
        Intent intent = getIntent();

        
        m_vPDF = lout.findViewById(R.id.PDFView);
        m_vThumb = lout.findViewById(R.id.PDFThumb);
        
        String fileUrl = intent.getStringExtra("PathToFile");

            m_doc.Open(fileUrl,"");
            m_vPDF.open(m_doc);
        
        // The thumbnail strip gets the same viewer as the page view, so both show one document.
        m_vThumb.thumbOpen(m_vPDF.get_viewer(), m_vPDF);
        m_vPDF.setAnnotListener(this);
        m_vPDF.setViewListener(m_vPDF);
        
        
        
        
        LinearLayout bar_cmd = lout.findViewById(R.id.bar_cmd);
        LinearLayout layout = lout.findViewById(R.id.bar_find);
        btn_act = bar_cmd.findViewById(R.id.btn_act);
        btn_close = bar_cmd.findViewById(R.id.btn_close);
        txt_find = bar_cmd.findViewById(R.id.txt_find);
        txt_find.setHint("Enter search term");
        btn_prev = bar_cmd.findViewById(R.id.btn_prev);
        btn_next = bar_cmd.findViewById(R.id.btn_next);
        
        btn_act.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        
        m_doc.CanSave();
        // Starts disabled; only onAnnotDragStart enables it, and only for an annotation that has a
        // goto action.
        btn_act.setEnabled(false);

    }

    protected void onDestroy()
    {
        if( m_vThumb != null )
        {
        	m_vThumb.thumbClose();
        }
        if( m_vPDF != null )
        {
        	m_vPDF.close();
        	m_vPDF = null;
        }
        if( m_modified )
        {
	        m_modified = false;
        }
        if( m_doc != null )
        {
	        m_doc.Close();
	        m_doc = null;
        }
        Global.RemoveTmp();
    	super.onDestroy();
    }
    
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btn_act:
			// Disabled before performing so the action runs once per selected annotation.
			btn_act.setEnabled(false);
			m_vPDF.annotPerform();
			break;
		case R.id.btn_close:
	        if( m_vThumb != null )
	        {
	        	m_vThumb.thumbClose();
	        }
	        if( m_vPDF != null )
	        {
	        	m_vPDF.close();
	        	// The result and finish only happen when the page view still exists.
	        	setResult(RESULT_OK);
	        	finish();
	        }
	        if( m_modified )
	        {
		        m_modified = false;
	        }
	        if( m_doc != null )
	        {
		        m_doc.Close();
	        }
			break;
		case R.id.btn_prev:
			{
				String str = txt_find.getText().toString();
				// Same text as last time steps back with find(-1); new non-empty text starts a
				// fresh search first; empty text does nothing. Example: "fuel" then prev again
				// with "fuel" only calls find(-1).
				if( str_find != null && str != null && str.compareTo(str_find) == 0 )
					m_vPDF.find(-1);
				else
				{
					if( str != null && str.length() > 0 )
					{
						str_find = str;
						m_vPDF.findStart( str, true, false );
						m_vPDF.find(-1);
					}
				}
			}
			break;
		case R.id.btn_next:
			{
				String str = txt_find.getText().toString();
				// Mirrors btn_prev with direction 1.
				if( str_find != null && str != null && str.compareTo(str_find) == 0 )
					m_vPDF.find(1);
				else
				{
					if( str != null && str.length() > 0 )
					{
						str_find = str;
						m_vPDF.findStart( str, true, false );
						m_vPDF.find(1);
					}
				}
			}
			break;
		}
	}

	public void onAnnotDragStart(boolean bHasGoto, boolean bHasPopup)
	{
		// Search buttons stay off while an annotation is being handled, until onAnnotEnd or
		// onAnnotUpdate.
		btn_act.setEnabled(bHasGoto);
		btn_prev.setEnabled(false);
		btn_next.setEnabled(false);
	}

	public void onAnnotEnd()
	{
		btn_act.setEnabled(false);
		btn_prev.setEnabled(true);
		btn_next.setEnabled(true);
	}

	public void onAnnotUpdate()
	{
		// Only this callback marks the document modified; closing resets the flag.
		m_modified = true;
		btn_act.setEnabled(false);
		btn_prev.setEnabled(true);
		btn_next.setEnabled(true);
	}

	public void onAnnotComboBox( int page, String opts[], float x1, float y1, float x2, float y2)
	{
	}

	public void onAnnotEditBox( int page, String text, float x1, float y1, float x2, float y2, float font_size )
	{
	}

	public void onDismiss()
	{
		// Combo selection: sel_index 3 calls annotSetChoice(3); -1 ends the annotation without a
		// choice. Resize lock is released either way.
		if( edit_type == 2 )
		{
			if( sel_index >= 0 )
				m_vPDF.annotSetChoice(sel_index);
			else
				m_vPDF.annotEnd();
			sel_index = -1;
			m_vPDF.lockResize(false);
		}
		edit_type = 0;
	}

	public void onLowMemory()
	{
		
	}
}
