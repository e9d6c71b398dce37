// Stand-in for the PDF SDK's Document (a commercial SDK with native code that no registry serves):
// opens the file with Apache PDFBox.
package com.radaee.pdf;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class Document
{
	private PDDocument m_pdf;

	/**
	 * Returns 0 when the file is open, -1 when it can't be read as a PDF with this password.
	 */
	public int Open(String path, String password)
	{
		try
		{
			m_pdf = Loader.loadPDF(new File(path), password);
			return 0;
		}
		catch(IOException e)
		{
			return -1;
		}
	}

	public boolean CanSave()
	{
		return m_pdf != null;
	}

	public void Close()
	{
		try
		{
			if( m_pdf != null ) m_pdf.close();
		}
		catch(IOException e)
		{
		}
		m_pdf = null;
	}

	/** The open PDFBox document, or null. */
	public PDDocument getPDF()
	{
		return m_pdf;
	}
}
