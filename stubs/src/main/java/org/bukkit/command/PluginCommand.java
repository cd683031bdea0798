// Stand-in for the Bukkit API's PluginCommand: a plug-in's command, with the executor set for it.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** The executor set, or null: the host then hands the command to the plug-in itself. */
	public CommandExecutor getExecutor() {
		return executor;
	}
}
