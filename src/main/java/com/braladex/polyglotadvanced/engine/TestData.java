package com.braladex.polyglotadvanced.engine;

import com.braladex.polyglotadvanced.grammar.Lang;

import java.util.ArrayList;
import java.util.Hashtable;

// Данные для обучения и тестов
public class TestData {

    // Атрибуты всего вопроса
    private Hashtable<String, String> attributes = new Hashtable<>();

    // Атрибуты для каждого из вариантов ответа
    private ArrayList<Hashtable<String, String>> variables = new ArrayList<>();

    /**
     * Hashtable throws NullPointerException for a null name or value.
     */
    public void Set(String attrName, String attrValue)
    {
        attributes.put(attrName, attrValue);
    }
    public String Get(String attrName)
    {
        return attributes.get(attrName);
    }

    /**
     * Keyed by the enum constant name.
     */
    public String GetSentence(Lang lang)
    {
        return Get(lang.name());
    }

    // Для вариантов ответа
    public int Size()
    {
        return variables.size();
    }

    /**
     * An idx at or past Size() appends a new entry at index Size(), not at idx: with 2 entries,
     * Set(5, ...) fills index 2.
     */
    public void Set(int idx, String attrName, String attrValue)
    {
        Hashtable<String, String> data = idx >= variables.size() ? null : variables.get(idx);
        if (data == null)
        {
            data = new Hashtable<>();
            variables.add(data);
        }
        data.put(attrName, attrValue);
    }
    public String Get(int idx, String attrName)
    {
        // Throws IndexOutOfBoundsException when idx >= Size().
        return variables.get(idx).get(attrName);
    }

    // Получение вариантного (слова через ; через пробел) атрибута
    public String[] GetList(String attrName)
    {
        String res = Get(attrName);
        if (res == null) return null;

        // "go ; went;gone" gives go, went, gone; spaces before the first item are kept.
        return res.split(" *\\; *");
    }

    // Получение вариантного (слова через ; через пробел) атрибута для варианта
    public String[] GetList(int idx, String attrName)
    {
        String res = Get(idx, attrName);
        if (res == null) return null;

        return res.split(" *\\; *");
    }

}
