/*
 * A dial-pad key button for one of twelve keys chosen by serial, which indexes the parallel
 * NUMBERS and SUB_NUMBERS arrays. The label is a bold digit followed by letters or a symbol in a
 * second color. Except for the star and hash keys, those letters are shrunk to 40% size. The text
 * sits in the bottom-left corner, inset by dimension resources.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.galdador.feature.phone.ndmodeswitcher.R;

public class DialNumberButton extends Button {
	/**
	 * Indexes 9 and 11 have no digit, so those keys show only "*" and "#"; index 0 pairs "1" with
	 * a single space.
	 */
	private static String[] NUMBERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
	private static String[] SUB_NUMBERS = {" ", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "*", "+", "#"};
	
	public DialNumberButton(Context context, int serial) {
		super(context);
		// For example, serial 1 gives "2" + "ABC" = "2ABC"; a serial outside 0 to 11 throws
		// ArrayIndexOutOfBoundsException.
		String btn_text = NUMBERS[serial] + SUB_NUMBERS[serial];
		
		this.setBackgroundResource(R.drawable.dial_number_button);
		this.setTextColor(getResources().getColor(R.color.dialNumberColor));
		
		int size = getResources().
				getDimensionPixelSize(R.dimen.dial_number_text_size);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second time.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		SpannableString str = new SpannableString(btn_text);
		// The bold span covers only the digit characters; for serial 9 and 11 it is empty.
		str.setSpan(new StyleSpan(Typeface.BOLD), 0,
				NUMBERS[serial].length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.dialSubNumberColor)),
				NUMBERS[serial].length(), btn_text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Keys 9 and 11 have no digit, so their symbol keeps full size. Every other key shrinks
		// the trailing text: for "2ABC" the characters 1 to 4 are drawn at 0.4 of the text size,
		// and the "+" on the zero key is shrunk too.
		if ( serial != 9 && serial != 11 )
			str.setSpan(new RelativeSizeSpan(0.4f),
					NUMBERS[serial].length(), btn_text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		int padding_left = getResources().getDimensionPixelSize(
				R.dimen.dial_number_text_margin_left);
		int padding_bottom = getResources().getDimensionPixelSize(
				R.dimen.dial_number_text_margin_bottom);
		
		this.setText(str);
		this.setPadding(padding_left, 0, 0, padding_bottom);
		this.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
	}
}
