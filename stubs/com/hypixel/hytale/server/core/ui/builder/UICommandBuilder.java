// Stand-in of the game server: the commands of a page or HUD, printed as the client receives
// them, with an error line for a document missing from the plug-in's resources or an element in none shown.
package com.hypixel.hytale.server.core.ui.builder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UICommandBuilder {
	private static final Pattern ELEMENT = Pattern.compile("#(\\w+)");
	private final List<String[]> commands = new ArrayList<>();

	public void append(String document) {
		commands.add(new String[] {"append ", "", document});
	}

	public void append(String selector, String document) {
		commands.add(new String[] {"append ", selector + " ", document});
	}

	public void set(String selector, Object value) {
		commands.add(new String[] {"set ", selector, " = " + value});
	}

	/** Sends to the client part named by {@code to}; {@code elements} gathers those of the shown documents. */
	public void send(String to, Set<String> elements, UIEventBuilder events) {
		for (String[] command : commands) {
			System.out.println(to + ": " + command[0] + command[1] + command[2]);
			if (command[0].equals("append ")) {
				try (InputStream in = getClass().getClassLoader().getResourceAsStream("Common/UI/Custom/" + command[2])) {
					if (in == null) {
						System.out.println("error: " + to + ": " + command[2] + " is not in the plug-in's resources");
						continue;
					}
					ELEMENT.matcher(new String(in.readAllBytes())).results().forEach(element -> elements.add(element.group(1)));
				} catch (IOException error) {
					throw new IllegalStateException(error);
				}
			}
			check(to, command[1], elements);
		}
		if (events != null) {
			events.bindings.forEach((selector, data) -> {
				System.out.println(to + ": bind " + events.types.get(selector) + " " + selector + " " + data.entries);
				check(to, selector, elements);
			});
		}
	}

	private static void check(String to, String selector, Set<String> elements) {
		Matcher matcher = ELEMENT.matcher(selector);
		while (matcher.find()) {
			if (!elements.contains(matcher.group(1))) {
				System.out.println("error: " + to + ": #" + matcher.group(1) + " is in none of its documents");
			}
		}
	}
}
