//Stand-in for Bukkit's PlayerQuitEvent (stubs/): fired while the player is still online.
package org.bukkit.event.player;

/**
 * No getPlayer() here, unlike Bukkit's quit event.
 */
public class PlayerQuitEvent {
}
