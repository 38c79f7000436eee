/*
 * Base for size-prefixed boxes. Subclasses write their payload, and write then fills in the size
 * and name header in front of it once the payload length is known. collectMatching walks nested
 * container boxes along a path of names.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public abstract class Box
{
   public Box(BoxType boxType)
   {
      header = boxType;
   }

   public abstract void writePayload(ByteBuffer buff);

   public final void write(ByteBuffer buff)
   {
      // The duplicate keeps the start position, so the header can be written there after the
      // payload has moved the original buffer forward.
      ByteBuffer buffer = buff.duplicate();
      int headerSize = Math.min(buff.remaining(), 8);
      ((Buffer) buff).position(buff.position() + headerSize);
      writePayload(buff);
      // Payload length is the total advance minus the 8 header bytes skipped above.
      long payloadSize = buff.position() - buffer.position() - 8;

      // Sizes above 32 bits need a 16-byte header (size marker 1 followed by a long size)
      header.size = (header.size > 4294967296L ? 16L : 8L) + payloadSize;

      if ((header.size > 4294967296L ? 16L : 8L) != 8)
      {
         throw new AssertionError();
      }

      if (header.size > 4294967296L)
      {
         buffer.putInt(0x01);
      }
      else
      {
         buffer.putInt((int)header.size);
      }

      buffer.put(ScreenUtils.toBytes((String) header.name));

      if (header.size > 4294967296L)
      {
         buffer.putLong(header.size);
      }
   }

   @Override
   public final String toString()
   {
      StringBuilder stringBuilder = new StringBuilder();
      appendName(stringBuilder);
      return stringBuilder.toString();
   }

   public void appendName(StringBuilder stringBuilder)
   {
      stringBuilder.append("'" + (String) header.name + "'");
   }

   public final BoxType header;

   public static void collectMatching(Box box, LinkedList<String> path, LinkedList<Box> out)
   {
      if (path.size() > 0)
      {
         // The first name is used for this level and put back below, so path is unchanged when the
         // call returns; a null name matches every child.
         String childName = path.remove(0);

         if (box instanceof ContainerBox)
         {
            for (Box child : (LinkedList<Box>) ((ContainerBox)box).children)
            {
               if (childName == null || childName.equals(child.header.name))
               {
                  collectMatching(child, path, out);
               }
            }
         }

         path.add(0, childName);
      }
      else
      {
         // An empty path means this box is a match; for example, path [a, null] collects every
         // child of each child named a.
         out.add(box);
      }
   }
}
