// Stand-in: top.theillusivec4.curios.api.type.capability.ICurioItem (to be filled).
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
