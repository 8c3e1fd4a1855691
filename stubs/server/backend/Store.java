// Part of the stand-in backend (see Backend.java): the data it holds, seeded from stubs/server/seed.json and kept in
// memory.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The seeded collections (users, forums, threads, ...) as JSON nodes that the handlers read and change. */
public class Store {

	public final ObjectNode data;
	/** Uploaded files by name, served back under /files/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int lastId = 10000;

	/** Reads the seed; its image URLs name the server as {host}. */
	Store(String host) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		data = (ObjectNode) Call.JSON.readTree(seed.replace("{host}", host));
	}

	public ArrayNode list(String name) {
		if (!data.has(name)) {
			data.putArray(name);
		}
		return (ArrayNode) data.get(name);
	}

	public ObjectNode object(String name) {
		return (ObjectNode) data.get(name);
	}

	/** The row of a list whose key holds the value, or null. */
	public ObjectNode find(String listName, String key, String value) {
		for (JsonNode row : list(listName)) {
			if (row.path(key).asText().equals(value)) {
				return (ObjectNode) row;
			}
		}
		return null;
	}

	public ObjectNode user(int uid) {
		return find("users", "uid", String.valueOf(uid));
	}

	/** Removes the rows of a list whose key holds the value; true when one was removed. */
	public boolean remove(String listName, String key, String value) {
		boolean removed = false;
		for (Iterator<JsonNode> it = list(listName).iterator(); it.hasNext();) {
			if (it.next().path(key).asText().equals(value)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	/** A new id, greater than every seeded one. */
	public synchronized int nextId() {
		return ++lastId;
	}

	/** A user's avatar until one is uploaded: a solid square in a colour of its own. */
	static byte[] placeholder(int uid) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((uid * 0.37f) % 1f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
