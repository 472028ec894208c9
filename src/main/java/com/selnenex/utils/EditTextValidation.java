package com.selnenex.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of the text typed into form fields. The callers tell the user themselves, so no error
 * is set on the field.
 */
public class EditTextValidation
{

	/**
	 * True when the field's trimmed text is an e-mail address.
	 */
	public static boolean isValidEmail(EditText field)
	{
		if (field == null || field.getText() == null)
		{
			return false;
		}
		String email = field.getText().toString().trim();
		return email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
