/*
 * Robolectric tests that read the generated R class by reflection and check every resource kind it
 * lists. They check that each constant maps back to its type and entry name, strings have text,
 * colours named with a hex suffix hold that colour, dimensions are positive, drawables load,
 * layouts inflate, styles apply and the file-paths XML has a paths root. The static ids helper
 * turns each nested R class into a name-to-id map for all tests.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /** The constants of one nested class of R, by field name. */
    private static Map<String, Integer> ids(Class<?> type) throws IllegalAccessException {
        // A LinkedHashMap keeps the order getDeclaredFields returned, so entries are iterated in
        // that order.
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (Field field : type.getDeclaredFields()) {
            // A null receiver reads a static field; a field that can't be read as an int makes
            // getInt throw and fails the test.
            ids.put(field.getName(), field.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyConstantNamesAResourceOfItsTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Map.Entry<String, Integer> id : ids(type).entrySet()) {
                // The nested class's simple name, such as "string", must equal the resource type
                // name.
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id.getValue()));
                assertEquals(id.getKey(), resources.getResourceEntryName(id.getValue()));
                count++;
            }
        }
        // Pins the total constant count, so adding or removing any resource requires updating this
        // number.
        assertEquals(739, count);
    }

    @Test
    public void everyStringHasText() throws Exception {
        for (int id : ids(R.string.class).values()) {
            assertTrue(resources.getString(id).trim().length() > 0);
        }
    }

    @Test
    public void hexNamedColoursHoldTheValueTheirNameSpells() throws Exception {
        // The suffix must follow an underscore, end the name and use lowercase digits only.
        Pattern hex = Pattern.compile("_([0-9a-f]{6}|[0-9a-f]{8})$");
        int checked = 0;
        for (Map.Entry<String, Integer> id : ids(R.color.class).entrySet()) {
            Matcher spelled = hex.matcher(id.getKey());
            if (spelled.find()) {
                String digits = spelled.group(1);
                // Six digits get an opaque "ff" alpha prepended. Parsing as long lets eight digits
                // above the int range parse. For example, "ff1a2b3c" is 4279904060, and the cast
                // wraps it to -15062212, the signed value getColor returns.
                long value = Long.parseLong(digits.length() == 6 ? "ff" + digits : digits, 16);
                assertEquals(id.getKey(), (int) value, context.getColor(id.getValue()));
                checked++;
            }
        }
        assertEquals(11, checked);
    }

    @Test
    public void everyDimensionIsPositive() throws Exception {
        for (Map.Entry<String, Integer> id : ids(R.dimen.class).entrySet()) {
            assertTrue(id.getKey(), resources.getDimension(id.getValue()) > 0);
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Map.Entry<String, Integer> id : ids(R.drawable.class).entrySet()) {
            assertTrue(id.getKey(), context.getDrawable(id.getValue()) != null);
        }
    }

    @Test
    public void everyLayoutInflatesIntoAParent() throws Exception {
        ViewGroup parent = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Map.Entry<String, Integer> id : ids(R.layout.class).entrySet()) {
            // Passing the parent with attachToRoot false only lets the root's layout_width and
            // layout_height become LayoutParams; without a parent those attributes would be
            // dropped.
            View view = inflater.inflate(id.getValue(), parent, false);
            assertTrue(id.getKey(), view instanceof FrameLayout);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        }
    }

    @Test
    public void everyStyleAppliesToATheme() throws Exception {
        for (Map.Entry<String, Integer> id : ids(R.style.class).entrySet()) {
            // A fresh theme per style keeps earlier styles out of the string checked below.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id.getValue(), true);
            assertTrue(theme.toString().contains("style/" + id.getKey()));
        }
    }

    @Test
    public void filePathsParseToAPathsRoot() throws Exception {
        XmlResourceParser parser = resources.getXml(R.xml.sdm_file_paths);
        // Skips the document start and any other events until the first element.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("paths", parser.getName());
    }
}
