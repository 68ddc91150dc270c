// Stand-in for the game/loader host: reads the loaders' metadata shipped with the mod and finds its entry classes (plain, for building and running this mod here).
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.fml.common.Mod;

/** What each loader reads from the classpath: fabric.mod.json, or META-INF/neoforge.mods.toml and the @Mod class. */
final class ModFiles {
    static final String NEOFORGE_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private ModFiles() {}

    static List<String> neoForgeModIds() {
        List<Config> mods = new TomlParser().parse(resource(NEOFORGE_TOML)).get("mods");
        return mods.stream().map(mod -> mod.<String>get("modId")).toList();
    }

    static Class<?> modClass(String modId) {
        Path root = root(resource(NEOFORGE_TOML), NEOFORGE_TOML);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                if (name.endsWith("module-info") || name.endsWith("package-info")) continue;
                // Loads each class, without initializing it, to read its @Mod annotation, whereas
                // NeoForge finds @Mod classes from scanned annotation data without loading every
                // class.
                Class<?> type = Class.forName(name, false, ModFiles.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return type;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") under " + root);
    }

    static List<String> fabricValues(String key) {
        String json = text(resource("fabric.mod.json"));
        // Takes the first match of the key anywhere in the text by regex, at any nesting depth,
        // whereas Fabric Loader parses fabric.mod.json as JSON.
        Matcher value = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\[[^\\]]*\\]|\"[^\"]*\")").matcher(json);
        List<String> values = new ArrayList<>();
        if (value.find()) {
            Matcher quoted = QUOTED.matcher(value.group(1));
            while (quoted.find()) values.add(quoted.group(1));
        }
        return values;
    }

    static URL resource(String name) {
        URL url = ModFiles.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException(name + " is not on the classpath");
        return url;
    }

    static String text(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path root(URL url, String name) {
        try {
            Path path = Path.of(url.toURI());
            for (int i = name.split("/").length; i > 0; i--) path = path.getParent();
            return path;
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
