/*
 * Shows the words of one course as a sectioned list. It reads the lesson id, title and
 * subdictionary id from the intent, loads the lesson from an XML resource and picks the course,
 * then stores a score on each card that is not ignored. WordsAdapter flattens the chapters into
 * positions, with one header row per chapter followed by its cards. Tapping a card speaks its text
 * through the shared Speaker, which is initialised in onResume and shut down in onPause.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.Dictionary.Card;
import com.braladex.polyglotadvanced.engine.Dictionary.Chapter;
import com.braladex.polyglotadvanced.engine.Dictionary.Course;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.BaseActivity;
import com.talvenix.social.RatingView;
import com.braladex.tools.voice.Speaker;

import java.util.ArrayList;
import java.util.List;

public class WordsListActivity extends BaseActivity implements OnItemClickListener {
	private Course lesson;
	protected int lessonId;
	protected String title;
	protected int subdictionaryId;
	private WordsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated views pick
		// it up.
		ThemeUtils.applyTheme(this);
		
		Intent intent = getIntent();
		// A missing lesson or subdictionary extra falls back to 0, and that 0 is passed on to the
		// loader and findCourse.
		lessonId = intent.getIntExtra("lesson_id", 0);
		title = intent.getStringExtra("title");
		subdictionaryId = intent.getIntExtra("subdictionary_id", 0);
		// While this screen is shown, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.words_list_activity);
		
		lesson = com.braladex.polyglotadvanced.loaders.LessonLoader.loadLesson(this, R.xml.words, lessonId).findCourse(subdictionaryId);
		// Scores must be filled in before the list first draws, because getView reads card.score
		// directly and never recomputes it.
		computeRatings();
		adapter = new WordsAdapter(lesson);
		
		ListView list = (ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		
		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setSubtitle(R.string.words_list);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with Shutdown() in onPause, so the screen under this one takes the speaker again
		// in its own onResume.
		Speaker.GetInstance().Init(this);
	}

	@Override
	protected void onPause() {
		Speaker.GetInstance().Shutdown();
		
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header positions return a Section, so only card rows are spoken.
		Object item = adapter.getItem(position);
		if (item instanceof Card) {
			Card word = (Card)item;
			Speaker.GetInstance().SpeakOut(word.text, null);
		}
	}

	private void computeRatings() {
		for(Chapter chapter : lesson.chapters){
			for (Card card : chapter.cards) {
				// Ignored cards keep whatever score they already had.
				if (card.ignored) continue;
				card.score = Program.getWordScore(lessonId, subdictionaryId, card);
			}
		}
	}
	
	static class WordsAdapter extends BaseAdapter {
		private ArrayList<Section> items = new ArrayList<>();
		
		public WordsAdapter(Course lesson) {
			Section section = null;
			for(Chapter chapter : lesson.chapters){
				// Each section starts where the previous one ended. For example, chapters with 3
				// and 2 cards give ranges [0,4) and [4,7): positions 0 and 4 are headers, and
				// position 5 maps to card 0 of the second chapter. The Section keeps the chapter's
				// list itself, and starts are fixed here, so later changes to a list's size would
				// shift the sections that follow.
				section = new Section(section == null ? 0 : section.getEnd(), chapter.name, chapter.cards);
				items.add(section);
			}
		}
		
		@Override
		public int getViewTypeCount() {
			// There are two view types, 0 for headers and 1 for cards. The ListView only passes
			// getView a convertView of the matching type, which is why the TextView and holder
			// casts there hold.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			return item instanceof Section ? 0 : 1;
		}
		
		@Override
		public int getCount() {
			// The count is recomputed on every call by summing header plus cards for each section.
			int count = 0;
			for (Section section : items) {
				count += section.getItemCount();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// This is a linear scan over sections; a position past the last section returns null.
			for (Section section : items) {
				if (section.containsPosition(position)) {
					// A section's start position is its header, so that position returns the
					// Section and later positions return cards.
					return section.getStart() == position ? section : section.getWord(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Context context = viewGroup.getContext();
			Object item = getItem(position);
			if (item instanceof Section) {
				TextView view = null;
				// Header rows are plain TextViews built in code, with padding and a themed
				// background set once on creation.
				if (convertView == null) {
					view = new TextView(context);
					int padding = context.getResources().getDimensionPixelSize(R.dimen.m_padding);
					view.setPadding(padding, padding, padding, padding);
					view.setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.theme_color_100));
				} else {
					view = (TextView)convertView;
				}
				final Section section = (Section)item;
				view.setText(section.getTitle());
				return view;
			}
			
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.word_list_item, viewGroup, false);
				holder = new ViewHolder();
				holder.ratingView = (RatingView)convertView.findViewById(R.id.rating);
				holder.titleView = (TextView)convertView.findViewById(R.id.title);
				holder.descView = (TextView)convertView.findViewById(R.id.desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			final Card word = (Card)item;
			// card.score was set by computeRatings when the activity was created.
			holder.ratingView.setRating(word.score);
			holder.titleView.setText(word.text);
			holder.descView.setText(word.translation);
			
			return convertView;
		}

		final class Section {
			private int start;
			private String title;
			private List<Card> words;
			
			Section(int start, String title, List<Card> words) {
				this.start = start;
				this.title = title;
				this.words = words;
			}
			
			int getStart() {
				return start;
			}
			
			boolean containsPosition(int position) {
				return getStart() <= position && position < getEnd();
			}
			
			int getEnd() {
				return start + getItemCount();
			}
			
			Card getWord(int position) {
				return words.get(getWordIndex(position));
			}

			int getItemCount() {
				return 1 + words.size();
			}
			
			String getTitle() {
				return title;
			}
			
			int getWordIndex(int position) {
				// The extra 1 skips the header row: with start 4, position 5 gives card index 0.
				return position - getStart() - 1;
			}
		}
		
		
		static class ViewHolder {
			RatingView ratingView;
			TextView titleView;
			TextView descView;
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up button behaves the same as the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
