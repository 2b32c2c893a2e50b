// Stand-in for Bukkit's FileConfiguration: nested maps with dotted paths, defaults behind the values, kept in YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;
    private final FileConfiguration defaults;
    private boolean copyDefaults;

    private FileConfiguration(Map<String, Object> root, FileConfiguration defaults) {
        this.root = root == null ? new LinkedHashMap<String, Object>() : root;
        this.defaults = defaults;
    }

    /** Reads the file where it exists, with the given stream's YAML as defaults. */
    public static FileConfiguration load(File file, InputStream defaults) throws IOException {
        FileConfiguration d = defaults == null ? null : new FileConfiguration(read(defaults), null);
        return new FileConfiguration(file.exists() ? read(new FileInputStream(file)) : null, d);
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Yaml().load(r);
        }
    }

    public FileConfiguration options() { return this; }

    public FileConfiguration copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }

    public Object get(String path) {
        Object o = root;
        for (String key : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
        return o == null && defaults != null ? defaults.get(path) : o;
    }

    public boolean contains(String path) { return get(path) != null; }

    public int getInt(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public double getDouble(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public String getString(String path) {
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public List<?> getList(String path) {
        Object o = get(path);
        return o instanceof List ? (List<?>) o : null;
    }

    /** A new list of the entries that are strings or plain values; empty where there is no list. */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean) strings.add(o.toString());
        return strings;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = m.get(keys[i]);
            if (!(child instanceof Map)) m.put(keys[i], child = new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) child;
        }
        if (value == null) m.remove(keys[keys.length - 1]);
        else m.put(keys[keys.length - 1], value);
    }

    /** With copyDefaults on, the defaults missing from the values are written too. */
    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) merge(defaults.root, root);
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, w);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object mine = to.get(e.getKey());
            if (e.getValue() instanceof Map && (mine == null || mine instanceof Map)) {
                if (mine == null) to.put(e.getKey(), mine = new LinkedHashMap<String, Object>());
                merge((Map<String, Object>) e.getValue(), (Map<String, Object>) mine);
            } else if (mine == null) {
                to.put(e.getKey(), e.getValue());
            }
        }
    }
}
