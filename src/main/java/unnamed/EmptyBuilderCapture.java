/*
 * An OnBackCallback subclass that adds nothing and keeps all inherited behaviour.
 */
package unnamed;

public final class EmptyBuilderCapture extends OnBackCallback
{
}
