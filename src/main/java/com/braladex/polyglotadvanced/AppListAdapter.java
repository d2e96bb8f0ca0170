/*
 * Builds an eight-row list in which each position gets a fixed icon, title and description from a
 * switch, plus a label whose visibility depends on whether the package named for that row is
 * installed, checked through AppUtils.isInstalled. Row views are recycled through a holder stored
 * as the view's tag, so lookups by id happen only when a row is first inflated. getItem and
 * getItemId carry no data (null and 0), so the adapter only supplies views and callers cannot read
 * a row's package or text back from it.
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

public class AppListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// This count must match the cases 0 to 7 in getView's switch; a higher count without new
		// cases would leave extra rows showing whatever a recycled view last held, or the bare
		// layout on a fresh one.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * The label is hidden when the package is installed and shown otherwise. Each time it is
	 * shown, its background is rebuilt by tinting the ad background with the colour resolved from
	 * the current theme attribute, so it follows whichever theme is active.
	 */
	private void updateAdLabel(Context context, TextView textView, String packageName) {
		if (AppUtils.isInstalled(context, packageName)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setBackgroundDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ad_background, ThemeUtils.resolveColor(context, R.attr.theme_color_200)));
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Context context = viewGroup.getContext();
		AppViewHolder holder = null;
		// Inflating with attachToRoot false leaves attaching to the ListView; the holder cached as
		// the tag lets recycled rows skip the four findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_item, viewGroup, false);
			holder = new AppViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.desc = (TextView)convertView.findViewById(R.id.desc);
			holder.adLabel = (TextView)convertView.findViewById(R.id.ad_label);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder)convertView.getTag();
		}
		
		// Every case sets all four views because convertView may still carry another position's
		// icon, text and label state.
		switch (position) {
		case 0:
			holder.icon.setImageResource(R.drawable.english_reading);
			holder.title.setText("Говорим по-английски");
			holder.desc.setText("Уроки произношения");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglotenglishreading");
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.ic_articles);
			holder.title.setText("Артикли");
			holder.desc.setText("Артикли в английском языке");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglotarticles");
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.ic_wordbook);
			holder.title.setText("Английские слова");
			holder.desc.setText("Изучение слов в контексте предложения");
			updateAdLabel(context, holder.adLabel, "com.braladex.wordbook");
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.ic_voicereader);
			holder.title.setText("Аудирование");
			holder.desc.setText("Английский на слух");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglotvoicereader");
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.ic_spanish);
			holder.title.setText("Испанский язык");
			holder.desc.setText("Испанский язык за 16 часов");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglot1rusp");
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.ic_german);
			holder.title.setText("Немецкий язык");
			holder.desc.setText("Немецкий язык за 16 часов");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglotgerman.lite");
			break;
		case 6:
			holder.icon.setImageResource(R.drawable.italian);
			holder.title.setText("Итальянский язык");
			holder.desc.setText("Итальянский язык за 16 часов");
			updateAdLabel(context, holder.adLabel, "com.talvenix.polyglotitalian");
			break;
		case 7:
			holder.icon.setImageResource(R.drawable.ic_french);
			holder.title.setText("Французский язык");
			holder.desc.setText("Французский язык за 16 часов");
			updateAdLabel(context, holder.adLabel, "com.braladex.polyglotfrench");
			break;
		}
		return convertView;
	}

	static class AppViewHolder {
		ImageView icon;
		TextView title;
		TextView desc;
		TextView adLabel;
	}
}
