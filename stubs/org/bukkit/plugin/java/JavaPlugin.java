//Stand-in for the Bukkit server API: the base of a plug-in's main class, with its config.yml and commands
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;

    private File dataFolder;

    private final Map<String, PluginCommand> commands = new HashMap<>();

    private FileConfiguration config;

    //Called by the server once it has created the plug-in from its plugin.yml
    public final void init(Server server, Map<String, Object> description) {
        this.server = server;
        dataFolder = new File(server.pluginsFolder, (String) description.get("name"));
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object name : ((Map<?, ?>) declared).keySet()) {
                commands.put(name.toString(), new PluginCommand());
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    //Null unless plugin.yml declares the command
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    //Reads config.yml from the data folder, or the bundled one while that does not exist
    public void reloadConfig() {
        // Bukkit also sets the bundled config.yml as defaults, so missing keys fall back to it.
        // Here a key missing from the file gives null or 0.
        File file = configFile();
        try (InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : bundledConfig();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config = new FileConfiguration(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    //Copies the bundled config.yml into the data folder unless it is there already
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) {
            return;
        }
        try (InputStream in = bundledConfig()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }
}
