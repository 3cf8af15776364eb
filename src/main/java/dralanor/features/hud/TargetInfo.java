package dralanor.features.hud;

/**
 * What the target HUD shows of its target: name, health and max health in points, distance in
 * blocks, and whether the fight is being won.
 */
public record TargetInfo(String name, float health, float max, float distance, String status) {
}
