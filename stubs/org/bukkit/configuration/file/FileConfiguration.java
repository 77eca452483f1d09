// Stand-in for the Bukkit API's FileConfiguration: values under dotted paths, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;
	
	/**
	 * Storing null keeps the key here, where Bukkit's set removes it.
	 */
	public void set(String path, Object value){
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			if(!(map.get(keys[i]) instanceof Map)){
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		map.put(keys[keys.length - 1], value);
	}
	
	// The defaults answer where the path is absent
	Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	
	public boolean getBoolean(String path){
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}
	
	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public List<String> getStringList(String path){
		Object value = get(path);
		return value instanceof List ? ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
	}
	
	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}
	
	public void save(File file) throws IOException{
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(root, writer);
		}
	}
}
