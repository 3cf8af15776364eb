/*
 * Keeps one static rotation state for the local player and applies it each time update runs. A
 * caller asks for an override with setRotation. update then writes the target angles onto the
 * player and saves the real ones, so restoreRotation can put them back; restoreRotation therefore
 * has to run after update in the same cycle. When no override is set and RotationHandler has
 * active angles or a target, those angles win. Every path of update ends by passing the chosen yaw
 * and pitch to MovementRotation.
 */
package dralanor.events;

import lombok.Getter;

import net.minecraft.client.entity.EntityPlayerSP;

import dralanor.core.MinecraftAccess;
import dralanor.protocol.RotationHandler;
import dralanor.protocol.group_m.Angles;
import dralanor.utilities.PlayerUtils;

public class RotationManager implements MinecraftAccess {
    /**
     * Only setRotation and reset change this, and isFixingRotation is false whenever it is OFF.
     */
    private static RotationFixMode rotationFixMode = RotationFixMode.OFF;

    @Getter
    private static float yaw = 0f, pitch = 0f;

    @Getter
    private static boolean rotationApplied = false;

    private static boolean rotationRestorePending = false;
    private static float savedYaw = 0f, savedPitch = 0f;

    private static float reportedYaw = 0f, reportedPitch = 0f;
    private static boolean hasReportedRotation = false;

    @Getter
    private static boolean overriding = false;


    /**
     * Holds the last player object seen; a different instance makes update re-seed all angles from
     * it.
     */
    private static EntityPlayerSP entityPlayerSP = null;

    @Getter
    private static float targetYaw = 0f;

    @Getter
    private static float targetPitch = 0f;

    public static void restoreRotation() {
        // The flag is cleared before the null-player check, so a second call does nothing even if
        // no player exists.
        if (!rotationRestorePending) return;
        rotationRestorePending = false;

        if (mc.thePlayer == null) return;

        mc.thePlayer.rotationYaw = savedYaw;
        mc.thePlayer.rotationPitch = savedPitch;


    }

    public static boolean isFixingRotation() {
        return !hasAvailableAngles() && overriding && rotationFixMode != RotationFixMode.OFF && mc.thePlayer != null;
    }

    public static void update() {
        if (mc.thePlayer == null) return;

        // Re-seeding avoids carrying the previous player's angles and reported rotation onto the
        // new one.
        if (entityPlayerSP != mc.thePlayer) {
            entityPlayerSP = mc.thePlayer;

            yaw = mc.thePlayer.rotationYaw;
            pitch = mc.thePlayer.rotationPitch;

            reportedYaw = yaw;
            reportedPitch = pitch;
            hasReportedRotation = true;
            rotationApplied = false;
        }

        if (hasAvailableAngles()) {
            Angles angles = RotationHandler.INSTANCE.getActiveAngles();
            // hasAvailableAngles is also true when only a target is set, so active angles can be
            // null here; the player's own angles are used instead.
            if (angles == null) angles = PlayerUtils.getAngles(mc.thePlayer);

            // Handler angles take priority, so any saved angles from an earlier override are
            // dropped and restoreRotation will not overwrite these.
            rotationRestorePending = false;
            rotationApplied = true;
            yaw = angles.yaw();
            pitch = angles.pitch();

            MovementRotation.setRotation(yaw, pitch);
            return;
        }

        if (overriding) {


            if (hasReportedRotation) {

                // The player's last reported fields are set to the angles recorded through
                // setReportedRotation, or to the angles re-seeded when the player object changed.
                mc.thePlayer.lastReportedYaw = reportedYaw;
                mc.thePlayer.lastReportedPitch = reportedPitch;
            }

            savedYaw = mc.thePlayer.rotationYaw;
            savedPitch = mc.thePlayer.rotationPitch;
            rotationRestorePending = true;

            mc.thePlayer.rotationYaw = targetYaw;
            mc.thePlayer.rotationPitch = targetPitch;

        }


        // Reached only when no handler angles apply, so the applied flag simply mirrors whether an
        // override ran.
        rotationApplied = overriding;

        yaw = mc.thePlayer.rotationYaw;
        pitch = mc.thePlayer.rotationPitch;

        MovementRotation.setRotation(mc.thePlayer.rotationYaw, mc.thePlayer.rotationPitch);
    }

    /**
     * Target angles and the reported rotation are kept; only the override and fix mode are
     * dropped.
     */
    public static void reset() {
        overriding = false;

        rotationFixMode = RotationFixMode.OFF;
    }


    private static boolean hasAvailableAngles() {
        if (overriding) {
            return false;
        }
        // True when RotationHandler has either active angles or a target, and never true while an
        // override is set.
        return !(RotationHandler.INSTANCE.getActiveAngles() == null && RotationHandler.INSTANCE.getTarget() == null);
    }

    public static RotationFixMode getRotationFixMode() {
        return rotationFixMode;
    }

    public static void setRotation(Rotation rotation, RotationFixMode mode) {
        targetYaw = rotation.yaw();
        targetPitch = rotation.pitch();

        rotationFixMode = mode;

        overriding = true;
    }

    public static void setReportedRotation(float yaw, float pitch) {
        RotationManager.reportedYaw = yaw;
        reportedPitch = pitch;

        hasReportedRotation = true;

        RotationManager.yaw = yaw;
        RotationManager.pitch = pitch;
    }

    public static Rotation getRotation() {
        // Nothing shown ever clears this flag, so after the first update or setReportedRotation
        // the reported angles are always returned.
        if (hasReportedRotation) {
            return new Rotation(reportedYaw, reportedPitch);
        }
        return new Rotation(yaw, pitch);
    }
}
