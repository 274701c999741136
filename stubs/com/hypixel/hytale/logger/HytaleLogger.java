// Stand-in of the game server: its log, on standard error.
package com.hypixel.hytale.logger;

public class HytaleLogger {
	private final String name;

	private HytaleLogger(String name) {
		this.name = name;
	}

	public static HytaleLogger forEnclosingClass() {
		return new HytaleLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getSimpleName());
	}

	public Api atInfo() {
		return new Api("INFO");
	}

	public Api atSevere() {
		return new Api("SEVERE");
	}

	public class Api {
		private final String level;

		private Api(String level) {
			this.level = level;
		}

		public void log(String format, Object... args) {
			System.err.println("[" + level + "] " + name + ": " + String.format(format, args));
		}
	}
}
