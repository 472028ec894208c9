package com.selnenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the OTP (the first run of 4 to 6 digits) from an incoming SMS and fills it into the
 * Verification screen, when one has been shown.
 */
public class SmsReceiver extends BroadcastReceiver
{
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null)
		{
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages)
		{
			if (message != null && message.getMessageBody() != null)
			{
				body.append(message.getMessageBody());
			}
		}
		Matcher code = CODE.matcher(body);
		Verification verification = Verification.getinstance();
		if (code.find() && verification != null)
		{
			verification.updatemsg(code.group());
		}
	}
}
