// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.shader.Framebuffer;

public class ScreenShotHelper {
    /**
     * Saves the frame as a PNG under the game directory's screenshots folder and returns the message telling of it.
     * The stand-in draws nothing, so the picture is blank.
     */
    public static IChatComponent saveScreenshot(File gameDirectory, String screenshotName, int width, int height, Framebuffer buffer) {
        // A null name is used as is here; the real method then names the file from the current
        // time.
        File file = new File(new File(gameDirectory, "screenshots"), screenshotName);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
            return () -> "Saved screenshot as " + file.getName();
        } catch (IOException e) {
            return () -> "Couldn't save screenshot: " + e.getMessage();
        }
    }
}
