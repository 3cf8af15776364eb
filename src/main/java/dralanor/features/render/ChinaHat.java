package dralanor.features.render;

import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.Vec3;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.group_i.ChinaHatRenderer;
import dralanor.render.group_i.ChinaHatStyle;
import dralanor.render.group_i.HatColorMode;
import dralanor.render.group_i.HatPose;

public class ChinaHat extends Module {
    /**
     * The head turns about the neck, 1.5 blocks above the feet, and its top is 0.5 above that.
     */
    private static final float NECK_HEIGHT = 1.5f;
    private static final float HEAD_TOP = 0.5f;
    /**
     * The colours and the trail go once around the rim every 3 seconds.
     */
    private static final long TURN_MILLIS = 3000L;

    public final NumberSetting radius = new NumberSetting("Radius", 0.7, 0.3, 1.5, 0.05);
    public final NumberSetting height = new NumberSetting("Height", 0.3, 0.1, 1, 0.05);
    public final EnumSetting<HatColorMode> colors = new EnumSetting<>("Colors", HatColorMode.GRADIENT);
    public final ColorSetting color = new ColorSetting("Color", 0xFF6750A4, false, true);
    public final ColorSetting secondColor = new ColorSetting("Second color", 0xFF4FC3F7, false, false);
    public final NumberSetting opacity = new NumberSetting("Opacity", 0.6, 0.1, 1, 0.05);
    public final BooleanSetting glow = new BooleanSetting("Glow", true);
    public final BooleanSetting trail = new BooleanSetting("Trail", true);
    public final NumberSetting trailSpan = new NumberSetting("Trail span", 120, 10, 360, 5).withSuffix("°")
            .visibleWhen(trail::isEnabled);
    public final BooleanSetting throughWalls = new BooleanSetting("Through walls", false);

    private final ChinaHatRenderer renderer = new ChinaHatRenderer();

    public ChinaHat() {
        super("ChinaHat", "Draws a hat on your head", ModuleCategory.RENDER);
    }

    /**
     * Switching the module on again also brings back a renderer that stopped after a failure.
     */
    @Override
    protected void onEnable() {
        renderer.enable();
    }

    /**
     * Draws the hat on the own head in the third person views; in first person the head is behind
     * the camera.
     */
    public void render(float partialTicks) {
        EntityPlayerSP player = mc.thePlayer;
        if (player == null || mc.gameSettings.thirdPersonView == 0) return;
        float spin = (float) (Math.PI * 2) * (System.currentTimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        Vec3 pivot = new Vec3(
                player.prevPosX + (player.posX - player.prevPosX) * partialTicks,
                player.prevPosY + (player.posY - player.prevPosY) * partialTicks + NECK_HEIGHT,
                player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks);
        float yaw = player.prevRotationYaw + (player.rotationYaw - player.prevRotationYaw) * partialTicks;
        float pitch = player.prevRotationPitch + (player.rotationPitch - player.prevRotationPitch) * partialTicks;
        ChinaHatStyle style = new ChinaHatStyle(radius.getFloat(), height.getFloat(), colors.getValue(), color.getColor(),
                secondColor.getColor(), spin, opacity.getFloat(), glow.isEnabled(), trail.isEnabled(),
                (float) Math.toRadians(trailSpan.getValue()), 0f, throughWalls.isEnabled());
        renderer.render(partialTicks, List.of(new HatPose(pivot, HEAD_TOP, yaw, pitch, spin)), style);
    }
}
