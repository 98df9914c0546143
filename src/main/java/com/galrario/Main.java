/*
 * Loads the plugin's settings from config.yml into public fields and exposes the instance through
 * the static plugin field, from which the chat listener reads those values on each message.
 * onEnable caches the settings, then registers the chat listener and the reload command, and
 * ReloadConfig re-reads the same four keys when that command runs.
 */
package com.galrario;

import com.galrario.commands.ReloadConfig;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {


    public static Main plugin;

    public FileConfiguration config;

    public File cFile;

    public int counter;

    public int limitForCharFormat;

    public int spamTimer;

    public String msgSpam;


    @Override
    public void onEnable() {
        config = this.getConfig();
        cFile = new File(getDataFolder(), "config.yml");
        // Must be set before the listener and the command executor below are constructed, since
        // their field initializers read Main.plugin.
        plugin = this;
        // Writes the bundled default config.yml only when none exists yet.
        saveDefaultConfig();
        counter = config.getInt("Caps");
        limitForCharFormat = config.getInt("LimitForCharacterFormatEnable");
        spamTimer = config.getInt("SpamTimer");
        msgSpam = config.getString("SpamMessage");

        //Registers chat format events
        getServer().getPluginManager().registerEvents(new ChatFormat(), this);
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[ChatFormat]: Plugin is enabled!");
        this.getCommand("chatformat_reload").setExecutor(new ReloadConfig());
    }

    //Reloads the config and its cached values
    public void ReloadConfig() {
        this.reloadConfig();
        this.saveConfig();
        config = this.getConfig();
        // A missing numeric key reads as 0.
        counter = config.getInt("Caps");
        limitForCharFormat = config.getInt("LimitForCharacterFormatEnable");
        spamTimer = config.getInt("SpamTimer");
        msgSpam = config.getString("SpamMessage");
    }

    // Fired when plugin is disabled
    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ChatFormat]: Plugin is Disabled!");
    }
}
