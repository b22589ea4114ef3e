// Stand-in: mezz.jei.api.JeiPlugin (to be filled).
package mezz.jei.api;

public @interface JeiPlugin {
}
