/*
 * Lets a runtime theme color stand in for R.color.theme_color. overrideResources uses reflection
 * to replace the mResources field of android.app.ContextImpl on the given context with a Resources
 * subclass that intercepts getColor. The replacement reuses the original assets, display metrics
 * and configuration. Any reflection failure is logged, and the context keeps its original
 * resources.
 */
package com.telrolia.ecloudbase.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.telrolia.ecloudbase.R;

import java.lang.reflect.Field;

public class ThemeHelper {

    private static ThemeHelper instance;

    public static ThemeHelper getInstance() {
        if (instance == null) {
            synchronized (ThemeHelper.class) {
                if (instance == null) {
                    instance = new ThemeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * An inner class, so each instance holds a reference to the ThemeHelper that created it.
     */
    class ThemedResources extends Resources {
    	public ThemedResources(Resources resources) {
        	super(resources.getAssets(), resources.getDisplayMetrics(),
            	resources.getConfiguration());
    	}
   
    	@Override
    	public int getColor(int id, Resources.Theme theme) throws Resources
            .NotFoundException {
        	// When the global theme string is empty, the normal resource value is returned.
        	// Otherwise it is parsed, for example "#FF6600" becomes an opaque color int. A string
        	// parseColor cannot read throws, and the exception is not caught here.
        	if(id == R.color.theme_color) {
            	String themeColor = AppHelper.getGlobalTheme();
            	if(!TextUtils.isEmpty(themeColor)) {
               	 return Color.parseColor(themeColor);
            	}
        	}
        	return super.getColor(id, theme);
    	}
	}

    public void overrideResources(Context context) {
        try {
            Field f_mResources = Class.forName("android.app.ContextImpl").getDeclaredField(
                    "mResources");
            f_mResources.setAccessible(true);
            // The context must itself be a ContextImpl; any other object makes set throw, and the
            // exception is caught and logged below.
            f_mResources.set(context, new ThemedResources(context.getResources()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
