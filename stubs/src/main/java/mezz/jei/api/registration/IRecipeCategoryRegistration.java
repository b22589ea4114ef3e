// Stand-in: mezz.jei.api.registration.IRecipeCategoryRegistration (to be filled).
package mezz.jei.api.registration;

public class IRecipeCategoryRegistration {
}
