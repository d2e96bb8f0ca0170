/*
 * Splits a sentence into words and rewrites English contractions into their full words, using a
 * character-level state machine. tokenize resets the cursor fields, then repeatedly calls
 * nextTokenType, which consumes and classifies one character. The current state decides whether
 * that character extends the token, closes it or raises an error. Plain words close on a delimiter
 * or at the end of text and go through addWord, which swaps a contraction for its table entry.
 * Text inside braces stays one token, braces included, and is never expanded. Cursor and token
 * live in fields, so calls on one instance must not overlap.
 */
package com.braladex.polyglotadvanced.engine;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Вспомогательный класс. Производит замену сокращений на их расширенную форму.
 */
class ContractionTokenizer {
    /**
     * Built once when the class loads and shared by every instance. Keys are lowercase and use the
     * ASCII apostrophe, so tokenize rewrites both apostrophe characters to '\'' and addWord
     * lowercases the word before the lookup.
     */
    private static Hashtable<String, String[]> contractions = buildContractions();

    // Таблица содержит раскрытые формы сокращений
    // контрагированный вариант - несколько слов в расширенной форме
    private static Hashtable<String, String[]> buildContractions() {
        Hashtable<String, String[]> exp = new Hashtable<>();

        exp.put("amn't", new String[]{"am", "not"});
        exp.put("isn't", new String[]{"is", "not"});
        exp.put("aren't", new String[]{"are", "not"});
        exp.put("don't", new String[]{"do", "not"});
        exp.put("doesn't", new String[]{"does", "not"});
        exp.put("didn't", new String[]{"did", "not"});
        exp.put("won't", new String[]{"will", "not"});
        exp.put("wouldn't", new String[]{"would", "not"});
        exp.put("shouldn't", new String[]{"should", "not"});
        exp.put("can't", new String[]{"can", "not"});
        exp.put("couldn't", new String[]{"could", "not"});
        exp.put("haven't", new String[]{"have", "not"});
        exp.put("hasn't", new String[]{"has", "not"});
        exp.put("hadn't", new String[]{"had", "not"});
        exp.put("wasn't", new String[]{"was", "not"});
        exp.put("weren't", new String[]{"were", "not"});
        exp.put("mayn't", new String[]{"may", "not"});
        exp.put("mightn't", new String[]{"might", "not"});
        exp.put("mustn't", new String[]{"must", "not"});
        exp.put("i'm", new String[]{"I", "am"});
        exp.put("i've", new String[]{"I", "have"});
        exp.put("i'll", new String[]{"I", "will"});
        exp.put("you're", new String[]{"you", "are"});
        exp.put("you've", new String[]{"you", "have"});
        exp.put("you'll", new String[]{"you", "will"});
        exp.put("we're", new String[]{"we", "are"});
        exp.put("we've", new String[]{"we", "have"});
        exp.put("we'll", new String[]{"we", "will"});
        exp.put("they're", new String[]{"they", "are"});
        exp.put("they've", new String[]{"they", "have"});
        exp.put("they'll", new String[]{"they", "will"});
        // Forms ending in 's always expand to "is" (or "us" for let's), so "he's" is read as "he
        // is" even where it means "he has".
        exp.put("he's", new String[]{"he", "is"});
        exp.put("he'll", new String[]{"he", "will"});
        exp.put("she's", new String[]{"she", "is"});
        exp.put("she'll", new String[]{"she", "will"});
        exp.put("it's", new String[]{"it", "is"});
        exp.put("it'll", new String[]{"it", "will"});
        exp.put("that's", new String[]{"that", "is"});
        exp.put("that'll", new String[]{"that", "will"});
        exp.put("there'll", new String[]{"there", "will"});
        exp.put("let's", new String[]{"let", "us"});
        exp.put("what's", new String[]{"what", "is"});

        return exp;
    }

    /**
     * Character classes returned by nextTokenType. Apostrophe covers both the ASCII quote and the
     * typographic right quote, and End means the text is exhausted.
     */
    private enum TokenType {
        Symbol, OpenBrace, CloseBrace, Delimiter, Apostrophe, End
    }

    /**
     * Start is between tokens, S_word is inside a plain word, S_keywordStart comes right after
     * '{', and S_keyword is inside a braced token.
     */
    private enum ContractionState {Start, S_keywordStart, S_keyword, S_word}

    private String text;
    /**
     * Index of the next unread character. nextTokenType advances it before returning, so error
     * messages report the position just past the offending character.
     */
    private int position = 0;
    private StringBuilder token;
    /**
     * Last character consumed by nextTokenType; tokenize reads it when appending to the token.
     */
    private char currentChar;
    /**
     * Set by the first apostrophe in a word and cleared on each new word's first character. A
     * second apostrophe in the same word is an error.
     */
    private boolean expanding = false; // Признак того, что текущий токен можно заменить на аналог

    /**
     * Appends a finished plain word to output, looking it up only if it contains an apostrophe. On
     * a hit the expansion replaces the word: "Don't" is lowercased to "don't" and yields "do",
     * "not". On a miss, such as "dogs'", the word is kept as typed with its apostrophe normalized.
     */
    @SuppressLint("DefaultLocale")
    private void addWord(ArrayList<String> output, StringBuilder stringToken) {
        String str = stringToken.toString();
        if (expanding) {
            String[] wordList = contractions.get(str.toLowerCase(Locale.US));
            if (wordList != null)
                for (String subword : wordList)
                    output.add(subword);
            else
                output.add(str);
        } else
            output.add(str);
    }

    /**
     * Always throws, reporting the whole text and the cursor position; every malformed sequence
     * ends here.
     */
    private void error() throws Exception {
        throw new Exception("Неверное предложение: " + text + " pos=" + position);
    }

    /**
     * Consumes one character and classifies it, or returns End without consuming once position
     * reaches the text length. Any character not listed is a Symbol, including digits and square
     * brackets.
     */
    private TokenType nextTokenType() {
        if (position >= text.length())
            return TokenType.End;

        currentChar = text.charAt(position++);
        switch (currentChar) {
            case '\'':  // special handling
            case '\u2019':
                return TokenType.Apostrophe;
            case '{':
                return TokenType.OpenBrace;
            case '}':
                return TokenType.CloseBrace;
            case ' ':
            case '\n':
            case '\r':
            case '\t':
            case '.':
            case '?':
            case ',':
            case '!':
                return TokenType.Delimiter;
        }

        return TokenType.Symbol;
    }

    /**
     * Returns tokens in input order; empty or delimiter-only text yields an empty list. Example:
     * in "Don’t go." the typographic quote becomes '\'', "Don't" expands at the space to "do",
     * "not", and "go" closes at the period, giving [do, not, go].
     */
    public ArrayList<String> tokenize(String text) throws Exception {
        this.text = text;
        this.position = 0;
        ContractionState state = ContractionState.Start;
        token = new StringBuilder();

        TokenType tokenType;
        ArrayList<String> tokens = new ArrayList<>();

        // The End token still passes through the state switch once before the loop exits. This
        // lets S_word flush a last word and lets the brace states reject an unclosed brace.
        do {
            tokenType = nextTokenType();
            switch (state) {
                case Start:
                    // Apostrophe and End have no case here: a leading apostrophe is dropped, and
                    // End just finishes the loop.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            expanding = false; // пока неизвестно, можно ли рассматривать "сокращение"
                            state = ContractionState.S_word;
                            break;
                        case Delimiter:
                            // нет токена
                            break;
                        case OpenBrace:
                            // The opening brace is kept in the token, so braced tokens come back
                            // with both braces.
                            token.append(currentChar);
                            state = ContractionState.S_keywordStart;
                            break;
                        case CloseBrace:
                            error();
                            break;
                    }
                    break;
                case S_word:
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            break;
                        case Delimiter:
                        case End:
                            addWord(tokens, token);
                            state = ContractionState.Start;
                            token = new StringBuilder();
                            break;
                        case OpenBrace:
                            error();
                            break;
                        case CloseBrace:
                            error();
                            break;
                        // Any apostrophe character is stored as '\'' to match the table keys.
                        case Apostrophe:
                            if (expanding) error();
                            expanding = true;
                            token.append('\'');
                            break;
                    }
                    break;
                case S_keywordStart:
                    // Delimiters and apostrophes right after '{' are skipped, so "{ x}" becomes
                    // "{x}". An empty "{}" or an unclosed brace is an error.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            state = ContractionState.S_keyword;
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case End:
                            error();
                            break;
                    }
                    break;
                case S_keyword:
                    switch (tokenType) {
                        case Symbol:
                        case Delimiter:
                        // Inside braces, delimiters and apostrophes are kept verbatim, and the
                        // apostrophe is not normalized.
                        case Apostrophe:
                            token.append(currentChar);
                            break;
                        case OpenBrace:
                        case End:
                            error();
                            break;
                        case CloseBrace:
                            token.append(currentChar);
                            state = ContractionState.Start;
                            // Braced tokens bypass addWord, so they are never expanded.
                            tokens.add(token.toString());
                            token = new StringBuilder();
                            break;
                    }
                    break;
                default:
                    throw new Exception("Неизвестное состояние");
            }
        } while (tokenType != TokenType.End);

        return tokens;
    }

}
