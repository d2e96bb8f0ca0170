package com.braladex.polyglotadvanced.engine;

// Пользователь
public class User {
    /**
     * Plain data holder with public fields and no validation.
     */
    public int Id;
    public String Name;   // имя пользователя
}
