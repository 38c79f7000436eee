/*
 * Adapts a seekable input stream to MediaDataSource, tracking the stream offset so that
 * consecutive reads skip the seek. An offset of -1 marks it as unknown after a failed read, which
 * forces a seek on the next call.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource
{
   public StreamMediaDataSource(SeekableByteOrderedInputStream source)
   {
      this.source = source;
   }

   @Override
   public int readAt(long position, byte[] buffer, int offset, int length)
   {
      if (length == 0)
      {
         return 0;
      }
      if (position < 0L)
      {
         return -1;
      }
      else
      {
         try
         {
            long n = this.position;
            SeekableByteOrderedInputStream source = this.source;
            if (n != position)
            {
               // With a known offset, a request at or past the offset plus the bytes still
               // available counts as end of data. For example, with offset 100 and 50 available,
               // 150 returns -1 and 120 seeks.
               if (n >= 0L && position >= n + source.stream.available())
               {
                  return -1;
               }

               source.seekTo(position);
               this.position = position;
            }

            // Caps the read at the number of bytes the stream reports as available.
            int available = length > source.stream.available() ? source.stream.available() : length;

            int res = source.read(buffer, offset, available);

            if (res >= 0)
            {
               this.position += res;

               return res;
            }
         }
         catch (IOException e)
         {
            // reported as a failed read below
         }

         this.position = -1L;
         return -1;
      }
   }

   @Override
   public long getSize()
   {
      // Reports the size as unknown to the media framework.
      return -1L;
   }

   @Override
   public void close()
   {
   }

   public final SeekableByteOrderedInputStream source;
   public long position;
}
