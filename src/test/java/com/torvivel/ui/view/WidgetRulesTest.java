/*
 * Checks the custom widgets' behaviour by placing each one in a plain Robolectric activity at a
 * fixed 300 by 400 pixels and sending it synthesized MotionEvents or calling its public API.
 * Listeners record their callbacks into small arrays or lists that the asserts compare. touch and
 * dragVertically share the downTime field: a down event sets it and the events after it reuse it,
 * so each gesture must begin with ACTION_DOWN. laidOut must run before any touch, because the
 * coordinates used assume that size.
 */
package com.torvivel.ui.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HomeTitle;
import com.torvivel.ui.view.SeekBar.RangeBar;
import com.torvivel.ui.view.draggridview.DragAndDropGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How the widgets (XListView, RangeBar, PickerView, DragAndDropGridView, the home banner) behave, driven through their API and real touches. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * Width and height in pixels that every widget is laid out at; the touch coordinates below are
     * computed from them.
     */
    private static final int W = 300;
    private static final int H = 400;

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Down time of the gesture in progress; each MotionEvent of a gesture has to carry the time of
     * its own down.
     */
    private long downTime;

    /** Puts the view in a window, then measures and lays it out at W x H. */
    private <T extends View> T laidOut(T view) {
        // Attaching the view gives it a window; measuring and laying it out by hand then fixes its
        // size before the first touch.
        activity.setContentView(view, new ViewGroup.LayoutParams(W, H));
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        return view;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // The metaState is 0, so no modifier keys are pressed.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Hands the event back to the pool once the view has handled it.
        event.recycle();
    }

    /** Down at (x, fromY), moves in four steps to (x, toY), up there. */
    private void dragVertically(View view, float x, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 4; i++) {
            // Four even steps; for example from 5 to 305 the moves land at 80, 155, 230 and 305.
            touch(view, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x, toY);
    }

    @Test
    public void xListViewPullDownRefreshesAndPullUpLoadsMoreUntilStopped() {
        // Index 0 counts refreshes, index 1 counts load-more calls.
        final int[] calls = new int[2];
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        laidOut(list);

        // Pulls down 300 pixels from near the top of the list, far enough to start a refresh.
        dragVertically(list, W / 2, 5, 5 + 300);
        assertEquals(1, calls[0]);
        // while refreshing a pull does nothing
        dragVertically(list, W / 2, 5, 5 + 300);
        assertEquals(1, calls[0]);
        list.stopRefresh();
        // a short pull is not enough; a long one after stopRefresh refreshes again
        dragVertically(list, W / 2, 5, 5 + 40);
        assertEquals(1, calls[0]);
        dragVertically(list, W / 2, 5, 5 + 300);
        assertEquals(2, calls[0]);
        list.stopRefresh();

        // pulling up at the end of the list loads more, once until stopLoadMore
        dragVertically(list, W / 2, H - 20, H - 220);
        assertEquals(1, calls[1]);
        dragVertically(list, W / 2, H - 20, H - 220);
        assertEquals(1, calls[1]);
        list.stopLoadMore();
        dragVertically(list, W / 2, H - 20, H - 220);
        assertEquals(2, calls[1]);
        // so does a tap on the footer
        list.stopLoadMore();
        // The footer is the list's last child once the list has been laid out.
        View footer = list.getChildAt(list.getChildCount() - 1);
        touch(list, MotionEvent.ACTION_DOWN, W / 2, footer.getTop() + footer.getHeight() / 2);
        touch(list, MotionEvent.ACTION_UP, W / 2, footer.getTop() + footer.getHeight() / 2);
        // Lets the posted work of the tap run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls[1]);
        // None of the load-more gestures caused a refresh.
        assertEquals(2, calls[0]);
    }

    @Test
    public void rangeBarClampsIndicesAndReportsThumbDrags() {
        // -1 marks that no index has been reported yet.
        final int[] reported = {-1, -1};
        RangeBar bar = laidOut(new RangeBar(activity));
        bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                reported[0] = leftThumbIndex;
                reported[1] = rightThumbIndex;
            }
        });
        // the bar has 120 positions, 0..119
        bar.setThumbIndices(-5, 200);
        // Out-of-range indices are clamped to the bar's ends and reported as 0 and 119.
        assertEquals(Arrays.asList(0, 119), Arrays.asList(reported[0], reported[1]));
        bar.setThumbIndices(5, 30);
        assertEquals(Arrays.asList(5, 30), Arrays.asList(reported[0], reported[1]));

        // drag the right thumb from its place to position 60
        float barLeft = 12 * activity.getResources().getDisplayMetrics().density;
        // Pixel distance between positions; at a density of 1 this is (300 - 24) / 119, about
        // 2.32.
        float step = (W - 2 * barLeft) / 119;
        float y = H / 2f;
        // Goes down at position 30, where the right thumb sits after setThumbIndices(5, 30).
        touch(bar, MotionEvent.ACTION_DOWN, barLeft + 30 * step, y);
        touch(bar, MotionEvent.ACTION_MOVE, barLeft + 45 * step, y);
        touch(bar, MotionEvent.ACTION_MOVE, barLeft + 60 * step, y);
        touch(bar, MotionEvent.ACTION_UP, barLeft + 60 * step, y);
        assertEquals(Arrays.asList(5, 60), Arrays.asList(reported[0], reported[1]));
        // the left thumb stops at the right one
        touch(bar, MotionEvent.ACTION_DOWN, barLeft + 5 * step, y);
        // The move asks for position 100, but the left thumb can't pass the right one at 60, so
        // both end on 60.
        touch(bar, MotionEvent.ACTION_MOVE, barLeft + 100 * step, y);
        touch(bar, MotionEvent.ACTION_UP, barLeft + 100 * step, y);
        assertEquals(Arrays.asList(60, 60), Arrays.asList(reported[0], reported[1]));
    }

    @Test
    public void pickerViewReportsTheItemLeftAtTheCentreAfterADrag() {
        final String[] selected = {null};
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        PickerView picker = laidOut(new PickerView(activity));
        picker.setData(items);
        picker.setSelected(3);
        picker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selected[0] = text;
            }
        });
        // one entry is 2 x 20sp tall; dragging up 1.6 entries settles on the nearest, entry 5
        float item = 40 * activity.getResources().getDisplayMetrics().scaledDensity;
        // From entry 3 a drag up of 1.6 entries, 64 pixels at that density, rounds to two entries,
        // so the picker lands on entry 5.
        dragVertically(picker, W / 2, H / 2, H / 2 - 1.6f * item);
        assertEquals("item5", selected[0]);
        // dragging down past the top stops at the first entry
        dragVertically(picker, W / 2, 10, 10 + 9 * item);
        assertEquals("item0", selected[0]);
    }

    @Test
    public void dragAndDropGridViewReportsTheCellsOfALongPressDrag() {
        final List<String> events = new ArrayList<String>();
        final DragAndDropGridView grid = new DragAndDropGridView(activity);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("0", "1", "2", "3", "4", "5")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(activity);
                cell.setText(getItem(position));
                // Each cell is 100 pixels tall, which the touch coordinates below depend on.
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return cell;
            }
        });
        // as the photo screen does: a long press starts the drag, the last cell cannot be dragged
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                grid.startDragAndDrop();
                return true;
            }
        });
        grid.setDragAndDropListener(new DragAndDropGridView.DragAndDropListener() {
            @Override
            public void onDragItem(int from) {
                events.add("drag " + from);
            }

            @Override
            public void onDraggingItem(int from, int to) {
            }

            @Override
            public void onDropItem(int from, int to) {
                events.add("drop " + from + " " + to);
            }

            @Override
            public boolean isDragAndDropEnabled(int position) {
                // Position 5 is the cell the listener shuts out of drag and drop.
                return position != 5;
            }
        });
        laidOut(grid);

        // three columns of 100 x 100: cell 1 is at (150, 50), cell 4 at (150, 150), cell 5 at (250, 150)
        touch(grid, MotionEvent.ACTION_DOWN, 150, 50);
        // Holding still for a second lets the long-press timeout pass, so the long click fires and
        // startDragAndDrop begins the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, 150, 100);
        touch(grid, MotionEvent.ACTION_MOVE, 150, 150);
        // Releasing over cell 4 drops there, giving drag 1 followed by drop 1 4.
        touch(grid, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(Arrays.asList("drag 1", "drop 1 4"), events);

        // the last cell is no drop target: dropping there leaves the item where it was over last
        events.clear();
        touch(grid, MotionEvent.ACTION_DOWN, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The move jumps straight onto cell 5, which the listener refuses, so the item is dropped
        // where it started.
        touch(grid, MotionEvent.ACTION_MOVE, 250, 150);
        touch(grid, MotionEvent.ACTION_UP, 250, 150);
        assertEquals(Arrays.asList("drag 0", "drop 0 0"), events);
    }

    @Test
    public void theBannerTakesNoEntriesNoListAndTheSameListAgainInOnePager() {
        HomeSlideImageView banner = new HomeSlideImageView(activity);
        // The image loader returns null for every entry.
        HomeSlideImageView.LoadImageCallBack load = info -> null;
        banner.loadData(new ArrayList<Object>(), load);
        // An empty list and a null list are both taken without an exception.
        banner.loadData(null, load);
        HomeTitle first = new HomeTitle();
        first.setImgUrl("banner/a.png");
        HomeTitle second = new HomeTitle();
        second.setImgUrl("banner/b.png");
        List<Object> titles = new ArrayList<Object>(Arrays.asList(first, second));
        banner.loadData(titles, load);
        banner.loadData(titles, load);
        // Loading the same list twice leaves the caller's list at two entries and the banner with
        // one child.
        assertEquals(2, titles.size());
        assertEquals(1, banner.getChildCount());
        // the blurred backdrop and one pager over it
        ViewGroup frame = (ViewGroup) banner.findViewById(R.id.fl_slide_image);
        assertEquals(2, frame.getChildCount());
        // The pager's adapter reports Integer.MAX_VALUE pages, which lets the banner keep
        // scrolling past its two entries.
        assertEquals(Integer.MAX_VALUE, ((ViewPager) frame.getChildAt(1)).getAdapter().getCount());
    }
}
