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
	private static final double SCISSOR_PAD = 0.5;
	private static final float EPSILON = 1.0E-4F;

	private static boolean hasBounds;
	private static boolean scissorEnabled;
	private static float minX;
	private static float minY;
	private static float maxX;
	private static float maxY;
	private static int screenWidth = 1;
	private static int screenHeight = 1;

	private static final FloatBuffer FLOAT_BUFFER = BufferUtils.createFloatBuffer(16);
	private static final FloatBuffer FLOAT_BUFFER2 = BufferUtils.createFloatBuffer(16);
	private static final float[] screenPos = new float[2];
	private static final int[] scissor = new int[4];

	public static void applyShaderScissor(Shader shader, float margin) {
		if (!hasBounds) {
			shader.clearScissor();
			return;
		}

		Framebuffer buffer = shader.framebufferOut;
		computeScissor(margin, buffer.framebufferTextureWidth, buffer.framebufferTextureHeight);
		shader.setScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
	}

	public static void applyScissor(float scale, int width, int height) {
		if (!(hasBounds)) {
			return;
		}

		float margin = scale;
		int surfaceHeight = height;
		int surfaceWidth = width;
		computeScissor(margin, surfaceWidth, surfaceHeight);
		GL11.glEnable(3089);
		GL11.glScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
		scissorEnabled = true;
	}

	public static void disableScissor() {
		if (!(scissorEnabled)) {
			return;
		}

		GL11.glDisable(3089);
		scissorEnabled = false;
	}

	// Collects the screen-space rectangle covering the padded bounding boxes of all entities.
	public static void computeBounds(List<Entity> entities, float partialTicks, double cameraX, double cameraY, double cameraZ) {
		float tolerance = partialTicks;
		List<Entity> visibleEntities = entities;
		hasBounds = false;
		if (!(GlowESP.isActive()) || visibleEntities.isEmpty()) {
			return;
		}

		Minecraft client = Minecraft.getMinecraft();
		screenWidth = Math.max(1, client.displayWidth);
		screenHeight = Math.max(1, client.displayHeight);
		FLOAT_BUFFER2.clear();
		FLOAT_BUFFER.clear();
		GL11.glGetFloat(2982, FLOAT_BUFFER2);
		GL11.glGetFloat(2983, FLOAT_BUFFER);
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -3.4028235E+38F;
		float maxY = -3.4028235E+38F;

		for (int entityIndex = 0; entityIndex < visibleEntities.size(); ++entityIndex) {
			Entity entity = visibleEntities.get(entityIndex);
			AxisAlignedBB box = entity.getEntityBoundingBox();
			double offsetX = entity.lastTickPosX + (entity.posX - entity.lastTickPosX) * (double) tolerance - entity.posX - cameraX;
			double offsetY = entity.lastTickPosY + (entity.posY - entity.lastTickPosY) * (double) tolerance - entity.posY - cameraY;
			double offsetZ = entity.lastTickPosZ + (entity.posZ - entity.lastTickPosZ) * (double) tolerance - entity.posZ - cameraZ;
			float minEntityX = (float) (box.minX + offsetX - SCISSOR_PAD);
			float minEntityY = (float) (box.minY + offsetY - SCISSOR_PAD);
			float minEntityZ = (float) (box.minZ + offsetZ - SCISSOR_PAD);
			float maxEntityX = (float) (box.maxX + offsetX + SCISSOR_PAD);
			float maxEntityY = (float) (box.maxY + offsetY + SCISSOR_PAD);
			float maxEntityZ = (float) (box.maxZ + offsetZ + SCISSOR_PAD);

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

	private static void computeScissor(float margin, int width, int height) {
		float pad = margin;
		int surfaceHeight = height;
		int surfaceWidth = width;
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
	private static boolean projectToScreen(float worldX, float worldY, float worldZ) {
		float z = worldZ;
		float y = worldY;
		float x = worldX;
		float viewX = FLOAT_BUFFER2.get(0) * x + FLOAT_BUFFER2.get(4) * y + FLOAT_BUFFER2.get(8) * z + FLOAT_BUFFER2.get(12);
		float viewY = FLOAT_BUFFER2.get(1) * x + FLOAT_BUFFER2.get(5) * y + FLOAT_BUFFER2.get(9) * z + FLOAT_BUFFER2.get(13);
		float viewZ = FLOAT_BUFFER2.get(2) * x + FLOAT_BUFFER2.get(6) * y + FLOAT_BUFFER2.get(10) * z + FLOAT_BUFFER2.get(14);
		float clipW = FLOAT_BUFFER.get(3) * viewX + FLOAT_BUFFER.get(7) * viewY + FLOAT_BUFFER.get(11) * viewZ + FLOAT_BUFFER.get(15);
		if (!(clipW > EPSILON)) {
			return false;
		}

		float clipX = FLOAT_BUFFER.get(0) * viewX + FLOAT_BUFFER.get(4) * viewY + FLOAT_BUFFER.get(8) * viewZ + FLOAT_BUFFER.get(12);
		float clipY = FLOAT_BUFFER.get(1) * viewX + FLOAT_BUFFER.get(5) * viewY + FLOAT_BUFFER.get(9) * viewZ + FLOAT_BUFFER.get(13);

		screenPos[0] = (clipX / clipW * 0.5F + 0.5F) * screenWidth;
		screenPos[1] = (clipY / clipW * 0.5F + 0.5F) * screenHeight;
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
