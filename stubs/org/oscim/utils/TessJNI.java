// Stand-in for vtm's TessJNI (its native tessellator is built for devices, not this JVM): the members MeshBucket and
// Tessellator call, in plain Java. Contours are cut into horizontal bands at every vertex and crossing; the parts of a
// band whose winding number is positive become triangles (as with no normal given, orientation follows the total area).
package org.oscim.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class TessJNI {
    private final List<float[]> edges = new ArrayList<>(); // x0, y0, x1, y1, input id at start, input id at end
    private double area;
    private int inputVertices;
    private final List<Float> vertices = new ArrayList<>();
    private final List<Integer> vertexIds = new ArrayList<>();
    private final Map<Long, Integer> vertexIndex = new HashMap<>();
    private final Map<Long, Integer> inputIds = new HashMap<>();
    private final List<Integer> elements = new ArrayList<>();

    public TessJNI(int bucketSize) {
    }

    public void dispose() {
        edges.clear();
        vertices.clear();
        vertexIds.clear();
        vertexIndex.clear();
        inputIds.clear();
        elements.clear();
    }

    public void addContour2D(int[] index, float[] points) {
        addContour2D(index, points, 0, index.length);
    }

    /** index holds ring lengths in coordinates from idxStart on, up to numRings of them or a negative end mark. */
    public void addContour2D(int[] index, float[] points, int idxStart, int numRings) {
        int offset = 0;
        for (int i = 0; i < idxStart; i++) {
            if (index[i] < 0) return;
            offset += index[i];
        }
        for (int i = idxStart; i < idxStart + numRings && i < index.length && index[i] >= 0; i++) {
            int length = index[i];
            int first = inputVertices;
            for (int p = 0; p < length; p += 2)
                inputIds.putIfAbsent(key(points[offset + p], points[offset + p + 1]), inputVertices++);
            if (length >= 6) {
                for (int p = 0; p < length; p += 2) {
                    int q = (p + 2) % length;
                    float x0 = points[offset + p], y0 = points[offset + p + 1];
                    float x1 = points[offset + q], y1 = points[offset + q + 1];
                    area += (double) x0 * y1 - (double) x1 * y0;
                    if (y0 != y1)
                        edges.add(new float[]{x0, y0, x1, y1, first + p / 2, first + q / 2});
                }
            }
            offset += length;
        }
    }

    /** Triangles of the regions whose winding number is positive. */
    public boolean tesselate() {
        vertices.clear();
        vertexIds.clear();
        vertexIndex.clear();
        elements.clear();
        TreeSet<Float> ys = new TreeSet<>();
        for (float[] e : edges) {
            ys.add(e[1]);
            ys.add(e[3]);
        }
        Float y0 = ys.pollFirst();
        for (Float y1 = ys.pollFirst(); y1 != null; y0 = y1, y1 = ys.pollFirst())
            band(y0, y1);
        return true;
    }

    private void band(float y0, float y1) {
        List<float[]> active = new ArrayList<>();
        for (float[] e : edges)
            if (Math.min(e[1], e[3]) <= y0 && Math.max(e[1], e[3]) >= y1) active.add(e);
        // split the band where two edges cross inside it
        for (int i = 0; i < active.size(); i++) {
            for (int j = i + 1; j < active.size(); j++) {
                float a0 = xAt(active.get(i), y0) - xAt(active.get(j), y0);
                float a1 = xAt(active.get(i), y1) - xAt(active.get(j), y1);
                if (a0 * a1 < 0) {
                    float y = y0 + (y1 - y0) * a0 / (a0 - a1);
                    if (y > y0 && y < y1) {
                        band(y0, y);
                        band(y, y1);
                        return;
                    }
                }
            }
        }
        float mid = (y0 + y1) / 2;
        active.sort((a, b) -> Float.compare(xAt(a, mid), xAt(b, mid)));
        int sign = area < 0 ? -1 : 1;
        int winding = 0;
        for (int k = 0; k + 1 < active.size(); k++) {
            float[] left = active.get(k), right = active.get(k + 1);
            winding -= sign * (left[3] > left[1] ? 1 : -1);
            if (winding <= 0) continue;
            int a = vertex(xAt(left, y0), y0), b = vertex(xAt(right, y0), y0);
            int c = vertex(xAt(right, y1), y1), d = vertex(xAt(left, y1), y1);
            if (a != b) triangle(a, b, c);
            if (c != d) triangle(a, c, d);
        }
    }

    private static float xAt(float[] e, float y) {
        if (y == e[1]) return e[0];
        if (y == e[3]) return e[2];
        return e[0] + (e[2] - e[0]) * (y - e[1]) / (e[3] - e[1]);
    }

    private static long key(float x, float y) {
        return ((long) Float.floatToIntBits(x) << 32) | (Float.floatToIntBits(y) & 0xffffffffL);
    }

    private int vertex(float x, float y) {
        return vertexIndex.computeIfAbsent(key(x, y), k -> {
            vertices.add(x);
            vertices.add(y);
            vertexIds.add(inputIds.getOrDefault(k, -1));
            return vertexIds.size() - 1;
        });
    }

    private void triangle(int a, int b, int c) {
        elements.add(a);
        elements.add(b);
        elements.add(c);
    }

    public int getVertexCount() {
        return vertexIds.size();
    }

    public int getElementCount() {
        return elements.size() / 3;
    }

    /** Coordinates from offset on, times scale, into out from 0. */
    public void getVertices(short[] out, int offset, int length, float scale) {
        for (int i = 0; i < length; i++)
            out[i] = (short) Math.round(vertices.get(offset + i) * scale);
    }

    /** Element indices from offset on into out from 0. */
    public void getElements(short[] out, int offset, int length) {
        for (int i = 0; i < length; i++)
            out[i] = elements.get(offset + i).shortValue();
    }

    /** Element indices from offset on, as the ids of the input vertices (-1 for a vertex the cuts made), into out from dstOffset. */
    public void getElementsWithInputVertexIds(short[] out, int dstOffset, int offset, int length) {
        for (int i = 0; i < length; i++)
            out[dstOffset + i] = vertexIds.get(elements.get(offset + i)).shortValue();
    }
}
