/*
 * Pools OpenGL buffer objects on two singly linked free lists, one for target 34962 and one for
 * every other target, and tracks the bytes uploaded to them in totalBytes. obtain pops a buffer
 * and creates ten new handles when the list is empty, recycle pushes it back, and allocatedCounts
 * tracks how many sit on each list. upload stores data and adjusts totalBytes, and releaseUnused
 * deletes pooled buffers that still hold data once the total reaches 16 MB.
 */
package app.render;

import android.opengl.GLES20;

import app.fonts.TypefaceProvider;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.logging.Logger;

import lists.ListNode;

public final class GlBuffer extends ListNode {
    public static final Logger log = Logger.getLogger(GlBuffer.class.getName());
    /**
     * Index 0 holds target 34962 and index 1 everything else; each entry is the head node, or null
     * when the list is empty.
     */
    public static final GlBuffer[] freeList = new GlBuffer[2];
    public static final int[] allocatedCounts = new int[2];
    public int handle;
    public int size;
    public int target;
    public static int totalBytes = 0;

    // Deletes unused GL buffers in batches of at most ten once 16 MB are in use.
    public static void releaseUnused() {
        if (totalBytes < 16777216) {
            return;
        }
        log.fine("use: " + (totalBytes / 1048576) + "MB");
        int total = totalBytes;
        int freed;
        synchronized (GlBuffer.class) {
            int[] handles = new int[10];
            freed = 0;
            for (int list = 0; list < 2; list++) {
                // The head node is never deleted: scanning starts at its successor, so unlinking
                // only rewrites previous.next and the array entry stays valid.
                ListNode previous = freeList[list];
                if (previous != null) {
                    GlBuffer glBuffer = (GlBuffer) previous.next;
                    int count = 0;
                    while (glBuffer != null) {
                        int bufferSize = glBuffer.size;
                        // Buffers with size 0 hold no uploaded data, so they stay pooled and are
                        // skipped.
                        if (bufferSize <= 0) {
                            GlBuffer next = (GlBuffer) glBuffer.next;
                            previous = glBuffer;
                            glBuffer = next;
                            continue;
                        }
                        freed += bufferSize;
                        glBuffer.size = 0;
                        handles[count] = glBuffer.handle;
                        count++;
                        previous.next = glBuffer.next;
                        glBuffer = (GlBuffer) glBuffer.next;
                        // Stops at ten handles, the capacity of handles, or once more than 1 MB is
                        // freed; for example, three 512 KB buffers stop after the third at 1.5 MB.
                        if (count == 10 || 1048576 < freed) {
                            break;
                        }
                    }
                    if (count > 0) {
                        Logger glLog = GlHelpers.log;
                        IntBuffer intBuffer = ConsentFormDismissListener.newIntBuffer(count);
                        intBuffer.put(handles, 0, count);
                        ((Buffer) intBuffer).flip();
                        GLES20.glDeleteBuffers(count, intBuffer);
                        allocatedCounts[list] -= count;
                    }
                } else {
                    log.fine("nothing to free");
                }
            }
        }
        // Subtracts from the value read before the loop: with 20 MB in use and 1.5 MB freed,
        // totalBytes becomes 18.5 MB and the log shows 18.
        totalBytes = total - freed;
        log.fine("now: " + (totalBytes / 1048576) + "MB");
    }

    public static void allocate(int target, int count) {
        int[] handles = GlHelpers.genBuffers(count);
        int list = target == 34962 ? 0 : 1;
        for (int index = 0; index < count; index++) {
            int handle = handles[index];
            GlBuffer glBuffer = new GlBuffer();
            glBuffer.handle = handle;
            glBuffer.target = target;
            GlBuffer[] glBuffers = freeList;
            glBuffer.next = glBuffers[list];
            glBuffers[list] = glBuffer;
        }
    }

    // Takes a buffer from the free list, preferring the smallest one larger than the requested size.
    public static synchronized GlBuffer obtain(int target, int size) {
        int list = target == 34962 ? 0 : 1;
        GlBuffer[] glBuffers = freeList;
        if (glBuffers[list] == null) {
            int[] counts = allocatedCounts;
            // An empty list with a nonzero count means the count and the list disagree, so it
            // throws rather than refill.
            if (counts[list] != 0) {
                throw new IllegalStateException("lost objects: " + counts[list]);
            }
            allocate(target, 10);
            counts[list] += 10;
        }
        allocatedCounts[list]--;
        if (size != 0) {
            GlBuffer glBuffer = glBuffers[list];
            ListNode best = null;
            ListNode previous = null;
            while (glBuffer != null) {
                int bufferSize = glBuffer.size;
                // best stores the node before the candidate so the candidate can be unlinked; the
                // strict > means a buffer of exactly the requested size is not preferred.
                if (bufferSize > size && (best == null || ((GlBuffer) best.next).size > bufferSize)) {
                    best = previous;
                }
                GlBuffer next = (GlBuffer) glBuffer.next;
                previous = glBuffer;
                glBuffer = next;
            }
            if (best != null && best != freeList[list]) {
                GlBuffer found = (GlBuffer) best.next;
                best.next = found.next;
                found.next = null;
                return found;
            }
        }
        GlBuffer[] buffers = freeList;
        GlBuffer glBuffer = buffers[list];
        buffers[list] = (GlBuffer) glBuffer.next;
        glBuffer.next = null;
        return glBuffer;
    }

    public static synchronized void recycle(GlBuffer glBuffer) {
        if (glBuffer == null) {
            return;
        }
        int list = glBuffer.target == 34962 ? 0 : 1;
        GlBuffer[] glBuffers = freeList;
        glBuffer.next = glBuffers[list];
        glBuffers[list] = glBuffer;
        allocatedCounts[list]++;
    }

    public final void bind() {
        GlStateCache.bindBuffer(this.target, this.handle);
    }

    public final void upload(Buffer buffer, int newSize) {
        int bufferTarget = this.target;
        if (buffer.position() != 0) {
            log.fine("flip your buffer!");
            buffer.flip();
        }
        GlStateCache.bindBuffer(bufferTarget, this.handle);
        if (!TypefaceProvider.ready) {
            int currentSize = this.size;
            // Unless TypefaceProvider.ready, existing storage is reused when it is larger than the
            // data but under four times its size. Size 1000 with 400 new bytes updates in place
            // and keeps size 1000, while 200 new bytes reallocates to 200.
            if (currentSize > newSize && currentSize < newSize * 4) {
                GLES20.glBufferSubData(bufferTarget, 0, newSize, buffer);
                return;
            }
        }
        // Adjusts the total by the difference; for example, going from 1000 to 200 lowers
        // totalBytes by 800.
        totalBytes = (totalBytes - this.size) + newSize;
        this.size = newSize;
        GLES20.glBufferData(bufferTarget, newSize, buffer, 35044);
    }
}
