/*
 * Robolectric tests for list and pager adapters. Each test builds an adapter over a few in-memory
 * beans, inflates a row through getView under a shared FrameLayout parent, and inspects one view
 * in it. They cover the label text of the two problem-list adapters, the delete button of
 * PlazaDynamicImageAdapter and its effect on the backing list and temp file, and the click
 * reporting of PhotoPagerAdapter pages.
 */
package com.lanvano.health.android2;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lanvano.health.android2.adapter.*;
import com.lanvano.health.android2.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    Context ctx = RuntimeEnvironment.getApplication();
    FrameLayout parent = new FrameLayout(ctx);

    /**
     * Passes a null convertView so every call inflates a fresh row that reflects the list as it is
     * now, then returns the child with the given id.
     */
    View row(BaseAdapter a, int pos, int id) {
        return a.getView(pos, null, parent).findViewById(id);
    }

    @Test
    public void problemAdaptersShowNames() {
        CommonProblemBean p = new CommonProblemBean();
        p.problemtypename = "Pairing";
        CommonProblemBean.CommonProbleDetail d = new CommonProblemBean.CommonProbleDetail();
        d.title = "Reset";
        assertEquals("Pairing", ((TextView) row(new CommonProblemAdapter(ctx, Arrays.asList(p)), 0, R.id.value_tv)).getText().toString());
        assertEquals("Reset", ((TextView) row(new CommonProblemAdapter2(ctx, Arrays.asList(d)), 0, R.id.value_tv)).getText().toString());
    }

    static DynamicImageBean img(String path) {
        DynamicImageBean b = new DynamicImageBean();
        b.localPath = path;
        return b;
    }

    @Test
    public void cameraTileHasNoDeleteButton() {
        // A bean whose localPath equals FLAG_CAMERA is the camera tile; the test expects its
        // delete icon to be GONE.
        List<DynamicImageBean> l = Arrays.asList(img(PlazaDynamicImageAdapter.FLAG_CAMERA));
        assertEquals(View.GONE, row(new PlazaDynamicImageAdapter(ctx, l), 0, R.id.del_iv).getVisibility());
    }

    @Test
    public void deleteRemovesImageAndItsFile() throws Exception {
        DynamicImageBean a = img("/a.jpg"), b = img("/b.jpg");
        File tmp = File.createTempFile("img", ".jpg");
        a.localTmpPath = tmp.getPath();
        // This is a mutable ArrayList copy, because the adapter removes items from the list and a
        // list from Arrays.asList cannot shrink.
        List<DynamicImageBean> l = new ArrayList<DynamicImageBean>(Arrays.asList(a, b, img("/c.jpg")));
        PlazaDynamicImageAdapter ad = new PlazaDynamicImageAdapter(ctx, l);
        View del = row(ad, 0, R.id.del_iv);
        assertEquals(View.VISIBLE, del.getVisibility());
        // Deleting image a must remove its temp file and a itself. The list stays at three items
        // with FLAG_CAMERA now last: three images, minus one, plus a camera tile.
        del.performClick();
        assertFalse(tmp.exists());
        assertFalse(l.contains(a));
        assertEquals(3, l.size());
        assertEquals(PlazaDynamicImageAdapter.FLAG_CAMERA, l.get(2).localPath);
        // A second delete at position 0 removes b. The camera tile is already present, so the size
        // drops from 3 to 2.
        row(ad, 0, R.id.del_iv).performClick();
        assertEquals(2, l.size());
        assertFalse(l.contains(b));
    }

    @Test
    public void photoPagerPagesReportClicks() {
        PhotoPickerImage i = new PhotoPickerImage();
        final int[] clicked = {-1};
        // The same bean appears twice, which gives two pages; instantiateItem is expected to add
        // the page to the container and return it.
        PhotoPagerAdapter ad = new PhotoPagerAdapter(Glide.with(ctx), Arrays.asList(i, i));
        ad.setListener(new PhotoPagerAdapter.onPagerItemClickListener() {
            public void onItemClick(ViewGroup c, View v, int pos) {
                clicked[0] = pos;
            }
        });
        assertEquals(2, ad.getCount());
        Object page = ad.instantiateItem(parent, 1);
        assertTrue(page instanceof SubsamplingScaleImageView);
        assertSame(page, parent.getChildAt(0));
        ((View) page).performClick();
        // Drains the main looper so that any work the click queued has run before the clicked
        // position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked[0]);
    }
}
