/*
 * Stand-in for the device's OpenGL ES 1.x (javax.microedition.khronos.opengles GL10/GL11), for runs
 * under Robolectric, whose GLSurfaceView never calls its renderer. It draws nothing: each call is
 * recorded as "name(arg,...)" in calls (float buffers by their contents), and glGenTextures and
 * glGenBuffers hand out new names 1, 2, 3, ...; queries answer 0.
 */
package glstub;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Keeps no GL state: enables, bindings, uploads and matrices are only logged, so nothing set
 * through it can be read back from it.
 */
public class RecordingGL implements GL10, GL11 {
    /**
     * The GL thread appends while a test reads or clears the list; the synchronized wrapper covers
     * single calls, but iterating it needs a lock on the list.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One counter serves both textures and buffers, unlike GL's separate name spaces: after
     * glGenTextures(1, ...) gives 1, a following glGenBuffers(1, ...) gives 2, and deletes never
     * free a name.
     */
    public int lastName = 0;

    /**
     * Builds one entry per call, such as glBindTexture(3553,1): arguments are joined by commas
     * with no spaces, while arrays and float buffers use Arrays.toString, with ", " between items.
     */
    private void rec(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (i > 0) sb.append(',');
            if (a instanceof FloatBuffer) {
                // A duplicate shares the contents but has its own position, so reading the
                // remaining floats leaves the caller's buffer where it was.
                FloatBuffer b = ((FloatBuffer) a).duplicate();
                float[] f = new float[b.remaining()];
                b.get(f);
                sb.append(Arrays.toString(f));
            } else if (a instanceof int[]) {
                sb.append(Arrays.toString((int[]) a));
            } else if (a instanceof float[]) {
                sb.append(Arrays.toString((float[]) a));
            } else {
                // Other buffers, such as IntBuffer or ByteBuffer, print through toString, which
                // shows position and limit, not contents; a boolean[] prints as an array identity.
                sb.append(a);
            }
        }
        calls.add(sb.append(')').toString());
    }

    public void glActiveTexture(int p0) { rec("glActiveTexture", p0); }
    public void glAlphaFunc(int p0, float p1) { rec("glAlphaFunc", p0, p1); }
    public void glAlphaFuncx(int p0, int p1) { rec("glAlphaFuncx", p0, p1); }
    public void glBindTexture(int p0, int p1) { rec("glBindTexture", p0, p1); }
    public void glBlendFunc(int p0, int p1) { rec("glBlendFunc", p0, p1); }
    public void glClear(int p0) { rec("glClear", p0); }
    public void glClearColor(float p0, float p1, float p2, float p3) { rec("glClearColor", p0, p1, p2, p3); }
    public void glClearColorx(int p0, int p1, int p2, int p3) { rec("glClearColorx", p0, p1, p2, p3); }
    public void glClearDepthf(float p0) { rec("glClearDepthf", p0); }
    public void glClearDepthx(int p0) { rec("glClearDepthx", p0); }
    public void glClearStencil(int p0) { rec("glClearStencil", p0); }
    public void glClientActiveTexture(int p0) { rec("glClientActiveTexture", p0); }
    public void glColor4f(float p0, float p1, float p2, float p3) { rec("glColor4f", p0, p1, p2, p3); }
    public void glColor4x(int p0, int p1, int p2, int p3) { rec("glColor4x", p0, p1, p2, p3); }
    public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) { rec("glColorMask", p0, p1, p2, p3); }
    public void glColorPointer(int p0, int p1, int p2, Buffer p3) { rec("glColorPointer", p0, p1, p2, p3); }
    public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) { rec("glCompressedTexImage2D", p0, p1, p2, p3, p4, p5, p6, p7); }
    public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { rec("glCompressedTexSubImage2D", p0, p1, p2, p3, p4, p5, p6, p7, p8); }
    public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { rec("glCopyTexImage2D", p0, p1, p2, p3, p4, p5, p6, p7); }
    public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { rec("glCopyTexSubImage2D", p0, p1, p2, p3, p4, p5, p6, p7); }
    public void glCullFace(int p0) { rec("glCullFace", p0); }
    public void glDeleteTextures(int p0, int[] p1, int p2) { rec("glDeleteTextures", p0, p1, p2); }
    public void glDeleteTextures(int p0, IntBuffer p1) { rec("glDeleteTextures", p0, p1); }
    public void glDepthFunc(int p0) { rec("glDepthFunc", p0); }
    public void glDepthMask(boolean p0) { rec("glDepthMask", p0); }
    public void glDepthRangef(float p0, float p1) { rec("glDepthRangef", p0, p1); }
    public void glDepthRangex(int p0, int p1) { rec("glDepthRangex", p0, p1); }
    public void glDisable(int p0) { rec("glDisable", p0); }
    public void glDisableClientState(int p0) { rec("glDisableClientState", p0); }
    public void glDrawArrays(int p0, int p1, int p2) { rec("glDrawArrays", p0, p1, p2); }
    public void glDrawElements(int p0, int p1, int p2, Buffer p3) { rec("glDrawElements", p0, p1, p2, p3); }
    public void glEnable(int p0) { rec("glEnable", p0); }
    public void glEnableClientState(int p0) { rec("glEnableClientState", p0); }
    public void glFinish() { rec("glFinish"); }
    public void glFlush() { rec("glFlush"); }
    public void glFogf(int p0, float p1) { rec("glFogf", p0, p1); }
    public void glFogfv(int p0, float[] p1, int p2) { rec("glFogfv", p0, p1, p2); }
    public void glFogfv(int p0, FloatBuffer p1) { rec("glFogfv", p0, p1); }
    public void glFogx(int p0, int p1) { rec("glFogx", p0, p1); }
    public void glFogxv(int p0, int[] p1, int p2) { rec("glFogxv", p0, p1, p2); }
    public void glFogxv(int p0, IntBuffer p1) { rec("glFogxv", p0, p1); }
    public void glFrontFace(int p0) { rec("glFrontFace", p0); }
    public void glFrustumf(float p0, float p1, float p2, float p3, float p4, float p5) { rec("glFrustumf", p0, p1, p2, p3, p4, p5); }
    public void glFrustumx(int p0, int p1, int p2, int p3, int p4, int p5) { rec("glFrustumx", p0, p1, p2, p3, p4, p5); }
    /**
     * rec runs before the names are written, so the log shows the array as it was: on a new
     * instance, glGenTextures(2, a, 0) with a = [0, 0] logs [0, 0] and then sets a to [1, 2].
     */
    public synchronized void glGenTextures(int p0, int[] p1, int p2) { rec("glGenTextures", p0, p1, p2); for (int i = 0; i < p0; i++) p1[p2 + i] = ++lastName; }
    public synchronized void glGenTextures(int p0, IntBuffer p1) { rec("glGenTextures", p0, p1); for (int i = 0; i < p0; i++) p1.put(p1.position() + i, ++lastName); }
    public int glGetError() { rec("glGetError"); return 0; }
    /**
     * Like every glGet call here that takes an output array or buffer, it leaves that output
     * untouched, so the caller reads what it held before.
     */
    public void glGetIntegerv(int p0, int[] p1, int p2) { rec("glGetIntegerv", p0, p1, p2); }
    public void glGetIntegerv(int p0, IntBuffer p1) { rec("glGetIntegerv", p0, p1); }
    /**
     * Returns an empty string for every name, where a GL context reports its vendor, renderer,
     * version or extension list.
     */
    public String glGetString(int p0) { rec("glGetString", p0); return ""; }
    public void glHint(int p0, int p1) { rec("glHint", p0, p1); }
    public void glLightModelf(int p0, float p1) { rec("glLightModelf", p0, p1); }
    public void glLightModelfv(int p0, float[] p1, int p2) { rec("glLightModelfv", p0, p1, p2); }
    public void glLightModelfv(int p0, FloatBuffer p1) { rec("glLightModelfv", p0, p1); }
    public void glLightModelx(int p0, int p1) { rec("glLightModelx", p0, p1); }
    public void glLightModelxv(int p0, int[] p1, int p2) { rec("glLightModelxv", p0, p1, p2); }
    public void glLightModelxv(int p0, IntBuffer p1) { rec("glLightModelxv", p0, p1); }
    public void glLightf(int p0, int p1, float p2) { rec("glLightf", p0, p1, p2); }
    public void glLightfv(int p0, int p1, float[] p2, int p3) { rec("glLightfv", p0, p1, p2, p3); }
    public void glLightfv(int p0, int p1, FloatBuffer p2) { rec("glLightfv", p0, p1, p2); }
    public void glLightx(int p0, int p1, int p2) { rec("glLightx", p0, p1, p2); }
    public void glLightxv(int p0, int p1, int[] p2, int p3) { rec("glLightxv", p0, p1, p2, p3); }
    public void glLightxv(int p0, int p1, IntBuffer p2) { rec("glLightxv", p0, p1, p2); }
    public void glLineWidth(float p0) { rec("glLineWidth", p0); }
    public void glLineWidthx(int p0) { rec("glLineWidthx", p0); }
    public void glLoadIdentity() { rec("glLoadIdentity"); }
    public void glLoadMatrixf(float[] p0, int p1) { rec("glLoadMatrixf", p0, p1); }
    public void glLoadMatrixf(FloatBuffer p0) { rec("glLoadMatrixf", p0); }
    public void glLoadMatrixx(int[] p0, int p1) { rec("glLoadMatrixx", p0, p1); }
    public void glLoadMatrixx(IntBuffer p0) { rec("glLoadMatrixx", p0); }
    public void glLogicOp(int p0) { rec("glLogicOp", p0); }
    public void glMaterialf(int p0, int p1, float p2) { rec("glMaterialf", p0, p1, p2); }
    public void glMaterialfv(int p0, int p1, float[] p2, int p3) { rec("glMaterialfv", p0, p1, p2, p3); }
    public void glMaterialfv(int p0, int p1, FloatBuffer p2) { rec("glMaterialfv", p0, p1, p2); }
    public void glMaterialx(int p0, int p1, int p2) { rec("glMaterialx", p0, p1, p2); }
    public void glMaterialxv(int p0, int p1, int[] p2, int p3) { rec("glMaterialxv", p0, p1, p2, p3); }
    public void glMaterialxv(int p0, int p1, IntBuffer p2) { rec("glMaterialxv", p0, p1, p2); }
    public void glMatrixMode(int p0) { rec("glMatrixMode", p0); }
    public void glMultMatrixf(float[] p0, int p1) { rec("glMultMatrixf", p0, p1); }
    public void glMultMatrixf(FloatBuffer p0) { rec("glMultMatrixf", p0); }
    public void glMultMatrixx(int[] p0, int p1) { rec("glMultMatrixx", p0, p1); }
    public void glMultMatrixx(IntBuffer p0) { rec("glMultMatrixx", p0); }
    public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) { rec("glMultiTexCoord4f", p0, p1, p2, p3, p4); }
    public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) { rec("glMultiTexCoord4x", p0, p1, p2, p3, p4); }
    public void glNormal3f(float p0, float p1, float p2) { rec("glNormal3f", p0, p1, p2); }
    public void glNormal3x(int p0, int p1, int p2) { rec("glNormal3x", p0, p1, p2); }
    public void glNormalPointer(int p0, int p1, Buffer p2) { rec("glNormalPointer", p0, p1, p2); }
    public void glOrthof(float p0, float p1, float p2, float p3, float p4, float p5) { rec("glOrthof", p0, p1, p2, p3, p4, p5); }
    public void glOrthox(int p0, int p1, int p2, int p3, int p4, int p5) { rec("glOrthox", p0, p1, p2, p3, p4, p5); }
    public void glPixelStorei(int p0, int p1) { rec("glPixelStorei", p0, p1); }
    public void glPointSize(float p0) { rec("glPointSize", p0); }
    public void glPointSizex(int p0) { rec("glPointSizex", p0); }
    public void glPolygonOffset(float p0, float p1) { rec("glPolygonOffset", p0, p1); }
    public void glPolygonOffsetx(int p0, int p1) { rec("glPolygonOffsetx", p0, p1); }
    public void glPopMatrix() { rec("glPopMatrix"); }
    public void glPushMatrix() { rec("glPushMatrix"); }
    public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) { rec("glReadPixels", p0, p1, p2, p3, p4, p5, p6); }
    public void glRotatef(float p0, float p1, float p2, float p3) { rec("glRotatef", p0, p1, p2, p3); }
    public void glRotatex(int p0, int p1, int p2, int p3) { rec("glRotatex", p0, p1, p2, p3); }
    public void glSampleCoverage(float p0, boolean p1) { rec("glSampleCoverage", p0, p1); }
    public void glSampleCoveragex(int p0, boolean p1) { rec("glSampleCoveragex", p0, p1); }
    public void glScalef(float p0, float p1, float p2) { rec("glScalef", p0, p1, p2); }
    public void glScalex(int p0, int p1, int p2) { rec("glScalex", p0, p1, p2); }
    public void glScissor(int p0, int p1, int p2, int p3) { rec("glScissor", p0, p1, p2, p3); }
    public void glShadeModel(int p0) { rec("glShadeModel", p0); }
    public void glStencilFunc(int p0, int p1, int p2) { rec("glStencilFunc", p0, p1, p2); }
    public void glStencilMask(int p0) { rec("glStencilMask", p0); }
    public void glStencilOp(int p0, int p1, int p2) { rec("glStencilOp", p0, p1, p2); }
    public void glTexCoordPointer(int p0, int p1, int p2, Buffer p3) { rec("glTexCoordPointer", p0, p1, p2, p3); }
    public void glTexEnvf(int p0, int p1, float p2) { rec("glTexEnvf", p0, p1, p2); }
    public void glTexEnvfv(int p0, int p1, float[] p2, int p3) { rec("glTexEnvfv", p0, p1, p2, p3); }
    public void glTexEnvfv(int p0, int p1, FloatBuffer p2) { rec("glTexEnvfv", p0, p1, p2); }
    public void glTexEnvx(int p0, int p1, int p2) { rec("glTexEnvx", p0, p1, p2); }
    public void glTexEnvxv(int p0, int p1, int[] p2, int p3) { rec("glTexEnvxv", p0, p1, p2, p3); }
    public void glTexEnvxv(int p0, int p1, IntBuffer p2) { rec("glTexEnvxv", p0, p1, p2); }
    public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { rec("glTexImage2D", p0, p1, p2, p3, p4, p5, p6, p7, p8); }
    public void glTexParameterf(int p0, int p1, float p2) { rec("glTexParameterf", p0, p1, p2); }
    public void glTexParameterx(int p0, int p1, int p2) { rec("glTexParameterx", p0, p1, p2); }
    public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { rec("glTexSubImage2D", p0, p1, p2, p3, p4, p5, p6, p7, p8); }
    public void glTranslatef(float p0, float p1, float p2) { rec("glTranslatef", p0, p1, p2); }
    public void glTranslatex(int p0, int p1, int p2) { rec("glTranslatex", p0, p1, p2); }
    public void glVertexPointer(int p0, int p1, int p2, Buffer p3) { rec("glVertexPointer", p0, p1, p2, p3); }
    public void glViewport(int p0, int p1, int p2, int p3) { rec("glViewport", p0, p1, p2, p3); }
    public void glGetPointerv(int p0, Buffer[] p1) { rec("glGetPointerv", p0, p1); }
    public void glBindBuffer(int p0, int p1) { rec("glBindBuffer", p0, p1); }
    public void glBufferData(int p0, int p1, Buffer p2, int p3) { rec("glBufferData", p0, p1, p2, p3); }
    public void glBufferSubData(int p0, int p1, int p2, Buffer p3) { rec("glBufferSubData", p0, p1, p2, p3); }
    public void glClipPlanef(int p0, float[] p1, int p2) { rec("glClipPlanef", p0, p1, p2); }
    public void glClipPlanef(int p0, FloatBuffer p1) { rec("glClipPlanef", p0, p1); }
    public void glClipPlanex(int p0, int[] p1, int p2) { rec("glClipPlanex", p0, p1, p2); }
    public void glClipPlanex(int p0, IntBuffer p1) { rec("glClipPlanex", p0, p1); }
    public void glColor4ub(byte p0, byte p1, byte p2, byte p3) { rec("glColor4ub", p0, p1, p2, p3); }
    public void glColorPointer(int p0, int p1, int p2, int p3) { rec("glColorPointer", p0, p1, p2, p3); }
    public void glDeleteBuffers(int p0, int[] p1, int p2) { rec("glDeleteBuffers", p0, p1, p2); }
    public void glDeleteBuffers(int p0, IntBuffer p1) { rec("glDeleteBuffers", p0, p1); }
    public void glDrawElements(int p0, int p1, int p2, int p3) { rec("glDrawElements", p0, p1, p2, p3); }
    public synchronized void glGenBuffers(int p0, int[] p1, int p2) { rec("glGenBuffers", p0, p1, p2); for (int i = 0; i < p0; i++) p1[p2 + i] = ++lastName; }
    public synchronized void glGenBuffers(int p0, IntBuffer p1) { rec("glGenBuffers", p0, p1); for (int i = 0; i < p0; i++) p1.put(p1.position() + i, ++lastName); }
    public void glGetBooleanv(int p0, boolean[] p1, int p2) { rec("glGetBooleanv", p0, p1, p2); }
    public void glGetBooleanv(int p0, IntBuffer p1) { rec("glGetBooleanv", p0, p1); }
    public void glGetBufferParameteriv(int p0, int p1, int[] p2, int p3) { rec("glGetBufferParameteriv", p0, p1, p2, p3); }
    public void glGetBufferParameteriv(int p0, int p1, IntBuffer p2) { rec("glGetBufferParameteriv", p0, p1, p2); }
    public void glGetClipPlanef(int p0, float[] p1, int p2) { rec("glGetClipPlanef", p0, p1, p2); }
    public void glGetClipPlanef(int p0, FloatBuffer p1) { rec("glGetClipPlanef", p0, p1); }
    public void glGetClipPlanex(int p0, int[] p1, int p2) { rec("glGetClipPlanex", p0, p1, p2); }
    public void glGetClipPlanex(int p0, IntBuffer p1) { rec("glGetClipPlanex", p0, p1); }
    public void glGetFixedv(int p0, int[] p1, int p2) { rec("glGetFixedv", p0, p1, p2); }
    public void glGetFixedv(int p0, IntBuffer p1) { rec("glGetFixedv", p0, p1); }
    public void glGetFloatv(int p0, float[] p1, int p2) { rec("glGetFloatv", p0, p1, p2); }
    public void glGetFloatv(int p0, FloatBuffer p1) { rec("glGetFloatv", p0, p1); }
    public void glGetLightfv(int p0, int p1, float[] p2, int p3) { rec("glGetLightfv", p0, p1, p2, p3); }
    public void glGetLightfv(int p0, int p1, FloatBuffer p2) { rec("glGetLightfv", p0, p1, p2); }
    public void glGetLightxv(int p0, int p1, int[] p2, int p3) { rec("glGetLightxv", p0, p1, p2, p3); }
    public void glGetLightxv(int p0, int p1, IntBuffer p2) { rec("glGetLightxv", p0, p1, p2); }
    public void glGetMaterialfv(int p0, int p1, float[] p2, int p3) { rec("glGetMaterialfv", p0, p1, p2, p3); }
    public void glGetMaterialfv(int p0, int p1, FloatBuffer p2) { rec("glGetMaterialfv", p0, p1, p2); }
    public void glGetMaterialxv(int p0, int p1, int[] p2, int p3) { rec("glGetMaterialxv", p0, p1, p2, p3); }
    public void glGetMaterialxv(int p0, int p1, IntBuffer p2) { rec("glGetMaterialxv", p0, p1, p2); }
    public void glGetTexEnviv(int p0, int p1, int[] p2, int p3) { rec("glGetTexEnviv", p0, p1, p2, p3); }
    public void glGetTexEnviv(int p0, int p1, IntBuffer p2) { rec("glGetTexEnviv", p0, p1, p2); }
    public void glGetTexEnvxv(int p0, int p1, int[] p2, int p3) { rec("glGetTexEnvxv", p0, p1, p2, p3); }
    public void glGetTexEnvxv(int p0, int p1, IntBuffer p2) { rec("glGetTexEnvxv", p0, p1, p2); }
    public void glGetTexParameterfv(int p0, int p1, float[] p2, int p3) { rec("glGetTexParameterfv", p0, p1, p2, p3); }
    public void glGetTexParameterfv(int p0, int p1, FloatBuffer p2) { rec("glGetTexParameterfv", p0, p1, p2); }
    public void glGetTexParameteriv(int p0, int p1, int[] p2, int p3) { rec("glGetTexParameteriv", p0, p1, p2, p3); }
    public void glGetTexParameteriv(int p0, int p1, IntBuffer p2) { rec("glGetTexParameteriv", p0, p1, p2); }
    public void glGetTexParameterxv(int p0, int p1, int[] p2, int p3) { rec("glGetTexParameterxv", p0, p1, p2, p3); }
    public void glGetTexParameterxv(int p0, int p1, IntBuffer p2) { rec("glGetTexParameterxv", p0, p1, p2); }
    /**
     * False even for names from glGenBuffers that have been bound.
     */
    public boolean glIsBuffer(int p0) { rec("glIsBuffer", p0); return false; }
    /**
     * False even after glEnable of the same capability, since no state is kept.
     */
    public boolean glIsEnabled(int p0) { rec("glIsEnabled", p0); return false; }
    /**
     * False even for a name from glGenTextures that has been bound, where a GL context answers
     * true.
     */
    public boolean glIsTexture(int p0) { rec("glIsTexture", p0); return false; }
    public void glNormalPointer(int p0, int p1, int p2) { rec("glNormalPointer", p0, p1, p2); }
    public void glPointParameterf(int p0, float p1) { rec("glPointParameterf", p0, p1); }
    public void glPointParameterfv(int p0, float[] p1, int p2) { rec("glPointParameterfv", p0, p1, p2); }
    public void glPointParameterfv(int p0, FloatBuffer p1) { rec("glPointParameterfv", p0, p1); }
    public void glPointParameterx(int p0, int p1) { rec("glPointParameterx", p0, p1); }
    public void glPointParameterxv(int p0, int[] p1, int p2) { rec("glPointParameterxv", p0, p1, p2); }
    public void glPointParameterxv(int p0, IntBuffer p1) { rec("glPointParameterxv", p0, p1); }
    public void glPointSizePointerOES(int p0, int p1, Buffer p2) { rec("glPointSizePointerOES", p0, p1, p2); }
    public void glTexCoordPointer(int p0, int p1, int p2, int p3) { rec("glTexCoordPointer", p0, p1, p2, p3); }
    public void glTexEnvi(int p0, int p1, int p2) { rec("glTexEnvi", p0, p1, p2); }
    public void glTexEnviv(int p0, int p1, int[] p2, int p3) { rec("glTexEnviv", p0, p1, p2, p3); }
    public void glTexEnviv(int p0, int p1, IntBuffer p2) { rec("glTexEnviv", p0, p1, p2); }
    public void glTexParameterfv(int p0, int p1, float[] p2, int p3) { rec("glTexParameterfv", p0, p1, p2, p3); }
    public void glTexParameterfv(int p0, int p1, FloatBuffer p2) { rec("glTexParameterfv", p0, p1, p2); }
    public void glTexParameteri(int p0, int p1, int p2) { rec("glTexParameteri", p0, p1, p2); }
    public void glTexParameteriv(int p0, int p1, int[] p2, int p3) { rec("glTexParameteriv", p0, p1, p2, p3); }
    public void glTexParameteriv(int p0, int p1, IntBuffer p2) { rec("glTexParameteriv", p0, p1, p2); }
    public void glTexParameterxv(int p0, int p1, int[] p2, int p3) { rec("glTexParameterxv", p0, p1, p2, p3); }
    public void glTexParameterxv(int p0, int p1, IntBuffer p2) { rec("glTexParameterxv", p0, p1, p2); }
    public void glVertexPointer(int p0, int p1, int p2, int p3) { rec("glVertexPointer", p0, p1, p2, p3); }
}
