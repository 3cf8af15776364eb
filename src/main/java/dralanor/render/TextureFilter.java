/*
 * Sets how the currently bound 2D texture is filtered and, for MINIFIED, tries to give it a full
 * mipmap chain. applyMinFilter is the entry point. PIXELS touches nothing, SMOOTH sets linear
 * filtering, and MINIFIED first asks canUseMipmaps. canUseMipmaps checks for existing levels and,
 * when they are missing, builds them on the CPU through generateMipmaps and downsample. It caches
 * the outcome per texture id in two static sets, which forgetTexture clears for one id.
 */
package dralanor.render;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public enum TextureFilter {
	PIXELS,
	SMOOTH,
	MINIFIED;

	/**
	 * A texture id sits in at most one of these sets: canUseMipmaps removes it from mipmapOk
	 * before rechecking, and adds it to mipmapFailed only after both checks fail.
	 */
	private static final Set<Integer> mipmapOk = new HashSet<>();
	private static final Set<Integer> mipmapFailed = new HashSet<>();

	float getThreshold() {
		return this == PIXELS ? 0.01F : 0.5F;
	}

	void setFilter(int glFilter) {
		if (this == PIXELS) {
			return;
		}

		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, glFilter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, glFilter);
	}

	int applyMinFilter() {
		if (this == PIXELS) {
			return 9728;
		}

		// Only MINIFIED tries mipmaps; SMOOTH, or a MINIFIED texture whose mipmaps cannot be made,
		// gets plain linear minification.
		if (this == MINIFIED && canUseMipmaps()) {
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, 9987);
		} else {
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		}

		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		return 9728;
	}

	/**
	 * Call this when a texture is deleted or replaced, so an id that is reused later is examined
	 * afresh instead of taking a stale cached result.
	 */
	public static void forgetTexture(int textureId) {
		mipmapOk.remove(textureId);
		mipmapFailed.remove(textureId);
	}

	// Results are cached per bound texture id.
	private static boolean canUseMipmaps() {
		int textureId = GL11.glGetInteger(32873);
		// An id of 0 or below never gets mipmaps, and a recorded failure holds until forgetTexture
		// clears it.
		if (textureId <= 0 || mipmapFailed.contains(textureId)) {
			return false;
		}

		// A cached success is trusted only while level 1 still reports a non-zero width, which
		// catches a texture whose extra levels are gone.
		if (mipmapOk.contains(textureId) && getTexLevelParameter(1, 4096) > 0) {
			return true;
		}

		mipmapOk.remove(textureId);
		// Existing levels are reused when they already form a complete chain; only otherwise is
		// the chain rebuilt from level 0.
		if (!(checkMipmapLevels())) {
			generateMipmaps();
		}

		if (checkMipmapLevels()) {
			mipmapOk.add(textureId);
			return true;
		}

		// On failure, the two parameters that checkMipmapLevels compares with maxLevel are set to
		// zero before the id is marked as failed.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, 33085, 0);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, 33083, 0.0F);
		mipmapFailed.add(textureId);
		return false;
	}

	/**
	 * Walks the same halving chain as generateMipmaps. Each level must exist with exactly the
	 * halved size and level 0's internal format, and both texture parameters must then reach the
	 * last level. A 16x8 texture needs levels 8x4, 4x2, 2x1 and 1x1, so maxLevel ends at 4.
	 */
	private static boolean checkMipmapLevels() {
		int width = getTexLevelParameter(0, 4096);
		int height = getTexLevelParameter(0, 4097);
		int internalFormat = getTexLevelParameter(0, 4099);
		if (width <= 0 || height <= 0) {
			return false;
		}

		int maxLevel = 0;
		while (width > 1 || height > 1) {
			int expectedWidth = Math.max(1, width / 2);
			int expectedHeight = Math.max(1, height / 2);
			++maxLevel;
			width = expectedWidth;
			height = expectedHeight;
			if (getTexLevelParameter(maxLevel, 4096) != width) {
				return false;
			}

			if (getTexLevelParameter(maxLevel, 4097) != height) {
				return false;
			}

			if (getTexLevelParameter(maxLevel, 4099) != internalFormat) {
				return false;
			}
		}

		if (GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, 33085) < maxLevel) {
			return false;
		}

		if (!(GL11.glGetTexParameterf(GL11.GL_TEXTURE_2D, 33083) >= maxLevel)) {
			return false;
		}

		return true;
	}

	private static void generateMipmaps() {
		int width = getTexLevelParameter(0, 4096);
		int height = getTexLevelParameter(0, 4097);
		int internalFormat = getTexLevelParameter(0, 4099);
		if (width <= 0 || height <= 0 || internalFormat <= 0) {
			return;
		}

		// Level 0 is read back as 8-bit RGBA whatever its internal format, then copied to a heap
		// array so that downsample can index it directly.
		ByteBuffer directPixels = BufferUtils.createByteBuffer(width * height * 4);
		GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, directPixels);
		byte[] pixels = new byte[width * height * 4];
		directPixels.get(pixels);
		int maxLevel = 0;
		while (width > 1 || height > 1) {
			int nextWidth = Math.max(1, width / 2);
			int nextHeight = Math.max(1, height / 2);
			// Each level is built from the previous one, not from level 0.
			pixels = downsample(pixels, width, height, nextWidth, nextHeight);
			++maxLevel;
			width = nextWidth;
			height = nextHeight;
			ByteBuffer mipPixels = BufferUtils.createByteBuffer(pixels.length);
			mipPixels.put(pixels).flip();
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, maxLevel, internalFormat, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, mipPixels);
		}

		// The parameters are set to the final level index so that checkMipmapLevels accepts the
		// chain.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, 33085, maxLevel);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, 33082, 0.0F);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, 33083, maxLevel);
	}

	// Alpha-weighted 2x2 box filter.
	private static byte[] downsample(byte[] src, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
		// Colour channels are averaged with alpha as the weight, so fully transparent texels add
		// no colour, while alpha is a plain average over the samples taken. Two opaque red texels
		// plus two transparent ones give alphaSum 510, red 255 * 255 * 2 / 510 = 255 and alpha 510
		// / 4 = 127. The edge skips matter when a dimension is already 1, as in 4x1 to 2x1, where
		// each texel averages two samples.
		byte[] dst = new byte[targetWidth * targetHeight * 4];

		for (int y = 0; y < targetHeight; ++y) {
			for (int x = 0; x < targetWidth; ++x) {
				int alphaSumR = 0;
				int alphaSumG = 0;
				int alphaSumB = 0;
				int alphaSum = 0;
				int samples = 0;

				for (int sampleY = 0; sampleY < 2; ++sampleY) {
					int sy = y * 2 + sampleY;
					if (sy >= sourceHeight) {
						continue;
					}

					for (int sampleX = 0; sampleX < 2; ++sampleX) {
						int sx = x * 2 + sampleX;
						if (sx >= sourceWidth) {
							continue;
						}

						int p = (sy * sourceWidth + sx) * 4;
						int a = src[p + 3] & 255;
						alphaSumR += (src[p] & 255) * a;
						alphaSumG += (src[p + 1] & 255) * a;
						alphaSumB += (src[p + 2] & 255) * a;
						alphaSum += a;
						++samples;
					}
				}

				int dstPixel = (y * targetWidth + x) * 4;
				// A block whose total alpha is zero gets black colour instead of dividing by zero.
				dst[dstPixel] = (byte) (alphaSum == 0 ? 0 : alphaSumR / alphaSum);
				dst[dstPixel + 1] = (byte) (alphaSum == 0 ? 0 : alphaSumG / alphaSum);
				dst[dstPixel + 2] = (byte) (alphaSum == 0 ? 0 : alphaSumB / alphaSum);
				dst[dstPixel + 3] = (byte) (samples == 0 ? 0 : alphaSum / samples);
			}
		}

		return dst;
	}

	private static int getTexLevelParameter(int level, int pname) {
		return GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, level, pname);
	}
}
