// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (plain, for building and running this mod here).
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    // The literal text, or the translation key when args is not null.
    private final String text;
    @Nullable
    private final Object[] args;

    MutableComponent(String text, @Nullable Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        return args == null ? text : translate();
    }

    // Fills "%s", "%1$s" and "%%" of the translated pattern.
    private String translate() {
        String pattern = Language.getInstance().getOrDefault(text);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index >= 0 && index < args.length ? args[index] : "";
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        return out.append(pattern.substring(last)).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
