package com.netease.vcloud.video.effect.vcloud.advanced;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.opengl.GLES20;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = TextureFiltersTest.Uniforms.class)
public class TextureFiltersTest {

    /** GL here has no driver: each uniform gets location 7, and the float uniforms set are kept. */
    @Implements(GLES20.class)
    public static class Uniforms extends ShadowGLES20 {
        static final List<String> set = new ArrayList<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            return 7;
        }

        @Implementation
        protected static void glUniform1f(int location, float value) {
            set.add(location + "=" + value);
        }
    }

    private static List<String> firstDraw(GPUImageFilter filter) {
        Uniforms.set.clear();
        filter.init();
        FloatBuffer quad = ByteBuffer.allocateDirect(32).asFloatBuffer();
        filter.onDraw(1, quad, quad);
        return Uniforms.set;
    }

    @Test
    public void theDefaultIntensityReachesTheShadersIntensityUniform() {
        assertEquals("[7=0.33]", firstDraw(new MultiTextureFilter(RuntimeEnvironment.getApplication())).toString());
        assertEquals("[7=0.5]", firstDraw(new IntensityTextureFilter(RuntimeEnvironment.getApplication())).toString());
    }
}
