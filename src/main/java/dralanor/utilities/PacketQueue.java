/*
 * Buffers outgoing packets and hands them together to sendGrouped on flush, then clears the
 * buffer.
 */
package dralanor.utilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Packet;

import dralanor.core.MinecraftAccess;

public class PacketQueue implements MinecraftAccess {
    private final List<Packet> packets = new ArrayList<>();

    public PacketQueue add(Packet packet) {
        // Null packets are skipped, and the chaining return allows several adds in one expression.
        if (packet != null) {
            packets.add(packet);
        }
        return this;
    }

    public void flush() {
        // Without a network handler the packets stay queued for a later flush.
        if (packets.isEmpty() || mc.getNetHandler() == null) {
            return;
        }
        mc.getNetHandler().getNetworkManager().sendGrouped(packets);
        packets.clear();
    }
}
