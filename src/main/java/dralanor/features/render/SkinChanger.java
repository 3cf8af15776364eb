/*
 * Loads the picture named by the file setting into a dynamic texture and hands it, with a name, to
 * SkinOverride. refreshSettings reloads it whenever a setting changes while the module is on, and
 * onDisable clears the override. The skin field owns the registered texture: release deletes it
 * before each load and on disable, so at most one stays registered.
 */
package dralanor.features.render;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.TextSetting;
import dralanor.skins.SkinOverride;

public class SkinChanger extends Module {
    /**
     * A skin picture; a relative path starts in the game folder.
     */
    public final TextSetting file = new TextSetting("File", "skin.png");

    /**
     * The texture currently registered, or null when none is loaded.
     */
    private ResourceLocation skin;

    public SkinChanger() {
        super("SkinChanger", "Changes your skin", ModuleCategory.RENDER);
    }

    /**
     * Runs when the module is switched and on every change of a setting, so the skin follows the
     * file while the module is on.
     */
    @Override
    public void refreshSettings() {
        super.refreshSettings();
        if (isEnabled()) loadSkin();
    }

    @Override
    protected void onDisable() {
        SkinOverride.clearOverride();
        release();
    }

    /**
     * Wears the picture, named after its file; a file that cannot be read leaves the own skin on.
     */
    private void loadSkin() {
        // Releasing first means a failed load leaves no old texture behind, which matches the
        // cleared override in the catch.
        release();
        File path = new File(file.getValue());
        if (!path.isAbsolute()) path = new File(mc.mcDataDir, file.getValue());
        try {
            BufferedImage image = ImageIO.read(path);
            // ImageIO.read returns null for a file in no format it can read; throwing here sends
            // that case to the same fallback as an unreadable file.
            if (image == null) throw new IOException("not a picture");
            skin = mc.getTextureManager().getDynamicTextureLocation("onyx_skin", new DynamicTexture(image));
            String name = path.getName();
            // The name is the file name up to its last dot; example: steve.png gives steve, and a
            // name with no dot is used whole.
            SkinOverride.setOverride(skin, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        } catch (IOException e) {
            SkinOverride.clearOverride();
            // Only IOException is caught; the resolved path and the message are logged.
            OnyxClient.LOGGER.warn("Could not load the skin {}: {}", path, e.getMessage());
        }
    }

    private void release() {
        if (skin == null) return;
        mc.getTextureManager().deleteTexture(skin);
        skin = null;
    }
}
