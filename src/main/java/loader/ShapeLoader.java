/*
 * Scans the XML of one drawable resource for the first path element whose android:name matches.
 * From that element it builds a PathShapeSpec out of the parsed pathData and the stroke
 * attributes. Each call to load parses the resource again from the start.
 */
package loader;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import shape.PathShapeSpec;
import svgpath.SvgPathParser;

/**
 * Reads one named path of a vector drawable resource: its pathData, parsed into a Path, and its
 * strokeColor, strokeWidth and strokeMiterLimit.
 */
public class ShapeLoader {

    /**
     * Attributes are looked up by this namespace URI, not by their prefix.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final int resource;

    public ShapeLoader(Context context, int resource) {
        this.context = context;
        this.resource = resource;
    }

    /**
     * Returns null when the drawable has no path of that name.
     */
    public PathShapeSpec load(String name) {
        // Try-with-resources closes the parser whether or not a path is found; read errors become
        // an IllegalStateException naming the path and the resource.
        try (XmlResourceParser parser = context.getResources().getXml(resource)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(ANDROID_NS, "name"))) {
                    // A missing strokeWidth defaults to 0 and a missing strokeMiterLimit to 4.
                    return new PathShapeSpec(
                            SvgPathParser.parse(parser.getAttributeValue(ANDROID_NS, "pathData")),
                            readColor(parser),
                            parser.getAttributeFloatValue(ANDROID_NS, "strokeWidth", 0f),
                            parser.getAttributeFloatValue(ANDROID_NS, "strokeMiterLimit", 4f));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read shape " + name + " of " + resource, e);
        }
        return null;
    }

    private int readColor(XmlResourceParser parser) {
        // A color resource reference is resolved first.
        int colorRes = parser.getAttributeResourceValue(ANDROID_NS, "strokeColor", 0);
        if (colorRes != 0) {
            return ContextCompat.getColor(context, colorRes);
        }
        // Otherwise a literal such as "#FF0000" goes to Color.parseColor, which throws
        // IllegalArgumentException for a format it does not know; a missing attribute gives
        // transparent.
        String value = parser.getAttributeValue(ANDROID_NS, "strokeColor");
        return value == null ? Color.TRANSPARENT : Color.parseColor(value);
    }
}
