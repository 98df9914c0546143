//Stand-in for a Bukkit server: loads the plug-in from plugin.yml and reads players and commands from a console
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    //Runs scheduled tasks, 20 ticks a second
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    //Folder that holds each plug-in's data folder
    public final File pluginsFolder;

    private final PluginManager pluginManager = new PluginManager();

    private final CommandSender console = new CommandSender(null);

    private final Map<String, Player> players = new HashMap<>();

    private final JavaPlugin plugin;

    //Loads the plug-in named by plugin.yml on the classpath and enables it
    public Server(File pluginsFolder) throws Exception {
        this.pluginsFolder = pluginsFolder;
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    //One console line: "<name> <message>", "<name> /<command> [args]" or "/<command> [args]"
    public void handle(String line) {
        if (line.startsWith("/")) {
            String[] words = line.substring(1).split(" ");
            // Here /op is handled directly for any console line, while a real server runs it as a
            // command with its own permission check.
            if (words[0].equals("op") && words.length > 1) {
                player(words[1]).setOp(true);
            } else {
                runCommand(console, words);
            }
            return;
        }
        int space = line.indexOf(' ');
        if (space <= 0 || space == line.length() - 1) {
            return;
        }
        Player player = player(line.substring(0, space));
        String message = line.substring(space + 1);
        if (message.startsWith("/")) {
            runCommand(player, message.substring(1).split(" "));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // A real server formats the line with the event's format string and sends it to each
            // recipient; this stub prints "<name> message" straight to standard output.
            System.out.println("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }

    //Disables the plug-in and ends its scheduled tasks
    public void stop() {
        // Only the plug-in is disabled and the scheduler stopped; a real Server.stop shuts down
        // the whole server.
        plugin.onDisable();
        scheduler.shutdownNow();
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private void runCommand(CommandSender sender, String[] words) {
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("/stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }
}
