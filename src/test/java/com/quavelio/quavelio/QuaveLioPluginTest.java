package com.quavelio.quavelio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, loaded from plugin.yml by the stand-in server as the console loads it,
 * and driven only by what players type, click and wait for.
 */
class QuaveLioPluginTest {

    @TempDir
    Path pluginsFolder;

    Server server;
    QuaveLioPlugin plugin;
    Player alice;
    Player bob;

    /** Loads the plug-in with the default config.yml, each setting line given replacing its own. */
    void start(String... settings) throws Exception {
        List<String> config = new ArrayList<>(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()).lines().toList());
        for (String setting : settings) {
            config.replaceAll(line -> line.startsWith(setting.split(":")[0] + ":") ? setting : line);
        }
        Files.createDirectories(pluginsFolder.resolve("QuaveLio"));
        Files.write(pluginsFolder.resolve("QuaveLio/config.yml"), config);
        server = new Server();
        plugin = (QuaveLioPlugin) server.load(getClass().getClassLoader(), pluginsFolder.toFile());
        alice = server.join("alice");
        bob = server.join("bob");
    }

    static String last(Player player) {
        List<String> messages = player.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    String message(String key, String name) {
        return plugin.getMessage(key, "{player}", name);
    }

    @Test
    void startWiresCommandsFromConfig() throws Exception {
        start();
        server.dispatch(alice, "/invview");
        assertEquals("\u00a7cPlease name a player.", last(alice));
        List<String> console = new ArrayList<>();
        server.dispatch(console::add, "/invview bob");
        assertEquals(List.of("This command can only be used by players."), console);
    }

    @Test
    void requestReachesTargetOnce() throws Exception {
        start();
        server.dispatch(alice, "/invrequest bob");
        assertEquals("\u00a7aRequest sent to \u00a7ebob\u00a7a.", last(alice));
        assertEquals(message("request-received", "alice"), last(bob));
        server.dispatch(alice, "/invrequest bob");
        assertEquals(message("request-already-pending", "bob"), last(alice));
    }
}
