// Stand-in for the Bukkit API's Material: a few materials with their pre-1.13 numeric ids.
package org.bukkit;

public enum Material {
	/**
	 * Only seven materials; any other id or name gives null, where Bukkit would find it.
	 */
	AIR(0), STONE(1), CHEST(54), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), EMERALD(388);
	
	private final int id;
	
	Material(int id){
		this.id = id;
	}
	
	public static Material getMaterial(int id){
		for(Material material : values()){
			if(material.id == id){
				return material;
			}
		}
		return null;
	}
	
	public static Material getMaterial(String name){
		for(Material material : values()){
			if(material.name().equals(name)){
				return material;
			}
		}
		return null;
	}
}
