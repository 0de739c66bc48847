// Stand-in for the device's EGL context (the device's graphics are not rebuilt): no GL lies
// behind it. It stands ahead of android-all on the test class path, whose own one needs natives.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
