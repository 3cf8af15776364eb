package dralanor.protocol.group_m;

public record RotationDelta(float deltaYaw, float deltaPitch) {

    public float magnitude() {
        return (float) Math.hypot(deltaYaw, deltaPitch);
    }
}
