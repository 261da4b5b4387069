/*
 * Limits an EditText to maxLength characters. After each change that makes it too long, it shows a
 * toast, cuts the text back to its first maxLength characters and puts the cursor back where it
 * was, or at the end if that position no longer exists.
 */
package com.belnelia.ffk.vod.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.error.ToastUtils;

public class MaxLengthTextWatcher implements TextWatcher
{

	private int maxLength = 0;

	private EditText editText = null;

	private Context context;

	public MaxLengthTextWatcher(Context context, int maxLength, EditText editText)
	{
		this.maxLength = maxLength;
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Reads the EditText's current content rather than the s argument, so the check sees the
		// whole text.
		Editable editable2 = editText.getText();
		int len = editable2.length();
		if (len > maxLength)
		{
			ToastUtils.showShort(context, R.string.vod_add_comment_max);
			int selEndIndex = Selection.getSelectionEnd(editable2);
			String str = editable2.toString();
			String newStr = str.substring(0, maxLength);
			// setText installs a new Editable, so the text is fetched again before the cursor is
			// set. If this watcher is registered on editText, the call re-enters onTextChanged
			// with a length equal to maxLength, so no second cut happens.
			editText.setText(newStr);
			editable2 = editText.getText();

			int newLen = editable2.length();
			// Example: maxLength 5 and 7 characters with the cursor at 7. The text is cut to 5
			// characters and the cursor is moved to 5.
			if (selEndIndex > newLen)
			{
				selEndIndex = editable2.length();
			}
			Selection.setSelection(editable2, selEndIndex);
		}
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}
}
