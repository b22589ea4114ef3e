// Stand-in: mezz.jei.api.IModPlugin (to be filled).
package mezz.jei.api;

public interface IModPlugin {
}
