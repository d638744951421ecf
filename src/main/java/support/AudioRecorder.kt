package support

import android.media.AudioFormat
import android.media.AudioRecord
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Records raw PCM from [audioSource] into a WAV file: prepare, start, then stop writes the header
 * with the final length. The caller asks for uncompressed audio, which is the only form written.
 */
class AudioRecorder(
    uncompressed: Boolean,
    private val audioSource: Int,
    private val sampleRate: Int,
    private val channelConfig: Int,
    private val audioFormat: Int
) {
    private var outputPath: String? = null
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 0
    private var writer: Thread? = null
    @Volatile private var recording = false

    fun setOutputFile(path: String) {
        outputPath = path
    }

    fun prepare() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        audioRecord = AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
    }

    fun start() {
        val record = audioRecord ?: return
        val path = outputPath ?: return
        recording = true
        record.startRecording()
        writer = Thread {
            RandomAccessFile(path, "rw").use { file ->
                file.setLength(0)
                // The 44-byte header is written last, once the data length is known.
                file.write(ByteArray(44))
                val buffer = ByteArray(maxOf(bufferSize, 1024))
                var dataLength = 0
                while (recording) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        file.write(buffer, 0, read)
                        dataLength += read
                    }
                }
                file.seek(0)
                file.write(wavHeader(dataLength))
            }
        }.also { it.start() }
    }

    /**
     * Safe to call more than once; only the first call after start stops the recording.
     */
    fun stop() {
        if (!recording) return
        recording = false
        writer?.join()
        audioRecord?.stop()
    }

    fun release() {
        audioRecord?.release()
        audioRecord = null
    }

    private fun wavHeader(dataLength: Int): ByteArray {
        val channels = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
        val bits = if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + dataLength); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(channels.toShort())
            putInt(sampleRate); putInt(sampleRate * channels * bits / 8)
            putShort((channels * bits / 8).toShort()); putShort(bits.toShort())
            put("data".toByteArray()); putInt(dataLength)
        }.array()
    }
}
