// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import dralanor.configuration.internal.PacketEvent;
import dralanor.core.OnyxClient;

/** The connection; it has no server, so it keeps what it writes: each entry is one flush (one packet or a group). */
public class NetworkManager {
    public final List<List<Packet<?>>> sentPackets = new ArrayList<>();

    /** Patched: the client sees each outgoing packet first and may cancel it. */
    public void sendPacket(Packet<?> packet) {
        if (post(packet)) sentPackets.add(List.of(packet));
    }

    /** Patched in: writes the packets and flushes them together. */
    public void sendGrouped(List<? extends Packet> packets) {
        List<Packet<?>> group = new ArrayList<>();
        for (Packet<?> packet : packets) {
            if (post(packet)) group.add(packet);
        }
        if (!group.isEmpty()) sentPackets.add(group);
    }

    private static boolean post(Packet<?> packet) {
        return OnyxClient.EVENT_BUS == null || !OnyxClient.EVENT_BUS.post(new PacketEvent(packet)).isCancelled();
    }
}
