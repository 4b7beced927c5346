/*
 * Tests the plug-in end to end through the Server from the stubs folder. Each test writes a
 * config.yml into a temporary plugins folder, loads the plug-in from plugin.yml and joins alice
 * and bob, with bob holding three diamonds. It then types commands, asks for tab completions,
 * clicks slots and advances the scheduler. It checks mostly the last chat line each player
 * received. Most expected texts are built through getMessage, so they follow config.yml, while a
 * few literals pin the default wording and colours.
 */
package com.quavelio.quavelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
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
        // A setting replaces each line that starts with its key and a colon, so only top-level
        // keys match. For example, "request-timeout: 2" replaces the line beginning
        // "request-timeout:". A key that is not in the file is not added.
        List<String> config = new ArrayList<>(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()).lines().toList());
        for (String setting : settings) {
            config.replaceAll(line -> line.startsWith(setting.split(":")[0] + ":") ? setting : line);
        }
        Files.createDirectories(pluginsFolder.resolve("QuaveLio"));
        // Written before loading, so saveDefaultConfig finds a file already there and keeps these
        // settings instead of copying the jar's.
        Files.write(pluginsFolder.resolve("QuaveLio/config.yml"), config);
        server = new Server();
        plugin = (QuaveLioPlugin) server.load(getClass().getClassLoader(), pluginsFolder.toFile());
        alice = server.join("alice");
        bob = server.join("bob");
        // The diamonds land in bob's slot 0, which the view tests read and click.
        bob.getInventory().addItem(new ItemStack("DIAMOND", 3));
    }

    void type(Player player, String line) {
        server.dispatch(player, line);
    }

    /** Alice asks and bob accepts. */
    void grant() {
        type(alice, "/invrequest bob");
        type(bob, "/invaccept");
    }

    static String last(Player player) {
        List<String> messages = player.getMessages();
        // Gives null rather than throwing when the player has been told nothing.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    String message(String key, String name) {
        // Passing "" as the name leaves a message without {player} unchanged apart from colour.
        return plugin.getMessage(key, "{player}", name);
    }

    @Test
    void startWiresCommandsAndStopEndsTimers() throws Exception {
        start();
        type(alice, "/invview");
        assertEquals("\u00a7cPlease name a player.", last(alice));
        List<String> console = new ArrayList<>();
        // CommandSender has a single method, so console::add serves as a sender whose replies
        // collect in the list.
        server.dispatch(console::add, "/invview bob");
        assertEquals(List.of("This command can only be used by players."), console);

        type(alice, "/invrequest bob");
        // Stopping cancels the pending request's expiry timer, so after 1200 ticks alice's last
        // line is still request-sent.
        server.stop();
        server.getScheduler().tick(1200);
        assertEquals(message("request-sent", "bob"), last(alice));
    }

    @Test
    void requestReachesTargetOnce() throws Exception {
        start();
        type(alice, "/invrequest bob");
        assertEquals("\u00a7aRequest sent to \u00a7ebob\u00a7a.", last(alice));
        assertEquals(message("request-received", "alice"), last(bob));
        type(alice, "/invrequest bob");
        assertEquals(message("request-already-pending", "bob"), last(alice));
    }

    @Test
    void acceptGrantsAccessToTheChosenSender() throws Exception {
        start();
        grant();
        assertEquals(message("request-accepted", "bob"), last(alice));
        assertEquals(message("request-accepted-target", "alice"), last(bob));
        type(alice, "/invview bob");
        assertEquals(message("opened-inventory", "alice"), last(bob));

        Player carol = server.join("carol");
        type(alice, "/invrequest carol");
        type(bob, "/invrequest carol");
        // The prefix "A" matches alice regardless of case, and bob is left out because his name
        // does not match.
        assertEquals(List.of("alice"), server.tabComplete(carol, "/invaccept A"));
        // With two pending requests, a bare accept is refused and asks for a name, while "BOB"
        // picks bob's request regardless of case.
        type(carol, "/invaccept");
        assertEquals(message("request-from-multiple", ""), last(carol));
        type(carol, "/invaccept BOB");
        assertEquals(message("request-accepted", "carol"), last(bob));
    }

    @Test
    void denyDropsTheRequest() throws Exception {
        start();
        type(alice, "/invrequest bob");
        assertEquals(List.of("alice"), server.tabComplete(bob, "/invdeny A"));
        type(bob, "/invdeny");
        assertEquals(message("request-denied", "bob"), last(alice));
        assertEquals(message("request-denied-target", "alice"), last(bob));
        // After a denial the expiry no longer fires, so 1200 ticks later alice's last line is
        // still the denial.
        server.getScheduler().tick(1200);
        assertEquals(message("request-denied", "bob"), last(alice));
        type(bob, "/invaccept");
        assertEquals(message("no-pending-request", ""), last(bob));
    }

    @Test
    void viewOpensAProtectedCopyOnlyWithAccess() throws Exception {
        start();
        type(alice, "/invview bob");
        assertEquals(message("no-access", "bob"), last(alice));
        grant();
        assertEquals(List.of("bob"), server.tabComplete(alice, "/invview B"));
        type(alice, "/invview bob");
        Inventory copy = alice.getOpenInventory();
        assertEquals("\u00a78[\u00a76bob\u00a78] \u00a77Inventory", copy.getTitle());
        assertEquals("DIAMOND x3", String.valueOf(copy.getItem(0)));
        assertNotSame(bob.getInventory().getItem(0), copy.getItem(0));
        // Alice's own slot 0 stays empty, which shows the click in the copied view was cancelled.
        server.click(alice, 0);
        assertNull(alice.getInventory().getItem(0));

        // The joined name starts with a dot. The lines below check that both "carol" and ".Carol"
        // reach this player.
        Player carol = server.join(".carol");
        type(alice, "/invrequest carol");
        assertEquals(message("request-received", "alice"), last(carol));
        type(carol, "/invaccept");
        type(alice, "/invview .Carol");
        assertTrue(alice.getOpenInventory().getTitle().contains(".carol"));
    }

    @Test
    void takeAllowedOpensTheLiveInventory() throws Exception {
        // With allow-item-take on and alice an operator, the view opens bob's own inventory
        // object. A click therefore moves the diamonds out of bob's inventory into alice's.
        start("allow-item-take: true");
        alice.setOp(true);
        grant();
        type(alice, "/invview bob");
        assertSame(bob.getInventory(), alice.getOpenInventory());
        server.click(alice, 0);
        assertNull(bob.getInventory().getItem(0));
        assertEquals("DIAMOND x3", String.valueOf(alice.getInventory().getItem(0)));
    }

    @Test
    void quitDropsRequestsReceived() throws Exception {
        start();
        type(alice, "/invrequest bob");
        // Quitting drops the request bob received, so no expiry message reaches alice after 1200
        // ticks.
        server.quit(bob);
        server.getScheduler().tick(1200);
        assertEquals(message("request-sent", "bob"), last(alice));
    }

    @Test
    void requestExpiresAfterTimeout() throws Exception {
        start("request-timeout: 2");
        type(alice, "/invrequest bob");
        // A 2-second timeout is 40 ticks at 20 a second. After 39 ticks nothing has happened, and
        // the fortieth tick sends the expiry to both players.
        server.getScheduler().tick(39);
        assertEquals(message("request-sent", "bob"), last(alice));
        server.getScheduler().tick(1);
        assertEquals(message("request-expired-sender", "bob"), last(alice));
        assertEquals(message("request-expired-target", "alice"), last(bob));
        type(bob, "/invaccept");
        assertEquals(message("no-pending-request", ""), last(bob));
    }

    @Test
    void accessEndsAfterDuration() throws Exception {
        start("access-duration: 1");
        grant();
        // One second of access is 20 ticks, so the revocation arrives exactly on the twentieth
        // tick.
        server.getScheduler().tick(20);
        assertEquals(message("access-revoked", "bob"), last(alice));
        type(alice, "/invview bob");
        assertEquals(message("no-access", "bob"), last(alice));
    }

    @Test
    void zeroDurationKeepsAccess() throws Exception {
        // A duration of 0 sets no end, so access outlasts the same 20 ticks.
        start("access-duration: 0");
        grant();
        server.getScheduler().tick(20);
        type(alice, "/invview bob");
        assertEquals(message("opened-inventory", "alice"), last(bob));
    }
}
