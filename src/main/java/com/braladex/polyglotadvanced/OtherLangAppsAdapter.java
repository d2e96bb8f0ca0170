/*
 * Shows a single fixed row for a Spanish course, with its icon and a Russian title and
 * description, in the text colour of the current theme. Row views are recycled, with their child
 * views cached in a ViewHolder kept in the row's tag.
 */
package com.braladex.polyglotadvanced;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.tools.common.ThemeController;

class OtherLangAppsAdapter extends BaseAdapter {

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
    }

    /**
     * Supplies the layout inflater and the context for the theme text colour.
     */
    private Activity context;

    OtherLangAppsAdapter( Activity context ) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a count of 1, getView only gets position 0, so the branch below fills every row
        // shown.
        return 1;
    }

    @Override
    public Object getItem( int position ) {
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent ) {
        if ( convertView == null ) {
            // With a null parent, the layout params of the row's XML root are not applied.
            convertView = context.getLayoutInflater().inflate( R.layout.list_item, null );
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById( R.id.icon );
            viewHolder.title = (TextView) convertView.findViewById( R.id.title );
            viewHolder.description = (TextView) convertView.findViewById( R.id.desc );
            convertView.setTag( viewHolder );
        }

        // view lookup cache stored in tag
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // Colours are set on every bind, not only at inflation, so a recycled row also takes the
        // current theme colour.
        holder.title.setTextColor( ThemeController.GetTextColor( context ) );
        holder.description.setTextColor( ThemeController.GetTextColor( context ) );

        if ( position == 0 ) {
            holder.icon.setImageResource( R.drawable.ic_spanish );
            holder.title.setText( "Испанский язык" );
            holder.description.setText( "Испанский язык за 16 часов" );
        }
        return convertView;
    }
}
