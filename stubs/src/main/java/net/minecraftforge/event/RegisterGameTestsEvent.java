// Stand-in for Forge's RegisterGameTestsEvent: collects game-test holder classes and methods (mod bus).
package net.minecraftforge.event;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {

    private final Set<Method> methods = new LinkedHashSet<>();

    public RegisterGameTestsEvent() {
    }

    /** Registers every @GameTest method of the class. */
    public void register(Class<?> testClass) {
        for (Method m : testClass.getDeclaredMethods()) {
            if (m.isAnnotationPresent(net.minecraft.gametest.framework.GameTest.class)) {
                methods.add(m);
            }
        }
    }

    public void register(Method testMethod) {
        methods.add(testMethod);
    }

    public Set<Method> getTestMethods() {
        return methods;
    }
}
