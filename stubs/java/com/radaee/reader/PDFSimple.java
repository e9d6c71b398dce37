// Stand-in for the PDF SDK's PDFSimple view: a plain View made from an Activity.
package com.radaee.reader;

import android.app.Activity;
import android.view.View;

public class PDFSimple extends View
{
	public PDFSimple(Activity act)
	{
		super(act);
	}
}
