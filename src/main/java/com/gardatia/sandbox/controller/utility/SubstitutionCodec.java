/*
 * Maps letters through fixed substitution tables, one per letter case. It also rewrites names that
 * start with "uu.roo." by dropping a prefix and mapping the rest. mapChar is the one place
 * substitution happens; mapString applies it to each character, and decodeName and getRooIndex
 * read the same prefix.
 */
package com.gardatia.sandbox.controller.utility;

public class SubstitutionCodec {
    public final static char[] lowerKeys =
        new char[] {
            't','j','b','l','s','w','c','v','a','x',
            'f','e','u','q','d','y','m','z','h','p',
            'k','o','i','n','r','g'
        };
    public final static char[] upperKeys =
        new char[] {
            'B','Y','L','Z','A','E','U','V','S','O',
            'G','R','P','I','X','Q','H','K','M','F',
            'W','C','N','J','T','D'
        };

    public final static char[] lowerMap =
        new char[] {
            'i','c','g','o','l','k','z','s','w','b',
            'u','d','q','x','v','t','n','y','e','a',
            'm','h','f','j','p','r'
        };
    public final static char[] upperMap =
        new char[] {
            'E','A','V','Z','F','T','K','Q','N','X',
            'R','C','S','W','J','M','P','L','I','Y',
            'G','H','U','O','B','D'
        };

    /**
     * Only ASCII letters change. The index is the offset from 'a' or 'A', so 'c' reads
     * lowerMap[2], and digits, dots and other characters pass through unchanged.
     */
    public static char mapChar(char ch) {
        if(ch >= 'a' && ch <= 'z') {
            int i = ch - 97;
            return lowerMap[i];
        }
        if(ch >= 'A' && ch <= 'Z') {
            int i = ch - 65;
            return upperMap[i];
        }
        return ch;
    }

    public static String mapString(String s) {
        char[] chars = s.toCharArray();
        // Replaces each character in place through mapChar; a null s throws.
        int i = 0; for(int len = chars.length; i < len; chars[i] = mapChar(chars[i]), i++);
        return new String(chars);
    }

    /**
     * Skips nine characters, two more than the seven-character prefix, so the two characters after
     * the prefix are not mapped. "uu.roo.ab.Foo" maps only ".Foo". A matching name shorter than
     * nine characters throws, and other names give null.
     */
    public static String decodeName(String className) {
        if(className.startsWith("uu.roo."))
            return mapString(className.substring(9));
        return null;
    }

    /**
     * Turns the character right after the prefix into a 1-based index: 'a' gives 1 and 'c' gives
     * 3. There is no range check, so a non-letter gives other values, and a name that is exactly
     * the prefix throws.
     */
    public static int getRooIndex(String className) {
        if(className.startsWith("uu.roo.")) {
            return className.charAt(7) - 97 + 1;
        }
        return -1;
    }
}
