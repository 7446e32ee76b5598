/*
 * Maps the int constants of a compiled R class to resource ids looked up by name at runtime. The
 * constructor uses reflection to record each int field's value together with its field name and
 * its class's simple name, which serves as the resource type. ID turns a recorded value into
 * getIdentifier(name, type, package) and caches the result. The kit_ helpers pass every id through
 * ID before findViewById. Instances are cached per R class in a static map.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;

public class JResUtil {
    /**
     * Keyed by the R class object; context and customRIds matter only on the first call for that
     * class.
     */
    static final HashMap<Class, JResUtil> instances = new HashMap<Class, JResUtil>();
    Context mContext;
    Resources resources;
    String packageName;
    /**
     * Maps a compile-time constant value to its resource type and field name.
     */
    HashMap<Integer, ResourceNode> nodesByValue;
    /**
     * Caches resolved runtime ids by compile-time value, including 0 when getIdentifier finds no
     * match.
     */
    HashMap<Integer, Integer> resolvedIds;

    private JResUtil(Context context, Class rClass, Class... customRIds) {
        mContext = context.getApplicationContext();
        resources = context.getResources();
        packageName = context.getPackageName();
        nodesByValue = new HashMap<Integer, ResourceNode>();
        resolvedIds = new HashMap<Integer, Integer>();
        // Custom classes are registered first, so a nested class of rClass holding the same value
        // overwrites the custom entry.
        if (customRIds != null) {
            registerClasses(customRIds);
        }
        registerClasses(rClass.getClasses());
    }

    private void registerClasses(Class... classes) {
        for (final Class t : classes) {
            Log.i("UCSDK", "t: " + t);
            String tag = t.getSimpleName();
            for (Field f : t.getDeclaredFields()) {
                Log.i("UCSDK", "f: " + f.getName());
                // Only plain int fields are recorded; int[] fields such as styleable arrays are
                // skipped.
                if (f.getType() == int.class) {
                    f.setAccessible(true);
                    try {
                        // For a static field the object argument is ignored, so passing the class
                        // itself works.
                        Integer id = (Integer) f.get(t);
                        ResourceNode node = new ResourceNode(tag, id, f.getName());
                        nodesByValue.put(id, node);
                        Log.i("UCSDK", "node: tag=" + tag + ", name=" + node.name + " val=" + id);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static synchronized JResUtil instance(Context context, Class rClass, Class... customRIds) {
        JResUtil instance = instances.get(rClass);
        if (instance == null) {
            instance = new JResUtil(context, rClass, customRIds);
            instances.put(rClass, instance);
        }
        return instance;
    }

    public synchronized int ID(int id) {
        Integer iId = id;
        Integer resolvedId = resolvedIds.get(iId);
        if (resolvedId == null) {
            ResourceNode node = nodesByValue.get(iId);
            if (node != null) {
                // Example: value 100 from field btn_ok in class id resolves through
                // getIdentifier("btn_ok", "id", packageName), and later calls read the cache.
                resolvedId = resources.getIdentifier(node.name, node.tag, packageName);
                resolvedIds.put(iId, resolvedId);
                Log.i("UCSDK", "find id: " + node.name + " " + id + "==>" + resolvedId);
            } else {
                Log.i("UCSDK", "not found id: " + id + " hash=" + iId.hashCode());
                for (Integer k : resolvedIds.keySet()) {
                    Log.d("UCSDK", "cache: " + k + " == " + resolvedIds.get(k) + " hash=" + k.hashCode() + " eq=" + (k.equals(iId)));
                }
                // Unknown values are returned unchanged and never cached, so each call repeats the
                // miss and logs the whole cache.
                return id;
            }
        }
        return resolvedId;
    }

    public void kit_setOnClickListener(View view, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each id is translated before the lookup; ids with no matching child are skipped
            // silently.
            final View child = view.findViewById(ID(id));
            if (child != null) {
                child.setOnClickListener(listener);
            }
        }
    }

    public void kit_viewGone(View view, int... ids) {
        for (int id : ids) {
            final View child = view.findViewById(ID(id));

            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tag holds the resource type taken from the class's simple name; value repeats the map key
     * and is not read by the lookups.
     */
    static final class ResourceNode {
        String tag;
        int value;
        String name;

        public ResourceNode(String tag, int value, String name) {
            this.tag = tag;
            this.value = value;
            this.name = name;
        }
    }
}
