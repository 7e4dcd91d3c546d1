/*
 * Wraps a KeyListener so that delete and forward-delete key presses go to EmojiCompat first, which
 * can remove a whole emoji sequence in one step. When EmojiCompat handles the key, meta-key state
 * is adjusted and the wrapped listener is not called. Every other key and every other callback
 * passes straight through to the delegate.
 */
package app.core;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class KeyListenerWrapper implements KeyListener
{
	public final KeyListener delegate;

	public KeyListenerWrapper(KeyListener delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final void clearMetaKeyState(View view, Editable content, int states)
	{
		delegate.clearMetaKeyState(view, content, states);
	}

	@Override
	public final int getInputType()
	{
		return delegate.getInputType();
	}

	@Override
	public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event)
	{
		boolean handled = false;

		if (keyCode != KeyEvent.KEYCODE_DEL)
		{
			if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL)
			{
				handled = EmojiCompat.handleOnKeyDown(content, keyCode, event);
			}
		} else
		{
			handled = EmojiCompat.handleOnKeyDown(content, keyCode, event);
		}

		if (handled)
		{
			MetaKeyKeyListener.adjustMetaAfterKeypress(content);
		}

		// Because of the short-circuit, the delegate sees a delete only when EmojiCompat did not
		// consume it, so one press is not applied twice.
		return handled || delegate.onKeyDown(view, content, keyCode, event);
	}

	@Override
	public final boolean onKeyOther(View view, Editable content, KeyEvent event)
	{
		return delegate.onKeyOther(view, content, event);
	}

	@Override
	public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event)
	{
		return delegate.onKeyUp(view, content, keyCode, event);
	}

}
