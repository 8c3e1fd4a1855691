// Part of the stand-in backend (see Backend.java): the image and video upload hosts that the app posts to.
package backend;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** Keeps each uploaded file and answers the URLs it is served at; an upload without its files fails (result 1). */
class Uploads {

	private final Backend backend;

	Uploads(Backend backend) {
		this.backend = backend;
	}

	void handle(Call call, String path) throws Exception {
		ObjectNode answer = Call.JSON.createObjectNode();
		answer.put("result", "0");
		if (call.files.containsKey("file")) {
			String url = keep(call.files.get("file"), "jpg");
			answer.put("bigfile", url);
			answer.put("smallfile", url);
		} else if (path.endsWith("uploadbatch.ashx") && call.files.containsKey("file1")) {
			ArrayNode list = answer.putArray("file");
			for (int i = 1; call.files.containsKey("file" + i); i++) {
				String url = keep(call.files.get("file" + i), "jpg");
				ObjectNode row = list.addObject();
				row.put("bigfile", url);
				row.put("smallfile", url);
			}
		} else if (call.files.containsKey("file[0]") && call.files.containsKey("file[1]")) {
			answer.put("picfile", keep(call.files.get("file[0]"), "jpg"));
			answer.put("videofile", keep(call.files.get("file[1]"), "mp4"));
		} else {
			answer.put("result", "1");
		}
		call.raw(answer);
	}

	private String keep(byte[] content, String ext) {
		String name = backend.store.nextId() + "." + ext;
		backend.store.files.put(name, content);
		return backend.url() + "/files/" + name;
	}
}
