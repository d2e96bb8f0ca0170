/*
 * Splits a lesson sentence into a list of tokens with a character-level state machine: GetLexem
 * classifies the next character, and Parse switches on the current state and that lexem to extend
 * the token in sb or to close it. Plain words end at a delimiter or at the end of the text. Text
 * in {} becomes one token without the braces, and text in [] becomes one token without the
 * brackets that may hold spaces and punctuation. A misplaced brace or bracket throws through
 * Error, and Parse resets pos and sb on each call, so one instance can be reused.
 */
package com.braladex.polyglotadvanced.engine;

import java.util.ArrayList;

public class LessonLexer {

    /**
     * S_0 is between tokens, the two *Start states have just seen an opening { or [ and wait for
     * the first character, and S_keyword, S_compoundWord and S_word collect characters until their
     * closing lexem.
     */
    enum State {
        S_0,
        S_keywordStart,
        S_keyword,
        S_compoundWordStart,
        S_compoundWord,
        S_word
    }

    /**
     * Character classes returned by GetLexem; End is returned once pos reaches the string length,
     * and it is also the exit condition of the loop in Parse.
     */
    enum Lexem {
        Symbol,
        OpenBrace,
        CloseBrace,
        Delimiter,
        OpenSquareBrace,
        CloseSquareBrace,
        End
    }

    /**
     * string and pos are the input and the index of the next character to read; symbol holds the
     * character GetLexem last consumed, so Parse appends it after classifying it, delimiters
     * included.
     */
    private String string;
    private int pos = 0;
    /**
     * Collects the token in progress; it is replaced by a new builder after each token is stored.
     */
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
                // Between tokens, delimiters and End have no case and are skipped, so runs of
                // spaces or punctuation yield no empty tokens; the opening { or [ itself is not
                // appended.
                case S_0:
                    switch (lexem)
                    {
                        case Symbol:
                            sb.append(symbol);
                            state = State.S_word;     // начало слова
                            break;
                        case OpenBrace:
                            state = State.S_keywordStart;    // начало команды
                            break;
                        case OpenSquareBrace:
                            state = State.S_compoundWordStart;    // начало составного слова
                            break;
                        case CloseBrace:
                        case CloseSquareBrace:
                            Error();
                            break;
                    }
                    break;

                // Delimiters have no case here either, so "{ go}" skips the leading space and
                // yields "go"; an empty "{}" throws.
                case S_keywordStart:
                    switch (lexem)
                    {
                        case Symbol:
                            sb.append(symbol);
                            state = State.S_keyword; // первый символ команды
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case OpenSquareBrace:
                        case CloseSquareBrace:
                        case End:
                            Error();
                            break;
                    }
                    break;

                // Delimiters are kept inside a command, so "{go home}" gives the single token "go
                // home"; trailing spaces are removed later by trim, but trailing punctuation
                // stays.
                case S_keyword:
                    switch (lexem)
                    {
                        case Symbol: case Delimiter:
                            sb.append(symbol);  // продолжаем накапливать символы команды
                            break;
                        case CloseBrace:
                            state = State.S_0; // конец команды
                            AddWordToResult(words);
                            sb = new StringBuilder();
                            break;
                        case OpenBrace:
                        case CloseSquareBrace:
                        case OpenSquareBrace:
                        case End:
                            Error();
                            break;
                    }
                    break;

                case S_compoundWordStart:
                    switch (lexem)
                    {
                        case Symbol:
                            sb.append(symbol);
                            state = State.S_compoundWord; // первый символ составного слова
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case OpenSquareBrace:
                        case CloseSquareBrace:
                        case End:
                            Error();
                            break;
                    }
                    break;

                // Only ] ends this state, so an unclosed [ that reaches End throws instead of
                // returning a partial token.
                case S_compoundWord:
                    switch (lexem)
                    {
                        case Symbol: case Delimiter:
                            sb.append(symbol);  // продолжаем накапливать символы составного слова
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case OpenSquareBrace:
                        case End:
                            Error();
                            break;
                        case CloseSquareBrace:
                            state = State.S_0; // конец составного слова
                            AddWordToResult(words);
                            sb = new StringBuilder();
                            break;
                    }
                    break;

                // A word closes on a delimiter or on End; End reaching here stores the last word
                // before the do-while exits. A brace or bracket glued to a word, as in "a{b}",
                // throws.
                case S_word:
                    switch (lexem)
                    {
                        case Symbol:
                            sb.append(symbol); // продолжаем накапливать слово
                            break;
                        case End:
                        case Delimiter:
                            state = State.S_0; // конец слова
                            AddWordToResult(words);
                            sb = new StringBuilder();
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case OpenSquareBrace:
                        case CloseSquareBrace:
                            Error();
                            break;
                    }
                    break;
                default:
                    throw new Exception("Неизвестное состояние");
            }
        } while (lexem != Lexem.End);

        return words;
    }



    /**
     * trim strips only whitespace at the ends, which matters for command and compound tokens that
     * keep their inner delimiters; plain words never contain a delimiter.
     */
    private void AddWordToResult(ArrayList<String> words) {
        words.add(sb.toString().trim());
    }

    /**
     * pos has already moved past the offending character, so the reported value is its index plus
     * one, or the string length when the fault is at End.
     */
    private void Error() throws Exception {
        throw new Exception("Неверное предложение: " + string + " pos=" + pos);
    }

    /**
     * Consumes one character per call and never moves pos back, so each character is classified
     * exactly once; every character not listed, digits and apostrophes included, is a Symbol.
     */
    private Lexem GetLexem() {
        if (pos >= string.length())
            return Lexem.End;

        symbol = string.charAt(pos++);
        switch (symbol)
        {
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
            case '[':
                return Lexem.OpenSquareBrace;
            case ']':
                return Lexem.CloseSquareBrace;
            default:
                return Lexem.Symbol;
        }
    }

}
