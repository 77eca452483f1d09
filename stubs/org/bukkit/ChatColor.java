// Stand-in for the Bukkit API's ChatColor: the colours the plugin uses.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only eight of the colours Bukkit's ChatColor has.
	 */
	DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	public String toString(){
		return "\u00A7" + code;
	}
}
