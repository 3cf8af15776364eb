/*
 * Static registry of named HUD boxes for snapping. Elements register their current bounds under a
 * name, and a dragged element asks for every box except its own, which is the list of {x, y, w, h}
 * arrays that HudSnapping.snap takes.
 */
package dralanor.render.group_v;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SnapTargets {
	/**
	 * Insertion-ordered, so valuesExcept lists boxes in registration order. Re-registering a name
	 * replaces its box but keeps its first position.
	 */
	private static final Map<String, float[]> BOUNDS = new LinkedHashMap<>();
	
	private SnapTargets() {}
	
	/**
	 * The list is new on each call but holds the stored arrays themselves. A later register under
	 * the same name stores a new array and leaves the old one unchanged.
	 */
	public static List<float[]> valuesExcept(String excludedName) {
		var result = new ArrayList<float[]>(BOUNDS.size());
		for (var entry : BOUNDS.entrySet()) {
			if (entry.getKey().equals(excludedName))
				continue;
			result.add(entry.getValue());
		}
		return result;
	}
	
	public static void register(String name, float x, float y, float width, float height) {
		// Stored as {x, y, width, height}.
		BOUNDS.put(name, new float[]{x, y, width, height});
	}
	
	/**
	 * Removing a name that is not registered does nothing.
	 */
	public static void remove(String name) {
		BOUNDS.remove(name);
	}
	
}
