// Stand-in for the Bukkit API's EventHandler: marks the methods that take events.
package org.bukkit.event;

import java.lang.annotation.*;

/**
 * No priority or ignoreCancelled, which Bukkit's has.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
