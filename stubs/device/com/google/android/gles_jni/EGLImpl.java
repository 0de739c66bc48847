// Stand-in for the device's EGL (the device's graphics are not rebuilt): it offers one OpenGL ES
// 2.0 config and makes no surface. It stands ahead of android-all on the test class path, whose
// own EGLImpl needs natives; EGLContext.getEGL() builds it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfig() { };

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        // attribList is ignored, so this one config comes back whatever is asked, unlike real EGL,
        // which returns only matching configs.
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) {
            configs[0] = config;
        }
        numConfig[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Whatever config is passed, it reports the OpenGL ES 2.0 bit (4) as renderable type and
        // 8-bit RGBA, with 0 for depth, stencil and all else.
        value[0] = attribute == EGL_RENDERABLE_TYPE ? 4 : attribute == EGL_ALPHA_SIZE || attribute == EGL_RED_SIZE
                || attribute == EGL_GREEN_SIZE || attribute == EGL_BLUE_SIZE ? 8 : 0;
        return true;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return new EGLContextImpl(1);
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        // Unlike real EGL, no window surface is ever made, and eglGetError still reports
        // EGL_SUCCESS.
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return false;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
