// Stand-in of the game server: the kind of data an entity holds in a store.
package com.hypixel.hytale.component;

public interface Component<S> {
}
