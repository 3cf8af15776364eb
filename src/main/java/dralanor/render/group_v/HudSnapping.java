/*
 * Each axis is snapped separately. For each axis, candidates lists the positions the dragged box's
 * start may take, each with the line to show, and nearest picks the closest one within the snap
 * distance. The result holds either the snapped position or the unchanged one, plus a guide
 * coordinate that is NaN when that axis did not snap. drawGuides then draws a full-length line in
 * the primary colour for each guide that is not NaN.
 */
package dralanor.render.group_v;

import java.util.List;

import dralanor.features.hud.SnapResult;
import dralanor.render.Render2D;
import dralanor.theme.ThemeManager;

/**
 * Snapping for dragged HUD elements: screen edges and centre, and the edges and centres of the
 * other elements, with guide lines drawn while dragging.
 */
public final class HudSnapping {
	/**
	 * No snap and no guides.
	 */
	public static final SnapResult NONE = new SnapResult(0f, 0f, Float.NaN, Float.NaN);
	
	/**
	 * A candidate within this distance of the dragged corner is taken.
	 */
	private static final float SNAP_DISTANCE = 5f;
	private static final float GUIDE_WIDTH = 1f;
	private static final float GUIDE_ALPHA = 0.6f;
	
	private HudSnapping() {}
	
	/**
	 * Snaps the top-left corner (x, y) of a w by h box. others holds {x, y, w, h} boxes.
	 */
	public static SnapResult snap(float x, float y, float w, float h, float screenW, float screenH, float padding, List<float[]> others) {
		// In each box, indices 0 and 2 are x and width, and 1 and 3 are y and height.
		Snap snapX = nearest(x, candidates(w, screenW, padding, others, 0, 2));
		Snap snapY = nearest(y, candidates(h, screenH, padding, others, 1, 3));
		return new SnapResult(snapX == null ? x : snapX.position(), snapY == null ? y : snapY.position(),
				snapX == null ? Float.NaN : snapX.guide(), snapY == null ? Float.NaN : snapY.guide());
	}
	
	public static void drawGuides(Render2D render, float screenW, float screenH, SnapResult snap) {
		int color = ThemeManager.withAlpha(ThemeManager.getPalette().primary(), GUIDE_ALPHA);
		if (!Float.isNaN(snap.guideX()))
			render.roundedRect(snap.guideX() - GUIDE_WIDTH / 2f, 0f, GUIDE_WIDTH, screenH, 0f, color);
		if (!Float.isNaN(snap.guideY()))
			render.roundedRect(0f, snap.guideY() - GUIDE_WIDTH / 2f, screenW, GUIDE_WIDTH, 0f, color);
	}
	
	/**
	 * Positions on one axis, where pos and size index into the {x, y, w, h} boxes.
	 */
	private static Snap[] candidates(float size, float screenSize, float padding, List<float[]> others, int pos, int len) {
		// Three screen candidates, then five for each other box.
		Snap[] result = new Snap[3 + others.size() * 5];
		// Screen start, end and centre.
		result[0] = new Snap(padding, padding);
		// This start puts the box's far edge at the padding from the screen's end, and the guide
		// marks that edge.
		result[1] = new Snap(screenSize - padding - size, screenSize - padding);
		result[2] = new Snap((screenSize - size) / 2f, screenSize / 2f);
		int i = 3;
		for (float[] box : others) {
			float start = box[pos];
			float end = box[pos] + box[len];
			// Aligned with the other box's edges and centre, or placed against either side.
			result[i++] = new Snap(start, start);
			result[i++] = new Snap(end - size, end);
			// Centres line up. For a box at 100 with width 40 and a dragged size of 20, the guide
			// is 120 and the start is 110.
			result[i++] = new Snap(start + box[len] / 2f - size / 2f, start + box[len] / 2f);
			result[i++] = new Snap(end, end);
			result[i++] = new Snap(start - size, start);
		}
		return result;
	}
	
	private static Snap nearest(float value, Snap[] candidates) {
		Snap best = null;
		float bestDistance = SNAP_DISTANCE;
		for (Snap candidate : candidates) {
			float distance = Math.abs(candidate.position() - value);
			// Using <= lets a later candidate at equal distance replace an earlier one, so on a
			// tie the last in the array wins. A distance of exactly 5 still snaps.
			if (distance <= bestDistance) {
				best = candidate;
				bestDistance = distance;
			}
		}
		return best;
	}
	
	/**
	 * Pairs a position with its guide value and has no behaviour.
	 */
	private record Snap(float position, float guide) {
	}
	
}
