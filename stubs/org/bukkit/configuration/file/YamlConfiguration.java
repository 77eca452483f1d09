// Stand-in for the Bukkit API's YamlConfiguration: loads YAML, its keys read as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	
	public static YamlConfiguration loadConfiguration(File file){
		// Malformed YAML throws here; Bukkit logs it and gives an empty configuration.
		try(InputStream in = new FileInputStream(file)){
			return loadConfiguration(in);
		} catch(IOException err){
			return new YamlConfiguration();
		}
	}
	
	public static YamlConfiguration loadConfiguration(InputStream in){
		YamlConfiguration config = new YamlConfiguration();
		Object loaded = text(new Yaml().load(in));
		if(loaded instanceof Map){
			config.root = (Map<String, Object>) loaded;
		}
		return config;
	}
	
	// Turns every key into text, so "0:" answers the path "data.0"
	private static Object text(Object value){
		if(!(value instanceof Map)){
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()){
			map.put(String.valueOf(entry.getKey()), text(entry.getValue()));
		}
		return map;
	}
}
