/*
 * Looks up layouts, view ids and drawables by their resource names instead of generated constants.
 * All lookups go through one cached instance bound to a Context.
 */
package com.mitanor.archiver.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 说明：按名称查找应用资源，布局与图片名称可带 ".xml" 后缀
 */
public final class ResourceResolver {
    private static ResourceResolver instance;

    private final Context context;

    private ResourceResolver(Context context) {
        this.context = context;
    }

    public static ResourceResolver getInstance(Context context) {
        // Compared by identity: asking with a different Context, such as another activity,
        // replaces the shared instance for every caller.
        if (instance == null || instance.context != context) {
            instance = new ResourceResolver(context);
        }
        return instance;
    }

    public View getLayout(String name) {
        // Inflated with no parent, so layout attributes that need a containing view are not
        // applied to the root.
        return LayoutInflater.from(context).inflate(identifier(name, "layout"), null);
    }

    public View findView(View root, String name) {
        return root.findViewById(identifier(name, "id"));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(identifier(name, "drawable"), context.getTheme());
    }

    private int identifier(String name, String type) {
        // For example, "dialog.xml" becomes "dialog". getIdentifier returns 0 when the app's
        // package has no resource of that name and type.
        String plain = name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
        return context.getResources().getIdentifier(plain, type, context.getPackageName());
    }
}
