/*
 * Stand-in for the handset's full-screen canvas class, which no package registry serves. It is a
 * plain Canvas and stays out of full-screen mode, so the host still shows the canvases' commands.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
}
