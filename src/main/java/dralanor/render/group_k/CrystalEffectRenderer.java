/*
 * Draws a targeting effect of 18 points on a ring around a living entity. In the first pass each
 * point is a small shaded octahedron oriented toward the entity's centre. In the second pass each
 * point is two additive textured billboards. All geometry is offset by the interpolated position
 * of the render view entity, so vertices are camera-relative. A per-point strike progress from
 * TargetESPState pulls points toward the centre by the reach setting, blends them toward the
 * strike colour, and enlarges and brightens them. render sets up depthless, cull-free additive
 * drawing around both passes and restores default state afterwards.
 */
package dralanor.render.group_k;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.theme.internal.ColorUtils;

import org.lwjgl.opengl.GL11;

public final class CrystalEffectRenderer implements MinecraftAccess {
   private static final ResourceLocation RESOURCE_LOCATION = new ResourceLocation("onyx", "textures/effect/target_bloom.png");
   /**
    * There are six vertices. Two apexes sit at ±1.5 on Y and four sit at unit distance in the XZ
    * plane, so the shape is elongated along Y, and rotating Y onto a direction points the crystal
    * that way.
    */
   private static final float[][] OCTAHEDRON_VERTICES = new float[][]{{0.0F, 1.5F, 0.0F}, {0.0F, -1.5F, 0.0F}, {1.0F, 0.0F, 0.0F}, {-1.0F, 0.0F, 0.0F}, {0.0F, 0.0F, 1.0F}, {0.0F, 0.0F, -1.0F}};
   /**
    * There are eight triangles indexing into OCTAHEDRON_VERTICES. The first four share the top
    * apex 0 and the last four share the bottom apex 1.
    */
   private static final int[][] OCTAHEDRON_FACES = new int[][]{{0, 4, 2}, {0, 3, 4}, {0, 5, 3}, {0, 2, 5}, {1, 2, 4}, {1, 4, 3}, {1, 3, 5}, {1, 5, 2}};
   /**
    * These are per-face brightness factors indexed by face, so this array needs at least as many
    * entries as OCTAHEDRON_FACES.
    */
   private static final float[] SHADES = new float[]{1.0F, 0.8F, 0.6F, 0.9F, 0.7F, 0.5F, 0.4F, 0.6F};

   public void render(EntityLivingBase player, float alpha, long time, float partialTicks, CrystalEffectSettings settings, TargetESPState state) {
      Entity viewer = mc.getRenderViewEntity();
      if (viewer != null) {
         // The camera position interpolates the viewer from prevPos, while the target is
         // interpolated from lastTickPos.
         Vec3 cameraPos = new Vec3(viewer.prevPosX + (viewer.posX - viewer.prevPosX) * (double)partialTicks, viewer.prevPosY + (viewer.posY - viewer.prevPosY) * (double)partialTicks, viewer.prevPosZ + (viewer.posZ - viewer.prevPosZ) * (double)partialTicks);
         GlStateManager.pushMatrix();
         GlStateManager.disableLighting();
         GlStateManager.enableBlend();
         // With depth testing and depth writes off, the effect shows through blocks and does not
         // occlude later geometry.
         GlStateManager.disableDepth();
         GlStateManager.depthMask(false);
         // Culling is off so triangles and quads show whatever their winding. Alpha testing is off
         // so faint bloom texels are not discarded.
         GlStateManager.disableCull();
         GlStateManager.disableAlpha();
         this.renderCrystal(cameraPos, player, alpha, time, partialTicks, settings, state);
         this.renderBloom(cameraPos, player, alpha, time, partialTicks, settings, state);
         // Both passes leave additive blending set, so a conventional source-alpha blend is
         // restored before blending is disabled.
         GlStateManager.tryBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
         GlStateManager.enableAlpha();
         GlStateManager.enableCull();
         GlStateManager.depthMask(true);
         GlStateManager.enableDepth();
         GlStateManager.disableBlend();
         GlStateManager.enableTexture2D();
         GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
         GlStateManager.popMatrix();
      }
   }

   private void renderCrystal(Vec3 cameraPos, EntityLivingBase player, float alpha, long time, float partialTicks, CrystalEffectSettings settings, TargetESPState state) {
      GlStateManager.disableTexture2D();
      // Crystals are untextured. Additive blending makes overlapping faces brighter instead of
      // covering each other.
      GlStateManager.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
      Tessellator tessellator = Tessellator.getInstance();
      WorldRenderer worldrenderer = tessellator.getWorldRenderer();
      // Mode 4 is GL_TRIANGLES, matching the three indices per face.
      worldrenderer.begin(4, DefaultVertexFormats.POSITION_COLOR);
      Vec3 playerPos = interpolatedPosition(player, partialTicks);
      float baseRadius = TargetESPMath.ringRadius(player.width);
      float radiusScale = TargetESPMath.ringScale(alpha);
      // The crystal's opacity is the effect alpha times the crystal setting.
      int crystalColor = TargetESPMath.withAlpha(settings.crystalColor(), alpha * settings.crystal());
      Vec3 center = playerPos.addVector(0.0D, (double)(player.height / 2.0F), 0.0D);

      // Both passes use the same 18 indices, so strikeProgress(point) refers to the same ring
      // point in each.
      for(int point = 0; point < 18; ++point) {
         Vec3 pos = ringPosition(playerPos, player.height, point, baseRadius, radiusScale, time, alpha);
         float hit = state.strikeProgress(point);
         // For example, with reach 0.5 a fully struck point (hit 1) sits halfway to the centre. At
         // hit 0 it stays on the ring.
         Vec3 animPos = lerpPoint(pos, center, hit, settings.reach());
         double rx = animPos.xCoord - cameraPos.xCoord;
         double ry = animPos.yCoord - cameraPos.yCoord;
         double rz = animPos.zCoord - cameraPos.zCoord;
         // The direction comes from the unmoved ring point, so a crystal keeps pointing at the
         // centre while it is pulled in.
         Vec3 dir = (new Vec3(center.xCoord - pos.xCoord, center.yCoord - pos.yCoord, center.zCoord - pos.zCoord)).normalize();
         int color = hit <= 0.0F ? crystalColor : TargetESPMath.blendColor(crystalColor, settings.strikeColor(), hit);
         // At hit 1 the crystal is 1.5 times larger and its face shades are multiplied by 1.6.
         float size = 0.1F * (1.0F + hit * 0.5F);
         float flash = 1.0F + hit * 0.6F;

         for(int face = 0; face < OCTAHEDRON_FACES.length; ++face) {
            int shaded = TargetESPMath.shadeColor(color, SHADES[face] * flash);

            for(int vertex : OCTAHEDRON_FACES[face]) {
               // Each vertex is rotated so the crystal's long Y axis lies along dir before it is
               // scaled and placed.
               float[] offset = rotateOffset(OCTAHEDRON_VERTICES[vertex], dir);
               worldrenderer.pos(rx + (double)(offset[0] * size), ry + (double)(offset[1] * size), rz + (double)(offset[2] * size)).color(ColorUtils.red(shaded), ColorUtils.green(shaded), ColorUtils.blue(shaded), ColorUtils.alpha(shaded)).endVertex();
            }
         }
      }

      // A single draw call submits all 144 triangles.
      tessellator.draw();
   }

   private void renderBloom(Vec3 cameraPos, EntityLivingBase player, float alpha, long time, float partialTicks, CrystalEffectSettings settings, TargetESPState state) {
      GlStateManager.enableTexture2D();
      GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
      mc.getTextureManager().bindTexture(RESOURCE_LOCATION);
      // Linear filtering is set on the bound texture on every call.
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
      GlStateManager.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
      Tessellator tessellator = Tessellator.getInstance();
      WorldRenderer worldrenderer = tessellator.getWorldRenderer();
      worldrenderer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);
      Vec3 playerPos = interpolatedPosition(player, partialTicks);
      float baseRadius = TargetESPMath.ringRadius(player.width);
      float radiusScale = TargetESPMath.ringScale(alpha);
      // For example, with alpha 1 and bloom 1 the billboards are drawn at 20% opacity.
      float bloomAlpha = alpha * 0.2F * settings.bloom();
      int bloomColor = TargetESPMath.withAlpha(settings.bloomColor(), bloomAlpha);
      // Both billboard sizes scale with the size setting, at 1.5 and 0.6 of it, before alpha is
      // applied through scaledSize.
      float size = TargetESPMath.scaledSize(1.5F * settings.size(), alpha);
      float sparkle = TargetESPMath.scaledSize(0.6F * settings.size(), alpha);
      Vec3 center = playerPos.addVector(0.0D, (double)(player.height / 2.0F), 0.0D);

      for(int point = 0; point < 18; ++point) {
         Vec3 pos = ringPosition(playerPos, player.height, point, baseRadius, radiusScale, time, alpha);
         float hit = state.strikeProgress(point);
         Vec3 particle = lerpPoint(pos, center, hit, settings.reach());
         double rx = particle.xCoord - cameraPos.xCoord;
         double ry = particle.yCoord - cameraPos.yCoord;
         double rz = particle.zCoord - cameraPos.zCoord;
         // When a point is struck, its colour blends toward the strike colour and its opacity
         // rises by up to 1.7 times at hit 1.
         int color = hit <= 0.0F ? bloomColor : TargetESPMath.withAlpha(TargetESPMath.blendColor(settings.bloomColor(), settings.strikeColor(), hit), bloomAlpha * (1.0F + hit * 0.7F));
         float flash = 1.0F + hit * 0.8F;
         // A large halo and a smaller sparkle share the same centre. Both grow with flash, by up
         // to 1.8 times.
         addBillboard(worldrenderer, rx, ry, rz, size * flash, color);
         addBillboard(worldrenderer, rx, ry, rz, sparkle * flash, color);
      }

      tessellator.draw();
   }

   // Rotates the offset so that the up axis (0, 1, 0) points along the given unit direction.
   private static float[] rotateOffset(float[] source, Vec3 direction) {
      float ux = (float)direction.xCoord;
      float uy = (float)direction.yCoord;
      float uz = (float)direction.zCoord;
      // The rotation axis is up × direction = (uz, 0, -ux). For a unit direction, its length is
      // the sine of the angle between up and direction, and uy is the cosine.
      float axisX = uz;
      float axisZ = -ux;
      float length = axisX * axisX + axisZ * axisZ;
      // The test uses the squared length. When the direction is nearly vertical the axis vanishes,
      // so the method returns an unchanged copy for up or a half-turn about X for down.
      if (length < 1.0E-12F) {
         return uy >= 0.0F ? new float[]{source[0], source[1], source[2]} : new float[]{source[0], -source[1], -source[2]};
      } else {
         length = (float)Math.sqrt((double)length);
         float tangentX = axisX / length;
         float tangentZ = axisZ / length;
         // This is Rodrigues' formula: v·cos + (k × v)·sin + k·(k·v)·(1 − cos), with unit axis k =
         // (tangentX, 0, tangentZ) and length now holding the sine. For example, direction (1, 0,
         // 0) sends the apex (0, 1.5, 0) to (1.5, 0, 0).
         float crossX = -tangentZ * source[1];
         float crossY = tangentZ * source[0] - tangentX * source[2];
         float crossZ = tangentX * source[1];
         float dot = tangentX * source[0] + tangentZ * source[2];
         float factor = 1.0F - uy;
         float resultX = source[0] * uy + crossX * length + tangentX * dot * factor;
         float resultY = source[1] * uy + crossY * length;
         float resultZ = source[2] * uy + crossZ * length + tangentZ * dot * factor;
         return new float[]{resultX, resultY, resultZ};
      }
   }

   static Vec3 interpolatedPosition(Entity entity, float partialTicks) {
      return new Vec3(entity.lastTickPosX + (entity.posX - entity.lastTickPosX) * (double)partialTicks, entity.lastTickPosY + (entity.posY - entity.lastTickPosY) * (double)partialTicks, entity.lastTickPosZ + (entity.posZ - entity.lastTickPosZ) * (double)partialTicks);
   }

   private static Vec3 lerpPoint(Vec3 from, Vec3 to, float progress, float reach) {
      // When progress is zero or negative, the method returns from itself without building a new
      // vector.
      return progress <= 0.0F ? from : from.add(to.subtract(from).scale(progress * reach));
   }

   private static Vec3 ringPosition(Vec3 playerPos, float playerHeight, int index, float baseRadius, float radiusScale, long time, float alpha) {
      float angle = TargetESPMath.ringAngle(index, time, alpha);
      // Sine goes to x and cosine to z, so angle 0 places a point on the +Z side of the entity.
      float x = (float)Math.sin((double)angle) * baseRadius * radiusScale;
      float z = (float)Math.cos((double)angle) * baseRadius * radiusScale;
      float y = TargetESPMath.ringHeight(index, playerHeight);
      return new Vec3(playerPos.xCoord + (double)x, playerPos.yCoord + (double)y, playerPos.zCoord + (double)z);
   }

   /**
    * This reads the current ActiveRenderInfo camera vectors. Unlike WorldParticle's quad, size
    * here is the full width, so each corner sits half of it from the centre.
    */
   static void addBillboard(WorldRenderer worldrenderer, double x, double y, double z, float size, int color) {
      float half = size / 2.0F;
      float rotationX = ActiveRenderInfo.getRotationX();
      float rotationXZ = ActiveRenderInfo.getRotationXZ();
      float rotationZ = ActiveRenderInfo.getRotationZ();
      float rotationYZ = ActiveRenderInfo.getRotationYZ();
      float rotationXY = ActiveRenderInfo.getRotationXY();
      int red = ColorUtils.red(color);
      int green = ColorUtils.green(color);
      int blue = ColorUtils.blue(color);
      int alpha = ColorUtils.alpha(color);
      worldrenderer.pos(x - rotationX * half - rotationYZ * half, y - rotationXZ * half, z - rotationZ * half - rotationXY * half).tex(0.0D, 0.0D).color(red, green, blue, alpha).endVertex();
      worldrenderer.pos(x - rotationX * half + rotationYZ * half, y + rotationXZ * half, z - rotationZ * half + rotationXY * half).tex(0.0D, 1.0D).color(red, green, blue, alpha).endVertex();
      worldrenderer.pos(x + rotationX * half + rotationYZ * half, y + rotationXZ * half, z + rotationZ * half + rotationXY * half).tex(1.0D, 1.0D).color(red, green, blue, alpha).endVertex();
      worldrenderer.pos(x + rotationX * half - rotationYZ * half, y - rotationXZ * half, z + rotationZ * half - rotationXY * half).tex(1.0D, 0.0D).color(red, green, blue, alpha).endVertex();
   }
}
