// Stand-in for Forge's RegisterGameTestsEvent: collects game-test holder classes and methods (mod bus).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {

    public RegisterGameTestsEvent() {
    }
}
