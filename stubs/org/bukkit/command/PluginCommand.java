// Stand-in for Bukkit's PluginCommand: a plugin.yml command; when its executor returns false the usage is sent.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) { this.usage = usage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done && usage != null) for (String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
        return done;
    }
}
