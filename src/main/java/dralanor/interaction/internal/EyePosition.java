package dralanor.interaction.internal;

import lombok.Getter;

import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;

public class EyePosition implements MinecraftAccess {

    @Getter
    private final Vec3 position;
    @Getter
    private final boolean sneaking;

    public EyePosition(Vec3 position) {
        this(position, mc.thePlayer != null && mc.thePlayer.isSneaking());
    }

    public EyePosition(Vec3 position, boolean sneaking) {
        this.position = position;
        this.sneaking = sneaking;
    }

    public float getEyeHeight() {
        return eyeHeight(sneaking);
    }

    public Vec3 getEyeVec() {
        return position.add(0, getEyeHeight(), 0);
    }

    private static final float STANDING_EYE_HEIGHT = 1.62f;
    private static final float SNEAKING_EYE_HEIGHT = 1.54f;

    public static float eyeHeight(boolean isSneaking) {
        return isSneaking ? SNEAKING_EYE_HEIGHT : STANDING_EYE_HEIGHT;
    }
}
