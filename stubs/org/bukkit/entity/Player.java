// Stand-in for the Bukkit API's Player: prints what it is sent and keeps it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final List<String> messages = new ArrayList<>();
	
	public Player(String name, boolean op){
		this.name = name;
		this.op = op;
	}
	
	public String getName(){
		return name;
	}
	
	public boolean isOp(){
		return op;
	}
	
	// No permissions are declared, so each one is an op's only
	public boolean hasPermission(String permission){
		return op;
	}
	
	public void sendMessage(String message){
		// Colour codes are dropped, so tests compare plain text.
		message = message.replaceAll("\u00A7.", "");
		messages.add(message);
		System.out.println(name + " sees: " + message);
	}
	
	public List<String> getMessages(){
		return messages;
	}
}
