// Stand-in: mezz.jei.api.registration.IRecipeCatalystRegistration (to be filled).
package mezz.jei.api.registration;

public class IRecipeCatalystRegistration {
}
