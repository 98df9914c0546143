//Stand-in for the Bukkit server API: a player on the server
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    public Player(String name) {
        super(name);
    }

    public String getDisplayName() {
        return getName();
    }
}
