// Stand-in for the device's GPU (the device's graphics are not rebuilt): a GL20, and a GL10 for
// onSurfaceChanged's glViewport, that accept every call and draw nothing. Objects get nonzero
// handles, and shaders compile and link, so textures, SpriteBatch and Stage work.
package jl.the.acesup.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class NullGL {

    private NullGL() {
    }

    public static GL20 gl20() {
        final AtomicInteger handles = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            final String name = method.getName();
            if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                return handles.incrementAndGet();
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            return nothing(method.getReturnType());
        });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> nothing(method.getReturnType()));
    }

    private static Object nothing(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        return type == String.class ? "" : null;
    }
}
