package dralanor.events;

import java.util.Random;

import lombok.Getter;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.history.internal.NumberSetting;

public class AimController implements MinecraftAccess {

   private static final float SPEED_VARIANCE = 0.1F;
   private final Random random = new Random();
   private final RotationSettings rotationSettings;
   private double randomX, randomY, randomZ;
   private int lastEntityId = -1;
   private int rerollCounter = 0;
   private float yawVelocity;
   private float pitchVelocity;
   private float currentYawSpeed;
   private float currentPitchSpeed;
   @Getter
   private Rotation targetRotation = null;
   @Getter
   private Rotation rotation = null;

   public AimController(RotationSettings rotationSettings) {
      this.rotationSettings = rotationSettings;
      randomizeOffsets();
      updateSpeeds();
   }

   private void randomizeOffsets() {
      this.randomX = this.random.nextDouble();
      this.randomY = this.random.nextDouble();
      this.randomZ = this.random.nextDouble();
   }

   public void update(Entity target, double range) {
      if (mc.thePlayer == null) {
         reset();
         return;
      }

      boolean wasApplied = RotationManager.isRotationApplied();
      boolean entityChanged = target.getEntityId() != this.lastEntityId;

      if (entityChanged) {
         this.lastEntityId = target.getEntityId();
         this.rerollCounter = 0;
         randomizeOffsets();
      } else if (this.rotationSettings.aimReRoll.getInt() > 0) {
         this.rerollCounter++;
         if (this.rerollCounter >= this.rotationSettings.aimReRoll.getInt()) {
            this.rerollCounter = 0;
            randomizeOffsets();
         }
      }

      if (!wasApplied) {
         this.yawVelocity = 0.0F;
         this.pitchVelocity = 0.0F;
      }

      if (!wasApplied || entityChanged) {
         updateSpeeds();
      }

      Rotation currentRotation = RotationManager.getRotation();
      Vec3 eyePos = GeometryUtils.getEyePosition();
      Vec3 aimPoint = GeometryUtils.getAimPoint(
            target,
            this.randomX,
            this.randomY,
            this.randomZ,
            this.rotationSettings.aimSpread.getValue().doubleValue() / 100.0
      );

      // Fall back to the closest point when the randomized aim point is out of range
      if (eyePos.squareDistanceTo(aimPoint) > range * range) {
         aimPoint = GeometryUtils.getClosestPoint(target);
      }

      this.targetRotation = RotationMath.getRotationTowards(aimPoint, currentRotation);
      float yawDelta = MathHelper.wrapAngleTo180_float(this.targetRotation.yaw() - currentRotation.yaw());
      float pitchDelta = this.targetRotation.pitch() - currentRotation.pitch();
      float yawNew = currentRotation.yaw() + computeStep(yawDelta, applyVariance(this.currentYawSpeed), true);
      float pitchNew = currentRotation.pitch() + computeStep(pitchDelta, applyVariance(this.currentPitchSpeed), false);

      if (this.rotationSettings.yawJitter.getValue().doubleValue() > 0.0D) {
         yawNew += jitter(this.rotationSettings.yawJitter.getFloat());
      }

      if (this.rotationSettings.pitchJitter.getValue().doubleValue() > 0.0D) {
         pitchNew += jitter(this.rotationSettings.pitchJitter.getFloat());
      }

      pitchNew = MathHelper.clamp_float(pitchNew, -90.0F, 90.0F);

      if (this.rotationSettings.sensitivityFix.isEnabled()) {
         float gcdStep = RotationMath.getRotationStep();
         yawNew = RotationMath.roundToStep(currentRotation.yaw(), yawNew, gcdStep);
         pitchNew = RotationMath.quantizeClamped(currentRotation.pitch(), pitchNew, gcdStep, -90.0F, 90.0F);
      }

      this.rotation = new Rotation(yawNew, pitchNew);
      RotationManager.setRotation(this.rotation, this.rotationSettings.moveFix.getValue());
   }

   private float computeStep(float delta, float maxSpeed, boolean isYaw) {
      return switch (this.rotationSettings.rotation.getValue()) {
         case INSTANT -> delta;
         case LINEAR -> MathHelper.clamp_float(delta, -maxSpeed, maxSpeed);
         case SMOOTH -> {
            float factor = 1.0F - this.rotationSettings.smoothing.getFloat() / 100.0F;
            float smoothStep = MathHelper.clamp_float(delta * factor, -maxSpeed, maxSpeed);
            float minStep = this.rotationSettings.sensitivityFix.isEnabled()
                  ? RotationMath.getRotationStep()
                  : 0.01F;
            float result = Math.max(Math.abs(smoothStep), minStep);
            result = Math.min(Math.abs(delta), result);
            yield Math.copySign(result, delta);
         }
         case ACCELERATE -> {
            float velocity = isYaw ? this.yawVelocity : this.pitchVelocity;
            float acceleration = this.rotationSettings.acceleration.getFloat();
            float minVelocity = maxSpeed * this.rotationSettings.startSpeed.getFloat() / 100.0F;
            velocity = MathHelper.clamp_float(velocity + acceleration, minVelocity, maxSpeed);
            float absDelta = Math.abs(delta);
            // Limit the speed so it can still decelerate before reaching the target
            float maxAllowed = (float) Math.sqrt(2.0D * acceleration * absDelta);
            velocity = Math.min(velocity, maxAllowed);
            velocity = Math.min(velocity, absDelta);

            if (isYaw) {
               this.yawVelocity = velocity;
            } else {
               this.pitchVelocity = velocity;
            }

            yield Math.copySign(velocity, delta);
         }
      };
   }

   public void reset() {
      this.lastEntityId = -1;
      this.rerollCounter = 0;
      this.yawVelocity = 0.0F;
      this.pitchVelocity = 0.0F;
      this.targetRotation = null;
      this.rotation = null;
      RotationManager.reset();
   }

   private void updateSpeeds() {
      this.currentYawSpeed = randomSpeed(this.rotationSettings.yawSpeed, this.rotationSettings.yawSpeedMax);
      this.currentPitchSpeed = randomSpeed(this.rotationSettings.pitchSpeed, this.rotationSettings.pitchSpeedMax);
   }

   private float randomSpeed(NumberSetting min, NumberSetting max) {
      if (!this.rotationSettings.speedVariance.isEnabled()) {
         return min.getFloat();
      } else {
         float lower = min.getFloat();
         float upper = Math.max(lower, max.getFloat());
         return lower + this.random.nextFloat() * (upper - lower);
      }
   }

   private float applyVariance(float base) {
      if (!this.rotationSettings.speedVariance.isEnabled()) {
         return base;
      } else {
         return base * (1.0F + jitter(SPEED_VARIANCE));
      }
   }

   public float angleTo(Rotation to) {
      if (to != null && this.targetRotation != null) {
         float yawDelta = Math.abs(MathHelper.wrapAngleTo180_float(this.targetRotation.yaw() - to.yaw()));
         float pitchDelta = Math.abs(this.targetRotation.pitch() - to.pitch());
         return Math.max(yawDelta, pitchDelta);
      } else {
         return 180.0F;
      }
   }

   private boolean intersects(AxisAlignedBB box, Vec3 start, Vec3 end) {
      return box.isVecInside(start) || box.calculateIntercept(start, end) != null;
   }

   public boolean isAimingAt(Entity entity, Rotation rotation, double range) {
      if (rotation != null && mc.thePlayer != null) {
         Vec3 eyePos = GeometryUtils.getEyePosition();
         Vec3 direction = GeometryUtils.getLookVector(rotation.yaw(), rotation.pitch());
         Vec3 traceEnd = eyePos.addVector(
               direction.xCoord * range,
               direction.yCoord * range,
               direction.zCoord * range
         );
         float borderSize = entity.getCollisionBorderSize();
         AxisAlignedBB expandedBox = entity.getEntityBoundingBox()
               .expand(borderSize, borderSize, borderSize);
         // Box at the entity's previous position
         AxisAlignedBB predictedBox = expandedBox.offset(
               entity.prevPosX - entity.posX,
               entity.prevPosY - entity.posY,
               entity.prevPosZ - entity.posZ
         );
         return intersects(expandedBox, eyePos, traceEnd) || intersects(predictedBox, eyePos, traceEnd);
      } else {
         return false;
      }
   }

   private float jitter(float magnitude) {
      return magnitude * (this.random.nextFloat() - this.random.nextFloat());
   }
}
