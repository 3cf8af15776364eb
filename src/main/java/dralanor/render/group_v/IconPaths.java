package dralanor.render.group_v;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IconPaths {
	/**
	 * Insertion-ordered, so valuesExcept lists boxes in registration order. Re-registering a name
	 * replaces its box but keeps its first position.
	 */
	private static final Map<String, float[]> ICON_PATHS = new LinkedHashMap<>();
	
	private IconPaths() {}
	
	public static List<float[]> valuesExcept(String excludedIconName) {
		var result = new ArrayList<float[]>(ICON_PATHS.size());
		for (var entry : ICON_PATHS.entrySet()) {
			if (entry.getKey().equals(excludedIconName))
				continue;
			result.add(entry.getValue());
		}
		return result;
	}
	
	public static void register(String name, float viewBoxX, float viewBoxY, float viewBoxWidth, float viewBoxHeight) {
		// Stored as {x, y, width, height}.
		ICON_PATHS.put(name, new float[]{viewBoxX, viewBoxY, viewBoxWidth, viewBoxHeight});
	}
	
	public static void remove(String name) {
		ICON_PATHS.remove(name);
	}
	
}
