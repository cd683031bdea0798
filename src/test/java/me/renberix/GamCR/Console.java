package me.renberix.GamCR;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.ConsoleServer;

/**
 * Test helper: the plug-in in the stand-in server on a server folder, the shipped config.yml
 * changed by the given "key: value" lines. One per test class, since the plug-in's state is static.
 */
class Console {
	final File dataFolder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	final ConsoleServer server;

	Console(File serverFolder, String... settings) throws Exception {
		dataFolder = new File(serverFolder, "plugins/GamCR");
		if (settings.length > 0) {
			String config = new String(getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), StandardCharsets.UTF_8);
			for (String setting : settings) {
				config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
			}
			dataFolder.mkdirs();
			Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
		}
		server = new ConsoleServer(serverFolder, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** Runs the console lines and returns what they printed. */
	String run(String... lines) {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		return output.toString(StandardCharsets.UTF_8);
	}

	/** The first match of the pattern's group in a console output; fails the test when none. */
	static String find(String regex, String output) {
		Matcher matcher = Pattern.compile(regex).matcher(output);
		if (!matcher.find()) {
			throw new AssertionError("no " + regex + " in:\n" + output);
		}
		return matcher.group(1);
	}

	FileConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder, name));
	}
}
