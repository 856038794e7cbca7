/*
 * Java serialization writes the object graph to bytes, which Base64 turns into one text value, and
 * deserialize runs the same steps in reverse. Only objects whose whole graph is Serializable can
 * be written.
 */
package com.alrilix.framework.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string for preferences, and back.
 */
public class Serializer {

	/**
	 * null is serialized too, and reads back as null. Returns null if writing fails.
	 */
	public static String serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An empty or unreadable string gives null.
	 */
	public static Object deserialize(String serialized) {
		if (serialized == null || serialized.length() == 0)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP)));
			// The caller must cast the result. A stored class whose serialVersionUID has changed
			// fails here and gives null.
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
