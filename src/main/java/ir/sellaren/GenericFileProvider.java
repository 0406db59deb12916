/*
 * Subclasses the AndroidX FileProvider with no members of its own, so all of its behaviour is
 * inherited.
 */
package ir.sellaren;

public class GenericFileProvider extends androidx.core.content.FileProvider {
}
