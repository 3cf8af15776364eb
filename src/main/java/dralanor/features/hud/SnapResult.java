package dralanor.features.hud;

/**
 * Where a dragged HUD element lands: its top-left corner after snapping, and the guide line it
 * snapped to on each axis (NaN on an axis that did not snap).
 */
public record SnapResult(float x, float y, float guideX, float guideY) {
}
