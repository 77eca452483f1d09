// Stand-in for the Bukkit API's Inventory: keeps the items added.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory {
	private final List<ItemStack> items = new ArrayList<>();
	
	/**
	 * Appends every stack; Bukkit merges stacks and returns leftovers.
	 */
	public void addItem(ItemStack... items){
		this.items.addAll(Arrays.asList(items));
	}
	
	public String toString(){
		return items.toString();
	}
}
