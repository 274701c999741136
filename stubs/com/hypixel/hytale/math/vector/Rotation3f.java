// Stand-in of the game server: pitch, yaw and roll in degrees.
package com.hypixel.hytale.math.vector;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.math.Axis;

import org.bson.BsonDocument;
import org.bson.BsonDouble;

public class Rotation3f {
	public static final Rotation3f NaN = new Rotation3f(Float.NaN, Float.NaN, Float.NaN);
	public static final Codec<Rotation3f> CODEC = Codec.of(
			rotation -> new BsonDocument("Pitch", new BsonDouble(rotation.pitch)).append("Yaw", new BsonDouble(rotation.yaw))
					.append("Roll", new BsonDouble(rotation.roll)),
			bson -> new Rotation3f(angle(bson, "Pitch"), angle(bson, "Yaw"), angle(bson, "Roll")));

	private float pitch;
	private float yaw;
	private float roll;

	public Rotation3f(float pitch, float yaw, float roll) {
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
	}

	public Rotation3f(Rotation3f other) {
		this(other.pitch, other.yaw, other.roll);
	}

	public float getYaw() {
		return yaw;
	}

	public void addRotationOnAxis(Axis axis, float degrees) {
		switch (axis) {
			case X -> pitch += degrees;
			case Y -> yaw += degrees;
			case Z -> roll += degrees;
		}
	}

	private static float angle(org.bson.BsonValue bson, String key) {
		return (float) bson.asDocument().getNumber(key).doubleValue();
	}
}
