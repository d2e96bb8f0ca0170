package com.braladex.polyglotadvanced.engine;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Dictionary {
	public int level;
	public List<Course> courses;
	public Set<String> knownWords;

	// ===============================================================

	public Dictionary() {
		courses = new ArrayList<Course>();
		knownWords = new HashSet<String>();
	}

	// ===============================================================

	public Course findCourse(int id) {
		for (int i = 0; i < courses.size(); i++) {
			Course e = courses.get(i);
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	// ===============================================================

	public static class Card {
		/** Текст на изучаемом языке */
		public String text;
		/** Перевод на родной язык */
		public String translation;
		/** Индекс выученности */
		public int score;
		/** Карточка игнорируется */
		public boolean ignored;
		/** Ссылка на раздел, которому принадлежит карточка */
		public WeakReference<Dictionary.Chapter> chapterRef;

		/**
		 * Six cards: this one plus five other random cards from its chapter, shuffled, or every card
		 * of a smaller chapter. Returns null if the chapter link is unset or collected. Ignored
		 * cards can be picked.
		 */
		public List<Card> getOptions() {
			if (chapterRef == null)
				return null;
			Chapter parent = chapterRef.get();
			if (parent == null)
				return null;
			List<Card> list = new ArrayList<Dictionary.Card>();
			list.add(this);
			while (list.size() < Math.min(6, parent.cards.size())) {
				Card c = parent.randomCard();
				// Card does not override equals, so contains compares references.
				if (list.contains(c))
					continue;
				list.add(c);
			}
			Collections.shuffle(list);
			return list;
		}
	}

	// ===============================================================

	public static class Chapter {
		/** Название */
		public String name;
		/** Пройден хотя бы один раз */
		public boolean completed;
		/** Слова */
		public List<Card> cards;

		private Random random;

		public Chapter() {
			cards = new ArrayList<Card>();
			// Seeded from the clock, so option order differs between runs.
			random = new Random(System.currentTimeMillis());
		}

		/**
		 * With ignored false, ignored cards are skipped; with true, they can be returned.
		 */
		public Card findCard(String text, boolean ignored) {
			for (int i = 0; i < cards.size(); i++) {
				Card c = cards.get(i);
				if (!ignored && c.ignored)
					continue;
				if (TextUtils.equals(c.text, text))
					return c;
			}
			return null;
		}

		public Card randomCard() {
			return cards.get(random.nextInt(cards.size()));
		}
	}

	// ===============================================================

	public static class Course {
		/** ID */
		public int id;
		/** Название курса */
		public String name;
		/** Описание курса */
		public String description;
		/** Разделы */
		public List<Chapter> chapters;

		public Course() {
			chapters = new ArrayList<Dictionary.Chapter>();
		}

		/**
		 * Returns the first match, searching chapters in order.
		 */
		public Card findCard(String text, boolean ignored) {
			for (int i = 0; i < chapters.size(); i++) {
				Card c = chapters.get(i).findCard(text, ignored);
				if (c != null)
					return c;
			}
			return null;
		}

		/**
		 * Each non-ignored card is worth up to 3 points. Example: two cards scored 3 and 0 give
		 * 50. With no counted cards this is 0.
		 */
		public float getProgress() {
			int current = 0;
			int total = 0;
			for (Chapter c : chapters) {
				for (Card card : c.cards) {
					if (card.ignored)
						continue;
					current += card.score;
					total += 3;
				}
			}
			return (total == 0) ? 0 : (current * 100.0f / total);
		}

		/**
		 * A card counts as weak below a score of 3, the top value getProgress allows for.
		 */
		public boolean hasWeakCards() {
			for (Chapter c : chapters) {
				for (Card card : c.cards) {
					if (card.ignored)
						continue;
					if (card.score < 3)
						return true;
				}
			}
			return false;
		}
	}
}
