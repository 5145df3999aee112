/*
 * Wraps the byte array in a ByteBuffer without copying, so both share contents.
 */
package app.loader

import java.nio.ByteBuffer
import request.LoadOptions

class ByteBufferLoader : ModelLoader<ByteArray, ByteBuffer> {
    override fun load(data: ByteArray, options: LoadOptions): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
