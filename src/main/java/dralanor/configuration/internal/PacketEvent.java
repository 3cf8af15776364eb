package dralanor.configuration.internal;

import lombok.Getter;

import net.minecraft.network.Packet;

/**
 * A packet the game sends or receives; a cancelled one goes no further.
 */
public class PacketEvent {
    @Getter private final Packet<?> packet;
    @Getter private boolean cancelled;

    public PacketEvent(Packet<?> packet) {
        this.packet = packet;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
