/*
 * Checks that Angles.normalize turns from the player's view toward a target the short way in whole
 * mouse steps, clamps pitch, and returns an already normalized result as is.
 */
package dralanor.protocol.group_m;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnglesTest {
    @Test
    void normalizeTurnsTheShortWayInWholeSensitivityStepsAndKeepsPitchInRange(@TempDir File dir) {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        // Sensitivity 0.5 moves the view in steps of 0.15 degrees.
        mc.gameSettings.mouseSensitivity = 0.5F;
        mc.thePlayer.rotationYaw = 170.3F;
        mc.thePlayer.rotationPitch = 10.0F;

        // From yaw 170.3 the target -170 is -340.3 one way and +19.7 the other. 19.7 / 0.15 is
        // about 131.3, giving 131 steps, so yaw lands at 189.95 and is not wrapped back below 180.
        Angles angles = new Angles(-170.0F, 120.0F).normalize();
        // +19.7 degrees round the back, snapped to 131 steps.
        assertEquals(170.3F + 131 * 0.15F, angles.getYaw(), 1.0E-3F);
        // The target pitch of 120 is clamped to 90.
        assertEquals(90.0F, angles.getPitch());
        assertSame(angles, angles.normalize());
    }
}
