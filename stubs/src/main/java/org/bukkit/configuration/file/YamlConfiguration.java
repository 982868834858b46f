//Stand-in for Bukkit's YamlConfiguration (stubs/): paths such as "a.b" over nested maps, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration {

	private Map<String, Object> map = new LinkedHashMap<String, Object>();
	private YamlConfiguration defaults;

	public class Options {
		//Put every default that is not set into the configuration
		public Options copyDefaults(boolean copy) {
			if (copy && defaults != null) {
				for (String path : defaults.getKeys(true)) {
					Object value = defaults.find(path);
					if (!(value instanceof Map) && find(path) == null) {
						set(path, value);
					}
				}
			}
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	//Loading replaces what was held; an empty file gives an empty configuration
	public void load(Reader reader) {
		Map<String, Object> loaded = new Yaml().load(reader);
		map = loaded != null ? loaded : new LinkedHashMap<String, Object>();
	}

	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			load(reader);
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(map, writer);
		}
	}

	//Every path, in a new set: "a" and, if deep, "a.b"
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		addKeys(map, "", deep, keys);
		return keys;
	}

	private static void addKeys(Map<String, Object> section, String prefix, boolean deep, Set<String> keys) {
		for (Map.Entry<String, Object> e : section.entrySet()) {
			keys.add(prefix + e.getKey());
			if (deep && e.getValue() instanceof Map) {
				addKeys((Map<String, Object>) e.getValue(), prefix + e.getKey() + ".", deep, keys);
			}
		}
	}

	//Set a path, putting sections on the way in place of any value there; null removes it
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.get(parts[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(parts[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(parts[parts.length - 1]);
		} else {
			section.put(parts[parts.length - 1], value);
		}
	}

	private Object find(String path) {
		Object value = map;
		for (String part : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(part);
		}
		return value;
	}

	//The value, else the default's
	private Object get(String path) {
		Object value = find(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}
}
