/*
 * Lists backup and restore actions, plus a sign-out row that exists only while a network type is
 * set. SetNetwork stores the type and notifies observers, which makes the list read getCount again
 * and rebind its rows. getView then picks the icon, title and description by position, tinting the
 * icons with the theme accent colour.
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
import com.talvenix.social.core.SocialNetwork;

public class CloudAdapter extends BaseAdapter
{
	/**
	 * Starts with no active network, so a new adapter shows four rows until SetNetwork is called.
	 */
	private SocialNetwork.Type network = SocialNetwork.Type.NoActiveNetwork;

	class ViewHolder
	{
		TextView title;
		TextView desc;
		ImageView icon;
	}

	public void SetNetwork( SocialNetwork.Type _Network )
	{
		network = _Network;
		// Without this call the list keeps the old row count and would not add or drop the
		// sign-out row.
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Position 4 can only be reached when a network is set, so case 4 in getView never runs
		// while the type is NoActiveNetwork.
		return network == SocialNetwork.Type.NoActiveNetwork ? 4 : 5;
	}

	@Override
	public Object getItem( int position )
	{
		return null; // stub
	}

	@Override
	public long getItemId( int position )
	{
		return 0; // stub
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder;

		Context context = parent.getContext();
		// The colour is resolved on every call, so a theme change is picked up when rows are
		// rebound.
		int color = ThemeUtils.resolveColor( context, R.attr.colorAccent );

		if ( convertView == null )
		{
			LayoutInflater inflater = LayoutInflater.from( context );
			convertView = inflater.inflate( R.layout.list_item, parent, false );
			// строка
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById( R.id.icon );
			holder.title = (TextView) convertView.findViewById( R.id.title );
			holder.desc = (TextView) convertView.findViewById( R.id.desc );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		switch ( position )
		{
			case 0 :
				holder.icon.setImageDrawable( DrawableCache.getTintedDrawable( context, R.drawable.sd_save, color ) );
				holder.title.setText( R.string.backup_upload_title );
				holder.desc.setText( R.string.menu_backup );
				break;

			case 1 :
				holder.icon.setImageDrawable( DrawableCache.getTintedDrawable( context, R.drawable.sd_load, color ) );
				holder.title.setText( R.string.backup_download_title );
				holder.desc.setText( R.string.menu_restore );
				break;

			case 2 :
				holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.save_to_cloud, color));
				holder.title.setText(R.string.backup_upload_title);
				holder.desc.setText(R.string.backup_upload_text);
				break;

			case 3 :
				holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.load_from_cloud, color));
				holder.title.setText(R.string.backup_download_title);
				holder.desc.setText(R.string.backup_download_text);
				break;

			case 4 :
				// Only the two types checked here set an icon; any other type leaves whatever
				// image the row already had.
				if ( network == SocialNetwork.Type.GPlus )
					holder.icon.setImageResource(R.drawable.g_plus_icon);
				else if ( network == SocialNetwork.Type.VKontakte )
					holder.icon.setImageResource(R.drawable.vk);
				holder.title.setText(R.string.signout);
				holder.desc.setText(R.string.signout_text);
				break;
		}
		return convertView;
	}
}
