package dralanor.features.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;

class CapeChangerTest {
    private static final int GREEN = 0xFF00FF00;
    private static final int RED = 0xFFFF0000;

    @TempDir
    static File dir;
    private static Minecraft mc;
    private static CapeChanger capeChanger;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start() {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
    }

    // The cape the own player wears after a frame in third person.
    private static DynamicTexture wornCape(CapeFitMode mode) {
        capeChanger.fitMode.setValue(mode);
        mc.renderFrame(1.0F);
        return mc.getTextureManager().getTexture(mc.thePlayer.getLocationCape());
    }

    private static int pixel(DynamicTexture cape, int x, int y) {
        return cape.getTextureData()[y * cape.width + x];
    }

    // A 64x64 skin picture in one colour, in the game folder.
    private static void writeSkin(String name, int color) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) picture.setRGB(x, y, color);
        }
        ImageIO.write(picture, "png", new File(dir, name));
    }

    // The colour of the skin the own player wears.
    private static int wornSkinColor() {
        return pixel(mc.getTextureManager().getTexture(mc.thePlayer.getLocationSkin()), 10, 10);
    }

    @Test
    void aPictureOfAnotherSizeIsFittedFilledStretchedOrTakenAsATexture() throws IOException {
        mc.gameSettings.thirdPersonView = 1;
        // 40x80: the top 8 rows green, the rest red.
        BufferedImage picture = new BufferedImage(40, 80, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 40; x++) picture.setRGB(x, y, y < 8 ? GREEN : RED);
        }
        ImageIO.write(picture, "png", new File(dir, "banner.png"));
        capeChanger = OnyxClient.moduleManager.capeChanger;
        capeChanger.image.setValue("banner.png");
        capeChanger.setEnabled(true);
        int accent = capeChanger.color.getColor() | 0xFF000000;

        // At 8 texels a cape pixel the front is the 80x128 area at (8, 8); the picture covers rows 8-136
        // when fitted (64 wide from x 16), x 8-88 and rows -8 to 152 when filled, the whole front when stretched.
        for (CapeFitMode mode : new CapeFitMode[]{CapeFitMode.AUTO, CapeFitMode.FIT}) {
            DynamicTexture fitted = wornCape(mode);
            assertEquals(512, fitted.width);
            assertEquals(accent, pixel(fitted, 10, 70));
            assertEquals(GREEN, pixel(fitted, 50, 10));
        }
        DynamicTexture filled = wornCape(CapeFitMode.FILL);
        assertEquals(RED, pixel(filled, 10, 70));
        assertEquals(RED, pixel(filled, 50, 10));
        DynamicTexture stretched = wornCape(CapeFitMode.STRETCH);
        assertEquals(RED, pixel(stretched, 10, 70));
        assertEquals(GREEN, pixel(stretched, 50, 10));

        // As a texture it is laid unscaled on the smallest cape layout that holds it.
        DynamicTexture texture = wornCape(CapeFitMode.TEXTURE);
        assertEquals(256, texture.width);
        assertEquals(128, texture.height);
        assertEquals(GREEN, pixel(texture, 5, 2));
        assertEquals(RED, pixel(texture, 5, 50));
        assertEquals(0, pixel(texture, 100, 5));

        capeChanger.setEnabled(false);
        assertNull(mc.thePlayer.getLocationCape());
    }

    @Test
    void switchingTheSkinFileSwitchesTheWornSkinAndAMissingFileKeepsTheOwn() throws IOException {
        writeSkin("green.png", GREEN);
        writeSkin("red.png", RED);
        ResourceLocation own = mc.thePlayer.getLocationSkin();
        SkinChanger skinChanger = OnyxClient.moduleManager.skinChanger;
        skinChanger.file.setValue("green.png");
        skinChanger.setEnabled(true);
        assertEquals(GREEN, wornSkinColor());

        skinChanger.file.setValue("red.png");
        assertEquals(RED, wornSkinColor());
        skinChanger.file.setValue("missing.png");
        assertEquals(own, mc.thePlayer.getLocationSkin());
        skinChanger.setEnabled(false);
    }
}
