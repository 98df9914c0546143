/*
 * Handles the reload command: a player holding the cfreload permission makes Main re-read its
 * config, and any other player gets a refusal.
 */
package com.galrario.commands;

import com.galrario.Main;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ReloadConfig implements CommandExecutor {

    FileConfiguration config = Main.plugin.config;

    File cFile;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players, such as the console, get no reply, and returning true
        // still keeps Bukkit from printing the usage text.
        if (sender instanceof Player) {
            if (sender.hasPermission("cfreload")) {
                Main.plugin.ReloadConfig();
                System.out.println("ChatFormat Reloaded");
                sender.sendMessage("ChatFormat Reloaded");
            } else {
                sender.sendMessage("Missing Permission");
            }
        }
        return true;
    }
}
