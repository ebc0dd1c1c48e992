// Stand-in of Bukkit's Command: the usage from plugin.yml.
package org.bukkit.command;

public abstract class Command {

    private String usage = "/<command>";

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }
}
