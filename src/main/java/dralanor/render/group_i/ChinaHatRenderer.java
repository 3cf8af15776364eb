/*
 * Draws a translucent cone-shaped hat for every pose in the list, with vertices placed relative to
 * the interpolated camera position. render interpolates the camera, fills the colour ring from the
 * style, sets GL state, then runs the surface pass, the optional trail and glow passes and the
 * outline pass, and restores state in a finally block. Each pass batches all poses into one
 * tessellator draw and maps hat-local points through an Emitter. colorRing is shared by the
 * passes, so fillColorRing must run before them. Any throwable disables the renderer until enable
 * is called.
 */
package dralanor.render.group_i;

import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.theme.internal.ColorUtils;

import org.lwjgl.opengl.GL11;

@SuppressWarnings("java:S3923")
public final class ChinaHatRenderer implements MinecraftAccess {

	private static final float TAU = (float) (Math.PI * 2f);

	/**
	 * Angular segments around the cone; the lookup tables hold STEPS + 1 entries so index i + 1 is
	 * valid for the last segment, whose end angle is TAU and closes the loop.
	 */
	private static final int STEPS = 48;
	private static final int RINGS = 8;

	/**
	 * Used by profile: profile(0) = 0 + 0.12 = 0.12 and profile(1) = 1, so the brim sits at 0.12 ×
	 * height and the apex at full height.
	 */
	private static final float POWER = 1.35f;
	private static final float BULGE_WEIGHT = 0.12f;

	/**
	 * Trail geometry is drawn slightly higher and wider than the surface so it does not sit
	 * exactly on it; with height 0.3 the lift is 0.0036.
	 */
	private static final float LIFT_OFFSET = 0.012f;
	private static final float RADIUS_SCALE = 1.01f;

	private static final float LINE_WIDTH = 2f;
	private static final float GLOW_ALPHA = 0.22f;

	/**
	 * Glow fringe: it extends 7% outward past the brim and inward up the cone to v = 0.14.
	 */
	private static final float OUTER_SCALE = 0.07f;
	private static final float INNER_INSET = 0.14f;

	private static final int WHITE = 0xFFFFFFFF;

	private static final float[] COS = new float[STEPS + 1];
	private static final float[] SIN = new float[STEPS + 1];

	static {
		for (int i = 0; i <= STEPS; i++) {
			float angle = TAU * i / STEPS;
			COS[i] = (float) Math.cos(angle);
			SIN[i] = (float) Math.sin(angle);
		}
	}

	/**
	 * Per-angle base colours matching COS/SIN indices, refilled on each render call.
	 */
	private final int[] colorRing = new int[STEPS + 1];
	private boolean enabled = true;

	private static void setupBlend() {
		GlStateManager.tryBlendFuncSeparate(
			GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
			GL11.GL_ONE, GL11.GL_ZERO
		);
	}

	/**
	 * poses must be non-null; an empty list or a missing view entity draws nothing.
	 */
	public void render(float partialTicks, List<HatPose> poses, ChinaHatStyle style) {
		if (!enabled || poses.isEmpty())
			return;

		Entity view = mc.getRenderViewEntity();
		if (view == null)
			return;

		// Interpolates between the previous and current tick positions: partialTicks 0 gives
		// prevPos, 1 gives pos.
		Vec3 camera = new Vec3(
			view.prevPosX + (view.posX - view.prevPosX) * partialTicks,
			view.prevPosY + (view.posY - view.prevPosY) * partialTicks,
			view.prevPosZ + (view.posZ - view.prevPosZ) * partialTicks
		);

		try {
			fillColorRing(style);
			beginRender(style.throughWalls());
			// The inner finally restores GL state even when a pass throws, before the outer catch
			// handles the failure.
			try {
				drawSurface(poses, style, camera);
				if (style.trail())
					drawTrail(poses, style, camera);
				if (style.glow())
					drawGlow(poses, style, camera);
				drawOutline(poses, style, camera);
			} finally {
				endRender();
			}
		} catch (Throwable throwable) {
			// Later render calls return at the first check until enable() is called.
			enabled = false;
			OnyxClient.LOGGER.warn("ChinaHat renderer has been disabled after a render failure", throwable);
			return;
		}
	}

	public void enable() {
		enabled = true;
	}

	private void fillColorRing(ChinaHatStyle style) {
		for (int i = 0; i <= STEPS; i++) {
			float angle = TAU * i / STEPS;
			colorRing[i] = baseColor(style, angle);
		}
	}

	/**
	 * GRADIENT: t = 0.5 − 0.5·cos(angle + phase), so t is 0 (color) where angle + phase = 0 and 1
	 * (secondColor) at π. RAINBOW shifts the hue by the angle in degrees, e.g. π/2 adds 90.
	 */
	private static int baseColor(ChinaHatStyle style, float angle) {
		return switch (style.colors()) {
			case STATIC -> style.color();
			case GRADIENT -> {
				float t = 0.5f - 0.5f * (float) Math.cos(angle + style.colorPhase());
				yield lerpColor(style.color(), style.secondColor(), t);
			}
			case RAINBOW -> {
				float[] hsv = ColorUtils.toHsv(style.color());
				float hue = hsv[0] + (float) Math.toDegrees(angle + style.colorPhase());
				yield ColorUtils.hsvToArgb(hue, hsv[1], hsv[2], 255);
			}
		};
	}

	/**
	 * Depth writes are off and culling is disabled so the translucent cone shows both faces
	 * without hiding what lies behind it; throughWalls also turns off depth testing.
	 */
	private static void beginRender(boolean throughWalls) {
		GlStateManager.pushMatrix();
		GlStateManager.disableTexture2D();
		GlStateManager.disableLighting();
		GlStateManager.disableFog();
		GlStateManager.enableBlend();
		setupBlend();
		GlStateManager.disableCull();
		GlStateManager.depthMask(false);
		GlStateManager.shadeModel(GL11.GL_SMOOTH);
		if (throughWalls)
			GlStateManager.disableDepth();
		GL11.glEnable(GL11.GL_LINE_SMOOTH);
		GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
	}

	/**
	 * Sets a fixed set of states rather than saved values; only the matrix is restored from the
	 * stack.
	 */
	private static void endRender() {
		GL11.glDisable(GL11.GL_LINE_SMOOTH);
		GlStateManager.shadeModel(GL11.GL_FLAT);
		GlStateManager.depthMask(true);
		GlStateManager.enableDepth();
		GlStateManager.enableCull();
		GlStateManager.disableBlend();
		GlStateManager.tryBlendFuncSeparate(
			GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
			GL11.GL_ONE, GL11.GL_ZERO
		);
		GlStateManager.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GlStateManager.enableFog();
		GlStateManager.enableLighting();
		GlStateManager.enableTexture2D();
		GlStateManager.setActiveTexture(OpenGlHelper.defaultTexUnit);
		GlStateManager.color(1f, 1f, 1f, 1f);
		GlStateManager.popMatrix();
	}

	private static float profile(float v) {
		return (float) Math.pow(v, POWER) + BULGE_WEIGHT * (float) Math.pow(1f - v, 5);
	}

	private static float invert(float value) {
		return 1f - value;
	}

	/**
	 * Splits the cone into RINGS bands from brim (v = 0) to apex (v = 1), where the radius falls
	 * linearly to zero; each band has STEPS quads of four vertices.
	 */
	private void drawSurface(List<HatPose> poses, ChinaHatStyle style, Vec3 camera) {
		Tessellator tessellator = Tessellator.getInstance();
		WorldRenderer wr = tessellator.getWorldRenderer();
		wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

		// Opacity 1 gives 255 × 0.7 = 178.5, truncated to 178.
		int baseAlpha = (int) (255f * style.opacity() * 0.7f);

		for (HatPose pose : poses) {
			Emitter emit = new Emitter(pose, camera);
			for (int y = 0; y < RINGS; y++) {
				float v0 = (float) y / RINGS;
				float v1 = (float) (y + 1) / RINGS;
				float r0 = style.radius() * invert(v0);
				float r1 = style.radius() * invert(v1);
				float yy0 = style.height() * profile(v0);
				float yy1 = style.height() * profile(v1);

				for (int i = 0; i < STEPS; i++) {
					int c0 = withAlpha(colorRing[i], baseAlpha);
					int c1 = withAlpha(colorRing[i + 1], baseAlpha);
					emit.emit(wr, r0 * COS[i], yy0, r0 * SIN[i], c0);
					emit.emit(wr, r0 * COS[i + 1], yy0, r0 * SIN[i + 1], c1);
					emit.emit(wr, r1 * COS[i + 1], yy1, r1 * SIN[i + 1], c1);
					emit.emit(wr, r1 * COS[i], yy1, r1 * SIN[i], c0);
				}
			}
		}

		tessellator.draw();
	}

	@SuppressWarnings("UnnecessaryLocalVariable")
	private void drawTrail(List<HatPose> poses, ChinaHatStyle style, Vec3 camera) {
		Tessellator tessellator = Tessellator.getInstance();
		WorldRenderer wr = tessellator.getWorldRenderer();
		wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

		for (HatPose pose : poses) {
			Emitter emit = new Emitter(pose, camera);
			// The trail starts at basePhase and runs backward in angle over trailSpan.
			float basePhase = pose.phase() + style.sweep();
			for (int i = 0; i < STEPS; i++) {
				float angle0 = basePhase - style.trailSpan() * i / STEPS;
				float angle1 = basePhase - style.trailSpan() * (i + 1) / STEPS;
				// t runs from 0 at the head to 1 at the tail, so the head is brightest.
				int c0 = fadedColor(style, angle0, (float) i / STEPS);
				int c1 = fadedColor(style, angle1, (float) (i + 1) / STEPS);
				// Skips segments whose ends are both fully transparent.
				if (alpha(c0) == 0 && alpha(c1) == 0)
					continue;

				float co0 = (float) Math.cos(angle0), si0 = (float) Math.sin(angle0);
				float co1 = (float) Math.cos(angle1), si1 = (float) Math.sin(angle1);

				for (int y = 0; y < RINGS; y++) {
					float v0 = (float) y / RINGS;
					float v1 = (float) (y + 1) / RINGS;
					float r0 = style.radius() * invert(v0) * RADIUS_SCALE;
					float r1 = style.radius() * invert(v1) * RADIUS_SCALE;
					float yy0 = style.height() * (profile(v0) + LIFT_OFFSET);
					float yy1 = style.height() * (profile(v1) + LIFT_OFFSET);

					emit.emit(wr, r0 * co0, yy0, r0 * si0, c0);
					emit.emit(wr, r1 * co0, yy1, r1 * si0, c0);
					emit.emit(wr, r1 * co1, yy1, r1 * si1, c1);
					emit.emit(wr, r0 * co1, yy0, r0 * si1, c1);
				}
			}
		}

		tessellator.draw();
	}

	/**
	 * At t = 0 fade is 1: 35% blend to white and alpha 255 × opacity × 0.8 (204 at opacity 1); at
	 * t = 1 fade is 0 and alpha is 0.
	 */
	private static int fadedColor(ChinaHatStyle style, float angle, float t) {
		float fade = easeOut(t);
		int base = baseColor(style, angle);
		int washed = lerpColor(base, WHITE, fade * 0.35f);
		return withAlpha(washed, (int) (255f * style.opacity() * 0.8f * fade));
	}

	/**
	 * Smoothstep of 1 − t after clamping; t = 0.5 gives 0.25 × 2 = 0.5.
	 */
	private static float easeOut(float t) {
		float inv = Math.clamp(1f - t, 0f, 1f);
		return inv * inv * (3f - 2f * inv);
	}

	@SuppressWarnings("UnnecessaryLocalVariable")
	private void drawGlow(List<HatPose> poses, ChinaHatStyle style, Vec3 camera) {
		Tessellator tessellator = Tessellator.getInstance();
		WorldRenderer wr = tessellator.getWorldRenderer();
		// Additive colour blending for the glow; setupBlend restores normal blending after the
		// draw.
		GlStateManager.tryBlendFuncSeparate(
			GL11.GL_SRC_ALPHA, GL11.GL_ONE,
			GL11.GL_ONE, GL11.GL_ZERO
		);
		wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

		int baseAlpha = (int) (255f * style.opacity() * GLOW_ALPHA);
		float baseR = style.radius();
		float outerR = style.radius() * (1f + OUTER_SCALE);
		float belowY = style.height() * profile(0f);
		// With INNER_INSET 0.14 this is 0.86 × radius at height profile(0.14).
		float innerR = style.radius() * invert(INNER_INSET);
		float innerY = style.height() * profile(INNER_INSET);

		for (HatPose pose : poses) {
			Emitter emit = new Emitter(pose, camera);
			for (int i = 0; i < STEPS; i++) {
				int solid0 = withAlpha(colorRing[i], baseAlpha);
				int solid1 = withAlpha(colorRing[i + 1], baseAlpha);
				// Keep RGB and drop alpha to zero so each quad fades from the brim colour to
				// transparent.
				int clear0 = withAlpha(solid0, 0);
				int clear1 = withAlpha(solid1, 0);

				// Outward skirt at brim height; the second quad runs inward and up the cone
				// surface.
				emit.emit(wr, baseR * COS[i], belowY, baseR * SIN[i], solid0);
				emit.emit(wr, baseR * COS[i + 1], belowY, baseR * SIN[i + 1], solid1);
				emit.emit(wr, outerR * COS[i + 1], belowY, outerR * SIN[i + 1], clear1);
				emit.emit(wr, outerR * COS[i], belowY, outerR * SIN[i], clear0);

				emit.emit(wr, baseR * COS[i], belowY, baseR * SIN[i], solid0);
				emit.emit(wr, baseR * COS[i + 1], belowY, baseR * SIN[i + 1], solid1);
				emit.emit(wr, innerR * COS[i + 1], innerY, innerR * SIN[i + 1], clear1);
				emit.emit(wr, innerR * COS[i], innerY, innerR * SIN[i], clear0);
			}
		}

		tessellator.draw();
		setupBlend();
	}

	private void drawOutline(List<HatPose> poses, ChinaHatStyle style, Vec3 camera) {
		Tessellator tessellator = Tessellator.getInstance();
		WorldRenderer wr = tessellator.getWorldRenderer();
		// GL line width is global, so it is reset to 1 after the draw.
		GL11.glLineWidth(LINE_WIDTH);
		wr.begin(GL11.GL_LINES, DefaultVertexFormats.POSITION_COLOR);

		int alpha = (int) (255f * style.opacity());
		float radius = style.radius();
		float lowY = style.height() * profile(0f);

		for (HatPose pose : poses) {
			Emitter emit = new Emitter(pose, camera);

			// GL_LINES takes vertex pairs; each pair is one brim segment.
			for (int i = 0; i < STEPS; i++) {
				emit.emit(wr, radius * COS[i], lowY, radius * SIN[i], withAlpha(colorRing[i], alpha));
				emit.emit(wr, radius * COS[i + 1], lowY, radius * SIN[i + 1], withAlpha(colorRing[i + 1], alpha));
			}

			// A line along the trail's leading edge, using the same scale and lift as drawTrail so
			// it matches the trail's head.
			if (style.trail()) {
				float angle = pose.phase() + style.sweep();
				float co = (float) Math.cos(angle), si = (float) Math.sin(angle);
				int tipColor = withAlpha(baseColor(style, angle), alpha);
				for (int y = 0; y < RINGS; y++) {
					float v0 = (float) y / RINGS;
					float v1 = (float) (y + 1) / RINGS;
					float r0 = style.radius() * invert(v0) * RADIUS_SCALE;
					float r1 = style.radius() * invert(v1) * RADIUS_SCALE;
					float yy0 = style.height() * (profile(v0) + LIFT_OFFSET);
					float yy1 = style.height() * (profile(v1) + LIFT_OFFSET);
					emit.emit(wr, r0 * co, yy0, r0 * si, tipColor);
					emit.emit(wr, r1 * co, yy1, r1 * si, tipColor);
				}
			}
		}

		tessellator.draw();
		GL11.glLineWidth(1f);
	}

	private static void vertex(WorldRenderer wr, double x, double y, double z, int color) {
		wr.pos(x, y, z)
			.color(channel(color, 16), channel(color, 8), channel(color, 0), alpha(color))
			.endVertex();
	}

	private static int alpha(int color) {
		// Shift binds tighter than &, so this masks after shifting and drops the sign bits of
		// negative ARGB ints.
		return color >> 24 & 0xFF;
	}

	private static int channel(int color, int shift) {
		return color >> shift & 0xFF;
	}

	/**
	 * Out-of-range alpha is clamped, e.g. 300 becomes 255 and −5 becomes 0.
	 */
	private static int withAlpha(int color, int alpha) {
		return Math.clamp(alpha, 0, 255) << 24 | color & 0xFFFFFF;
	}

	// Blends the RGB channels towards the target colour; the alpha of the source is kept.
	private static int lerpColor(int from, int to, float t) {
		// Each step truncates toward zero: 100 toward 255 at t = 0.35 gives 100 + (int) 54.25 =
		// 154.
		return from & ~0xFFFFFF
			| (channel(from, 16) + (int) ((channel(to, 16) - channel(from, 16)) * t)) << 16
			| (channel(from, 8) + (int) ((channel(to, 8) - channel(from, 8)) * t)) << 8
			| (channel(from, 0) + (int) ((channel(to, 0) - channel(from, 0)) * t));
	}

	// Turns hat-local points into camera-relative vertices: lift, pitch about X, yaw about Y, then the pivot offset.
	private record Emitter(double originX, double originY, double originZ, float lift, float cosPitch, float sinPitch, float cosYaw, float sinYaw) {

		/**
		 * The origin is the pivot minus the camera, giving camera-relative coordinates.
		 */
		Emitter(HatPose pose, Vec3 camera) {
			this(
				pose.pivot().xCoord - camera.xCoord,
				pose.pivot().yCoord - camera.yCoord,
				pose.pivot().zCoord - camera.zCoord,
				pose.lift(),
				pose
			);
		}

		Emitter(double originX, double originY, double originZ, float lift, HatPose pose) {
			this(
				originX, originY, originZ,
				lift,
				(float) Math.toRadians(pose.pitch()),
				(float) Math.toRadians(pose.yaw())
			);
		}

		Emitter(double originX, double originY, double originZ, float lift, float pitch, float yaw) {
			this(
				originX, originY, originZ,
				lift,
				(float) Math.cos(pitch), (float) Math.sin(pitch),
				(float) Math.cos(yaw), (float) Math.sin(yaw)
			);
		}

		void emit(WorldRenderer wr, float hx, float hy, float hz, int color) {
			float y = hy + lift;
			float rx = hx;
			// Lift is added before the pitch rotation, so it moves along the hat's own axis and
			// tilts with it; with pitch and yaw 0 the point is only lifted and offset.
			float ry = y * cosPitch - hz * sinPitch;
			float rz = y * sinPitch + hz * cosPitch;
			vertex(wr, originX + rx * cosYaw - rz * sinYaw, originY + ry, originZ + rx * sinYaw + rz * cosYaw, color);
		}
	}
}
