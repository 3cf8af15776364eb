// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A player as the server holds it; what changes in its inventory is sent to its client. */
public class EntityPlayerMP extends EntityPlayer implements ICrafting {
    /** The client this player plays on; the integrated server's connection is in the same game. */
    private final NetHandlerPlayClient client;

    public EntityPlayerMP(World world, UUID id, NetHandlerPlayClient client) {
        super(world);
        this.entityUniqueID = id;
        this.client = client;
        inventoryContainer.onCraftGuiOpened(this);
    }

    /** The server moves its players as their clients report; each tick it only sends what changed in the inventory. */
    @Override
    public void onUpdate() {
        inventoryContainer.detectAndSendChanges();
    }

    @Override
    public void sendSlotContents(Container container, int slot, ItemStack stack) {
        client.handleSetSlot(container.windowId, slot, stack);
    }
}
