package app.loader

import java.nio.ByteBuffer
import request.LoadOptions as n_2

class ByteBufferLoader : ModelLoader<ByteArray, ByteBuffer> {
    override fun load(data: ByteArray, options: n_2): ByteBuffer {
        // The buffer shares the array, so later changes to data show through.
        return ByteBuffer.wrap(data)
    }
}
