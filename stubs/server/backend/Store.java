// Part of the stand-in backend (see Backend.java): the data it holds, seeded from stubs/server/seed.json and kept in
// memory.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The seeded collections (users, forums, threads, ...) as JSON nodes that the handlers read and change. */
public class Store {

	public final ObjectNode data = Call.JSON.createObjectNode();
	/** Uploaded files by name, served back under /files/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String host;
	private int lastId;

	Store(String host) throws IOException {
		this.host = host;
		reset();
	}

	/**
	 * Goes back to the seed: the collections of every file in stubs/server/seed, one file an area. Its image URLs name
	 * the server as {host}, and {date+N} is the day N days from today (yyyy-MM-dd), so that events lie ahead.
	 */
	public synchronized void reset() throws IOException {
		data.removeAll();
		File[] seeds = new File("stubs/server/seed").listFiles();
		Arrays.sort(seeds);
		for (File f : seeds) {
			String seed = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{host}", host);
			Matcher date = Pattern.compile("\\{date\\+(\\d+)\\}").matcher(seed);
			StringBuffer dated = new StringBuffer();
			while (date.find()) {
				date.appendReplacement(dated, LocalDate.now().plusDays(Integer.parseInt(date.group(1))).toString());
			}
			data.putAll((ObjectNode) Call.JSON.readTree(date.appendTail(dated).toString()));
		}
		files.clear();
		lastId = 10000;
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
