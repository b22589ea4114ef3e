// Stand-in: mezz.jei.api.registration.IRecipeRegistration (to be filled).
package mezz.jei.api.registration;

public class IRecipeRegistration {
}
