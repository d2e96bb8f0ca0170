/*
 * Supplies a fixed list of five app rows for a list view, each with an icon, a title, a
 * description and a label whose visibility depends on whether a given package is installed.
 * getView inflates a row only when no recycled view is passed in, and keeps the row's child views
 * in a ViewHolder stored as the view's tag. It then fills the row according to its position.
 * showAdLabel runs the installed check again each time a row is bound.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.AppUtils;

public class AppsAdapter extends BaseAdapter
{
	@Override
	public int getCount()
	{
		// The count must stay equal to the number of cases in getView's switch, which has one case
		// for each position from 0 to 4.
		return 5;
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
			// Passing the parent with attachToRoot false gives the row its layout params from the
			// list without adding it, since the adapter view adds the row itself.
			convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.app_item, parent, false );

			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById( R.id.icon );
			holder.title = (TextView) convertView.findViewById( R.id.title );
			holder.description = (TextView)convertView.findViewById(R.id.desc);
			holder.adLabel=(TextView) convertView.findViewById(R.id.ad_label);
			convertView.setTag( holder );
		}
		// The holder is read back for both fresh and recycled views, so the switch below always
		// fills the holder that belongs to this convertView.
		ViewHolder holder=(ViewHolder)convertView.getTag();
		switch ( position )
		{
			case 0:
				holder.icon.setImageResource(R.drawable.ic_articles);
				holder.title.setText("Артикли");
				holder.description.setText("Артикли в английском языке");
				showAdLabel(context,holder.adLabel,"com.braladex.polyglotarticles");
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.ic_wordbook);
				holder.title.setText("Английские слова");
				holder.description.setText("Изучение слов в контексте предложения");
				showAdLabel(context,holder.adLabel,"com.braladex.wordbook");
				break;
			case 2:
				holder.icon.setImageResource(R.drawable.ic_voicereader);
				holder.title.setText("Аудирование");
				holder.description.setText("Английский на слух");
				showAdLabel(context,holder.adLabel,"com.braladex.polyglotvoicereader.full");
				break;
			case 3:
				holder.icon.setImageResource(R.drawable.ic_spanish);
				holder.title.setText("Испанский язык");
				holder.description.setText("Испанский язык за 16 часов");
				showAdLabel(context,holder.adLabel,"com.braladex.polyglotfullrusp");
				break;
			case 4:
				holder.icon.setImageResource(R.drawable.ic_german);
				holder.title.setText("Немецкий язык");
				holder.description.setText("Немецкий язык за 16 часов");
				showAdLabel(context,holder.adLabel,"com.talvenix.polyglotgerman");
				break;
		}
		return convertView;
	}

	private void showAdLabel(Context context,TextView ad_label,String appFullName)
	{
		// Both branches set visibility because rows are recycled: a label hidden for one position
		// would otherwise stay hidden when the view is reused for another. The check runs on every
		// bind, so installing or removing the package shows up the next time the row is drawn.
		if (AppUtils.isInstalled(context, appFullName))
			ad_label.setVisibility(View.GONE);
		else
		{
			ad_label.setVisibility(View.VISIBLE);
			ad_label.setBackgroundDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ad_background,
					ThemeUtils.resolveColor(context,R.attr.theme_color_200)));
		}
	}

	static class ViewHolder
	{
		ImageView icon;
		TextView title;
		TextView description;
		TextView adLabel;
	}
}
