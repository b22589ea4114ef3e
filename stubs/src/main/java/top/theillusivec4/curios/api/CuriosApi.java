// Stand-in: top.theillusivec4.curios.api.CuriosApi (to be filled).
package top.theillusivec4.curios.api;

public class CuriosApi {
}
