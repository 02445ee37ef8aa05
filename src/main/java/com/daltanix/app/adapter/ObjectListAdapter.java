/*
 * Keeps one item list for list-backed adapters and notifies observers after each bulk change made
 * through its methods. getItem returns null past the end instead of throwing.
 */
package com.daltanix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class ObjectListAdapter extends BaseAdapter
{
	protected final List mList = new LinkedList();

	public void appendToList( List items )
	{
		if( items != null )
		{
			mList.addAll( items );
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored without a notification. The items are inserted before the existing
	 * ones, and both groups keep their order.
	 */
	public void appendToTopList( List items )
	{
		if( items != null )
		{
			mList.addAll( 0, items );
			notifyDataSetChanged();
		}
	}

	public void clear()
	{
		mList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem( int position )
	{
		// Only the upper bound is checked; a negative position still reaches LinkedList.get, which
		// throws.
		if( position > mList.size() - 1 )
		{
			return null;
		}
		return mList.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}
	
	/**
	 * Returns the live list, not a copy; edits made through it don't call notifyDataSetChanged.
	 */
	public List getList()
	{
		return mList;
	}

	@Override
	public View getView( int index, View view, ViewGroup parent )
	{
		return null;
	}
}
