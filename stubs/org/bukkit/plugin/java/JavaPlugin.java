// Stand-in for the Bukkit API's JavaPlugin: the server, data folder, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;
	
	// Called by the server before onEnable
	public final void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
	}
	
	public abstract void onEnable();
	
	public abstract void onDisable();
	
	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
	
	public Server getServer(){
		return server;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	public Logger getLogger(){
		return Logger.getLogger(getClass().getSimpleName());
	}
	
	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	
	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig(){
		// Unlike Bukkit's reloadConfig, this takes no defaults from the bundled config.yml, so
		// absent keys read as false, 0 or empty.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
	
	public void saveConfig(){
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch(IOException err){
			getLogger().log(Level.SEVERE, "Could not save config.yml", err);
		}
	}
}
