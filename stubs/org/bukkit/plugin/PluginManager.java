//Stand-in for the Bukkit server API: hands each event to the listeners that take it
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored.
        listeners.add(listener);
    }

    //Invokes every @EventHandler method whose one parameter takes the event
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            // getMethods finds only public handlers and calls them in no set order, while Bukkit
            // also reaches non-public ones and sorts them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName() + ": " + e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
