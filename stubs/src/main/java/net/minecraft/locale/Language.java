// Stand-in for Minecraft's net.minecraft.locale.Language (plain, for building and running this mod here).
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
    private static final Language INSTANCE = new Language();
    private static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final Pattern ENTRY = Pattern.compile(STRING + "\\s*:\\s*" + STRING);
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    // Stub-only: merges the "key": "value" entries of a lang file.
    public static void loadFrom(InputStream json) {
        try {
            Matcher m = ENTRY.matcher(new String(json.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) INSTANCE.entries.put(unescape(m.group(1)), unescape(m.group(2)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String unescape(String s) {
        return ESCAPE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(switch (m.group(1)) {
            case "n" -> "\n";
            case "t" -> "\t";
            default -> m.group(1).length() > 1 ? String.valueOf((char) Integer.parseInt(m.group(1).substring(1), 16)) : m.group(1);
        }));
    }
}
