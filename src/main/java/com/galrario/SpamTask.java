package com.galrario;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled per message by ChatFormat; when it fires it clears the shared spam map, ending the
 * block.
 */
public class SpamTask extends BukkitRunnable{
    private final JavaPlugin plugin;

    //new object
    ChatFormat chatFormat = new ChatFormat();

    Map map;

    Player player;

    public SpamTask(JavaPlugin plugin, Map _map, Player _player) {
        this.plugin = plugin;
        map = _map;
        player = _player;
        //Linked to spamTask in chat format
    }

    public void run() {
        //runs the disable spam function
        chatFormat.SpamDisable(map, player);
    }
}
