//Stand-in for the Bukkit server API: a command that a plug-in declares in plugin.yml
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Without setExecutor nothing runs, unlike Bukkit, which falls back to the plug-in.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
