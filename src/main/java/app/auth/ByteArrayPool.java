/*
 * Pools byte arrays for reuse, keeping the same buffers in two lists: one sorted by ascending
 * length for best-fit lookup, and one in insertion order so the oldest are evicted first.
 * addBuffer inserts into both lists, adds the length to the running total and then trims.
 * getBuffer takes the smallest buffer that fits out of both lists and lowers the total, or
 * allocates a new array when none fits. All three methods synchronize on the pool instance.
 */
package app.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于缓存小字节数组的池。
 */
public class ByteArrayPool {
    /**
     * 用于按大小排序的缓冲区列表。
     */
    public List sortedBuffers;

    /**
     * 用于跟踪缓冲区加入顺序的缓冲区列表。
     */
    public List recentBuffers;

    /**
     * 池中全部缓冲区的总大小。
     */
    public int currentSize;

    /**
     * 池的最大大小，以字节为单位。
     */
    public final int maxSize;

    /**
     * 使用给定最大大小的缓冲区池。
     *
     * @param maxSizeInBytes 池的最大大小，以字节为单位。
     */
    public ByteArrayPool(int maxSizeInBytes) {
        recentBuffers = new LinkedList();
        sortedBuffers = new ArrayList(64);
        currentSize = 0;
        maxSize = maxSizeInBytes;
    }

    /**
     * 移除最早加入的缓冲区，直到池的大小不超过最大大小。
     */
    public final synchronized void trimToMaxSize() {
        // currentSize always equals the summed lengths of the pooled buffers, so the oldest list
        // cannot run empty while the total is still over the limit.
        while (currentSize > maxSize) {
            byte[] buffer = (byte[]) recentBuffers.remove(0);
            // Arrays compare by identity under equals, so this removes exactly the instance just
            // evicted, even when other buffers share its length.
            sortedBuffers.remove(buffer);
            currentSize -= buffer.length;
        }
    }

    /**
     * 将给定的字节数组放入池。为 null 或长度超过池最大大小的缓冲区会被忽略。
     *
     * @param buf 要添加的缓冲区。
     */
    public synchronized void addBuffer(byte[] buf) {
        // A buffer longer than maxSize would push the total over the limit by itself, so it is not
        // pooled.
        if (buf == null || buf.length > maxSize) {
            return;
        }
        recentBuffers.add(buf);
        int pos = Collections.binarySearch(sortedBuffers, buf, sizeComparator);
        if (pos < 0) {
            // binarySearch returns minus the insertion point minus one when no equal length
            // exists. For lengths [4, 8, 16] and a new length of 10 it returns -3, so pos becomes
            // 2 and the buffer goes before 16.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        currentSize += buf.length;

        trimToMaxSize();
    }

    /**
     * 按大小比较字节数组的缓冲区。
     */
    public static final Comparator sizeComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            byte[] lhsBuffer = (byte[]) lhs;
            byte[] rhsBuffer = (byte[]) rhs;

            // Array lengths are never negative, so this subtraction cannot overflow.
            return lhsBuffer.length - rhsBuffer.length;
        }
    };

    /**
     * 从池中返回最小的缓冲区，其大小至少为所请求的长度。如果没有这样的缓冲区，则分配新缓冲区。
     *
     * @param len 缓冲区所需的最小大小。
     * @return 一个至少为给定长度的字节数组。
     */
    public synchronized byte[] getBuffer(int len) {
        // The scan runs in ascending length order, so the first match is the smallest buffer that
        // fits.
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = (byte[]) sortedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sortedBuffers.remove(i);
                recentBuffers.remove(buf);
                return buf;
            }
        }
        // A new array is not counted in currentSize until it is handed back through addBuffer.
        return new byte[len];
    }
}
