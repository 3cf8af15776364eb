/*
 * Owns one offscreen GL framebuffer with a linear-filtered color texture and, when requested, a
 * depth renderbuffer. resize creates or recreates these objects at the requested size and must
 * succeed before bind, bindAndClear or getTexture are useful. delete frees them, and resize calls
 * it itself. The ids stay -1 and the size stays 0 until resize succeeds.
 */
package dralanor.render;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.texture.TextureUtil;

import org.lwjgl.opengl.GL11;

public final class RenderTarget {
	private final boolean useDepth;
	private int framebufferId = -1;
	private int textureId = -1;
	private int depthBufferId = -1;
	private int width;
	private int height;

	public RenderTarget(boolean useDepth) {
		this.useDepth = useDepth;
	}

	/**
	 * Returns true only when new GL objects were made, which tells callers the old texture id is
	 * gone. Sizes below 1 become 1, and a matching size with an existing texture keeps everything
	 * as it is.
	 */
	public boolean resize(int width, int height) {
		int targetWidth = Math.max(1, width);
		int targetHeight = Math.max(1, height);
		if (textureId != -1 && this.width == targetWidth && this.height == targetHeight) {
			return false;
		}

		// Everything is freed first, including the depth buffer, so changing the size never leaks
		// the previous objects.
		delete();
		textureId = TextureUtil.glGenTextures();
		GlStateManager.bindTexture(textureId);
		// This allocates storage only, with no pixel data, so the contents are undefined until the
		// target is drawn into or cleared.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, 32856, targetWidth, targetHeight, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, 10242, 33071);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, 10243, 33071);
		framebufferId = OpenGlHelper.glGenFramebuffers();
		OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, framebufferId);
		OpenGlHelper.glFramebufferTexture2D(OpenGlHelper.GL_FRAMEBUFFER, OpenGlHelper.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, textureId, 0);
		if (useDepth) {
			depthBufferId = OpenGlHelper.glGenRenderbuffers();
			OpenGlHelper.glBindRenderbuffer(OpenGlHelper.GL_RENDERBUFFER, depthBufferId);
			OpenGlHelper.glRenderbufferStorage(OpenGlHelper.GL_RENDERBUFFER, 33190, targetWidth, targetHeight);
			OpenGlHelper.glFramebufferRenderbuffer(OpenGlHelper.GL_FRAMEBUFFER, OpenGlHelper.GL_DEPTH_ATTACHMENT, OpenGlHelper.GL_RENDERBUFFER, depthBufferId);
		}

		int status = OpenGlHelper.glCheckFramebufferStatus(OpenGlHelper.GL_FRAMEBUFFER);
		// The binding is reset to 0 before the result is checked, so a failure does not leave this
		// incomplete framebuffer bound.
		OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, 0);
		if (status != OpenGlHelper.GL_FRAMEBUFFER_COMPLETE) {
			// The partly built objects are freed before throwing, which leaves the ids at -1 and
			// the size at 0.
			delete();
			throw new IllegalStateException("Could not create a hand effect target, status " + status);
		}

		this.width = targetWidth;
		this.height = targetHeight;
		return true;
	}

	public void bind() {
		OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, framebufferId);
		// Neither the previous framebuffer binding nor the previous viewport is saved, so
		// restoring them is left to the caller.
		GlStateManager.viewport(0, 0, width, height);
	}

	public void bindAndClear() {
		bind();
		GlStateManager.clearColor(0.0F, 0.0F, 0.0F, 0.0F);
		GlStateManager.clearDepth(1.0D);
		// The clear mask depends on useDepth, matching whether resize attached a depth
		// renderbuffer.
		GlStateManager.clear(useDepth ? 16640 : 16384);
	}

	public int getTexture() {
		return textureId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void delete() {
		if (framebufferId != -1) {
			OpenGlHelper.glDeleteFramebuffers(framebufferId);
			framebufferId = -1;
		}

		if (depthBufferId != -1) {
			OpenGlHelper.glDeleteRenderbuffers(depthBufferId);
			depthBufferId = -1;
		}

		if (textureId != -1) {
			TextureUtil.deleteTexture(textureId);
			textureId = -1;
		}

		// Zero size together with textureId -1 makes the next resize rebuild even at the same
		// size.
		width = 0;
		height = 0;
	}
}
