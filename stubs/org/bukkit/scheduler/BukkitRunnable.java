//Stand-in for the Bukkit server API: a task that the server's scheduler runs later
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    //Runs run() once on the server's scheduler thread after delay ticks, 50 ms each
    public void runTaskLater(JavaPlugin plugin, long delay) {
        // Unlike Bukkit, this returns no task and allows a second scheduling.
        plugin.getServer().scheduler.schedule(this, delay * 50, TimeUnit.MILLISECONDS);
    }
}
