//Stand-in for the Bukkit server API: the console (no name) or a player, who is sent messages
package org.bukkit.command;

public class CommandSender {

    private final String name;

    //The console is an operator
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
        op = name == null;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    //Permissions default to operators only
    public boolean hasPermission(String permission) {
        // The permission name is ignored, unlike Bukkit, which checks it.
        return op;
    }

    public void sendMessage(String message) {
        System.out.println(name == null ? message : "[to " + name + "] " + message);
    }
}
