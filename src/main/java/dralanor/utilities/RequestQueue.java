/*
 * A thread-safe priority queue of rotation requests, timed by its own tick counter. submit keeps
 * one request per requester and turns its relative expiry into an absolute tick. poll returns the
 * value of the highest-priority live request and prunes expired or untoggled heads when called on
 * the client thread. advanceTick moves the clock. decrypt is a standalone string helper that does
 * not touch queue state.
 */
package dralanor.utilities;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

import net.minecraft.client.Minecraft;

import dralanor.protocol.RotationHandler.Request;

public class RequestQueue<T> {

    /**
     * Negating the priority puts the highest priority at the head; the order of ties is
     * unspecified.
     */
    private final PriorityBlockingQueue<Request<T>> requests = new PriorityBlockingQueue<>(11,
            Comparator.comparingInt(o -> -o.getPriority()));

    private int tick;

    public T poll() {
        Request<T> request = this.requests.peek();
        if (request == null) return null;

        Minecraft minecraft = Minecraft.getMinecraft();
        // Off the client thread, the head is returned without any expiry or toggle check.
        if (minecraft != null && !minecraft.isCallingFromMinecraftThread()) return request.getValue();

        // On the client thread, expired or disabled requests are dropped from the head first
        do {
            // A request is live while expiry > tick, so one submitted at tick 10 with expiry 3 is
            // stored as 13 and served through tick 12.
            if (request.expiry > this.tick && request.getRotationRequester().isToggled()) {
                return request.getValue();
            }
            this.requests.remove();
            request = this.requests.peek();
        } while (request != null);
        return null;
    }

    public void advanceTick() {
        this.advanceTicks(1);
    }

    /**
     * Walks from the last character backwards, XOR-ing it with firstKey and the one before with
     * secondKey, and so on, so the string length decides which key the first character gets.
     */
    public static String decrypt(String input) {
        int length = input.length();
        char[] chars = new char[length];
        int secondKey = 120;
        int firstKey = (5 >> 1 ^ 5) << 3 ^ 5;
        int index = length - 1;
        // Characters are decoded from the end, alternating between both keys
        while (index >= 0) {
            chars[index] = (char) (input.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (input.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    public void submit(Request<T> request) {
        // Requesters are compared by identity.
        this.requests.removeIf(queued -> queued.getRotationRequester() == request.getRotationRequester());
        request.expiry += this.tick;
        this.requests.add(request);
    }

    public void advanceTicks(int ticks) {
        this.tick += ticks;
    }
}
