// Stand-in for a server's console (see README): loads the plug-in jar named on the command line
// and plays the server, one typed line at a time, printing what players are told and see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()),
                new File("plugins"));
        CommandSender console = message -> System.out.println("[console] " + ChatColor.stripColor(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ");
            Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
            try {
                if (words[0].startsWith("/")) {
                    server.dispatch(console, line.trim());
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    server.dispatch(server.getPlayerExact(words[0]), line.trim().substring(words[0].length() + 1));
                } else switch (words[0]) {
                    case "" -> { }
                    case "join" -> server.join(words[1]);
                    case "quit" -> server.quit(player);
                    case "tab" -> System.out.println("[" + words[1] + "] tab: "
                            + server.tabComplete(player, line.substring(line.indexOf('/'))));
                    case "give" -> player.getInventory().addItem(new ItemStack(words[2], Integer.parseInt(words[3])));
                    case "click" -> server.click(player, Integer.parseInt(words[2]));
                    case "inv" -> System.out.println("[" + words[1] + "] has " + player.getInventory());
                    case "op" -> player.setOp(true);
                    case "perm" -> player.setPermission(words[2], Boolean.parseBoolean(words[3]));
                    case "tick" -> server.getScheduler().tick(Long.parseLong(words[1]));
                    default -> System.out.println("Unknown line: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        server.stop();
    }
}
