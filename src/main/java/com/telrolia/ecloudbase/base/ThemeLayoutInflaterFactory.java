/*
 * LayoutInflater factory that builds each view through the activity's AppCompatDelegate, falling
 * back to AppCompatViewInflater's createViewFromTag by reflection when the delegate returns null,
 * then recolors it. The first attribute whose value points at R.color.theme_color decides the
 * recolor. A textColor on a TextView becomes the theme color as text color, and any other
 * attribute sets the background. The delegate is held weakly.
 */
package com.telrolia.ecloudbase.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatViewInflater;

import com.telrolia.ecloudbase.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 创建 View 时，把 xml 中引用 theme_color 的背景色或文字颜色替换为主题色
 */
public class ThemeLayoutInflaterFactory implements LayoutInflater.Factory2 {

    private final WeakReference<AppCompatDelegate> delegateRef;
    private final int themeColor;
    private boolean fitSystemWindows = false;


    public ThemeLayoutInflaterFactory(AppCompatDelegate delegate, int themeColor) {
        delegateRef = new WeakReference<>(delegate);
        this.themeColor = themeColor;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Used only for calls through the older Factory interface; it returns null so the inflater
        // creates such views itself.
        return null;
    }


    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // Once the delegate has been collected, null is returned and the inflater falls back to
        // its own view creation.
        AppCompatDelegate delegate = delegateRef.get();
        View view = null;
        if (null != delegate) {
            try {
                view = delegate.createView(parent, name, context, attrs);
                // A reflection failure here, such as a missing method, is caught below and leaves
                // view null.
                if (null == view) {
                    // 反射调用 createViewFromTag 构建原始的 View
                    Method method = AppCompatViewInflater.class.getDeclaredMethod("createViewFromTag", Context.class, String.class, AttributeSet.class);
                    method.setAccessible(true);
                    view = (View) method.invoke(new AppCompatViewInflater(), context, name, attrs);
                }
                if (parent != null && parent.getId() == android.R.id.content && fitSystemWindows) {
                    view.setFitsSystemWindows(true);
                    view.setBackgroundColor(themeColor);
                }
                //获取xml中对应view的背景设置
                for (int i = 0, count = attrs.getAttributeCount(); i < count; i++) {
                    String attrValue = attrs.getAttributeValue(i);
                    String attrName = attrs.getAttributeName(i);
                    if (attrValue.startsWith("@")) {
                        if (Integer.parseInt(attrValue.split("@")[1]) == R.color.theme_color) {
                            if (view != null) {
                                if (attrName.equals("textColor")) {
                                    if (view instanceof TextView) {
                                        //支持TextView主题色一键替换
                                        ((TextView) view).setTextColor(themeColor);
                                    }
                                } else {
                                    view.setBackgroundColor(themeColor);
                                }
                            }
                            // Only the first match is applied: a view with both a background and a
                            // textColor pointing at theme_color gets only whichever attribute
                            // comes first.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Whatever view was created before the failure is still returned.
                e.printStackTrace();
            }
        }
        return view;
    }
}
