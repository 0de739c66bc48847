/*
 * An empty final class in the game package that declares no members.
 */
package jl.the.acesup;

final public class AcesUp$$ExternalSyntheticApiModelOutline0 {
}
