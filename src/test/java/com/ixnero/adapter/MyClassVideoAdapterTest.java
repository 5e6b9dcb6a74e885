/*
 * Checks that the video adapter builds its sections from consecutive runs of one chapter name
 * rather than from distinct names, and maps between positions and sections.
 */
package com.ixnero.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.model.MyClassCatelog;
import com.ixnero.model.MyClassInfo;

import java.util.ArrayList;

import org.junit.Test;

public class MyClassVideoAdapterTest extends AppTestCase {

    @Test
    public void runsOfOneChapterMakeTheSections() {
        ArrayList<MyClassCatelog> lessons = new ArrayList<>();
        for (String chapter : new String[]{"第一章", "第一章", "第二章", "第二章", "第二章", "第一章"}) {
            lessons.add(new MyClassCatelog(chapter, new MyClassInfo.ClassInfo()));
        }
        MyClassVideoAdapter adapter = new MyClassVideoAdapter(App.app, lessons, 1);
        // Chapters 1,1,2,2,2,1 form three runs, so the first chapter appears twice; the runs start
        // at positions 0, 2 and 5.
        assertArrayEquals(new Object[]{"第一章", "第二章", "第一章"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(5, adapter.getPositionForSection(2));
        // Section indexes past the end clamp to the last run's start, and negative ones clamp to
        // 0.
        assertEquals(5, adapter.getPositionForSection(7));
        assertEquals(0, adapter.getPositionForSection(-1));
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(1, adapter.getSectionForPosition(3));
        assertEquals(2, adapter.getSectionForPosition(5));
        // Header ids follow the chapter name, so rows 0 and 5 share one header id although they
        // sit in different sections.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(5));
    }
}
