/*
 * Walks the plist XML with a pull parser and returns one DataModel per frame, in the order the
 * frames appear in the text. Tag depth tells the three kinds of key apart: root-dict section
 * names, frame names and frame fields. The variables section, key and frame carry state between
 * start tags, so each integer lands on the frame and field named by the keys read just before it.
 */
package com.valribex.boost2;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the HUD atlas plist: the root dict's "frames" dict maps each image name to a dict of
 * integers x, y, width and height.
 */
public class ParsePlist {
    /**
     * A frame is added to the list as soon as its name key is seen, and its fields are filled in
     * afterwards. A field that the text leaves out stays 0.
     */
    public ArrayList<DataModel> parsePlist(String in) {
        ArrayList<DataModel> frames = new ArrayList<DataModel>();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(in));
            // Depths: plist 1, root dict 2, its keys 3, frame names 4, frame fields 5.
            String section = null, key = null;
            DataModel frame = null;
            // Only start tags are acted on. nextText consumes each key's or integer's text and its
            // end tag, so the loop never sees those end tags.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG)
                    continue;
                int depth = p.getDepth();
                if (p.getName().equals("key")) {
                    // key keeps the last key read at any depth, so at depth 5 it names the field
                    // that the following integer belongs to.
                    key = p.nextText();
                    if (depth == 3) {
                        // A new section of the root dict ends the last frame.
                        section = key;
                        frame = null;
                    } else if (depth == 4 && "frames".equals(section)) {
                        frame = new DataModel();
                        frame.name = key;
                        frames.add(frame);
                    }
                } else if (p.getName().equals("integer") && depth == 5 && frame != null) {
                    // Non-numeric text throws NumberFormatException out of the method, because
                    // neither catch clause takes that exception.
                    int value = Integer.parseInt(p.nextText().trim());
                    if (key.equals("x"))
                        frame.x = value;
                    else if (key.equals("y"))
                        frame.y = value;
                    else if (key.equals("width"))
                        frame.width = value;
                    else if (key.equals("height"))
                        frame.height = value;
                }
            }
        } catch (XmlPullParserException e) {
            // An empty or broken text gives the frames read so far.
        } catch (IOException e) {
        }
        return frames;
    }
}
