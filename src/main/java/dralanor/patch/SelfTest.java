package dralanor.patch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ScreenShotHelper;

import dralanor.core.OnyxClient;
import dralanor.features.render.Hand;

/**
 * Automated verification hooks, active only when the client is started with
 * {@code -Donyx.selftest=<world>}. From the main menu it launches that world,
 * then on fixed ticks drives the swing recorder, the block styles and the
 * inventory manager.
 *
 * <p>Screenshots are written to the game directory as {@code selftest-*.png};
 * the inventory result is printed before the client shuts down.
 */
final class SelfTest {
    /**
     * Read once at class load. Null or empty makes tick a no-op, so normal runs are unaffected.
     */
    private static final String WORLD = System.getProperty("onyx.selftest");
    private static int ticks = -1;

    private SelfTest() {
    }

    static void tick() {
        if (WORLD == null || WORLD.isEmpty()) return;
        Minecraft mc = Minecraft.getMinecraft();
        if (mc.thePlayer == null || mc.theWorld == null) {
            // The ticks < 0 check means the world launches only once. After launch ticks is 0, so
            // a later return to the main menu does not relaunch.
            if (mc.currentScreen instanceof GuiMainMenu && ticks < 0) {
                ticks = 0;
                mc.launchIntegratedServer(WORLD, WORLD, null);
            }
            return;
        }

        // Counts only ticks with a player and world loaded, so every case below is timed from
        // joining the world.
        ticks++;
        Hand hand = OnyxClient.moduleManager.hand;
        switch (ticks) {
            case 40 -> {
                // Losing window focus would otherwise open the pause menu partway through the
                // schedule.
                mc.gameSettings.pauseOnLostFocus = false;
                // Put a sword in the held slot on both client and server.
                int slot = mc.thePlayer.inventory.currentItem;
                mc.thePlayer.inventory.setInventorySlotContents(slot, new ItemStack(Items.diamond_sword));
                EntityPlayerMP server =
                        mc.getIntegratedServer().getConfigurationManager().getPlayerByUUID(mc.thePlayer.getUniqueID());
                if (server != null) {
                    // The integrated server holds the authoritative inventory, so the sword is set
                    // there too and not only on the client copy.
                    server.inventory.setInventorySlotContents(slot, new ItemStack(Items.diamond_sword));
                }
                hand.setEnabled(true);
                hand.swingAnimation.getEnabled().setValue(true);
                // Open the recorder through its own button.
                AnimationRecorderScreen.select(1, 1);
                SwingPatches.createRecordButton(hand.swingAnimation).run();
            }
            case 100 -> shot(mc, "selftest-recorder-end.png");
            case 105 -> AnimationRecorderScreen.select(0, 0);
            case 140 -> shot(mc, "selftest-recorder-start.png");
            case 145 -> {
                mc.displayGuiScreen(null);
                hand.setEnabled(false);
                // Block-hit flow: use is held until tick 201 while the styles are switched.
                OnyxClient.moduleManager.animations.setEnabled(true);
                BlockAnimations.forTest(BlockStyle.SMOOTH_13);
            }
            case 185 -> shot(mc, "selftest-block-smooth13.png");
            case 186 -> BlockAnimations.forTest(BlockStyle.SMOOTH_16);
            case 200 -> shot(mc, "selftest-block-smooth16.png");
            case 201 -> {
                KeyBinding.setKeyBindState(mc.gameSettings.keyBindUseItem.getKeyCode(), false);
                OnyxClient.moduleManager.animations.setEnabled(false);
                // Now the inventory scenario: string and one sword in the
                // storage grid, hotbar empty, inventory manager enabled.
                EntityPlayerMP server =
                        mc.getIntegratedServer().getConfigurationManager().getPlayerByUUID(mc.thePlayer.getUniqueID());
                // Slots 0-35 are the hotbar (0-8) and the storage grid (9-35). Armor slots are
                // left as they are.
                for (int slot = 0; slot < 36; slot++) server.inventory.setInventorySlotContents(slot, null);
                server.inventory.setInventorySlotContents(20, new ItemStack(Items.diamond_sword));
                server.inventory.setInventorySlotContents(15, new ItemStack(Items.string, 3));
                // Pushes the server-side changes to the client, whose inventory the check at tick
                // 260 reads.
                server.inventoryContainer.detectAndSendChanges();
                OnyxClient.moduleManager.inventoryManager.setEnabled(true);
            }
            case 260 -> {
                // Slot 0 is the first hotbar slot, which the printed message calls "slot 1".
                ItemStack hotbarSword = mc.thePlayer.inventory.getStackInSlot(0);
                boolean equipped = hotbarSword != null && hotbarSword.getItem() == Items.diamond_sword;
                boolean dropped = true;
                for (int slot = 0; slot < 36; slot++) {
                    ItemStack s = mc.thePlayer.inventory.getStackInSlot(slot);
                    if (s != null && s.getItem() == Items.string) dropped = false;
                }
                System.out.println("[selftest] inventory: sword moved to slot 1=" + equipped
                        + ", junk dropped=" + dropped);
                OnyxClient.moduleManager.inventoryManager.setEnabled(false);
                mc.shutdown();
            }
        }
        // Re-asserted every tick from 146 to 200, so the use key stays held through both block
        // styles. Tick 201 releases it.
        if (ticks > 145 && ticks < 201) {
            KeyBinding.setKeyBindState(mc.gameSettings.keyBindUseItem.getKeyCode(), true);
        }
    }

    private static void shot(Minecraft mc, String name) {
        // Prints the message ScreenShotHelper returns, which names the saved file or reports the
        // failure.
        System.out.println("[selftest] " + ScreenShotHelper.saveScreenshot(mc.mcDataDir, name, mc.displayWidth, mc.displayHeight, mc.getFramebuffer()).getUnformattedText());
    }
}
