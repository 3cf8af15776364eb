package dralanor.features.render;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.history.internal.TextSetting;
import dralanor.render.group_g.ImageUtils;

public class CapeChanger extends Module {
    /**
     * The cape worn while no picture is chosen, in the 64x32 cape layout.
     */
    private static final String DEFAULT_CAPE = "/assets/onyx/textures/cape/default.png";

    /**
     * A picture; a relative path starts in the game folder, and an empty one wears the built-in
     * cape.
     */
    public final TextSetting image = new TextSetting("Image", "");
    public final EnumSetting<CapeFitMode> fitMode = new EnumSetting<>("Fit", CapeFitMode.AUTO);
    public final ColorSetting color = new ColorSetting("Color", 0xFF6750A4, false, true);
    public final NumberSetting zoom = new NumberSetting("Zoom", 1, 0.5, 3, 0.05);
    public final NumberSetting offsetX = new NumberSetting("Offset X", 0, -0.5, 0.5, 0.01);
    public final NumberSetting offsetY = new NumberSetting("Offset Y", 0, -0.5, 0.5, 0.01);

    private ResourceLocation cape;
    private boolean changed = true;

    public CapeChanger() {
        super("CapeChanger", "Gives you a custom cape", ModuleCategory.RENDER);
    }

    /**
     * Runs when the module is switched and on every change of a setting; the cape is made again
     * when it is next worn.
     */
    @Override
    public void refreshSettings() {
        super.refreshSettings();
        changed = true;
    }

    @Override
    protected void onDisable() {
        release();
    }

    /**
     * The cape the own player wears; null while the module is off or the picture cannot be read.
     */
    public ResourceLocation getCapeLocation() {
        if (!isEnabled()) return null;
        if (changed) {
            changed = false;
            loadCape();
        }
        return cape;
    }

    private void loadCape() {
        release();
        String path = image.getValue();
        File file = new File(path);
        if (!file.isAbsolute()) file = new File(mc.mcDataDir, path);
        try (InputStream in = path.isEmpty() ? CapeChanger.class.getResourceAsStream(DEFAULT_CAPE) : new FileInputStream(file)) {
            BufferedImage picture = ImageIO.read(in);
            if (picture == null) throw new IOException("not a picture");
            BufferedImage rendered = ImageUtils.renderCape(picture, fitMode.getValue(), color.getColor(), zoom.getValue(), offsetX.getValue(), offsetY.getValue());
            cape = mc.getTextureManager().getDynamicTextureLocation("onyx_cape", new DynamicTexture(rendered));
        } catch (IOException e) {
            OnyxClient.LOGGER.warn("Could not load the cape {}: {}", path.isEmpty() ? DEFAULT_CAPE : file, e.getMessage());
        }
    }

    private void release() {
        if (cape == null) return;
        mc.getTextureManager().deleteTexture(cape);
        cape = null;
    }
}
