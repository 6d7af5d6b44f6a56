// Stand-in for the game's sound list: the two sounds the mod plays, named by their fields.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14627 = new class_3414("field_14627");
    public static final class_3414 field_15195 = new class_3414("field_15195");
}
