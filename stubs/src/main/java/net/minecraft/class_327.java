// Stand-in for the game's text renderer: the draw context prints the text itself.
package net.minecraft;

public class class_327 {
}
