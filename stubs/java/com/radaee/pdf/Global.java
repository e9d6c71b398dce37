// Stand-in for the PDF SDK's Global: the native library's set-up and temp clean-up.
// PDFBox, which does the PDF work here, needs neither, so both are empty.
package com.radaee.pdf;

import android.app.Activity;

public class Global
{
	public static void Init(Activity act)
	{
	}

	public static void RemoveTmp()
	{
	}
}
