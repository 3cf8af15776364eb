/*
 * Models one free-floating particle. Its position and per-update velocity advance on each update,
 * either by plain drift or, when the physics option is on, by a bouncing step that tests blocks
 * along each axis and applies drag and gravity. Its age is wall-clock time stretched by the
 * duration setting, and that stretched age drives both its death at the mode's lifetime and its
 * fade alpha. render writes two camera-facing quads into a caller-supplied buffer: a coloured one
 * and a half-size white core. Each vertex supplies position, texture coordinate and colour, so the
 * buffer must be begun in a matching quad format.
 */
package dralanor.render.group_j;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockBasePressurePlate;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockCarpet;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import dralanor.features.render.Particles;
import dralanor.features.render.Particles.WorldParticleMode;
import dralanor.theme.internal.ColorUtils;

public final class WorldParticle {
   private static final double EPSILON = 1.0E-7D;
   private static final float BASE_SIZE = 0.1F;
   private final Particles particles;
   private final World world;
   private final WorldParticleMode worldParticleMode;
   private final int colorStart;
   private final int colorEnd;
   /**
    * Age is measured in wall-clock time, not ticks, so how often update runs does not change the
    * fade timing.
    */
   private final long spawnTime = System.currentTimeMillis();
   /**
    * This is only ever set to false. Once a particle is dead, update and render do nothing.
    */
   private boolean alive = true;
   private double posX;
   private double posY;
   private double posZ;
   /**
    * Velocity is in blocks per update call. The constructor divides the given movement by 100.
    */
   private double velocityX;
   private double velocityY;
   private double velocityZ;
   /**
    * Alpha starts at 0, so render draws nothing until the first update has computed it.
    */
   private float alpha;

   public WorldParticle(Particles particles, World world, WorldParticleMode worldParticleMode, int colorStart, int colorEnd, Vec3 position, Vec3 movement) {
      this.particles = particles;
      this.world = world;
      this.worldParticleMode = worldParticleMode;
      this.colorStart = colorStart;
      this.colorEnd = colorEnd;
      this.posX = position.xCoord;
      this.posY = position.yCoord;
      this.posZ = position.zCoord;
      // Movement is given in hundredths of a block. For example, a movement x of 5 becomes 0.05
      // per update.
      this.velocityX = ParticleMath.percentToFraction(movement.xCoord);
      this.velocityY = ParticleMath.percentToFraction(movement.yCoord);
      this.velocityZ = ParticleMath.percentToFraction(movement.zCoord);
   }

   public void update() {
      if (this.alive) {
         if (!this.isWorldActive()) {
            this.remove();
         } else {
            // For example, at an age of 2000 ms with a duration setting of 2, progress is 1000. A
            // larger duration therefore lengthens both the lifetime and the fades.
            long progress = this.getProgress();
            if (progress >= this.worldParticleMode.lifetime) {
               this.remove();
            } else {
               // Only the physics path scales velocity by physicsSpeed and applies collision, drag
               // and gravity. The plain path drifts in a straight line.
               if (this.particles.physics.isEnabled()) {
                  this.step(this.particles.physicsSpeed.getValue().doubleValue());
               } else {
                  this.posX += this.velocityX;
                  this.posY += this.velocityY;
                  this.posZ += this.velocityZ;
               }

               this.alpha = ParticleMath.fadeAlpha(progress, this.worldParticleMode.visibleUntil);
            }
         }
      }
   }

   public void render(WorldRenderer buffer, Vec3 cameraPosition, float cameraRotX, float cameraRotXZ, float cameraRotZ, float cameraRotYZ, float cameraRotXY) {
      if (this.alive && !(this.alpha <= 0.0F)) {
         int color = this.particles.particleColor(this.colorStart, this.colorEnd);
         // Raising alpha to the power 0.72 lifts mid values. For example, 0.25 becomes about
         // 0.369, which is 94 out of 255.
         int alpha = Math.round(255.0F * (float)Math.pow(Math.clamp(this.alpha, 0.0F, 1.0F), 0.72D));
         float size = this.particles.size.getFloat() * BASE_SIZE;
         // Vertices are written relative to the camera, not in world coordinates.
         double renderX = this.posX - cameraPosition.xCoord;
         double renderY = this.posY - cameraPosition.yCoord;
         double renderZ = this.posZ - cameraPosition.zCoord;
         addQuad(buffer, renderX, renderY, renderZ, size, ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), alpha, cameraRotX, cameraRotXZ, cameraRotZ, cameraRotYZ, cameraRotXY);
         addQuad(buffer, renderX, renderY, renderZ, size * 0.5F, 255, 255, 255, alpha, cameraRotX, cameraRotXZ, cameraRotZ, cameraRotYZ, cameraRotXY);
      }
   }

   public void remove() {
      this.alive = false;
   }

   public boolean isAlive() {
      return this.alive;
   }

   /**
    * The axes are handled in order Z, then Y, then X. Each test moves along one axis only from the
    * current position. On a hit, that velocity component reverses, with damping of 0.8 sideways
    * and 0.7 vertically, so the same step already carries the particle away from the block.
    */
   private void step(double strength) {
      if (this.hasSolidBlockAt(this.posX, this.posY, this.posZ + this.velocityZ * strength)) {
         this.velocityZ *= -0.8D;
      }

      // The margin equals the coloured quad's size plus EPSILON, which keeps the quad from sinking
      // into the surface it rests on.
      double collisionMargin = BASE_SIZE * this.particles.size.getValue().doubleValue() + EPSILON;
      // While falling or at rest, a NaN support height means nothing is below. While rising, only
      // a solid block at the next Y counts, which acts as a ceiling bounce.
      double supportHeight = this.velocityY <= 0.0D ? this.getSupportHeight(this.posX, this.posY + this.velocityY * strength - collisionMargin, this.posZ) : Double.NaN;
      boolean supportedY = this.velocityY <= 0.0D ? Double.isFinite(supportHeight) : this.hasSolidBlockAt(this.posX, this.posY + this.velocityY * strength, this.posZ);
      if (supportedY) {
         this.velocityX *= 0.999D;
         this.velocityZ *= 0.999D;
         this.velocityY *= -0.7D;
      }

      if (this.hasSolidBlockAt(this.posX + this.velocityX * strength, this.posY, this.posZ)) {
         this.velocityX *= -0.8D;
      }

      double nextPosY = this.posY + this.velocityY * strength;
      // This clamp applies only when support was found, and it lifts the particle to the block top
      // plus the margin.
      if (Double.isFinite(supportHeight)) {
         nextPosY = Math.max(nextPosY, supportHeight + collisionMargin);
      }

      this.posX += this.velocityX * strength;
      this.posY = nextPosY;
      this.posZ += this.velocityZ * strength;
      // Drag uses pow, so a strength of 2 gives the same decay as two steps at strength 1. Gravity
      // lowers velocityY by 0.00005 per unit of strength.
      double drag = Math.pow(0.999999D, strength);
      this.velocityX *= drag;
      this.velocityY -= 5.0E-5D * strength;
      this.velocityZ *= drag;
   }

   private boolean hasSolidBlockAt(double x, double y, double z) {
      BlockPos pos = new BlockPos(x, y, z);
      // Unloaded chunks count as empty, so particles pass through them.
      return !this.world.isBlockLoaded(pos) ? false : this.isSolidBlock(this.world.getBlockState(pos).getBlock());
   }

   private boolean isSolidBlock(Block block) {
      // Air, bushes, buttons, torches, levers, pressure plates, carpet and liquids are non-solid.
      // Every other block counts as solid here, whatever its collision box.
      return !(block instanceof BlockAir) && !(block instanceof BlockBush) && !(block instanceof BlockButton) && !(block instanceof BlockTorch) && !(block instanceof BlockLever) && !(block instanceof BlockBasePressurePlate) && !(block instanceof BlockCarpet) && !(block instanceof BlockLiquid);
   }

   private double getSupportHeight(double x, double y, double z) {
      // Subtracting EPSILON picks the block below when y lies exactly on a block boundary. For
      // example, y 64.0 probes block 63.
      BlockPos pos = new BlockPos(x, y - EPSILON, z);
      if (!this.world.isBlockLoaded(pos)) {
         return Double.NaN;
      } else {
         IBlockState blockState = this.world.getBlockState(pos);
         if (!this.isSolidBlock(blockState.getBlock())) {
            return Double.NaN;
         } else {
            AxisAlignedBB box = blockState.getBlock().getCollisionBoundingBox(this.world, pos, blockState);
            if (box == null) {
               return Double.NaN;
            } else if (!(x + EPSILON < box.minX) && !(x - EPSILON > box.maxX) && !(z + EPSILON < box.minZ) && !(z - EPSILON > box.maxZ)) {
               return y <= box.maxY + EPSILON ? box.maxY : Double.NaN;
            } else {
               return Double.NaN;
            }
         }
      }
   }

   private long getProgress() {
      return ParticleMath.scaleByDuration(this.getAgeMillis(), this.particles.duration.getValue().doubleValue());
   }

   private long getAgeMillis() {
      // The age is clamped at 0, so a clock that goes backwards cannot make progress negative.
      return Math.max(0L, System.currentTimeMillis() - this.spawnTime);
   }

   private boolean isWorldActive() {
      // The particle dies when the feature is disabled or when the client's current world is no
      // longer the one the particle was created in.
      return this.particles != null && this.particles.isEnabled() && Particles.mc.theWorld == this.world;
   }

   /**
    * Corners are placed along the camera's right and up vectors, with texture coordinates spanning
    * 0 to 1. Here size is the half-extent along each vector.
    */
   private static void addQuad(WorldRenderer buffer, double x, double y, double z, float size, int red, int green, int blue, int alpha, float cameraRotX, float cameraRotXZ, float cameraRotZ, float cameraRotYZ, float cameraRotXY) {
      buffer.pos(x - cameraRotX * size - cameraRotYZ * size, y - cameraRotXZ * size, z - cameraRotZ * size - cameraRotXY * size).tex(0.0D, 0.0D).color(red, green, blue, alpha).endVertex();
      buffer.pos(x - cameraRotX * size + cameraRotYZ * size, y + cameraRotXZ * size, z - cameraRotZ * size + cameraRotXY * size).tex(0.0D, 1.0D).color(red, green, blue, alpha).endVertex();
      buffer.pos(x + cameraRotX * size + cameraRotYZ * size, y + cameraRotXZ * size, z + cameraRotZ * size + cameraRotXY * size).tex(1.0D, 1.0D).color(red, green, blue, alpha).endVertex();
      buffer.pos(x + cameraRotX * size - cameraRotYZ * size, y - cameraRotXZ * size, z + cameraRotZ * size - cameraRotXY * size).tex(1.0D, 0.0D).color(red, green, blue, alpha).endVertex();
   }
}
