package unnamed;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/** A box whose payload is its child boxes, written in order. */
public final class ContainerBox extends Box {
    public final LinkedList<Box> children = new LinkedList<>();

    public ContainerBox(BoxType boxType) {
        super(boxType);
    }

    @Override
    public void writePayload(ByteBuffer buff) {
        for (Box child : children) {
            child.write(buff);
        }
    }
}
