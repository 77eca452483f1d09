/*
 * A Bukkit plugin that sometimes cancels a block break and turns the block into a chest, filled
 * with items from a randomly picked list in chests.yml, and counts each player's finds in
 * users.yml. The main settings (enabled, chance, joinMessage) come from the plugin's own config.
 * The two extra YAML files each use a field pair that is loaded on the first get and written back
 * by its save method. Startup writes default settings once and registers this class as the event
 * listener. Joins create per-player entries, and commands reload every file or rewrite the
 * defaults.
 */
package org.lorladex.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class TreasureFinder extends JavaPlugin implements Listener {
	
	/**
	 * Put in front of every chat message the plugin sends, so the colour codes reset to white
	 * after the closing bracket.
	 */
	String prefix = ChatColor.WHITE + "[" + ChatColor.GOLD + "Treasure" + ChatColor.YELLOW + "Finder" + ChatColor.WHITE + "] ";
	
	public void onEnable(){
		getLogger().info("==========TreasureFinder==========");
		// Runs before listener registration, so the defaults exist before any join or break event
		// reads them.
		checkForConfig();
		getLogger().info("Everything has been setup.");
		getLogger().info("==================================");
		
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable(){
		getLogger().info("==========TreasureFinder==========");
		getLogger().info("Plugin internal server has been shutdown.");
		getLogger().info("==================================");
	}
	
	/* Initial Setup */
	public void checkForConfig(){
		// A missing "setup" key reads as false, so the defaults are written only on the first
		// start, or whenever the flag is removed from the file.
		if(!getConfig().getBoolean("setup")){
			// Master config setup.
			getConfig().set("setup", true);
			getConfig().set("enabled", true);
			getConfig().set("chance", 50);
			getConfig().set("displayMessage", true);
			getConfig().set("joinMessage", true);
			saveConfig();
			
			// Chest config setup.
			getChestConfig().set("enabled", true);
			// A chest count of 0 means no treasure lists are defined, and the break handler then
			// refuses to spawn chests.
			getChestConfig().set("chests", 0);
			saveChestConfig();
			
			getLogger().info("Created the configuration files.");	
		} else {
			getLogger().info("Configuration files already found");
		}
	}
	
	/* Config utility and misc */
	public String convertId(int id){
		// Looks up the material by its numeric id and returns the enum constant's name, for
		// example a stone id gives "STONE".
		return Material.getMaterial(id).name();
	}
	
	/** 
	 * Player Database Handling
	 */
	
	private FileConfiguration userConfig = null;
	private File userConfigFile = null;
	
	// Reload the database file
	public void reloadUserConfig(){
		if(userConfigFile == null){
			// The file handle is created once and kept, so later reloads and saves use the same
			// users.yml in the data folder.
			userConfigFile = new File(getDataFolder(), "users.yml");
		}
		userConfig = YamlConfiguration.loadConfiguration(userConfigFile);
		
		// Look for any defaults from JAR
		InputStream defUserConfigStream = this.getResource("users.yml");
		// A users.yml bundled in the plugin jar supplies fallback values for keys the disk file
		// lacks; these are read-only defaults and are not written back by a save.
		if(defUserConfigStream != null){
			YamlConfiguration defUserConfig = YamlConfiguration.loadConfiguration(defUserConfigStream);
			userConfig.setDefaults(defUserConfig);
		}
	}
	
	// Getter for the config
	public FileConfiguration getUserConfig(){
		if(userConfig == null){
			reloadUserConfig();
		}
		return userConfig;
	}
	
	// Save the configuration to file.
	public void saveUserConfig(){
		// Saving before the file was ever loaded does nothing, because there is no in-memory data
		// and no file path yet.
		if(userConfig == null || userConfigFile == null){	
		} else {
			try{
				getUserConfig().save(userConfigFile);
			} catch(IOException err){
				getLogger().log(Level.SEVERE, "Could no save the users configuration file.");
			}
		}
	}
	
	/** 
	 * Chest Handling
	 */
	
	private FileConfiguration chestConfig = null;
	private File chestConfigFile = null;
	
	public void reloadChestConfig(){
		if(chestConfigFile == null){
			chestConfigFile = new File(getDataFolder(), "chests.yml");
		}
		chestConfig = YamlConfiguration.loadConfiguration(chestConfigFile);
		
		// Look for defaults from JAR
		InputStream defChestConfigStream = this.getResource("chests.yml");
		if(defChestConfigStream != null){
			YamlConfiguration defChestConfig = YamlConfiguration.loadConfiguration(defChestConfigStream);
			chestConfig.setDefaults(defChestConfig);
		}
	}
	
	public FileConfiguration getChestConfig(){
		if(chestConfig == null){
			reloadChestConfig();
		}
		return chestConfig;
	}
	
	public void saveChestConfig(){
		// Checking only chestConfig is enough, because reloadChestConfig always sets
		// chestConfigFile before it assigns chestConfig.
		if(chestConfig == null){
			return;
		}
		try{
			getChestConfig().save(chestConfigFile);
		} catch(IOException ex){
			getLogger().log(Level.SEVERE, "Could not save the chest configuration file.");
		}
	}
	
	/** 
	 * Event Handling
	 */
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		String strPlayer = player.getName();
		if(player.isOp() || player.hasPermission("treasurefinder.startupmsg")){
			player.sendMessage(prefix + ChatColor.AQUA + "Server running TreasureFinder by ExampleDev");
		}
		
		// Entries are keyed by player name, so a missing entry reads as false and the player is
		// treated as new; a renamed player gets a fresh count of 0.
		if(!getUserConfig().getBoolean("users." + strPlayer + ".enabled")){
			if(getConfig().getBoolean("joinMessage")){
				player.sendMessage(prefix + ChatColor.RED + "Your data has been added to the server.");
			}
			getUserConfig().set("users." + strPlayer + ".enabled", true);
			getUserConfig().set("users." + strPlayer + ".treasureFound", 0);
			saveUserConfig();
		} else {
			if(getConfig().getBoolean("joinMessage")){
				player.sendMessage(prefix + ChatColor.GREEN + "Your data was found in the database.");
			}
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		Player player = event.getPlayer();
		Block block = event.getBlock();
		// The chance is a percentage. With chance 50, the rolls 0 to 49 pass and 50 to 99 fail, so
		// half of all breaks qualify.
		int chance = getConfig().getInt("chance");
		// Gives 0..99, so with < a chance of 0 never passes and 100 always does.
		int random = (int) (Math.random() * 100);
		
		// While disabled, breaks proceed normally. Players without treasurefinder.find also break
		// blocks normally even when the roll passes.
		if(getConfig().getBoolean("enabled")){
			if(random < chance){
				// Is the player allowed to find treasure?
				if(player.hasPermission("treasurefinder.find")){
					// Ensure they have set up the chests
					if(getChestConfig().getInt("chests") != 0){
						// Picks an index from 0 to chests-1. For example, chests 3 gives 0, 1 or
						// 2, which selects data.0, data.1 or data.2.
						int randomChest = (int) (Math.random() * getChestConfig().getInt("chests"));
						
						// Cancelling stops the normal break and its drops, so the block stays in
						// place and can be replaced by the chest below.
						event.setCancelled(true);
						player.sendMessage(prefix + ChatColor.BLUE + "You have just found Treasure.");
						
						// Update the player's treasure count
						int found = getUserConfig().getInt("users." + player.getName() + ".treasureFound");
						found++;
						getUserConfig().set("users." + player.getName() + ".treasureFound", found);
						// Saved on every find, so the count survives a crash without waiting for
						// shutdown.
						saveUserConfig();
						
						// Change the block
						block.setType(Material.CHEST);
						
						// Fill the chest
						Chest chest = (Chest) block.getState();
						// The block state is read after setType, so the cast sees the new chest
						// rather than the broken block.
						Inventory chestInv = chest.getInventory();
						
						List<String> chestData = getChestConfig().getStringList("data." + randomChest);
						
						// Each entry is "MATERIAL:amount"
						for(String entry : chestData){
							// An entry such as "DIAMOND:3" splits into the material name "DIAMOND"
							// and the amount 3.
							String[] parts = entry.split(":");
							
							ItemStack item = new ItemStack(Material.getMaterial(parts[0]), Integer.parseInt(parts[1]));
							chestInv.addItem(item);
						}
						
					} else {
						// The break is still cancelled here, so a passing roll with no chests
						// defined leaves the block unbroken.
						event.setCancelled(true);
						player.sendMessage(prefix + ChatColor.DARK_RED + "The treasure chests were not setup in the config.");
					}
				} 
			}
		} else {
			return;
		}
	}
	
	/** 
	 * Control methods
	 */
	
	public void forceConfigSetup() {
		// Master config setup.
		getConfig().set("enabled", true);
		// Writes the same defaults as first-run setup but leaves the "setup" flag untouched,
		// overwriting any custom chance, message or chest count settings.
		getConfig().set("chance", 50);
		getConfig().set("displayMessage", true);
		getConfig().set("joinMessage", true);
		saveConfig();
		
		// Chest config setup.
		getChestConfig().set("enabled", true);
		getChestConfig().set("chests", 0);
		saveChestConfig();
		
		getLogger().info("Created the configuration files.");
	}
	
	/** 
	 * Command handling
	 */
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Console senders are rejected because every subcommand casts the sender to Player.
		if(!(sender instanceof Player)){
			getLogger().log(Level.SEVERE, "Please do not execute commands for this plugin through the console.");
			return false;
		} else if(!getConfig().getBoolean("enabled") && !(args.length > 0 && args[0].equalsIgnoreCase("reload"))){
			Player player = (Player) sender;
			player.sendMessage(prefix + ChatColor.DARK_RED + "This plugin is disabled. To enable it, do so through your config.");
			return false;
		} else if(cmd.getName().equalsIgnoreCase("treasurefinder") || cmd.getName().equalsIgnoreCase("tf")){
			Player player = (Player) sender;
			if(args.length == 0){
				return false;
			}
			if(args[0].equalsIgnoreCase("reload")){
				if(player.isOp() || player.hasPermission("treasurefinder.reload")){
					reloadConfig(); // Master Config
					reloadUserConfig(); // Player database
					reloadChestConfig(); // Chests
					player.sendMessage(prefix + ChatColor.GREEN + "All databases and configuration files have been reloaded");
					return true;
				} else {
					player.sendMessage(prefix + ChatColor.DARK_RED + "You do not have permission to use this command.");
					return false;
				}
			}
				
			if(args[0].equalsIgnoreCase("forcesetup")){
				if(player.isOp() || player.hasPermission("treasurefinder.forcesetup")){
					// A complete reset of files.
					forceConfigSetup();
					// Reloading after the save rereads the files just written, so the in-memory
					// configs match the disk.
					reloadConfig();
					reloadChestConfig();
					reloadUserConfig();
					player.sendMessage(prefix + ChatColor.GREEN + "All files were set to default settings.");
					return true;
				}
			}
		}
		// Returning false here also covers forcesetup without permission and unknown subcommands,
		// and Bukkit then shows the command's usage text.
		return false;
	}
	
}
