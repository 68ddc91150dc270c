// Stand-in for Minecraft's net.minecraft.locale.Language (plain, for building and running this mod here).
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The one loaded language: translation keys to texts. */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The text for key, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    /** Stub-only: merges a flat {"key": "value"} JSON object (a lang file) into the language. */
    public static void loadFrom(InputStream json) {
        try {
            new Parser(new String(json.readAllBytes(), StandardCharsets.UTF_8)).readObject(INSTANCE.entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A tiny JSON reader for one object of string values. */
    private static final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        void readObject(Map<String, String> out) {
            expect('{');
            if (peek() == '}') return;
            while (true) {
                String key = readString();
                expect(':');
                out.put(key, readString());
                char c = next();
                if (c == '}') return;
                if (c != ',') throw new IllegalArgumentException("Expected ',' or '}' at " + (pos - 1) + " in JSON");
            }
        }

        private String readString() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(pos++); c != '"'; c = s.charAt(pos++)) {
                if (c == '\\') {
                    c = s.charAt(pos++);
                    switch (c) {
                        case 'n' -> b.append('\n');
                        case 't' -> b.append('\t');
                        case 'r' -> b.append('\r');
                        case 'b' -> b.append('\b');
                        case 'f' -> b.append('\f');
                        case 'u' -> {
                            b.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                            pos += 4;
                        }
                        default -> b.append(c);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        private char peek() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
            if (pos >= s.length()) throw new IllegalArgumentException("Unexpected end of JSON");
            return s.charAt(pos);
        }

        private char next() {
            char c = peek();
            pos++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("Expected '" + c + "' at " + (pos - 1) + " in JSON");
        }
    }
}
