package unnamed

import androidx.datastore.core.InterProcessCoordinator
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/** The coordinator of the provider's open file connection; it holds the version of the data. */
fun ResultProvider.counterSource(): InterProcessCoordinator =
    (connection.value as FileConnection).coordinator

/**
 * Reads the store's data from its file (the serializer's default value while the file does not
 * exist yet), with its hash code and version. Without the write lock the version is the one read
 * under the coordinator's lock when it can be taken, else the one read before.
 */
suspend fun ResultProvider.load(hasWriteFileLock: Boolean): FallbackResult {
    val coordinator = counterSource()
    if (hasWriteFileLock) {
        val data = readFileOrDefault()
        return FallbackResult(data, data.hashCode(), coordinator.getVersion())
    }
    val preLockVersion = coordinator.getVersion()
    return coordinator.tryLock { locked ->
        val data = readFileOrDefault()
        val version = if (locked) coordinator.getVersion() else preLockVersion
        FallbackResult(data, data.hashCode(), version)
    }
}

/**
 * Writes [data] to a scratch file beside the store's file and renames it over the file, after
 * taking the next version from the coordinator; returns that version.
 */
suspend fun ResultProvider.writeData(data: Any?): Int {
    val fileConnection = connection.value as FileConnection
    val version = fileConnection.coordinator.incrementAndGetVersion()
    val file = fileConnection.file
    file.canonicalFile.parentFile?.mkdirs()
    val scratch = File(file.absolutePath + ".tmp")
    FileOutputStream(scratch).use { stream ->
        @Suppress("UNCHECKED_CAST")
        (fileConnection.serializer as androidx.datastore.core.Serializer<Any?>).writeTo(data, stream)
        stream.fd.sync()
    }
    if (!scratch.renameTo(file)) {
        throw IOException("Unable to rename $scratch to $file.")
    }
    return version
}

private suspend fun ResultProvider.readFileOrDefault(): Any? {
    @Suppress("UNCHECKED_CAST")
    val serializer = (connection.value as FileConnection).serializer as androidx.datastore.core.Serializer<Any?>
    val file = (connection.value as FileConnection).file
    return try {
        FileInputStream(file).use { serializer.readFrom(it) }
    } catch (missing: FileNotFoundException) {
        // Only a file that does not exist yet reads as the default value; one that exists but
        // cannot be opened is an error.
        if (file.exists()) throw missing
        serializer.defaultValue
    }
}
