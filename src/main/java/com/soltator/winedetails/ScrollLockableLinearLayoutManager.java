/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through a public
 * flag. It also turns off predictive item animations and swallows exceptions thrown while a child
 * view is added.
 */
package com.soltator.winedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollLockableLinearLayoutManager extends LinearLayoutManager
{

	/**
	 * Clearing this makes canScrollVertically report false, which stops vertical scrolling;
	 * setting it back restores the default check.
	 */
	public boolean scrollingEnabled = true;

	public ScrollLockableLinearLayoutManager (Context context)
	{
		super(context);
	}

	/**
	 * Only the context is passed on; the attribute and style arguments are dropped, so attributes
	 * set in XML are not applied.
	 */
	public ScrollLockableLinearLayoutManager (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context);
	}

	/**
	 * Turning this off makes RecyclerView run simple item animations without predictive layout
	 * passes.
	 */
	@Override
	public final boolean supportsPredictiveItemAnimations()
	{
		return false;
	}

	@Override
	public final void addView(View child)
	{
		try
		{
			super.addView(child);
		} catch (Exception ignored) {
			// Exceptions while adding a view are swallowed.
		}
	}

	@Override
	public final void addView(View child, int index)
	{
		try
		{
			super.addView(child, index);
		} catch (Exception ignored) {
			// Exceptions while adding a view are swallowed.
		}
	}

	@Override
	public final boolean canScrollVertically()
	{
		return scrollingEnabled && (super.canScrollVertically());
	}
}
