package com.cydelix.tangmeeting.chat;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * HTML entity table for StringEscapeUtil: named entities for the markup characters and the
 * no-break space; other non-ASCII characters are written as numeric references.
 */
class Entities {

    static final Entities HTML = new Entities(new String[][]{
            {"quot", "34"}, {"amp", "38"}, {"lt", "60"}, {"gt", "62"}, {"nbsp", "160"}});

    private final Map<String, Integer> nameToValue = new HashMap<>();
    private final Map<Integer, String> valueToName = new HashMap<>();

    private Entities(String[][] entities) {
        for (String[] entity : entities) {
            int value = Integer.parseInt(entity[1]);
            nameToValue.put(entity[0], value);
            valueToName.put(value, entity[0]);
        }
    }

    void escape(Writer writer, String str) throws IOException {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String name = valueToName.get((int) c);
            if (name != null) {
                writer.write('&');
                writer.write(name);
                writer.write(';');
            } else if (c > 0x7F) {
                writer.write("&#");
                writer.write(Integer.toString(c, 10));
                writer.write(';');
            } else {
                writer.write(c);
            }
        }
    }

    void unescape(Writer writer, String str) throws IOException {
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            int semi = c == '&' ? str.indexOf(';', i + 1) : -1;
            if (semi > i + 1) {
                String entity = str.substring(i + 1, semi);
                Integer value = null;
                try {
                    if (entity.charAt(0) == '#') {
                        boolean hex = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X');
                        value = Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10);
                    } else {
                        value = nameToValue.get(entity);
                    }
                } catch (NumberFormatException e) {
                    value = null;
                }
                if (value != null && value >= 0 && value <= Character.MAX_CODE_POINT) {
                    writer.write(Character.toChars(value));
                    i = semi + 1;
                    continue;
                }
            }
            writer.write(c);
            i++;
        }
    }
}
