/*
 * Checks ParsePlist on a small atlas: frames come back in text order whatever the order of their
 * fields, a metadata section adds no frame, and empty text gives an empty list.
 */
package com.valribex.boost2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParsePlistTest {
    @Test
    public void framesInOrderAndEmptyText() {
        // Frame b lists its fields as x, y, width, height and frame a lists them reversed, so each
        // value must land by its key rather than its position. Metadata's nested width also sits
        // at depth 5 and must not touch any frame.
        ArrayList<DataModel> frames = new ParsePlist().parsePlist("<plist><dict><key>frames</key><dict>"
                + "<key>b</key><dict><key>x</key><integer>1</integer><key>y</key><integer>2</integer>"
                + "<key>width</key><integer>3</integer><key>height</key><integer>4</integer></dict>"
                + "<key>a</key><dict><key>height</key><integer>8</integer><key>width</key><integer>7</integer>"
                + "<key>y</key><integer>6</integer><key>x</key><integer>5</integer></dict>"
                + "</dict><key>metadata</key><dict><key>size</key><dict><key>width</key><integer>96</integer></dict></dict></dict></plist>");
        assertEquals(2, frames.size());
        DataModel b = frames.get(0), a = frames.get(1);
        assertEquals("b 1 2 3 4", b.name + " " + b.x + " " + b.y + " " + b.width + " " + b.height);
        assertEquals("a 5 6 7 8", a.name + " " + a.x + " " + a.y + " " + a.width + " " + a.height);
        // Empty text must give an empty list rather than an exception.
        assertTrue(new ParsePlist().parsePlist("").isEmpty());
    }
}
