// Stand-in for the game's texture backed by a native image.
package net.minecraft;

public record class_1043(class_1011 image) {
}
