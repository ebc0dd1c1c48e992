// Stand-in of the server's Main: starts the Mojang look-up stand-in, the server with the plug-ins in
// plugins/, and its console on standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Plug-in logs print as "[NAME] message".
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        MojangStandIn.start(Integer.getInteger("mojang.port", 8600));
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        server.enablePlugins(new File("plugins"));
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        server.disablePlugins();
        System.exit(0);
    }
}
