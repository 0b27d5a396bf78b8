/*
 * Walks each nested class of the committed R except styleable. For each static int field that the
 * built resources define, it checks that the resource's type and entry name equal the class and
 * field name. Ids the resources do not know are counted but skipped. The test fails only on ids
 * that point at a different resource.
 */
package org.noear.ddcat;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in the committed R.java that the aapt-built resources define must name that resource. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {
    @Test
    public void committedIdsMatchBuiltResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int defined = 0, total = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds attribute arrays and indices rather than resource ids, so it is left
            // out.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                int id = f.getInt(null);
                total++;
                String name;
                try {
                    // Dots become underscores, as aapt does for R field names: a style entry
                    // Theme.App compares as style/Theme_App.
                    name = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    continue;                       // not defined in res/ yet
                }
                defined++;
                String want = type.getSimpleName() + "/" + f.getName();
                if (!name.equals(want)) wrong.add(want + " -> " + name);
            }
        }
        // The printed ratio only reports coverage and does not affect the result.
        System.out.println("R.java ids defined in res/: " + defined + " of " + total);
        assertTrue("ids resolve to other resources: " + wrong, wrong.isEmpty());
    }
}
