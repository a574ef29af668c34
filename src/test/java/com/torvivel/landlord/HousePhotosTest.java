package com.torvivel.landlord;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.ui.activity.house.HouseImgDescActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseSupplementUpLoadPicActivity;
import com.torvivel.ui.adapter.ImgUploadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Houses.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house's photos: picked on the device, uploaded with Qiniu's SDK to the stand-in, then ordered, captioned, deleted. */
@RunWith(RobolectricTestRunner.class)
public class HousePhotosTest {

    /**
     * Qiniu's SDK resolves its upload host (upload.qiniu.com) with its own DNS client, not the JVM's, so the
     * hosts file can't point it at the stand-in; the JVM's HTTP proxy setting can: every host not of the app
     * (*.example) goes to the stand-in server, which answers the upload host's form upload.
     */
    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
        TestSupport.proxyUploads();
    }

    @After
    public void noProxy() {
        Houses.deleteMyHouses();
        TestSupport.noProxy();
    }

    /** Puts count photos in the device's Pictures folder. */
    static void photosOnTheDevice(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "room" + i + ".png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> photos(String houseId) {
        return (List<Map<String, Object>>) Houses.house(houseId).get("houseImgs");
    }

    @Test
    public void sevenPhotosPickedAreUploadedThenOrderedCaptionedAndDeleted() throws IOException {
        photosOnTheDevice(7);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String id = Houses.newHouse();
        HouseSupplementMainActivity hub = HousePublishTest.hub(id);
        hub.findViewById(R.id.rl_img_house).performClick();
        HouseSupplementUpLoadPicActivity upload = next(hub, HouseSupplementUpLoadPicActivity.class);
        upload.findViewById(R.id.rl_no_img).performClick();
        MultiImageSelectorActivity picker = next(upload, MultiImageSelectorActivity.class);
        ListView pictures = findList(picker);
        for (int i = 0; i < 7; i++) {
            Houses.clickRow(pictures, i);
        }
        Houses.find(picker.getWindow().getDecorView(), "完成(7/50)").performClick();
        Houses.returnTo(upload, picker);

        upload.findViewById(R.id.tv_up_pic).performClick();
        waitUntil(() -> upload.isFinishing());
        assertEquals(upload.getString(R.string.house_up_load_pic_success), ShadowToast.getTextOfLatestToast());
        // the server takes only keys that were uploaded to it
        assertEquals(7, photos(id).size());
        assertTrue(photos(id).get(0).get("imgUrl").toString().startsWith("house_"));

        // back on the hub the photos are there; the upload screen opens with them
        HouseSupplementMainActivity again = HousePublishTest.hub(id);
        waitUntil(() -> Houses.text(again, R.id.tv_house_img_statu).equals("已完成"));
        again.findViewById(R.id.rl_img_house).performClick();
        HouseSupplementUpLoadPicActivity photos = next(again, HouseSupplementUpLoadPicActivity.class);
        ViewGroup grid = (ViewGroup) photos.findViewById(R.id.gv_pic_list);
        assertEquals(8, grid.getChildCount());

        // the fourth photo dragged to the front becomes the cover (the grid reports the drop)
        String fourth = photos(id).get(3).get("id").toString();
        photos.onDropItem(3, 0);
        waitUntil(() -> "1".equals(photo(id, fourth).get("imgFirst")));
        assertEquals(photo(id, fourth).get("imgUrl"), Houses.house(id).get("coverImg"));

        // a caption for the second photo
        photos.findViewById(R.id.main_title).findViewById(R.id.tv_right).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_house_img).performClick();
        HouseImgDescActivity captions = next(photos, HouseImgDescActivity.class);
        ViewGroup pager = (ViewGroup) captions.findViewById(R.id.vp_house_img_desc);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Houses.text(pager.getChildAt(i), R.id.tv_img_count).equals("2/7")) {
                ((EditText) pager.getChildAt(i).findViewById(R.id.et_house_img_describe)).setText("卧室朝南");
            }
        }
        captions.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> captions.isFinishing());
        Houses.returnTo(photos, captions);
        // the second on the screen: the first uploaded, now behind the new cover
        assertEquals("卧室朝南", photos(id).get(0).get("imgDesc"));
        // the caption leaves the grid's edit mode
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_img_delete).getVisibility());

        // the last photo deleted
        photos.findViewById(R.id.main_title).findViewById(R.id.tv_right).performClick();
        String last = photos(id).get(6).get("id").toString();
        grid.getChildAt(6).findViewById(R.id.iv_img_delete).performClick();
        Houses.clickInDialog("确定");
        waitUntil(() -> photos(id).size() == 6);
        assertEquals(null, photo(id, last));
        // the server has answered; the screen's toast follows on the main looper
        waitUntil(() -> photos.getString(R.string.house_delete_pic_success).equals(ShadowToast.getTextOfLatestToast()));
        // the add tile now stands in the deleted photo's view; a tap on it opens the picker
        View add = grid.getChildAt(6);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, add.getLeft() + 10, add.getTop() + 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, add.getLeft() + 10, add.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        next(photos, MultiImageSelectorActivity.class);
        // a cover's view handed on to a later photo takes that photo's height
        ImgUploadAdapter adapter = (ImgUploadAdapter) ((AdapterView<?>) grid).getAdapter();
        View cover = adapter.getView(0, null, grid);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adapter.getView(1, cover, grid).getLayoutParams().height);
    }

    static Map<String, Object> photo(String houseId, String photoId) {
        for (Map<String, Object> photo : photos(houseId)) {
            if (photoId.equals(photo.get("id"))) {
                return photo;
            }
        }
        return null;
    }

    /** The picker's list of pictures (the stand-in picker builds its views in code). */
    private static ListView findList(Activity activity) {
        return (ListView) findList(activity.getWindow().getDecorView());
    }

    private static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
