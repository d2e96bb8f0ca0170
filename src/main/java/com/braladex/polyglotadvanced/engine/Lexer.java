/*
 * Splits a learner's phrase into words and commands with a GetLexem/Parse state machine like
 * LessonLexer's, but command tokens keep their braces, there are no [] groups, and apostrophes get
 * special handling. A straight or typographic (U+2019) apostrophe inside a word joins it, is
 * stored as a plain ', and sets isApostrophe. AddWordToResult reads that flag to look the word up
 * in the static contraction table and put its expanded words in its place. The flag is shared by
 * Parse and AddWordToResult and is cleared at the start of each word.
 */
package com.braladex.polyglotadvanced.engine;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

// Лексический анализатор
// Определяет отдельные слова во фразе и команды (окруженные {})
// все специальные символы разделяют слова (?.,! и т.д.), кроме апостроффа -- не разделяет (и даже соединяет)
class Lexer {
	/**
	 * S_0 is between tokens, S_keywordStart follows {, S_keyword is inside a command and S_word is
	 * inside a plain word.
	 */
	private enum State
	{
		S_0,
		S_keywordStart,
		S_keyword,
		S_word
	}
	private enum Lexem
	{
		Symbol,
        OpenBrace,
        CloseBrace,
        Delimiter,
		Apostrophe,
		End
	}

	/**
	 * Built once when the class loads and only read afterwards; keys are lower-case with an ASCII
	 * apostrophe, matching what Parse stores and AddWordToResult looks up.
	 */
	private static Hashtable<String, String[]> replacementTable = CreateReplacementTable();
	private String string;
	private int pos = 0;
	/**
	 * True once the current word has taken an apostrophe; it allows only one per word and tells
	 * AddWordToResult to try the contraction table.
	 */
	private boolean isApostrophe = false;
	private StringBuilder sb;
	private char symbol;

	public ArrayList<String> Parse(String string) throws Exception {
		this.string = string;
		pos = 0;
		
		State state = State.S_0;
		sb = new StringBuilder();
		ArrayList<String> words = new ArrayList<>();
		
		Lexem lexem;
		do {
			lexem = GetLexem();

			switch (state)
			{
				// Delimiters, End and a leading apostrophe are skipped here, so "'tis" becomes the
				// word "tis"; an opening { is appended, unlike in LessonLexer.
				case S_0:
					switch (lexem)
					{
						case Symbol:
                            sb.append(symbol);
							isApostrophe = false;
                            state = State.S_word;     // начало слова
							break;
                        case OpenBrace:
                            sb.append(symbol);
                            state = State.S_keywordStart;    // начало команды
                            break;
                        case CloseBrace:
                            Error();
                            break;
                        case Apostrophe:
                            break;

					}
					break;

				// The { is already in sb; delimiters and apostrophes right after it have no case
				// and are dropped, so "{ x}" gives "{x}".
				case S_keywordStart:
					switch (lexem)
					{
						case Symbol:
                            sb.append(symbol);
							state = State.S_keyword; // первый символ команды
							break;
						case OpenBrace:
                        case CloseBrace:
						case End:
							Error();
							break;
					}
					break;

                // Apostrophes here are appended as read, so a U+2019 stays in a command, while in
                // a word it would be converted.
                case S_keyword:
                    switch (lexem)
                    {
                        case Symbol:
                        case Delimiter:
                        case Apostrophe:
                            sb.append(symbol);  // продолжаем накапливать символы
                            break;
                        case CloseBrace:
                            sb.append(symbol);
                            state = State.S_0; // конец команды
                            // Commands bypass AddWordToResult, so they are never expanded and are
                            // not trimmed.
                            words.add(sb.toString());
                            sb = new StringBuilder();
                            break;
                        case OpenBrace:
                        case End:
                            Error();
                            break;
                    }
                    break;
                // A second apostrophe in one word, as in "rock'n'roll", throws; a trailing one, as
                // in "dogs'", is kept, and the word is stored as written because no key matches
                // it.
                case S_word:
                    {
                        switch (lexem) {
                            case Symbol:
                                sb.append(symbol);
                                break;
                            case Delimiter:
                            case End:
                                state = State.S_0; // конец слова
                                AddWordToResult(words, sb);
                                sb = new StringBuilder();
                                break;
                            case OpenBrace:
                            case CloseBrace:
                                Error();
                                break;
                            case Apostrophe:
                            {
                                if (isApostrophe)
                                    Error();

                                isApostrophe = true;
                                // Appending a literal ASCII apostrophe instead of symbol makes
                                // "don’t" and "don't" produce the same key.
                                sb.append('\'');
                            }
                            break;
                        }
                    }
                    break;
                default:
					throw new Exception("Неизвестное состояние");
			}
		} while (lexem != Lexem.End);

		return words;
	}

	@SuppressLint("DefaultLocale")
	private void AddWordToResult(ArrayList<String> words, StringBuilder sb)
	{
		String word = sb.toString();
		if (!isApostrophe)
		{
			words.add(word);
			return;
		}
		
		String[] expansion = Lexer.replacementTable.get(word.toLowerCase(Locale.US));
		if (expansion == null) {
			words.add(word);
			return;
		}
		
		for(String w : expansion) {
			words.add(w);
		}
		return;
	}
	
	/**
	 * Reports pos after the offending character has been consumed.
	 */
	private void Error() throws Exception {
		throw new Exception("Неверное предложение: " + string + " pos=" + pos);
	}
	
	/**
	 * The ASCII apostrophe and U+2019 both map to Apostrophe; every other character not listed,
	 * hyphens and digits included, is a Symbol, so "well-known" is one word.
	 */
	private Lexem GetLexem() {
		if (pos >= string.length())
			return Lexem.End;

		symbol = string.charAt(pos++);
		switch (symbol)
		{
			case 0x2019:
			case '\'':
				return Lexem.Apostrophe;
			case ' ':
			case '\t':
            case '\n':
            case '\r':
			case '?':
			case '!':
			case ',':
			case '.':
				return Lexem.Delimiter;
			case '{':
				return Lexem.OpenBrace;
            case '}':
                return Lexem.CloseBrace;
			default:
				return Lexem.Symbol;
		}
	}
	
	
	/**
	 * Keys must be lower-case because lookups lower-case the word first; values keep their own
	 * case, so "i'm" expands to a capital "I".
	 */
	private static Hashtable<String, String[]> CreateReplacementTable() {
		Hashtable<String, String[]> dic = new Hashtable<>();
		dic.put("amn't", new String[] {"am", "not"});
		dic.put("isn't", new String[] {"is", "not"});
		dic.put("aren't", new String[] {"are", "not"});
		dic.put("don't", new String[] {"do", "not"});
		dic.put("doesn't", new String[] {"does", "not"});
		dic.put("didn't", new String[] {"did", "not"});
		dic.put("won't", new String[] {"will", "not"});
		dic.put("wouldn't", new String[] {"would", "not"});
		dic.put("shouldn't", new String[] {"should", "not"});
		dic.put("can't", new String[] {"can", "not"});
		dic.put("couldn't", new String[] {"could", "not"});
		dic.put("haven't", new String[] {"have", "not"});
		dic.put("hasn't", new String[] {"has", "not"});
		dic.put("hadn't", new String[] {"had", "not"});
		dic.put("wasn't", new String[] {"was", "not"});
		dic.put("weren't", new String[] {"were", "not"});
		dic.put("mayn't", new String[] {"may", "not"});
		dic.put("mightn't", new String[] {"might", "not"});
		dic.put("mustn't", new String[] {"must", "not"});
		dic.put("i'm", new String[] {"I", "am"});
		dic.put("i've", new String[] {"I", "have"});
		dic.put("i'll", new String[] {"I", "will"});
		dic.put("you're", new String[] {"you", "are"});
		dic.put("you've", new String[] {"you", "have"});
		dic.put("you'll", new String[] {"you", "will"});
		dic.put("we're", new String[] {"we", "are"});
		dic.put("we've", new String[] {"we", "have"});
		dic.put("we'll", new String[] {"we", "will"});
		dic.put("they're", new String[] {"they", "are"});
		dic.put("they've", new String[] {"they", "have"});
		dic.put("they'll", new String[] {"they", "will"});
		dic.put("he's", new String[] {"he", "is"});
		dic.put("he'll", new String[] {"he", "will"});
		dic.put("she's", new String[] {"she", "is"});
		dic.put("she'll", new String[] {"she", "will"});
		dic.put("it's", new String[] {"it", "is"});
		dic.put("it'll", new String[] {"it", "will"});
		dic.put("that's", new String[] {"that", "is"});
		dic.put("that'll", new String[] {"that", "will"});
		dic.put("there'll", new String[] {"there", "will"});
		dic.put("let's", new String[] {"let", "us"});
		dic.put("what's", new String[] {"what", "is"});
		
		return dic;
	}
}
