/*
 * Stateless string helpers for classifying, formatting, parsing and validating text. Each method
 * stands alone, apart from overloads that split or unpack their input before calling the fuller
 * form, and checkIPv4, which hands off to IpAddress.
 */
package com.braladex.tools.common;

import android.text.TextUtils;

import java.util.HashMap;

public class StringUtils {
    public class StringType
    {
        public static final int stNone=0;
        public static final int stDigits=1;
        public static final int stLetters=2;
        public static final int stMixed=3;
    }

    /**
     * Flags are ORed together, and any non-digit, space and punctuation included, counts as a
     * letter: "a1" gives 3, "42" gives 1 and an empty string gives stNone.
     */
    public static int GetStringType(String st)
    {
        int res=0;
        for (int i=0; i<st.length(); i++)
        {
            char c=st.charAt(i);
            if (Character.isDigit(c))
                res|=StringType.stDigits;
            else
                res|=StringType.stLetters;
            if (res== StringType.stMixed)
            {
                break;
            }
        }
        return res;
    }

    // endings: for 1, for 2-4, for the rest
    public static String GetNumEnding(int number, String []endings)
    {
        if (endings.length!=3)
            return "";
        return GetNumEnding(number, endings[0], endings[1], endings[2]);
    }
    /**
     * Only the last two digits matter: 21 gives nominative, 112 falls in 11..19 and gives plural,
     * and 103 gives genetive. Any negative number gives plural, since its remainders are never 1
     * to 4.
     */
    public static String GetNumEnding(int number, String nominative, String genetive, String plural) {
        number = number % 100;
        if (number>=11 && number<=19) {
            return plural;
        }

        int i = number % 10;
        switch (i)
        {
            case 1: return nominative;
            case 2:
            case 3:
            case 4: return genetive;
            default: return plural;
        }
    }
    /**
     * Empty or null parts are skipped along with their delimiter: ("", "b", ",") gives "b".
     */
    public static String ConcatWithDelimeter(String txt0, String txt1, String delimeter) {
        String res="";
        if (!TextUtils.isEmpty(txt0))
        {
            res+=txt0;
        }
        if (!TextUtils.isEmpty(txt1))
        {
            if (!TextUtils.isEmpty(res))
            {
                res+=delimeter;
            }
            res+=txt1;
        }
        return res;
    }
    /**
     * Cuts or pads with spaces to exactly length: ("abc", 5) gives "abc  "; a negative length
     * throws from substring.
     */
    public static String padString(String source, int length)
    {
        if (length<source.length())
        {
            return source.substring(0,length);
        }
        for (int i=source.length(); i<length; ++i)
        {
            source+=" ";
        }
        return source;
    }

    public static HashMap<String, String> GetKeyValuePairs(String line)
    {
        String[]pairs=line.split(";");
        return GetKeyValuePairs(pairs);
    }
    public static HashMap<String, String> GetKeyValuePairs(String []pairs)
    {
        HashMap<String, String> map=new HashMap<>();
        for (int index=0; index<pairs.length; ++index)
        {
            // An entry needs exactly one '=' with text after it, so "a=b=c" and "a=" are skipped;
            // a repeated key keeps its last value.
            String []kv=pairs[index].split("=");
            if (kv.length==2)
            {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }

        /**
         * After trimming, accepts "+7" plus ten more characters or "8" plus ten more; parseLong
         * then rejects anything that is not a number.
         */
        public static boolean checkPhone(String phone) {
            try {
                phone=phone.trim();
                boolean iPhone = phone.startsWith("+");
                if (iPhone) {
                    if (phone.length()!=12) return false;
                } else {
                    if (phone.length()!=11) return false;
                }
                if (iPhone && !phone.startsWith("+7")) return false;
                if (!iPhone && !phone.startsWith("8")) return false;
                Long.parseLong(iPhone ? phone.replace("+", "") : phone);
                return true;
            } catch (Exception e) {
                return false;
            }

        }

    public static boolean checkIPv4(String address)
    {
        return IpAddress.checkIPv4(address);
    }

    // compare semantic version
    public static int versionCompare(String version1, String version2)
    {
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");

        int i=0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i]))
        {
            i++;
        }
        // At the first differing part, the parts compare as integers: "1.2.10" against "1.2.9"
        // gives 1. A non-numeric part throws NumberFormatException.
        if (i<vals1.length && i<vals2.length)
        {
            int diff= Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }
        // Here one version is a prefix of the other, so the longer one is greater: "1.2" against
        // "1.2.0" gives -1.
        return Integer.signum(vals1.length - vals2.length);
    }

    public static int fromString(String value, int defaultValue)
    {
        try {
            return Integer.parseInt(value);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }
}
