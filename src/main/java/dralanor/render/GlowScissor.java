/*
 * Turns the on-screen footprint of the entities the glow effect draws into a pixel rectangle, so
 * that later passes can limit their work to that area. computeBounds must run first each frame. It
 * reads the current GL matrices, projects every corner of each padded, interpolated bounding box,
 * and keeps the enclosing rectangle in static fields. applyShaderScissor or applyScissor then
 * rescales that rectangle to the target surface through computeScissor, and disableScissor undoes
 * only a scissor that applyScissor enabled. When no rectangle exists, the shader path clears its
 * scissor and the GL path does nothing.
 */
package dralanor.render;

import java.nio.FloatBuffer;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.shader.Shader;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;

import dralanor.features.render.GlowESP;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class GlowScissor {
	/**
	 * Added in world units to every face of each bounding box before projection, which widens the
	 * rectangle beyond the bare box.
	 */
	private static final double SCISSOR_PAD = 0.5;
	/**
	 * Smallest clip-space w that projectToScreen accepts; anything at or below it counts as at or
	 * behind the camera plane.
	 */
	private static final float EPSILON = 1.0E-4F;

	/**
	 * Set only when every corner of every entity projected successfully in the latest
	 * computeBounds; the min and max fields mean something only while it is true.
	 */
	private static boolean hasBounds;
	/**
	 * Records whether applyScissor turned on GL scissor testing, so disableScissor leaves a
	 * scissor enabled elsewhere untouched.
	 */
	private static boolean scissorEnabled;
	private static float minX;
	private static float minY;
	private static float maxX;
	private static float maxY;
	/**
	 * Window size in pixels as of the last computeBounds; it starts at 1 and is kept at least 1,
	 * so the scale division in computeScissor never divides by zero.
	 */
	private static int screenWidth = 1;
	private static int screenHeight = 1;

	private static final FloatBuffer PROJECTION_MATRIX = BufferUtils.createFloatBuffer(16);
	private static final FloatBuffer MODELVIEW_MATRIX = BufferUtils.createFloatBuffer(16);
	/**
	 * Output slot reused by projectToScreen on every call instead of allocating, so each
	 * projection overwrites the previous one.
	 */
	private static final float[] screenPos = new float[2];
	/**
	 * Holds x, y, width and height in surface pixels as written by computeScissor, in the order
	 * glScissor and Shader.setScissor take them.
	 */
	private static final int[] scissor = new int[4];

	public static void applyShaderScissor(Shader shader, float margin) {
		// Without bounds the shader's scissor is cleared, so it processes its whole output rather
		// than a stale rectangle from an earlier frame.
		if (!hasBounds) {
			shader.clearScissor();
			return;
		}

		Framebuffer buffer = shader.framebufferOut;
		// The rectangle is scaled to the shader's output texture size, which can differ from the
		// window size the bounds were measured in.
		computeScissor(margin, buffer.framebufferTextureWidth, buffer.framebufferTextureHeight);
		shader.setScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
	}

	public static void applyScissor(float margin, int surfaceWidth, int surfaceHeight) {
		if (!(hasBounds)) {
			return;
		}

		computeScissor(margin, surfaceWidth, surfaceHeight);
		// This must be paired with disableScissor once the clipped drawing is done, or later
		// drawing stays clipped.
		GL11.glEnable(GL11.GL_SCISSOR_TEST);
		GL11.glScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
		scissorEnabled = true;
	}

	public static void disableScissor() {
		if (!(scissorEnabled)) {
			return;
		}

		GL11.glDisable(GL11.GL_SCISSOR_TEST);
		scissorEnabled = false;
	}

	// Collects the screen-space rectangle covering the padded bounding boxes of all entities.
	public static void computeBounds(List<Entity> visibleEntities, float partialTicks, double cameraX, double cameraY, double cameraZ) {
		// Cleared up front so that every early return below leaves no bounds, and the apply
		// methods then fall back to no clipping.
		hasBounds = false;
		if (!(GlowESP.isActive()) || visibleEntities.isEmpty()) {
			return;
		}

		Minecraft client = Minecraft.getMinecraft();
		screenWidth = Math.max(1, client.displayWidth);
		screenHeight = Math.max(1, client.displayHeight);
		MODELVIEW_MATRIX.clear();
		PROJECTION_MATRIX.clear();
		// The matrices are read from whatever GL state is current, so this must run while the
		// world camera transforms are still loaded.
		GL11.glGetFloat(2982, MODELVIEW_MATRIX);
		GL11.glGetFloat(2983, PROJECTION_MATRIX);
		// These locals shadow the static fields, so a projection that fails part way through never
		// leaves a half-built rectangle in them.
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		for (int entityIndex = 0; entityIndex < visibleEntities.size(); ++entityIndex) {
			Entity entity = visibleEntities.get(entityIndex);
			AxisAlignedBB box = entity.getEntityBoundingBox();
			// Interpolated position minus current position moves the box, which sits at posX, to
			// where the entity is drawn this frame, and subtracting the camera makes it
			// camera-relative. For example, lastTickPosX 10, posX 11, partialTicks 0.25 and
			// cameraX 5 give 10.25 - 11 - 5 = -5.75.
			double offsetX = entity.lastTickPosX + (entity.posX - entity.lastTickPosX) * partialTicks - entity.posX - cameraX;
			double offsetY = entity.lastTickPosY + (entity.posY - entity.lastTickPosY) * partialTicks - entity.posY - cameraY;
			double offsetZ = entity.lastTickPosZ + (entity.posZ - entity.lastTickPosZ) * partialTicks - entity.posZ - cameraZ;
			float minEntityX = (float) (box.minX + offsetX - SCISSOR_PAD);
			float minEntityY = (float) (box.minY + offsetY - SCISSOR_PAD);
			float minEntityZ = (float) (box.minZ + offsetZ - SCISSOR_PAD);
			float maxEntityX = (float) (box.maxX + offsetX + SCISSOR_PAD);
			float maxEntityY = (float) (box.maxY + offsetY + SCISSOR_PAD);
			float maxEntityZ = (float) (box.maxZ + offsetZ + SCISSOR_PAD);

			// Bits 0, 1 and 2 of cornerIndex choose min or max on x, y and z, so indices 0 to 7
			// visit all eight corners; index 5 is (max x, min y, max z).
			for (int cornerIndex = 0; cornerIndex < 8; ++cornerIndex) {
				float cornerX;
				if ((cornerIndex & 1) == 0) {
					cornerX = minEntityX;
				} else {
					cornerX = maxEntityX;
				}

				float cornerY;
				if ((cornerIndex & 2) == 0) {
					cornerY = minEntityY;
				} else {
					cornerY = maxEntityY;
				}

				float cornerZ;
				if ((cornerIndex & 4) == 0) {
					cornerZ = minEntityZ;
				} else {
					cornerZ = maxEntityZ;
				}

				// If one corner lies at or behind the camera, its projection is unusable, so the
				// whole frame gets no bounds rather than a wrong rectangle.
				if (!(projectToScreen(cornerX, cornerY, cornerZ))) {
					return;
				}

				minX = Math.min(minX, screenPos[0]);
				minY = Math.min(minY, screenPos[1]);
				maxX = Math.max(maxX, screenPos[0]);
				maxY = Math.max(maxY, screenPos[1]);
			}
		}

		GlowScissor.minX = minX;
		GlowScissor.minY = minY;
		GlowScissor.maxX = maxX;
		GlowScissor.maxY = maxY;
		hasBounds = true;
	}

	/**
	 * Scales the window-pixel rectangle to the surface, widens it by pad plus one pixel on each
	 * side, and clamps it inside the surface with at least one pixel of width and height. With a
	 * 1920-wide window, a 960-wide surface, minX 100, maxX 300 and pad 4: x = floor(96 * 0.5) - 1
	 * = 47, right = ceil(304 * 0.5) + 1 = 153, width 106.
	 */
	private static void computeScissor(float pad, int surfaceWidth, int surfaceHeight) {
		float scaleX = (float) surfaceWidth / (float) screenWidth;
		float scaleY = (float) surfaceHeight / (float) screenHeight;
		int x = Math.clamp((int) Math.floor((minX - pad) * scaleX) - 1, 0, surfaceWidth - 1);
		int y = Math.clamp((int) Math.floor((minY - pad) * scaleY) - 1, 0, surfaceHeight - 1);
		int right = Math.clamp((int) Math.ceil((maxX + pad) * scaleX) + 1, x + 1, surfaceWidth);
		int top = Math.clamp((int) Math.ceil((maxY + pad) * scaleY) + 1, y + 1, surfaceHeight);
		scissor[0] = x;
		scissor[1] = y;
		scissor[2] = right - x;
		scissor[3] = top - y;
	}

	// Projects a camera-relative point into window pixels and stores it in screenPos.
	private static boolean projectToScreen(float x, float y, float z) {
		// The buffers are column-major as GL returns them, so entries 0, 4, 8 and 12 form the
		// first row of each matrix.
		float viewX = MODELVIEW_MATRIX.get(0) * x + MODELVIEW_MATRIX.get(4) * y + MODELVIEW_MATRIX.get(8) * z + MODELVIEW_MATRIX.get(12);
		float viewY = MODELVIEW_MATRIX.get(1) * x + MODELVIEW_MATRIX.get(5) * y + MODELVIEW_MATRIX.get(9) * z + MODELVIEW_MATRIX.get(13);
		float viewZ = MODELVIEW_MATRIX.get(2) * x + MODELVIEW_MATRIX.get(6) * y + MODELVIEW_MATRIX.get(10) * z + MODELVIEW_MATRIX.get(14);
		float clipW = PROJECTION_MATRIX.get(3) * viewX + PROJECTION_MATRIX.get(7) * viewY + PROJECTION_MATRIX.get(11) * viewZ + PROJECTION_MATRIX.get(15);
		// Written as a negated test so that a NaN w is rejected as well.
		if (!(clipW > EPSILON)) {
			return false;
		}

		float clipX = PROJECTION_MATRIX.get(0) * viewX + PROJECTION_MATRIX.get(4) * viewY + PROJECTION_MATRIX.get(8) * viewZ + PROJECTION_MATRIX.get(12);
		float clipY = PROJECTION_MATRIX.get(1) * viewX + PROJECTION_MATRIX.get(5) * viewY + PROJECTION_MATRIX.get(9) * viewZ + PROJECTION_MATRIX.get(13);

		// The perspective divide gives device coordinates from -1 to 1, mapped here to 0 to width
		// and 0 to height with y counted from the bottom, the same origin glScissor uses.
		screenPos[0] = (clipX / clipW * 0.5F + 0.5F) * screenWidth;
		screenPos[1] = (clipY / clipW * 0.5F + 0.5F) * screenHeight;
		// Keeps infinite or NaN results from reaching the min and max accumulation in
		// computeBounds.
		if (!(Float.isFinite(screenPos[0])) || !(Float.isFinite(screenPos[1]))) {
			return false;
		}

		return true;
	}

	public static boolean hasBounds() {
		return hasBounds;
	}

	private GlowScissor() {
	}
}
