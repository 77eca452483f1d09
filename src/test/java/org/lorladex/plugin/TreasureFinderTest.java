/*
 * Drives the TreasureFinder plugin through the in-process Server: each test loads it over a
 * temporary folder, fires join or block-break events or dispatches commands, then checks its YAML
 * files, the events' cancelled flag and the messages players got. Each start() builds a fresh
 * instance over the same folder, so only saved data carries over.
 */
package org.lorladex.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreasureFinderTest {
	@TempDir File folder;
	Server server = new Server();
	/**
	 * Player.hasPermission answers with the op flag, so Op holds every permission and Alex none.
	 */
	Player op = new Player("Op", true);
	Player alex = new Player("Alex", false);
	
	TreasureFinder start() throws Exception{
		return (TreasureFinder) server.load(folder);
	}
	
	BlockBreakEvent breakBlock(Player player){
		BlockBreakEvent event = new BlockBreakEvent(new Block(Material.STONE), player);
		server.getPluginManager().callEvent(event);
		return event;
	}
	
	@Test
	void firstStartWritesDefaultsAndLaterStartsKeepThem() throws Exception{
		TreasureFinder plugin = start();
		// Reloading reads what the first start wrote, so the checks below test the files on disk.
		plugin.reloadConfig();
		plugin.reloadChestConfig();
		FileConfiguration config = plugin.getConfig();
		assertTrue(config.getBoolean("setup") && config.getBoolean("enabled") && config.getBoolean("displayMessage") && config.getBoolean("joinMessage"));
		assertEquals(50, config.getInt("chance"));
		assertTrue(plugin.getChestConfig().getBoolean("enabled"));
		assertEquals(0, plugin.getChestConfig().getInt("chests"));
		config.set("chance", 10);
		plugin.saveConfig();
		// A second start must keep the saved 10 rather than rewrite the defaults.
		assertEquals(10, start().getConfig().getInt("chance"));
	}
	
	@Test
	void joinRecordsThePlayer() throws Exception{
		TreasureFinder plugin = start();
		server.getPluginManager().callEvent(new PlayerJoinEvent(alex));
		server.getPluginManager().callEvent(new PlayerJoinEvent(alex));
		plugin.reloadUserConfig();
		assertTrue(plugin.getUserConfig().getBoolean("users.Alex.enabled"));
		assertEquals(0, plugin.getUserConfig().getInt("users.Alex.treasureFound"));
		assertEquals(Arrays.asList("[TreasureFinder] Your data has been added to the server.", "[TreasureFinder] Your data was found in the database."), alex.getMessages());
	}
	
	@Test
	void blockBreak() throws Exception{
		TreasureFinder plugin = start();
		plugin.getConfig().set("chance", 100);
		assertTrue(breakBlock(op).isCancelled());
		// With chance at 100 but no chests defined, the break is cancelled and the player is told
		// setup is missing.
		assertTrue(op.getMessages().get(0).contains("not setup"));
		
		plugin.getChestConfig().set("chests", 1);
		// Each entry is MATERIAL:amount; the expected text shows the stone turned into a chest
		// holding those stacks.
		plugin.getChestConfig().set("data.0", Arrays.asList("DIAMOND:3", "GOLD_INGOT:2"));
		BlockBreakEvent event = breakBlock(op);
		assertTrue(event.isCancelled());
		assertEquals("CHEST holding [DIAMOND x 3, GOLD_INGOT x 2]", event.getBlock().toString());
		plugin.reloadUserConfig();
		assertEquals(1, plugin.getUserConfig().getInt("users.Op.treasureFound"));
		
		assertFalse(breakBlock(alex).isCancelled());
		plugin.getConfig().set("enabled", false);
		assertFalse(breakBlock(op).isCancelled());
		
		plugin.getConfig().set("enabled", true);
		plugin.getConfig().set("chance", 0);
		// At chance 0 no break may be cancelled; a thousand tries make any winning roll likely to
		// show.
		for(int i = 0; i < 1000; i++){
			assertFalse(breakBlock(op).isCancelled());
		}
	}
	
	@Test
	void reloadAndForceSetupForAnOpOnly() throws Exception{
		TreasureFinder plugin = start();
		plugin.getConfig().set("chance", 7);
		plugin.saveConfig();
		plugin.getConfig().set("chance", 50);
		server.dispatchCommand(alex, "/tf reload");
		assertTrue(alex.getMessages().get(0).contains("do not have permission"));
		assertEquals(50, plugin.getConfig().getInt("chance"));
		// Alex's refused reload kept the unsaved 50; the op's reload, via the full command name
		// instead of the alias, restores the saved 7.
		server.dispatchCommand(op, "/treasurefinder reload");
		assertEquals(7, plugin.getConfig().getInt("chance"));
		
		plugin.getChestConfig().set("chests", 3);
		server.dispatchCommand(op, "/tf forcesetup");
		assertEquals(50, plugin.getConfig().getInt("chance"));
		assertEquals(0, plugin.getChestConfig().getInt("chests"));
	}
	
	@Test
	void commandGuards() throws Exception{
		TreasureFinder plugin = start();
		plugin.getConfig().set("chance", 10);
		// A sender that is not a Player must not make the command throw.
		server.dispatchCommand(message -> {}, "/tf forcesetup");
		plugin.getConfig().set("enabled", false);
		server.dispatchCommand(op, "/tf forcesetup");
		assertTrue(op.getMessages().get(0).contains("plugin is disabled"));
		assertEquals(10, plugin.getConfig().getInt("chance"));
		plugin.getConfig().set("enabled", true);
		server.dispatchCommand(op, "/tf");
		// This usage is plugin.yml's text with <command> replaced by the typed label, sent when
		// onCommand answers false.
		assertEquals("/tf <reload|forcesetup>", op.getMessages().get(2));
	}
	
	@Test
	void convertIdNamesTheMaterial() throws Exception{
		assertEquals("CHEST", start().convertId(54));
	}
}
