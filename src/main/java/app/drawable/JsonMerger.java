package app.drawable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {

	// Combines two JSONObjects into a new one; keys of the second override those of the first.
	public static JSONObject merge(JSONObject first, JSONObject second) {
		JSONObject merged = new JSONObject();
		try {
			for (JSONObject source : new JSONObject[]{first, second}) {
				if (source == null) continue;
				Iterator keys = source.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					merged.put(key, source.get(key));
				}
			}
		} catch (JSONException e) {
			Logger2.logThrowable(e);
		}
		return merged;
	}
}
