// Bukkit API stand-in: a YAML config whose dotted paths are nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class FileConfiguration {

    static final Tag ITEM = new Tag("!item");
    final File file;
    final Map<String, Object> root;
    final Map<String, Object> defaults;

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.file = file;
        root = read(file.exists() ? Files.newInputStream(file.toPath()) : null);
        this.defaults = read(defaults);
    }
    public FileConfiguration options() {
        return this;
    }
    public void copyDefaults(boolean copy) {
        if (copy) {
            defaults.forEach(root::putIfAbsent);
        }
    }
    /**
     * A missing path gives null here; Bukkit falls back to the default value for the path.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
    public String getString(String path) {
        return Objects.toString(get(path), null);
    }
    /**
     * Entries are not converted: a number stays a number, whereas Bukkit turns it into a string.
     */
    public List<String> getStringList(String path) {
        Object value = get(path);
        return value instanceof List ? new ArrayList<>((List<String>) value) : new ArrayList<>();
    }
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        section.compute(keys[keys.length - 1], (k, v) -> value);
    }
    public void save() {
        file.getParentFile().mkdirs();
        try (Writer w = Files.newBufferedWriter(file.toPath())) {
            yaml().dump(root, w);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, Object> read(InputStream in) throws IOException {
        try (InputStream i = in) {
            Map<String, Object> map = in == null ? null : yaml().load(i);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }
    static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new SafeConstructor(new LoaderOptions()) {{
            yamlConstructors.put(ITEM, new AbstractConstruct() {
                public Object construct(Node node) {
                    String[] item = constructScalar((ScalarNode) node).split(" x");
                    return new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1]));
                }
            });
        }}, new Representer(options) {{
            // Items are written as a tagged type-and-amount scalar, dropping their meta; Bukkit
            // writes each as a serialized map.
            representers.put(ItemStack.class, data -> representScalar(ITEM, ((ItemStack) data).getType() + " x" + ((ItemStack) data).getAmount()));
        }}, options);
    }
}
