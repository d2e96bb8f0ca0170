/*
 * Splits a sentence into tokens with a character-level state machine. Plain words end at a space,
 * tab, line break or one of . ? , !, while text in {...} or [...] is kept as one token with its
 * inner spaces and punctuation. tokenize resets the cursor fields, then repeatedly calls
 * nextTokenType, which consumes and classifies one character. The current ParseState decides
 * whether that character extends the token, closes it through addToken or raises an error.
 * Bracketed tokens come back without their brackets, and apostrophes are ordinary symbols. Cursor
 * and token live in fields, so calls on one instance must not overlap.
 */
package com.braladex.polyglotadvanced.engine;

import java.util.ArrayList;

public class SentenceTokenizer {

    /**
     * End is returned once the text is exhausted; every character not listed in nextTokenType is a
     * Symbol.
     */
    enum TokenType {Symbol, OpenBrace, CloseBrace, Delimiter, OpenSquareBrace, CloseSquareBrace, End}

    /**
     * S_0 is between tokens. Each *Start state follows an opening bracket and waits for the first
     * real character. S_keyword, S_compoundWord and S_word collect braced, square-bracketed and
     * plain tokens.
     */
    enum ParseState {S_0, S_keywordStart, S_keyword,
        S_compoundWordStart, S_compoundWord,
        S_word}

    private String text;
    private int position = 0;
    private StringBuilder token;
    private char currentChar;

    /**
     * Trimming drops trailing whitespace kept inside brackets: "[ice cream ]" gives "ice cream".
     * Punctuation such as '.' is not whitespace, so "[a b.]" keeps its period.
     */
    private void addToken(ArrayList<String> output) {
        output.add(token.toString().trim());
    }

    /**
     * Always throws. Position is already past the offending character, or equals the text length
     * when End was reached.
     */
    private void error() throws Exception {
        throw new Exception("Неверное предложение: " + text + " pos=" + position);
    }

    /**
     * Consumes one character and classifies it, or returns End without consuming once the text is
     * exhausted. Apostrophes fall through to Symbol.
     */
    private TokenType nextTokenType() {
        if (position >= text.length())
            return TokenType.End;

        currentChar = text.charAt(position++);
        switch (currentChar) {
            case '{':
                return TokenType.OpenBrace;
            case '}':
                return TokenType.CloseBrace;
            case '[':
                return TokenType.OpenSquareBrace;
            case ']':
                return TokenType.CloseSquareBrace;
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
     * "Take [ice cream], {obj 1}!" gives [Take, ice cream, obj 1], because the comma, spaces and
     * '!' between tokens are skipped in S_0.
     */
    public ArrayList<String> tokenize(String sentence) throws Exception {
        this.text = sentence;
        this.position = 0;
        ParseState state = ParseState.S_0;
        token = new StringBuilder();

        TokenType tokenType;
        ArrayList<String> tokens = new ArrayList<>();

        // End passes through the state switch once, so S_word flushes a last word and the bracket
        // states reject an unclosed bracket.
        do {
            tokenType = nextTokenType();
            switch (state) {
                case S_0:
                    // End needs no case here, since the loop condition stops after it.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            state = ParseState.S_word;
                            break;
                        case Delimiter:
                            // нет токена
                            break;
                        case OpenBrace:
                            state = ParseState.S_keywordStart;
                            break;
                        case CloseBrace:
                            error();
                            break;
                        case OpenSquareBrace:
                            state = ParseState.S_compoundWordStart;
                            break;
                        case CloseSquareBrace:
                            error();
                            break;
                    }
                    break;
                case S_word:
                    // A bracket touching a word, as in "a[b]" or "a{b}", is an error; a delimiter
                    // must separate them.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            break;
                        case Delimiter:
                        case End:
                            addToken(tokens);
                            state = ParseState.S_0;
                            token = new StringBuilder();
                            break;
                        case OpenBrace:
                            error();
                            break;
                        case CloseBrace:
                            error();
                            break;
                        case OpenSquareBrace:
                            error();
                            break;
                        case CloseSquareBrace:
                            error();
                            break;
                    }
                    break;
                case S_keywordStart:
                    // Delimiters after '{' are skipped, so the token starts at its first real
                    // character. "{}" and an unclosed '{' are errors.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            state = ParseState.S_keyword;
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case End:
                            error();
                            break;
                        case OpenSquareBrace:
                            error();
                            break;
                        case CloseSquareBrace:
                            error();
                            break;
                    }
                    break;
                case S_keyword:
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            break;
                        // Inside braces, delimiters belong to the token. Only '}' closes it, and
                        // reaching End first is an error.
                        case Delimiter:
                            token.append(currentChar);
                            break;
                        case OpenBrace:
                            error();
                            break;
                        case CloseBrace:
                            addToken(tokens);
                            state = ParseState.S_0;
                            token = new StringBuilder();
                            break;
                        case OpenSquareBrace:
                            error();
                            break;
                        case CloseSquareBrace:
                            error();
                            break;
                        case End:
                            error();
                            break;
                    }
                    break;

                case S_compoundWordStart:
                    // The default branch skips delimiters after '[', mirroring S_keywordStart.
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            state = ParseState.S_compoundWord;
                            break;
                        case OpenBrace:
                        case CloseBrace:
                        case OpenSquareBrace:
                        case CloseSquareBrace:
                        case End:
                            error();
                            break;
                        default:
                            break;
                    }
                    break;
                // Works like S_keyword but closes on ']'. A nested or mismatched bracket is an
                // error.
                case S_compoundWord:
                    switch (tokenType) {
                        case Symbol:
                            token.append(currentChar);
                            break;
                        case Delimiter:
                            token.append(currentChar);
                            break;
                        case OpenBrace:
                            error();
                            break;
                        case CloseBrace:
                            error();
                            break;
                        case OpenSquareBrace:
                            error();
                            break;
                        case CloseSquareBrace:
                            addToken(tokens);
                            state = ParseState.S_0;
                            token = new StringBuilder();
                            break;
                        case End:
                            error();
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
