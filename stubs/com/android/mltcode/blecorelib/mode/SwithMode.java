// Plain stand-in for the bracelet SDK's switch mode.
package com.android.mltcode.blecorelib.mode;

public enum SwithMode {
    OFF, ON
}
