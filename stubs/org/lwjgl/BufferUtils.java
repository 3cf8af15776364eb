// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls.
package org.lwjgl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtils {
    public static ByteBuffer createByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }
}
