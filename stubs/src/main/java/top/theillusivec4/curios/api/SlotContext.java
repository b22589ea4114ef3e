// Stand-in: top.theillusivec4.curios.api.SlotContext (to be filled).
package top.theillusivec4.curios.api;

public class SlotContext {
}
