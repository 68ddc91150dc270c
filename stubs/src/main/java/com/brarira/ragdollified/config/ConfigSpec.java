// Stand-in for the ragdoll core's com.brarira.ragdollified.config.ConfigSpec (plain, for building and running this mod here).
package com.brarira.ragdollified.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A night-config TOML file: loading writes missing/invalid values back as defaults, with their comments. */
public final class ConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigSpec.class);

    static {
        Config.setInsertionOrderPreserved(true);
    }

    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;
    private Path path;
    private long modified;
    private String content;

    private ConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    public void load(String modId, Path dir, String fileName, boolean clientOnly) {
        try {
            Files.createDirectories(dir);
            path = dir.resolve(fileName);
            read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isLoaded() {
        return path != null;
    }

    // Rereads the file when its time stamp or text changed; one that does not parse is skipped.
    public boolean reloadIfChanged() {
        try {
            if (path == null || Files.exists(path) && Files.getLastModifiedTime(path).toMillis() == modified
                    && Files.readString(path).equals(content)) {
                return false;
            }
            try {
                read();
                return true;
            } catch (ParsingException e) {
                LOGGER.error("{} does not parse, keeping the values it had: {}", path, e.getMessage());
                stamp();
                return false;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void read() throws IOException {
        try (CommentedFileConfig file = CommentedFileConfig.builder(path).sync().build()) {
            file.load();
            boolean corrected = false;
            for (ConfigValue<?> value : values) {
                corrected |= value.load(file);
            }
            for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
                corrected |= !section.getValue().equals(file.setComment(section.getKey(), section.getValue()));
            }
            if (corrected) file.save();
        }
        stamp();
    }

    private void stamp() throws IOException {
        modified = Files.getLastModifiedTime(path).toMillis();
        content = Files.readString(path);
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, takeComment(), min, max));
        }

        public ConfigSpec build() {
            return new ConfigSpec(sectionComments, values);
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return List.copyOf(key);
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("config value " + path + " read before its file was loaded");
            return value;
        }

        abstract T check(Object raw);

        // True when the file was corrected.
        boolean load(CommentedConfig file) {
            value = check(file.get(path));
            boolean corrected = value == null;
            if (corrected) {
                value = defaultValue;
                file.set(path, defaultValue);
            }
            return comment != null && !comment.equals(file.setComment(path, comment)) || corrected;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean check(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, (comment == null ? "" : comment + "\n") + " Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer check(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                    && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null;
        }
    }
}
