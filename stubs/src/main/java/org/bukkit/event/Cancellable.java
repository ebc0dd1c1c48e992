// Stand-in of Bukkit's Cancellable.
package org.bukkit.event;

public interface Cancellable {

    void setCancelled(boolean cancel);
}
