// Stand-in for the Bukkit API's Block: a type and, for a chest, its inventory.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private Material type;
	private final Inventory inventory = new Inventory();
	
	public Block(Material type){
		this.type = type;
	}
	
	public void setType(Material type){
		this.type = type;
	}
	
	public BlockState getState(){
		return type == Material.CHEST ? new Chest(inventory) : new BlockState();
	}
	
	public String toString(){
		// The test compares this text; Bukkit prints blocks otherwise.
		return type == Material.CHEST ? type + " holding " + inventory : String.valueOf(type);
	}
}
