package com.telrolia.zhfx;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix (robolectric.properties): a Resources made without a class loader inflates drawables of
 * class tags through the JVM's system loader, which here also holds android-all (the build's
 * compile jar) outside Robolectric's sandbox, so the framework's ProgressBar spinner
 * (AnimationScaleListDrawable) is "not a Drawable". On a device that loader is the boot one with the
 * framework; here it is the sandbox's.
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) throws ReflectiveOperationException {
        return DrawableInflater.class.getClassLoader().loadClass(className).asSubclass(Drawable.class)
                .getDeclaredConstructor().newInstance();
    }
}
