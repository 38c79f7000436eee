/*
 * Supplies a file-backed object for a CounterFile, chosen by mode. Mode 0 loads the native counter
 * library, prepares the counter file, truncates it and maps it into a SharedCounter; any other
 * mode only prepares the data file and returns it. Both paths join the directory's absolute path
 * and the stored name with no separator added, so any separator must come from the stored name.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.File;
import java.io.IOException;

public final class CounterFileFactory extends LambdaBase implements Supplier {
    public final int mode;
    public final CounterFile holder;

    public CounterFileFactory(CounterFile counterFile, int mode) {
        super(0);
        this.mode = mode;
        this.holder = counterFile;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0:
                    // Loading has to happen before the first native call below.
                    System.loadLibrary("datastore_shared_counter");
                    CounterFile counterFile2 = this.holder;
                    String str4 = counterFile2.counterFileName;
                    File file2 = new File(counterFile2.directory.getAbsolutePath() + str4);
                    CounterFile.prepareFile(counterFile2, file2);
                    ParcelFileDescriptor parcelFileDescriptorOpen = null;
                    try {
                        parcelFileDescriptorOpen = ParcelFileDescriptor.open(file2, 939524096);
                        int fd = parcelFileDescriptorOpen.getFd();
                        NativeSharedCounter nativeSharedCounter = SharedCounter.NATIVE;
                        if (nativeSharedCounter.nativeTruncateFile(fd) != 0) {
                            throw new IOException("Failed to truncate counter file");
                        }
                        long jNativeCreateSharedCounter = nativeSharedCounter.nativeCreateSharedCounter(fd);
                        // A negative handle signals a failed mapping, while a non-negative one is
                        // wrapped.
                        if (jNativeCreateSharedCounter >= 0) {
                            return new SharedCounter(jNativeCreateSharedCounter);
                        }
                        throw new IOException("Failed to mmap counter file");
                    } finally {
                        // The descriptor is closed whether the mapping succeeded or threw.
                        if (parcelFileDescriptorOpen != null) {
                            parcelFileDescriptorOpen.close();
                        }
                    }
                default:
                    CounterFile counterFile = this.holder;
                    String str = counterFile.fileName;
                    File file = new File(counterFile.directory.getAbsolutePath() + str);
                    CounterFile.prepareFile(counterFile, file);
                    return file;
            }
        } catch (Throwable th) {
            // Every failure, including the checked IOExceptions above, leaves invoke as the same
            // throwable, not wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable itself is thrown and the
        // method never returns normally.
        throw (T) thrown;
    }
}
