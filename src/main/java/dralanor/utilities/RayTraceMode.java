/*
 * isCollider is passed to World.rayTraceBlocks as the flag that skips blocks lacking a collision
 * box, which COLLIDER sets and OUTLINE clears.
 */
package dralanor.utilities;

public enum RayTraceMode {

    OUTLINE(false),
    COLLIDER(true);

    private final boolean collider;

    RayTraceMode(boolean collider) {
        this.collider = collider;
    }

    public boolean isCollider() {
        return collider;
    }

}
