// Stand-in for the Bukkit API's BlockState.
package org.bukkit.block;

/**
 * Empty here; Bukkit's BlockState has type, location and update.
 */
public class BlockState {
}
