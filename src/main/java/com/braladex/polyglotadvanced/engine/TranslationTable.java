package com.braladex.polyglotadvanced.engine;

import android.util.Log;

import com.braladex.polyglotadvanced.grammar.Lang;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Таблица для перевода. Содержит отдельно основной язык в виде строки и
 * изучаемые языки через числовые индексы
 */
public class TranslationTable {
    /**
     * Парсит строку вида alt1 [alt2] alt3(opt) -&gt; всего список вариантов. В строке удаляются все скобочки []
     */
    public static String splitAlternatives(String src, List<String> outerAlternatives) {
        // Expansion order is FIFO, so element 0 takes the first variant of every "(...)" group.
        // That is the text returned, and the rest become alternatives.
        ArrayList<String> innerAlternatives = expandAlternatives(src);

        // В первом элементе исходная строка
        String text = innerAlternatives.remove(0);


        // Добавляем варианты, которые содержаться внутри предыдущих вариантов
        for (String altSet : outerAlternatives)
            innerAlternatives.addAll(expandAlternatives(altSet));

        // outerAlternatives is both input and output. It is refilled with src's other variants
        // followed by the expansions of each earlier entry.
        outerAlternatives.clear();

        // Добавляем все варианты без квадратных скобок
        for (String alt : innerAlternatives) {
            // Square brackets are removed only from alternatives. The returned text keeps them for
            // compound-word tokenizing.
            alt = alt.replace("[", "").replace("]", "");
            outerAlternatives.add(alt);
        }

        return text;
    }

    /**
     * Разворачивает строку в несколько в зависимости от количества сособочек в ()
     * <ul>
     * <li>a (b)</li>
     * <li>a b</li>
     * </ul>
     * <ul>
     * <li>a (b,c)</li>
     * <li>a b</li>
     * <li>a c</li>
     * </ul>
     *
     * @param str Исходная строка
     * @return Массив со строками
     */
    public static ArrayList<String> expandAlternatives(String str) {
        ArrayList<String> alternatives = new ArrayList<>();
        List<String> todoList = new ArrayList<>();

        todoList.add(str);
        while (!todoList.isEmpty()) {
            str = todoList.remove(0);
            // Only the first "(" and first ")" are handled per pass, so nested groups are not
            // supported. Groups expand left to right. For example, "a (b,c) (d,e)" gives "a b d",
            // "a b e", "a c d", "a c e".
            int roundOpenPos = str.indexOf("(");
            int roundClosePos = str.indexOf(")");
            if (roundOpenPos == -1 && roundClosePos == -1) {
                alternatives.add(str);
            } else if (roundOpenPos == -1 || roundClosePos == -1) {
                // A lone parenthesis leaves the string unexpanded; it is logged and kept as it is.
                Log.e("parseAlternatives", "Error format with {} in sentence - " + str);
                alternatives.add(str);
            } else // Есть варианты
            {
                String opt = str.substring(roundOpenPos + 1, roundClosePos);
                String[] variants = opt.split(" *, *");

                for (String var : variants) {
                    var = var.trim();

                    boolean removeDoubleSpace = false;
                    // "_" stands for an empty variant. Collapsing the double space makes "a (_,b)
                    // c" give "a c" and "a b c".
                    if ("_".equals(var)) {
                        var = "";
                        removeDoubleSpace = true;
                    }

                    var = str.substring(0, roundOpenPos) + var + str.substring(roundClosePos + 1, str.length());

                    if (removeDoubleSpace)
                        var = var.replace("  ", " ");
                    todoList.add(var);
                }
            }
        }
        return alternatives;
    }

    private Hashtable<String, String> baseTable = new Hashtable<>();

    private ArrayList<Hashtable<String, String>> translations = new ArrayList<>();

    public String getTranslation(int tabId, String key) {
        // tabId must be below count(), or the list throws. A null key throws in Hashtable.
        Hashtable<String, String> table = translations.get(tabId);
        return table.get(key);
    }

    public String getBaseTranslation(String key) {
        return baseTable.get(key);
    }

    public String getByLanguage(Lang lang) {
        // The base table is also keyed by language enum names.
        return getBaseTranslation(lang.name());
    }

    public void putTranslation(int tabId, String key, String val) {
        // A new table is appended at index size(), not at tabId. Ids must therefore be filled in
        // order 0, 1, 2, and a first put with tabId 5 creates table 0.
        Hashtable<String, String> table = (tabId >= translations.size()) ? null : translations.get(tabId);
        if (table == null) {
            table = new Hashtable<>();
            translations.add(table);
        }

        table.put(key, val);
    }

    public void putBaseTranslation(String key, String val) {
        baseTable.put(key, val);
    }

    public int count() {
        return translations.size();
    }
}
