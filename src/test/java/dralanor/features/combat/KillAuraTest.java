package dralanor.features.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.events.RotationFixMode;

class KillAuraTest {
    private static Minecraft mc;
    private static KillAura killAura;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        killAura = OnyxClient.moduleManager.killAura;
    }

    // A stone row along x to stand on, the player at the origin looking along +z
    private static EntityPlayerSP enterWorld() {
        WorldClient world = new WorldClient();
        for (int x = -6; x <= 6; x++) world.setBlockState(new BlockPos(x, -1, 0), Blocks.stone.getDefaultState());
        mc.loadWorld(world);
        return mc.thePlayer;
    }

    private static EntityLivingBase spawn(double x) {
        EntityLivingBase entity = new EntityLivingBase(mc.theWorld) {
        };
        entity.setPosition(x, 0.0, 0.0);
        mc.theWorld.spawnEntityInWorld(entity);
        return entity;
    }

    // Everything idles a tick first, as in a world that was already running
    private static void runKillAura(int ticks) {
        mc.runTick();
        killAura.setEnabled(true);
        for (int i = 0; i < ticks; i++) mc.runTick();
        killAura.setEnabled(false);
    }

    private static List<Packet<?>> sent(EntityPlayerSP player) {
        return player.sendQueue.getNetworkManager().sentPackets.stream().flatMap(List::stream).toList();
    }

    // R = block released, A = attack, B = block taken up
    private static String useOrder(List<Packet<?>> packets) {
        StringBuilder order = new StringBuilder();
        for (Packet<?> packet : packets) {
            if (packet instanceof C07PacketPlayerDigging) order.append('R');
            if (packet instanceof C02PacketUseEntity) order.append('A');
            if (packet instanceof C08PacketPlayerBlockPlacement) order.append('B');
        }
        return order.toString();
    }

    @Test
    void turnsTowardsTheNearerEntityWithinSpeedAttacksOnlyItAndRestoresOnDisable() {
        EntityPlayerSP player = enterWorld();
        EntityLivingBase near = spawn(2.5);
        spawn(-5.0); // beyond the 3 block range

        runKillAura(10);
        mc.runTick();

        List<Packet<?>> packets = sent(player);
        List<C03PacketPlayer> looks = packets.stream().filter(p -> p instanceof C03PacketPlayer look && look.getRotating()).map(C03PacketPlayer.class::cast).toList();
        assertTrue(looks.size() >= 4, "a 90 degree turn takes several ticks");

        float yaw = 0.0F, pitch = 0.0F;
        for (C03PacketPlayer look : looks.subList(0, looks.size() - 1)) {
            assertTrue(Math.abs(MathHelper.wrapAngleTo180_float(look.getYaw() - yaw)) <= killAura.rotationSettings.yawSpeed.getFloat() + 0.1F);
            assertTrue(Math.abs(look.getPitch() - pitch) <= killAura.rotationSettings.pitchSpeed.getFloat() + 0.1F);
            yaw = look.getYaw();
            pitch = look.getPitch();
        }
        assertEquals(-90.0F, MathHelper.wrapAngleTo180_float(yaw), 10.0F);

        List<Entity> attacked = packets.stream().filter(C02PacketUseEntity.class::isInstance).map(p -> ((C02PacketUseEntity) p).getEntityFromWorld(mc.theWorld)).toList();
        assertFalse(attacked.isEmpty());
        assertTrue(attacked.stream().allMatch(entity -> entity == near));

        C03PacketPlayer restored = looks.get(looks.size() - 1);
        assertEquals(player.rotationYaw, restored.getYaw());
        assertEquals(player.rotationPitch, restored.getPitch());
    }

    // Walking forward (+z) with a movement fix, the player walks along the aim (+x) instead
    @Test
    void movementFixWalksAlongTheAim() {
        EntityPlayerSP player = enterWorld();
        spawn(2.5);
        killAura.rotationSettings.moveFix.setValue(RotationFixMode.STRICT);
        Keyboard.press(Keyboard.KEY_W, 'w');
        try {
            runKillAura(10);
        } finally {
            Keyboard.release(Keyboard.KEY_W);
            killAura.rotationSettings.moveFix.setValue(RotationFixMode.OFF);
        }
        assertTrue(player.posX > 0.5 && Math.abs(player.posZ) < 0.3, player.posX + ", " + player.posZ);
    }

    @Test
    void autoblockReleasesBeforeTheAttackAndBlocksAfterInOneGroupedSend() {
        EntityPlayerSP player = enterWorld();
        player.inventory.setInventorySlotContents(0, new ItemStack(Items.diamond_sword));
        spawn(2.5);

        runKillAura(20);

        String order = useOrder(sent(player));
        assertTrue(order.matches("AB(RA*B)*(RA*)?") && order.contains("RA"), order);
        assertTrue(player.sendQueue.getNetworkManager().sentPackets.stream().anyMatch(group -> useOrder(group).matches("RA+B")));
    }
}
