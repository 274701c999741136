// Stand-in of the game server: the codec of a position.
package com.hypixel.hytale.math.vector;

import com.hypixel.hytale.codec.Codec;

import org.bson.BsonDocument;
import org.bson.BsonDouble;
import org.joml.Vector3d;

public final class Vector3dUtil {
	public static final Codec<Vector3d> CODEC = Codec.of(
			vector -> new BsonDocument("X", new BsonDouble(vector.x)).append("Y", new BsonDouble(vector.y))
					.append("Z", new BsonDouble(vector.z)),
			bson -> new Vector3d(bson.asDocument().getNumber("X").doubleValue(), bson.asDocument().getNumber("Y").doubleValue(),
					bson.asDocument().getNumber("Z").doubleValue()));
}
