// Stand-in for vtm's GLMatrix (its native matrix library is built for devices, not this JVM): the same 4x4 column-major
// matrix in plain Java, so the Map's viewport projects and unprojects under Robolectric.
package org.oscim.renderer;

import java.nio.FloatBuffer;
import org.oscim.backend.GLAdapter;

/**
 * Keeps the matrix in a 16-float array in column-major order, with element (row, col) at col * 4 +
 * row, so a translation sits in slots 12 to 14. Products and transposes are built in scratch
 * arrays before being copied back, so a matrix may be multiplied by itself. The set* methods reset
 * to identity first, and setRotation with a zero-length axis leaves the identity. invertM uses
 * Gauss-Jordan elimination with partial pivoting, and returns false only when a pivot is exactly
 * zero.
 */
public class GLMatrix {
    private final float[] m = new float[16];

    public GLMatrix() { setIdentity(); }

    public void set(float[] mat) {
        if (mat == null || mat.length != 16) throw new IllegalArgumentException("Bad Array!");
        System.arraycopy(mat, 0, m, 0, 16);
    }

    public void get(float[] mat) {
        if (mat == null || mat.length != 16) throw new IllegalArgumentException("Bad Array!");
        System.arraycopy(m, 0, mat, 0, 16);
    }

    public void copy(GLMatrix mat) { System.arraycopy(mat.m, 0, m, 0, 16); }

    /** Projects (x, y, z) in place, with the perspective divide. */
    public void prj(float[] vec3) { project(vec3, 0, true); }

    public void prj3D(float[] vec, int offset, int cnt) {
        for (int i = 0; i < cnt; i++) project(vec, (offset + i) * 3, true);
    }

    public void prj2D(float[] vec, int offset, int cnt) { prj2D(vec, offset, vec, offset, cnt); }

    public void prj2D(float[] src, int srcOffset, float[] dst, int dstOffset, int cnt) {
        for (int i = 0; i < cnt; i++) {
            float x = src[(srcOffset + i) * 2], y = src[(srcOffset + i) * 2 + 1];
            float w = m[3] * x + m[7] * y + m[15];
            dst[(dstOffset + i) * 2] = (m[0] * x + m[4] * y + m[12]) / w;
            dst[(dstOffset + i) * 2 + 1] = (m[1] * x + m[5] * y + m[13]) / w;
        }
    }

    private void project(float[] v, int o, boolean divide) {
        float x = v[o], y = v[o + 1], z = v[o + 2];
        float w = divide ? m[3] * x + m[7] * y + m[11] * z + m[15] : 1;
        v[o] = (m[0] * x + m[4] * y + m[8] * z + m[12]) / w;
        v[o + 1] = (m[1] * x + m[5] * y + m[9] * z + m[13]) / w;
        v[o + 2] = (m[2] * x + m[6] * y + m[10] * z + m[14]) / w;
    }

    /** this = this * rhs */
    public void multiplyRhs(GLMatrix rhs) { mul(m, rhs.m, m); }

    /** this = lhs * this */
    public void multiplyLhs(GLMatrix lhs) { mul(lhs.m, m, m); }

    /** this = lhs * rhs */
    public void multiplyMM(GLMatrix lhs, GLMatrix rhs) { mul(lhs.m, rhs.m, m); }

    private static void mul(float[] a, float[] b, float[] out) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++) r[col * 4 + row] += a[k * 4 + row] * b[col * 4 + k];
        System.arraycopy(r, 0, out, 0, 16);
    }

    public void transposeM(GLMatrix mat) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) r[i * 4 + j] = mat.m[j * 4 + i];
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** Rotation by a degrees about the axis (x, y, z). */
    public void setRotation(float a, float x, float y, float z) {
        setIdentity();
        double rad = Math.toRadians(a);
        float s = (float) Math.sin(rad), c = (float) Math.cos(rad);
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        x /= len; y /= len; z /= len;
        float nc = 1 - c;
        m[0] = x * x * nc + c; m[4] = x * y * nc - z * s; m[8] = x * z * nc + y * s;
        m[1] = y * x * nc + z * s; m[5] = y * y * nc + c; m[9] = y * z * nc - x * s;
        m[2] = x * z * nc - y * s; m[6] = y * z * nc + x * s; m[10] = z * z * nc + c;
    }

    public void setTranslation(float x, float y, float z) {
        setIdentity();
        m[12] = x; m[13] = y; m[14] = z;
    }

    public void setScale(float x, float y, float z) {
        setIdentity();
        m[0] = x; m[5] = y; m[10] = z;
    }

    public void setTransScale(float tx, float ty, float scale) {
        setIdentity();
        m[0] = scale; m[5] = scale;
        m[12] = tx; m[13] = ty;
    }

    public void setAsUniform(int location) { GLAdapter.gl.uniformMatrix4fv(location, 1, false, FloatBuffer.wrap(m)); }

    public void setValue(int pos, float value) { m[pos] = value; }

    /** Pulls the depth a little nearer per step, as glPolygonOffset would. */
    public void addDepthOffset(int delta) { m[10] *= 1 + delta / 65536f; }

    public void setIdentity() {
        java.util.Arrays.fill(m, 0);
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public static void frustumM(float[] m, int offset, float left, float right, float bottom, float top, float near, float far) {
        float rw = 1 / (right - left), rh = 1 / (top - bottom), rd = 1 / (near - far);
        java.util.Arrays.fill(m, offset, offset + 16, 0);
        m[offset] = 2 * near * rw;
        m[offset + 5] = 2 * near * rh;
        m[offset + 8] = (right + left) * rw;
        m[offset + 9] = (top + bottom) * rh;
        m[offset + 10] = (far + near) * rd;
        m[offset + 11] = -1;
        m[offset + 14] = 2 * far * near * rd;
    }

    public static void orthoM(float[] m, int offset, float left, float right, float bottom, float top, float near, float far) {
        float rw = 1 / (right - left), rh = 1 / (top - bottom), rd = 1 / (far - near);
        java.util.Arrays.fill(m, offset, offset + 16, 0);
        m[offset] = 2 * rw;
        m[offset + 5] = 2 * rh;
        m[offset + 10] = -2 * rd;
        m[offset + 12] = -(right + left) * rw;
        m[offset + 13] = -(top + bottom) * rh;
        m[offset + 14] = -(far + near) * rd;
        m[offset + 15] = 1;
    }

    public static void lookAt(float[] m, int offset, float eyeX, float eyeY, float eyeZ, float cenX, float cenY, float cenZ, float upX, float upY, float upZ) {
        float fx = cenX - eyeX, fy = cenY - eyeY, fz = cenZ - eyeZ;
        float rlf = 1 / (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
        fx *= rlf; fy *= rlf; fz *= rlf;
        float sx = fy * upZ - fz * upY, sy = fz * upX - fx * upZ, sz = fx * upY - fy * upX;
        float rls = 1 / (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        sx *= rls; sy *= rls; sz *= rls;
        float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
        float[] r = {sx, ux, -fx, 0, sy, uy, -fy, 0, sz, uz, -fz, 0, 0, 0, 0, 1};
        GLMatrix view = new GLMatrix(), move = new GLMatrix();
        view.set(r);
        move.setTranslation(-eyeX, -eyeY, -eyeZ);
        view.multiplyRhs(move);
        System.arraycopy(view.m, 0, m, offset, 16);
    }

    /** Inverts the 4x4 matrix at mOffset into inv; false when it is singular. */
    public static boolean invertM(float[] inv, int invOffset, float[] m, int mOffset) {
        float[] a = new float[16], r = new float[16];
        System.arraycopy(m, mOffset, a, 0, 16);
        for (int i = 0; i < 4; i++) r[i * 5] = 1;
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) if (Math.abs(a[col * 4 + row]) > Math.abs(a[col * 4 + pivot])) pivot = row;
            if (a[col * 4 + pivot] == 0) return false;
            for (int k = 0; k < 4; k++) {
                float t = a[k * 4 + col]; a[k * 4 + col] = a[k * 4 + pivot]; a[k * 4 + pivot] = t;
                t = r[k * 4 + col]; r[k * 4 + col] = r[k * 4 + pivot]; r[k * 4 + pivot] = t;
            }
            float d = a[col * 4 + col];
            for (int k = 0; k < 4; k++) { a[k * 4 + col] /= d; r[k * 4 + col] /= d; }
            for (int row = 0; row < 4; row++) {
                if (row == col) continue;
                float f = a[col * 4 + row];
                for (int k = 0; k < 4; k++) { a[k * 4 + row] -= f * a[k * 4 + col]; r[k * 4 + row] -= f * r[k * 4 + col]; }
            }
        }
        System.arraycopy(r, 0, inv, invOffset, 16);
        return true;
    }
}
