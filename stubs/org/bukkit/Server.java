// Stand-in for a Minecraft server: loads the plugin from plugin.yml, passes it commands and
// events, and is the start, playing the players' part from console lines.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	// Enables the plugin that plugin.yml names, its data in pluginsFolder/<name>
	public JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException{
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}
	
	// Where the plugin answers false, the sender gets the usage
	public void dispatchCommand(CommandSender sender, String line){
		// Unlike Bukkit's dispatchCommand, which returns a boolean, this returns nothing, and it
		// never checks a permission listed for the command in plugin.yml, which Bukkit tests
		// before onCommand.
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		String label = words[0];
		for(Map.Entry<String, Map<String, Object>> command : commands.entrySet()){
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", Collections.emptyList());
			if(command.getKey().equalsIgnoreCase(label) || aliases.contains(label.toLowerCase())){
				if(!plugin.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length))){
					sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", label));
				}
				return;
			}
		}
	}
	
	public static void main(String[] args) throws Exception{
		Server server = new Server();
		server.load(new File("plugins"));
		CommandSender console = message -> System.out.println("CONSOLE sees: " + message.replaceAll("\u00A7.", ""));
		Map<String, Player> players = new HashMap<>();
		Scanner in = new Scanner(System.in);
		for(String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");){
			String[] words = line.trim().split(" +");
			if(words[0].startsWith("/")){
				server.dispatchCommand(console, line);
			} else if(words[0].equals("join") && words.length > 1){
				Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
				players.put(player.getName(), player);
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if(words[0].equals("break") && words.length > 1 && players.containsKey(words[1])){
				Block block = new Block(Material.STONE);
				BlockBreakEvent event = new BlockBreakEvent(block, players.get(words[1]));
				server.getPluginManager().callEvent(event);
				System.out.println((event.isCancelled() ? "Cancelled: " : "Broken: ") + block);
			} else if(players.containsKey(words[0]) && words.length > 1){
				server.dispatchCommand(players.get(words[0]), line.trim().substring(words[0].length()));
			}
		}
		server.plugin.onDisable();
	}
}
