// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): hands out one manager of each kind.
package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

public class ManagerCreator {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = MANAGERS.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            MANAGERS.put(type, manager);
        }
        return type.cast(manager);
    }
}
