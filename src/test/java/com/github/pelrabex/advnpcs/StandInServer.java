package com.github.pelrabex.advnpcs;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server from stubs/, run in a folder of its own with the packaged plug-in in
 * plugins/, and its Mojang stand-in on a free port.
 */
class StandInServer {

    private final Path folder;
    private final int mojangPort = freePort();
    /**
     * Where the plug-in looks skins up; a test may point it elsewhere.
     */
    String mojangUrl = "http://localhost:" + mojangPort;

    StandInServer(Path folder) throws IOException {
        this.folder = folder;
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Path.of(System.getProperty("plugin.jar")), folder.resolve("plugins/AdvNPCs.jar"));
    }

    /**
     * Starts the server, types the lines into its console and stops it. Element 0 is what it
     * printed on starting; element i is what line i printed, echo included.
     */
    String[] run(String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmojang.port=" + mojangPort, "-Dadvnpcs.mojang.url=" + mojangUrl, "-jar", System.getProperty("server.jar")));
        Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) {
            input.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        // NMSHelper and the server print a stack trace for each failure they swallow.
        assertFalse(output.contains("\tat "), output);
        return ("\n" + output).split("\n> ");
    }

    String file(String name) throws IOException {
        return Files.readString(folder.resolve("plugins/AdvNPCs").resolve(name));
    }

    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
