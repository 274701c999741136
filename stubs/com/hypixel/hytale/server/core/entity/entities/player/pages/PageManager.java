// Stand-in of the game server: the player's open page, what the client typed into it, and the
// events that the client's clicks send it.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bson.BsonDocument;
import org.bson.BsonString;

public class PageManager {
	InteractiveCustomUIPage<?> page;
	private Ref<EntityStore> ref;
	private Store<EntityStore> store;
	private UIEventBuilder events;
	private final Map<String, String> inputs = new HashMap<>();

	public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
		this.page = page;
		this.ref = ref;
		this.store = store;
		page.manager = this;
		inputs.clear();
		System.out.println("page: open " + page.getClass().getSimpleName() + " (" + page.lifetime + ")");
		show();
	}

	public void type(String element, String text) {
		inputs.put(element, text);
	}

	/** The data bound to the element, with the typed values, goes to the open page. */
	public void click(String selector) {
		EventData data = page == null ? null : events.bindings.get(selector);
		if (data == null) {
			throw new IllegalArgumentException("nothing on the open page is bound to " + selector);
		}
		BsonDocument document = new BsonDocument();
		data.entries.forEach((key, value) -> document.put(key, new BsonString(
				key.startsWith("@") ? inputs.getOrDefault(value.substring(0, value.indexOf('.')), "") : value)));
		handle(page, document);
	}

	private <T> void handle(InteractiveCustomUIPage<T> target, BsonDocument document) {
		target.handleDataEvent(ref, store, target.eventDataCodec.decode(document));
	}

	void show() {
		UICommandBuilder commands = new UICommandBuilder();
		events = new UIEventBuilder();
		page.build(ref, commands, events, store);
		commands.send("page", new HashSet<>(), events);
	}

	void close(InteractiveCustomUIPage<?> closing) {
		if (page == closing) {
			page = null;
			System.out.println("page: closed");
		}
	}
}
