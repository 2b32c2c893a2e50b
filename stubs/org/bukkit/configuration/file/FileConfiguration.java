// Stand-in for Bukkit's FileConfiguration: nested maps with dotted paths, defaults behind the values, kept in YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        if (defaults != null) read(defaults, this.defaults);
        if (file.exists()) try (InputStream in = Files.newInputStream(file.toPath())) { read(in, root); }
    }

    private static void read(InputStream in, Map<String, Object> into) {
        Map<String, Object> m = new Yaml().load(in);
        if (m != null) into.putAll(m);
    }

    public FileConfiguration options() { return this; }

    public FileConfiguration copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }

    private static Object get(Map<String, Object> m, String path) {
        Object o = m;
        for (String key : path.split("\\.")) o = o instanceof Map ? ((Map<String, Object>) o).get(key) : null;
        return o;
    }

    public Object get(String path) {
        Object o = get(root, path);
        return o == null ? get(defaults, path) : o;
    }

    public boolean contains(String path) { return get(path) != null; }
    /**
     * Goes through double, so a number outside int range is clamped to the int limits, where
     * Bukkit's intValue conversion wraps around.
     */
    public int getInt(String path) { return (int) getDouble(path); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public List<?> getList(String path) {
        Object o = get(path);
        return o instanceof List ? (List<?>) o : null;
    }

    public double getDouble(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    public String getString(String path) {
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean) strings.add(o.toString());
        return strings;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) m.get(keys[i]);
        }
        if (value == null) m.remove(keys[keys.length - 1]);
        else m.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        if (copyDefaults) merge(defaults, root);
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
    }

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
