// Stand-in for the server internal net.minecraft.server.v1_12_R1.MojangsonParseException (bad SNBT text).
package net.minecraft.server.v1_12_R1;

public class MojangsonParseException extends Exception {
    public MojangsonParseException(String message) { super(message); }
}
