/*
 * Feeds a one-row list view with a single entry in white text, whose icon sits on a white-tinted
 * circle. A row is inflated only when none is recycled, and its child views are kept in a
 * ViewHolder tag.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.DrawableCache;

class AppsBaseAdapter extends BaseAdapter
{
	@Override
	public int getCount()
	{
		// This count matches the single case in getView's switch.
		return 1;
	}

	@Override
	public Object getItem( int position )
	{
		return null;
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		Context context=parent.getContext();
		if (convertView == null)
		{
			convertView = LayoutInflater.from( context ).inflate( R.layout.list_item, parent, false );

			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById( R.id.icon );
			holder.title = (TextView) convertView.findViewById( R.id.title );
			holder.description = (TextView)convertView.findViewById(R.id.desc);

			// Converts 4 dp to pixels and truncates the result: at density 2.0 this is 8 px, and
			// at 1.5 it is 6 px. It is done only at inflation, because a recycled view keeps its
			// padding.
			int padding = (int)(4*context.getResources().getDisplayMetrics().density);
			holder.icon.setPadding( padding, padding, padding, padding);

			convertView.setTag( holder );
		}

		ViewHolder holder=(ViewHolder)convertView.getTag();

		// The text colour is set on every bind, not only at inflation, so recycled views get it
		// too.
		holder.title.setTextColor(Color.WHITE);
		holder.description.setTextColor(Color.WHITE);

		switch ( position )
		{
			case 0:
				holder.icon.setImageResource(R.drawable.polyglot_base);
				holder.icon.setBackgroundDrawable(DrawableCache.getTintedDrawable(context, R.drawable.circle, Color.WHITE));
				holder.title.setText("Полиглот. Базовый курс");
				holder.description.setText("Уроки 1 - 16");
				break;
		}

		return convertView;
	}

	static class ViewHolder
	{
		ImageView icon;
		TextView title;
		TextView description;
	}
}
