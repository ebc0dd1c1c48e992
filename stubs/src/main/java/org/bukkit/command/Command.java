// Stand-in of Bukkit's Command: a name and the usage from plugin.yml.
package org.bukkit.command;

public abstract class Command {

    private final String name;
    private String usage = "/<command>";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }
}
