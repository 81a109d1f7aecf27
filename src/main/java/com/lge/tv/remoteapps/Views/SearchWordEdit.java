/*
 * EditText that catches the Back key before the soft keyboard consumes it. On key-down it posts
 * message code 4 to the handler of the current activity when that activity is a SearchActivity or
 * SearchPadActivity. The key is then passed on to the normal EditText handling.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.Search.SearchPadActivity;

public class SearchWordEdit extends EditText
{
	public SearchWordEdit( Context a_context )
	{
		super( a_context );
	}

	public SearchWordEdit( Context a_context, AttributeSet a_attributeSet )
	{
		super( a_context, a_attributeSet );
	}

	public boolean onKeyPreIme(int a_keyCode, KeyEvent a_event)
	{
		// Only the key-down half is acted on, so one Back press sends a single message rather than
		// one for down and one for up.
		if (a_event.getAction() == KeyEvent.ACTION_DOWN && a_keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (BasePie.curActivity instanceof SearchActivity)
			{
				// The target activity comes from the static BasePie.curActivity, so the message
				// goes to whichever activity is current at the moment of the key press.
				Message kmsg = ((SearchActivity) BasePie.curActivity).m_handler.obtainMessage();
				kmsg.what = 4;
				((SearchActivity)BasePie.curActivity).m_handler.sendMessage(kmsg);
			}
			else if (BasePie.curActivity instanceof SearchPadActivity)
			{
				Message kmsg = ((SearchPadActivity) BasePie.curActivity).m_handler.obtainMessage();
				kmsg.what = 4;
				((SearchPadActivity)BasePie.curActivity).m_handler.sendMessage(kmsg);
			}
		}
		// The event is always forwarded, so the default Back handling for the keyboard still runs
		// after the message is sent.
		return super.onKeyPreIme(a_keyCode, a_event);
	}

}
