// Stand-in for the Bukkit API's Chest: the state of a chest block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * Bukkit's Chest is an interface; here a class only Block builds.
 */
public class Chest extends BlockState {
	private final Inventory inventory;
	
	Chest(Inventory inventory){
		this.inventory = inventory;
	}
	
	public Inventory getInventory(){
		return inventory;
	}
}
